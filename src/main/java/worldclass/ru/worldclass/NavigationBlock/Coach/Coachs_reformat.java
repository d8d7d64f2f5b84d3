/*
 * Shows the stored coaches in program groups of an expandable list, limited to the clubs in
 * Contract.FilterClubTrainer, with a club picker opened from the MainActivity toolbar.
 * onCreateView sorts the coaches by name and puts each into every program whose keyword occurs in
 * its lowercased position. It fills parentProgramm and childItems in step for
 * CoachExpandableAdapter and builds the picker from the clubs table. onResume writes the chosen
 * club names into the toolbar title, and onPause stores the filter in the clubfiltertrainer table.
 * The selection lives in static Contract fields and that table, so each new instance starts from
 * the saved filter.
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
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.Fake.TrainerJson;
import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.ContactClub;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Commands;
import worldclass.ru.worldclass.Utils.GetClubnameByGuid;

public class Coachs_reformat extends Fragment {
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
     * Kept open after onCreateView so the toolbar listener can read the club count; with a single
     * club the picker never opens.
     */
    Cursor mDBcontact;
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<String> parentItems = new ArrayList<String>();
    /**
     * One coach list per label in parentProgramm, same order; a list is added only when it is
     * non-empty, which keeps both lists aligned by index.
     */
    private ArrayList<Object> childItems = new ArrayList<Object>();
    ArrayList<String> parentProgramm=new ArrayList<>();
    /**
     * -1 stands for no expanded group yet.
     */
    private int lastExpandedPosition = -1;
    public static ProgressDialog dialog;

    /**
     * Entries are "group label;keyword"; the keyword is lowercase and is matched against each
     * coach's lowercased position. Array order is group order.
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
     * Each view creation rebuilds everything: toolbar wiring, coach grouping and the club picker.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_trainer, container, false);
        base=new CreateDB(v.getContext());
        setHasOptionsMenu(true);
        ((MainActivity)getActivity()).toolbar.setClickable(true);
        fragmentManager = getFragmentManager();

        filterClub = (AppBarLayout) v.findViewById(R.id.club_filter);
        shadow= (AppBarLayout) v.findViewById(R.id.fake_shadow);
        ((MainActivity)getActivity()).GetDownArrow().setVisibility(View.VISIBLE);

        db=base.getReadableDatabase();
        // The order argument is the string "null", not a Java null.
        mDBcontact= db.query("clubs", null, null, null, null, null, "null");
        // A single club leaves nothing to pick, so the arrow is hidden.
        if (mDBcontact.getCount()==1)
        {
            ((MainActivity)getActivity()).GetDownArrow().setVisibility(View.GONE);
        }

        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        ((MainActivity)getActivity()).toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than two clubs a click does nothing.
                if (mDBcontact.getCount()>1)
                {
                    // Clicks alternate: showing the picker flips the arrow. Hiding it swaps in a
                    // new Coachs_reformat, whose onCreateView regroups the coaches for the clubs
                    // now chosen.
                    if (filterClub.getVisibility() == View.GONE) {
                        filterClub.setVisibility(View.VISIBLE);
                        ((MainActivity)getActivity()).GetDownArrow().setRotation(180);
                    } else {
                        ((MainActivity)getActivity()).GetDownArrow().setRotation(0);
                        filterClub.setVisibility(View.GONE);
                        fragmentManager.beginTransaction()
                                .replace(R.id.content_frame, new Coachs_reformat())
                                .commit();
                    }
                }

            }
        });


        List<TrainerList> trainers;
        Operation operation = new Operation(getContext());
        trainers = operation.GetCoachs();

        // Case-sensitive String.compareTo order, which every group keeps since each is filled by
        // one pass over this list.
        Collections.sort(trainers, new Comparator<TrainerList>() {
            @Override
            public int compare(TrainerList lhs, TrainerList rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });


        //дочерние пункты для программ
        for (int k = 0; k < programs.length; k++) {
            // For "Детский клуб;детск", arr[0] is the heading "Детский клуб" and arr[1] the
            // keyword "детск".
            String[] arr = programs[k].split(";");
            child = new ArrayList<TrainerList>();
            for (int i = 0; i < trainers.size(); i++) {
                //сравнение методом contains
                boolean contains = trainers.get(i).getPosition().toLowerCase().contains(arr[1]);

                // Both sides of & are evaluated. The club test passes when the filter is empty or
                // holds this club id; a coach matching several keywords is listed under each of
                // them.
                if (((Contract.FilterClubTrainer.contains(trainers.get(i).getClub_id())) || (Contract.FilterClubTrainer.size() == 0)) & contains) {
                    child.add(new TrainerList(trainers.get(i).getClub_id(), trainers.get(i).getClub_name(), trainers.get(i).getName(), trainers.get(i).getPhoto()));
                        // The heading is added once, on the first matching coach of this program.
                        if (!parentProgramm.contains(arr[0]))
                        {
                            parentProgramm.add(arr[0]);
                        }


                    }

            }
            // Programs with no coaches add neither heading nor list, so heading i matches list i.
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
        // Set immediately, even when GetCoachs returned nothing, which leaves both grouping lists
        // empty.
        expandable.setAdapter(listAdapter);

        //находим наш RecyclerView
        rv=(RecyclerView)v.findViewById(R.id.recycler_view_clubfilter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(v.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);

        // Must precede initializeAdapter, which reads the contentfilter built here.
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
     * Any item that reaches this method opens ContactClub, and the superclass result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


                Intent intent = new Intent(getContext(), ContactClub.class);

                startActivity(intent);




        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the picker data: a first "Все" entry always marked selected, then one entry per club.
     * Clubs start selected only when the filter is empty; e.g. two clubs and a set filter give
     * three entries, with only "Все" selected.
     */
    private void initializeData(){

        //Массив клубов
        base=new CreateDB(v.getContext());
        // The db field now points to this writable handle; the cursor below is local and hides the
        // field of the same name.
        db=base.getWritableDatabase();
        Cursor mDBcontact = db. query("clubs", null, null, null, null, null, "null");


        contentfilter =new ArrayList<>();
        Boolean allSelected = false;

        if (Contract.FilterClubTrainer.size()==0)
        {
            allSelected = true;
        }

        contentfilter.add(new GetClubJson("","Все","","",true));

        // moveToNext from the initial position reads every row, starting with the first.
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
        // Releases a reference on the database once the cursor is closed.
        db.releaseReference();
    }

    private void initializeAdapter(){
        MyClubsTrainerRecycleAdapter adapter = new MyClubsTrainerRecycleAdapter(contentfilter,getContext());
        rv.setAdapter(adapter);

    }







    /**
     * The title goes to both the MainActivity toolbar and the static Contract.sheduleTitle.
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
               // Names follow the filter's order and are joined by commas with no space; with no
               // filter, GetAllClubName supplies the title.
               builder.append(getName.GetClub(Contract.FilterClubTrainer.get(i)));

                // A comma is added after every name but the last.
                if (i!=Contract.FilterClubTrainer.size()-1)
                {
                    builder.append(",");
                }


            }
            Contract.sheduleTitle = builder.toString();
            ((MainActivity)getActivity()).toolbar.setTitle(Contract.sheduleTitle);
        }
        else
        {
            Contract.sheduleTitle = getName.GetAllClubName();
            ((MainActivity)getActivity()).toolbar.setTitle(Contract.sheduleTitle);
        }
    }

    /**
     * Persists the filter by clearing clubfiltertrainer and inserting one row per chosen club id;
     * an empty filter leaves the table empty.
     */
    @Override
    public void onPause() {
        super.onPause();
        base=new CreateDB(v.getContext());
        db=base.getWritableDatabase();
        db.execSQL("delete from clubfiltertrainer");

        // The same ContentValues is reused; each put overwrites club_id, so every insert writes
        // just one id.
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
