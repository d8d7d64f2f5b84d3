/*
 * Fragment inside MainActivity that lists coaches in an expandable list and offers a club filter
 * panel. The MakeCoachActivity task fills the list asynchronously from the program group names and
 * child items passed to it. Tapping the toolbar, when there is more than one club, opens or closes
 * a RecyclerView of clubs. The panel starts with an "all" entry and takes its rows from the local
 * clubs table. The selection lives in the static Contract.FilterClubTrainer list. The toolbar
 * title is rebuilt from that list on every resume, and each pause saves the list to the
 * clubfiltertrainer table. If the selection changed while the panel was open, closing the panel
 * replaces this fragment with a new instance so the list reloads under the new filter.
 */
package worldclass.ru.worldclass.NavigationBlock.Coach;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Adapters.MyClubsTrainerRecycleAdapter;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.DownloadsAndUpdate.MakeCoachActivity;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.Fake.TrainerJson;
import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.ContactClub;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Commands;
import worldclass.ru.worldclass.Utils.GetClubnameByGuid;

public class Coachs extends Fragment {
    private View v;
    private RecyclerView rv;
    public CreateDB base;
    private SQLiteDatabase db;
    Cursor mDBcontact;
    FragmentManager fragmentManager;
    private String filterClubNames;
    private AppBarLayout filterClub, shadow;

    List<TrainersList> body;
    private List<TrainerList> child;
    private List<GetClubJson> contentfilter;
    private List<TrainerJson> content;
    private ExpandableListAdapter listAdapter;
    private Commands commands;
    private ExpandableListView expandable;
    /**
     * Shared by every instance through the static field; it is configured again in each
     * onCreateView.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<String> parentItems = new ArrayList<String>();
    private ArrayList<Object> childItems = new ArrayList<Object>();
    ArrayList<String> parentProgramm = new ArrayList<String>();

    /**
     * -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;

    public static ProgressDialog dialog;

    Set<String> currentPrograms;
    String[] programs = {"Тренажерный зал;тренаж",
            "Групповые программы;групп",
            "Водные программы;водн",
            "Outdoor программы;outdoor",
            "Танцевальные программы;танц",
            "Игровые программы;игров",
            "Детский клуб;детск",
            "Боевые искусства;боев"};

    /**
     * Returns false before onCreateView has found the panel.
     */
    public boolean isFilterClubVisible() {
        return filterClub != null && filterClub.getVisibility() == View.VISIBLE;
    }

    /**
     * Compares the names saved when the panel was opened with the current ones. If the panel
     * opened on "A" and a second club was then ticked, "A" differs from "A,B" and the fragment is
     * rebuilt. This relies on filterClubNames having been set by an earlier open.
     */
    public void hideFilterClub() {
        ((MainActivity) getActivity()).GetDownArrow().setRotation(0F);
        filterClub.setVisibility(View.GONE);
        if (!filterClubNames.equals(getStringFilterClubsNames())) {
            fragmentManager.beginTransaction().replace(R.id.content_frame, new Coachs()).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_trainer, container, false);
        base = new CreateDB(v.getContext());
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).toolbar.setClickable(true);
        fragmentManager = getFragmentManager();
        filterClub = (AppBarLayout) v.findViewById(R.id.club_filter);
        shadow = (AppBarLayout) v.findViewById(R.id.fake_shadow);
        ((MainActivity) getActivity()).GetDownArrow().setVisibility(View.VISIBLE);
        db = base.getReadableDatabase();
        // This cursor stays open in a field because the toolbar click handler checks its count
        // later. It is closed in onDestroyView.
        mDBcontact = db.query("clubs", null, null, null, null, null, "null");
        // With a single club, or no club info, the drop arrow is hidden. The toolbar click still
        // arrives, but the count check below ignores it.
        if (mDBcontact.getCount() == 1 || new Operation(getContext()).isClubsInfoNull()) {
            ((MainActivity) getActivity()).GetDownArrow().setVisibility(View.GONE);
        }
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        ((MainActivity) getActivity()).toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel turns the arrow upside down and records the current club names
                // as a baseline for hideFilterClub.
                if (mDBcontact.getCount() > 1) {
                    if (filterClub.getVisibility() == View.GONE) {
                        filterClub.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).GetDownArrow().setRotation(180F);
                        filterClubNames = getStringFilterClubsNames();
                    } else {
                        hideFilterClub();
                    }
                }
            }
        });

        expandable = (ExpandableListView) v.findViewById(R.id.expandableListView);
        expandable.setGroupIndicator(null);
        expandable.setChildIndicator(null);
        expandable.setChildDivider(null);
        expandable.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // only one group stays expanded at a time
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing the previous group keeps at most one group open. Re-expanding the
                // same group does not collapse it.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    expandable.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
        // The loading dialog appears only when Operation reports no stored coaches.
        // MakeCoachActivity receives whatever the static dialog field holds.
        if (new Operation(getContext()).isCoachNull()) {
            dialog = ProgressDialog.show(getContext(), "", "Загрузка...");
        }
        new MakeCoachActivity(listAdapter, expandable, parentProgramm, childItems, getContext(), dialog).execute();

        rv = (RecyclerView) v.findViewById(R.id.recycler_view_clubfilter);
        LinearLayoutManager llm = new LinearLayoutManager(v.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        initializeData();
        initializeAdapter();
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_spa_item, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent(getContext(), ContactClub.class);
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the panel rows: first an "all" entry, always created with selected set to true, then
     * one row per club in table order. Club rows are marked selected only when no club is
     * filtered. With an empty filter and three clubs, you get four rows that are all selected.
     */
    private void initializeData() {
        base = new CreateDB(v.getContext());
        db = base.getWritableDatabase();
        // This local cursor hides the field of the same name and is closed here; the field's
        // cursor stays open for the toolbar.
        Cursor mDBcontact = db.query("clubs", null, null, null, null, null, "null");
        contentfilter = new ArrayList<>();
        Boolean allSelected = false;
        if (Contract.FilterClubTrainer.size() == 0) {
            allSelected = true;
        }
        contentfilter.add(new GetClubJson("", "Все", "", "", true));
        while (mDBcontact.moveToNext()) {
            final int mGetClubId = mDBcontact.getColumnIndex("club_id");
            final int mGetClubName = mDBcontact.getColumnIndex("club_name");
            final int mGetClubAddress = mDBcontact.getColumnIndex("club_address");
            final int mGetClubType = mDBcontact.getColumnIndex("club_type");
            contentfilter.add(new GetClubJson(mDBcontact.getString(mGetClubId), mDBcontact.getString(mGetClubName), mDBcontact.getString(mGetClubAddress), mDBcontact.getString(mGetClubType), allSelected));
        }
        mDBcontact.close();
        // Releases this method's reference instead of closing the database, so the helper's
        // connection stays usable for later queries.
        db.releaseReference();
    }

    private void initializeAdapter() {
        MyClubsTrainerRecycleAdapter adapter = new MyClubsTrainerRecycleAdapter(contentfilter, getContext());
        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is recomputed on every resume, so it matches filter changes made on other
        // screens.
        Contract.sheduleTitle = getStringFilterClubsNames();
        ((MainActivity) getActivity()).toolbar.setTitle(Contract.sheduleTitle);
    }

    /**
     * Joins the names of the filtered club ids with commas and no trailing comma: ids [g1,g2] give
     * "Name1,Name2", and a single id gives just "Name1". An empty filter means every club, and
     * GetAllClubName supplies the text.
     */
    private String getStringFilterClubsNames() {
        String names;
        GetClubnameByGuid getName = new GetClubnameByGuid(getContext());
        if (Contract.FilterClubTrainer.size() != 0) {
            StringBuilder builderT = new StringBuilder();
            for (int i = 0; i < Contract.FilterClubTrainer.size(); i++) {
                builderT.append(getName.GetClub(Contract.FilterClubTrainer.get(i)));
                if (i + 1 != Contract.FilterClubTrainer.size() & Contract.FilterClubTrainer.size() != 1) {
                    builderT.append(",");
                }
            }

            names = builderT.toString();
        } else {
            names = getName.GetAllClubName();
        }
        return names;
    }

    @Override
    public void onPause() {
        super.onPause();
        base = new CreateDB(v.getContext());
        db = base.getWritableDatabase();
        // The table is cleared and then rewritten, so it holds exactly the filter as it is at this
        // pause. An empty filter leaves it empty.
        db.execSQL("delete from clubfiltertrainer");
        ContentValues clabs = new ContentValues();
        for (int i = 0; i < Contract.FilterClubTrainer.size(); i++) {
            // The same ContentValues object is reused; put replaces club_id each time, so each
            // insert writes one id.
            clabs.put("club_id", Contract.FilterClubTrainer.get(i));
            db.insert("clubfiltertrainer", null, clabs);
        }
    }

    /** The clubs cursor of onCreateView, kept for the toolbar, and the last database go with the view. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDBcontact.close();
        db.close();
    }
}
