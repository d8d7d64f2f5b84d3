/*
 * Shows the stored coaches grouped into program sections of an expandable list, limited to the
 * clubs in Contract.FilterClubTrainer, with a club picker that the toolbar opens and closes.
 * onCreateView reads the coaches and sorts them by name. It matches each coach's lowercased
 * position against the keyword of each programs entry and builds parentProgramm and childItems
 * side by side for CoachExpandableAdapter. initializeData and initializeAdapter fill the picker
 * from the clubs table. onResume puts the chosen club names into the shared toolbar title, and
 * onPause saves the filter into the clubfiltertrainer table.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Adapters.CoachExpandableAdapter;
import worldclass.ru.worldclass.Adapters.MyClubsTrainerRecycleAdapter;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.DownloadsAndUpdate.MakeCoachActivity;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.Fake.TrainerJson;
import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.ContactClub;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Commands;
import worldclass.ru.worldclass.Utils.GetClubnameByGuid;

public class CoachsForClubSteps extends Fragment {
    List<TrainersList> body;
    private View v;
    private List<TrainerList> child;
    private List<TrainerJson> content;
    private List<GetClubJson> contentfilter;
    private ExpandableListAdapter listAdapter;
    private ExpandableListView expandable;
    private RecyclerView rv;
    FragmentManager fragmentManager;
    Set<String> currentPrograms;
    private Commands commands;
    private AppBarLayout filterClub;
    private AppBarLayout shadow;
    public CreateDB base;
    private SQLiteDatabase db;
    /**
     * Its row count decides whether there is anything to pick: with one club the drop icon is
     * hidden and toolbar clicks do nothing.
     */
    Cursor mDBcontact;
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<String> parentItems = new ArrayList<String>();
    /**
     * Holds one List<TrainerList> per entry of parentProgramm, in the same order; a list is added
     * only when its group has at least one coach, which keeps the two lists index-aligned.
     */
    private ArrayList<Object> childItems = new ArrayList<Object>();
    ArrayList<String> parentProgramm=new ArrayList<>();
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;
    public static ProgressDialog dialog;

    /**
     * Each entry is "group label;keyword": the label becomes a group heading, and the lowercase
     * keyword is searched for in a coach's lowercased position. The order here sets the order of
     * the groups.
     */
    String[] programs =
            {"Тренажерный зал;тренаж", //позиция
                    "Групповые программы;групп",
                    "Водные программы;водн",
                    "Outdoor программы;outdoor",
                    "Танцевальные программы;танц",
                    "Игровые программы;игров",
                    "Детский клуб;детск",
                    "Боевые искусства;боев"

            };

    /**
     * Builds the whole screen each time the view is created: it takes over the shared toolbar,
     * groups the coaches and fills the club picker.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_trainer, container, false);
        base=new CreateDB(v.getContext());
        setHasOptionsMenu(true);
        // The toolbar is a static field of CoachForClubStepsBaseLevel, so this fragment installs
        // its own click listener on it below.
        CoachForClubStepsBaseLevel.toolbar.setClickable(true);
        fragmentManager = getFragmentManager();

        filterClub = (AppBarLayout) v.findViewById(R.id.club_filter);
        shadow= (AppBarLayout) v.findViewById(R.id.fake_shadow);
        CoachForClubStepsBaseLevel.dropIcon.setVisibility(View.VISIBLE);

        db=base.getReadableDatabase();
        // Reads every club row; the order argument is the string "null", not a Java null.
        mDBcontact= db.query("clubs", null, null, null, null, null, "null");
        // With exactly one club there is nothing to choose, so the drop icon is hidden.
        if (mDBcontact.getCount()==1)
        {
            CoachForClubStepsBaseLevel.dropIcon.setVisibility(View.GONE);
        }

        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        CoachForClubStepsBaseLevel.toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks are ignored unless there are at least two clubs.
                if (mDBcontact.getCount()>1)
                {
                    // The first click shows the picker and turns the arrow; the next hides it and
                    // replaces this fragment with a new instance, so onCreateView runs again and
                    // regroups the coaches under the clubs picked in the meantime.
                    if (filterClub.getVisibility() == View.GONE) {
                        filterClub.setVisibility(View.VISIBLE);
                        CoachForClubStepsBaseLevel.dropIcon.setRotation(180);
                    } else {
                        CoachForClubStepsBaseLevel.dropIcon.setRotation(0);
                        filterClub.setVisibility(View.GONE);
                        fragmentManager.beginTransaction()
                                .replace(R.id.content_frame, new CoachsForClubSteps())
                                .commit();
                    }
                }

            }
        });

        List<TrainerList> trainers;
        Operation operation = new Operation(getContext());
        trainers = operation.GetCoachs();

        // String.compareTo compares UTF-16 code units and is case-sensitive. Each group keeps this
        // order because it is filled in one pass over the sorted list.
        Collections.sort(trainers, new Comparator<TrainerList>() {
            @Override
            public int compare(TrainerList lhs, TrainerList rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });


        //дочерние пункты для программ
        for (int k = 0; k < programs.length; k++) {
            // arr[0] is the group label and arr[1] the keyword; e.g. "Водные программы;водн" puts
            // every coach whose lowercased position contains "водн" under "Водные программы".
            String[] arr = programs[k].split(";");
            // A new list for each program, so groups already stored in childItems are not touched.
            child = new ArrayList<TrainerList>();
            for (int i = 0; i < trainers.size(); i++) {
                //сравнение методом contains
                boolean contains = trainers.get(i).getPosition().toLowerCase().contains(arr[1]);

                // A coach qualifies when its club is in the filter, or the filter is empty (all
                // clubs), and its position matches. A coach matching several keywords appears in
                // several groups; one matching none is not shown.
                if (((Contract.FilterClubTrainer.contains(trainers.get(i).getClub_id())) || (Contract.FilterClubTrainer.size() == 0)) & contains) {
                    child.add(new TrainerList(trainers.get(i).getClub_id(), trainers.get(i).getClub_name(), trainers.get(i).getName(), trainers.get(i).getPhoto()));
                        // The label is added once, with the first matching coach of this program.
                        if (!parentProgramm.contains(arr[0]))
                        {
                            parentProgramm.add(arr[0]);
                        }


                    }

            }
            // Empty groups are skipped here, just as their label was never added, so label i
            // always pairs with child list i.
            if (child.size()!=0)
            {
                childItems.add(child);
            }

        }

        expandable = (ExpandableListView) v.findViewById(R.id.expandableListView);
        listAdapter = new CoachExpandableAdapter(getActivity(), parentProgramm, childItems);
        expandable.setGroupIndicator(null);
        expandable.setChildIndicator(null);
        expandable.setChildDivider(null);
        //Ограничение раскрывающихся списков
        expandable.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expandable.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
        // No trainers stored yet: they are loaded and grouped the way the trainers screen does it.
        if (trainers.isEmpty()) {
            // Here the adapter is not set on the list; the list view, the adapter and both
            // grouping lists are handed to MakeCoachActivity instead.
            new MakeCoachActivity(listAdapter, expandable, parentProgramm, childItems, getContext(), dialog).execute();
        } else {
            expandable.setAdapter(listAdapter);
        }

        //находим наш RecyclerView
        rv=(RecyclerView)v.findViewById(R.id.recycler_view_clubfilter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(v.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);

        // initializeData must run first, because initializeAdapter wraps the contentfilter it
        // builds.
        initializeData();
        initializeAdapter();


        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_spa_item, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only menu_item_contact is handled, by opening ContactClub; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_contact:
                Intent intent = new Intent(getContext(), ContactClub.class);

                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds contentfilter for the picker: a leading "Все" entry that is always marked selected,
     * then one entry per clubs row. Club entries are selected only when no filter is set. For
     * example, three clubs and an empty filter give four entries, all selected; with a filter set,
     * the three club entries start unselected.
     */
    private void initializeData(){

        //Массив клубов
        base=new CreateDB(v.getContext());
        // Replaces the db field with a writable handle; this later handle is the one onDestroyView
        // closes. The cursor below is local and shadows the field.
        db=base.getWritableDatabase();
        Cursor mDBcontact = db. query("clubs", null, null, null, null, null, "null");


        contentfilter =new ArrayList<>();
        Boolean allSelected = false;

        if (Contract.FilterClubTrainer.size()==0)
        {
            allSelected = true;
        }

        contentfilter.add(new GetClubJson("","Все","","",true));

        // A fresh cursor sits before the first row, so moveToNext reads every row, the first
        // included.
        while (mDBcontact.moveToNext()) {

            //Получаем номера полей с помощью индексов
            int mGetClubId = mDBcontact.getColumnIndex("club_id");
            int mGetClubName = mDBcontact.getColumnIndex("club_name");
            int mGetClubAddress = mDBcontact.getColumnIndex("club_address");
            int mGetClubType = mDBcontact.getColumnIndex("club_type");



            contentfilter.add(new GetClubJson(//Номер id поля
                    mDBcontact.getString(mGetClubId),
                    //Название клуба
                    mDBcontact.getString(mGetClubName),
                    //Адрес
                    mDBcontact.getString(mGetClubAddress),
                     //Тип клуба
                    mDBcontact.getString(mGetClubType),
                    //Состояние выбора


                    allSelected
                    )




            );
        }

        mDBcontact.close();
    }

    private void initializeAdapter(){
        MyClubsTrainerRecycleAdapter adapter = new MyClubsTrainerRecycleAdapter(contentfilter,getContext());
        rv.setAdapter(adapter);

    }







    /**
     * Sets the toolbar title from the filter and stores it in the static Contract.sheduleTitle.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetClubnameByGuid getName = new GetClubnameByGuid(getContext());
        if (Contract.FilterClubTrainer.size()!=0)
        {
            StringBuilder builder = new StringBuilder();

            for (int i=0;i<Contract.FilterClubTrainer.size();i++)
            {
               // Names are joined by commas with no space, e.g. two ids give "NameA,NameB"; with
               // no filter, GetAllClubName is used instead.
               builder.append(getName.GetClub(Contract.FilterClubTrainer.get(i)));

                // The separator goes between names only, never after the last.
                if (i!=Contract.FilterClubTrainer.size()-1)
                {
                    builder.append(",");
                }


            }
            Contract.sheduleTitle = builder.toString();
            CoachForClubStepsBaseLevel.toolbar.setTitle(Contract.sheduleTitle);
        }
        else
        {
            Contract.sheduleTitle = getName.GetAllClubName();
            CoachForClubStepsBaseLevel.toolbar.setTitle(Contract.sheduleTitle);
        }
    }

    /**
     * Saves the filter: every row of clubfiltertrainer is deleted, then one row is inserted per
     * chosen club id. An empty filter leaves the table empty.
     */
    @Override
    public void onPause() {
        super.onPause();
        base=new CreateDB(v.getContext());
        db=base.getWritableDatabase();
        db.execSQL("delete from clubfiltertrainer");

        // One ContentValues is reused; put replaces club_id each time, so each insert carries only
        // the current id.
        ContentValues clabs = new ContentValues();
        for (int i=0;i<Contract.FilterClubTrainer.size();i++)
        {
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
