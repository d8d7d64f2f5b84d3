/*
 * Shows a two-week training schedule as 14 day pages in a lower ViewPager, with an upper ViewPager
 * of two tab pages, and lets the user narrow it to chosen clubs through a panel that opens on a
 * toolbar tap. onCreateView opens a cursor on the clubs table, decides single-club mode, sets up
 * both pagers and starts a download through ApiGetSheduler on first entry or when a day page with
 * an empty list is selected. onResume fills the club filter list and the toolbar title from
 * Contract.FilterClub, and onPause writes that list into the clubfilter table. State is shared
 * through static fields of Contract and through the application object cast to Contract, and
 * onDestroyView closes the cursor and database that the earlier callbacks opened.
 */
package worldclass.ru.worldclass.NavigationBlock.Sheduler;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Adapters.MyClubsRecycleAdapter;
import worldclass.ru.worldclass.Async.ClubFilterUpdate_perform;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.DownloadsAndUpdate.ApiGetSheduler;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.CalendarDatas;
import worldclass.ru.worldclass.Utils.Commands;
import worldclass.ru.worldclass.Utils.GetClubnameByGuid;

/**
 * Fragment whose lifecycle callbacks own one clubs cursor and one SQLiteDatabase handle, both
 * reassigned during resume and closed when the view is destroyed.
 */
public class SheduleCategoty extends Fragment {

    /**
     * Holds the same hosting activity as fragment; this one goes to ClubFilterUpdate_perform,
     * while fragment goes to ApiGetSheduler.
     */
    private FragmentActivity context;
    public View v;
    private RecyclerView rv;
    public Contract contract;
    /**
     * Static and reassigned each time a schedule load or filter apply starts, so it refers to the
     * progress dialog shown most recently by any instance.
     */
    public static ProgressDialog dialog;
    private Commands commands;
    /**
     * Rows for the club filter list; the first row is always the "Все" entry, followed by one row
     * per club in the database.
     */
    private List<GetClubJson> contentfilter;
    public FragmentActivity fragment;
    /**
     * Keeps "default" unless the preferences hold a "mode" key, in which case the stored string
     * replaces it.
     */
    private String sheduler_mode = "default";


    //фильтр клубов, фейк тень
    private AppBarLayout filterClub, shadow;
    /**
     * Snapshot of the selected club names taken when the panel opens; closing the panel compares
     * the current names against it.
     */
    private String filterClubNames; // хранит строку для сравнения фильтра клубов
    private SQLiteDatabase db;
    public  CreateDB base;
    /**
     * Cursor over the clubs table; its row count decides whether a toolbar tap may open the filter
     * panel.
     */
    Cursor mDBcontact;

    //для ТАБОВ по дням недели
    public static ViewPager mCPager;//пэйджер низ
    public static ViewPager mCTabs;//пэйджер верх
    /**
     * Fourteen pages make two weeks starting on Monday: position 0 is the first Monday and
     * position 7 the second, as the switch below labels them.
     */
    static final int PAGE_COUNT = 14;
    /**
     * One tab page per week; a lower page index divided by 7 gives its tab, e.g. 9 / 7 = 1.
     */
    static final int PAGE_COUNT_tabs = 2;
    public PagerAdapter mPagerAdapter, mTabsAdapter;//адаптер пэйджера и табов

    //Для затемнения контента при развороте реклицер фильтра
    private View toShadow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title is set through MainActivity; if the host is not that class, the cast throws
        // and the exception is only printed.
        super.onCreate(savedInstanceState);
        try {
            ((MainActivity) getActivity()).UpdateToolbarTitle("Расписание");
        }catch (Exception e) {e.printStackTrace();}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_fragment__shedul_categoty, container, false);
        context = getActivity();
        fragment = getActivity();
        // The application object is cast to Contract, so the app's Application class has to be
        // Contract or this line throws.
        contract = (Contract) getContext().getApplicationContext();
        base = new CreateDB(getContext());

        toShadow = v.findViewById(R.id.toShadow);
        try {
            ((MainActivity) getActivity()).GetDownArrow().setVisibility(View.VISIBLE);
        }catch (Exception e) {e.printStackTrace();}

        //если в таблице только 1 клуб или мы не качали инфу о клубах, то вызываем создание расписания для одного клуба
        db = base.getReadableDatabase();
        mDBcontact = db.query("clubs", null, null, null, null, null, "null");
        // Single-club mode is chosen when the table holds exactly one club or when club info has
        // not been downloaded; the down arrow is then hidden.
        if (mDBcontact.getCount() == 1 || new Operation(getContext()).isClubsInfoNull()) {
            Contract.SingleClub = 1;
            try {
                ((MainActivity) getActivity()).GetDownArrow().setVisibility(View.GONE);
            }catch (Exception e) {e.printStackTrace();}
        }

        commands = new Commands();
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be invoked.
        setHasOptionsMenu(true);
        try {

            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            //меняем тайтл тулбара
            ((MainActivity) getActivity()).toolbar.setTitle(contract.sheduleTitle);


            //плавный переход к меню фильтров
            ((MainActivity) getActivity()).toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the field when the tap happens, so it sees the cursor
                    // that initializeData last put there; with one club or none, a tap does
                    // nothing.
                    if (mDBcontact.getCount() > 1) { // если инфу о клубах не качали или кол-во клубов 1 , то не разворачиваем фильтр
                        // A hidden panel means this tap opens it, and a visible one means this tap
                        // closes it.
                        if (filterClub.getVisibility() == View.GONE) { //запрашиваем инфу о клубах, заполняем фильтр данными
                            filterClub.setVisibility(View.VISIBLE);
                            ((MainActivity) getActivity()).GetDownArrow().setRotation(180);
                            shadow.setVisibility(View.GONE);
                            // Taking the snapshot at opening lets the closing branch see whether
                            // the user really changed the selection.
                            filterClubNames = getStringFilterClubsNames(); //закидываем названия клубов в строку перед развертыванием фильтра, чтоб не дергать запрос на обновление
                        } else {
                            try {
                                ((MainActivity) getActivity()).GetDownArrow().setRotation(0);
                            }catch (Exception e) {e.printStackTrace();}
                            filterClub.setVisibility(View.GONE);
                            shadow.setVisibility(View.VISIBLE);
                            // A request runs only when the names differ, e.g. opened with "A" and
                            // closed with "A,B"; ticking a club and unticking it again gives equal
                            // strings and no request.
                            if (!filterClubNames.equals(getStringFilterClubsNames())) {  //сам запрос на обновление, строка клубов оттличалась от preview строки
                                dialog = ProgressDialog.show(getContext(), "", "Применение...");
                                new ClubFilterUpdate_perform(context, dialog).execute();
                            }
                        }
                    }
                }
            });

        }catch (Exception e) {e.printStackTrace();}

        // Calendar numbers days from SUNDAY = 1 and MONDAY = 2, so the value is shifted to start
        // the week on Monday.
        Calendar cal = Calendar.getInstance();
        int mDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        // переводим в нумерацию с понедельника (пн = 1, вс = 7)
        if (mDayOfWeek == Calendar.SUNDAY) {
            mDayOfWeek = 7;
        } else {
            // E.g. Wednesday is Calendar 4, which becomes 3, and its zero-based page in the first
            // week is 3 - 1 = 2.
            mDayOfWeek = mDayOfWeek - 1;
        }
        //делаем проверку на первичную загрузку расписания
        if (contract.shedulerUploadFlag == 0) {

            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
            new ApiGetSheduler(fragment, 1, getContext(), mDayOfWeek - 1)
                    .execute(dialog);
        }
        // These are looked up after the toolbar listener is registered; that works because the
        // listener only reads the fields when a tap comes.
        filterClub = (AppBarLayout) v.findViewById(R.id.club_filter);
        shadow = (AppBarLayout) v.findViewById(R.id.fake_shadow);

        // The preferences are put into contract before "mode" is read, and onOptionsItemSelected
        // later writes through the same getmSettings object.
        contract.setmSettings(getActivity().getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        if (contract.getmSettings().contains("mode")) {
            sheduler_mode = contract.getmSettings().getString("mode", "");
        }

        //ViewPager первый (как список для тренировок)
        mCPager = (ViewPager) v.findViewById(R.id.pager_view_shedul_category);
        // Child fragment manager is used because the day pages are fragments nested in this one.
        mPagerAdapter = new SheduleCategorytPagerAdapter(getChildFragmentManager());
        mCPager.setAdapter(mPagerAdapter);


        // The new instance is not kept; the static SetData call runs right after the constructor
        // has received the context.
        new CalendarDatas(getContext());
        CalendarDatas.SetData();

        // Opens on today's page in the first week, e.g. Friday becomes 5, which is page 4.
        mCPager.setCurrentItem(mDayOfWeek - 1);
        // The listener is set after setCurrentItem, so the jump to today fires no callback here;
        // the first load is covered by the flag check above.
        mCPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //при пролистывании
                switch (position) {
                    case 0: //пн

                        // Each case pairs page position p with list apiPerform(p + 1) and loads
                        // that day only when its list is empty and the skip flag is not set.
                        if (contract.apiPerform1.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 1://вт
                        if (contract.apiPerform2.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 2://ср
                        if (contract.apiPerform3.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 3://чт
                        if (contract.apiPerform4.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 4://пт
                        if (contract.apiPerform5.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 5://сб
                        if (contract.apiPerform6.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 6://вс
                        if (contract.apiPerform7.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 7://пн
                        if (contract.apiPerform8.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 8://вт
                        if (contract.apiPerform9.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 9://ср
                        if (contract.apiPerform10.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 10: //чт
                        if (contract.apiPerform11.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 11://пт
                        if (contract.apiPerform12.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 12://сб
                        if (contract.apiPerform13.isEmpty() &&contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;
                    case 13://вс
                        if (contract.apiPerform14.isEmpty() && contract.scheduleStartingAfterApiGetScheduler != true) {
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 1, getContext(), position)
                                    .execute(dialog);
                        }
                        break;

                }
                // The skip flag is cleared after any selection, so it stops at most the one load
                // that follows the moment it was set.
                contract.scheduleStartingAfterApiGetScheduler = false;
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        //ViewPager второй (табы)
        mCTabs = (ViewPager) v.findViewById(R.id.calendar_tabs_shedul_category);
        mTabsAdapter = new CalendarTabsCategotyAdapter(getChildFragmentManager());
        mCTabs.setAdapter(mTabsAdapter);
        mCTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        //контроль листание дней недели при тапе на трени в расписании занятий
        if (Contract.selectedScheduleTab != -1) {
            int item = Contract.selectedScheduleTab;
            mCPager.setCurrentItem(item);
            mCTabs.setCurrentItem(Contract.selectedScheduleTab / 7);
            Contract.selectedScheduleTab = -1;
        }
        // A jump to the page already current selects nothing, so the flag is cleared here.
        Contract.scheduleStartingAfterApiGetScheduler = false;
        return v;
    }

    /**
     * Joins the names of the clubs in Contract.FilterClub with commas, e.g. two ids give "A,B"; an
     * empty filter means all clubs, so all club names are returned instead.
     */
    private String getStringFilterClubsNames() {
        String filterClubNames;
        GetClubnameByGuid getName = new GetClubnameByGuid(getContext());
        if (Contract.FilterClub.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < Contract.FilterClub.size(); j++) {
                builder.append(getName.GetClub(Contract.FilterClub.get(j)));
                // A comma goes after every name but the last, so one club gives "A" and three give
                // "A,B,C".
                if (j != Contract.FilterClub.size() - 1 & Contract.FilterClub.size() != 1) {
                    builder.append(",");
                }
            }
            filterClubNames = builder.toString();
        } else {
            //если фильтр пустой, то устанавливаем все клубы
            filterClubNames = getName.GetAllClubName();
        }
        return filterClubNames;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sheduler_item, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // The icons of menu items 1 and 2 are set to full opacity, 255 on the 0–255 alpha scale.
        menu.getItem(2).getIcon().setAlpha(255);
        menu.getItem(1).getIcon().setAlpha(255);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int selectedID = item.getItemId();
        boolean handled;
        SharedPreferences.Editor editor;
        switch (selectedID) {
            case R.id.menu_item_date:
                // The day on screen goes over to the date view.
                Contract.selectedScheduleTab = mCPager.getCurrentItem();
                // Saving "date" in preferences records the chosen view before this fragment is
                // replaced by Schedule.
                editor = contract.getmSettings().edit();
                editor.putString("mode", "date");
                editor.apply();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new Schedule())
                        .commit();
                handled = true;
                break;
            case R.id.menu_item_category:
                // Saving "category" and replacing the content with a fresh SheduleCategoty
                // rebuilds this screen from onCreate onward.
                editor = contract.getmSettings().edit();
                editor.putString("mode", "category");
                editor.apply();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new SheduleCategoty())
                        .commit();
                handled = true;
                break;
            case R.id.menu_item_contact:
                // The club contacts open as a separate activity, so this fragment stays in place
                // underneath.
                Intent intent = new Intent(getContext(), ContactClub.class);
                startActivity(intent);
                handled = true;
                break;
            case R.id.menu_item_filter:
                // The filter screen replaces this fragment in content_frame.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new SheduleFilter())
                        .commit();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Rebuilds contentfilter from a new clubs cursor; each club row is marked checked only when
     * the filter is empty, e.g. no filter and three clubs give four rows, all checked.
     */
    private void initializeData() { //заносит в очередь из БД клубы для списка фильтра... если фильтр пустой (все клубы), то true

        //заносит в очередь из БД названия клубов
        db = base.getReadableDatabase();
        // The cursor of onCreateView or of the last resume is closed before it is replaced.
        mDBcontact.close();
        mDBcontact = db.query("clubs", null, null, null, null, null, "null");
        contentfilter = new ArrayList<GetClubJson>();
        Boolean allS;
        // An empty FilterClub list stands for all clubs, so this flag ticks every club row.
        allS = Contract.FilterClub.size() == 0;
        // The leading "Все" row is always passed true, whatever the filter holds.
        contentfilter.add(new GetClubJson("", "Все", "", "", true));
        while (mDBcontact.moveToNext()) {
            int mGetClubId = mDBcontact.getColumnIndex("club_id");
            int mGetClubName = mDBcontact.getColumnIndex("club_name");
            int mGetClubAddress = mDBcontact.getColumnIndex("club_address");
            int mGetClubType = mDBcontact.getColumnIndex("club_type");
            contentfilter.add(new GetClubJson(mDBcontact.getString(mGetClubId), mDBcontact.getString(mGetClubName), mDBcontact.getString(mGetClubAddress), mDBcontact.getString(mGetClubType), allS));
        }
    }

    private void initializeAdapter() {
        // A new adapter is built on every resume, so the list shows the clubs as they are in the
        // database at that moment.
        MyClubsRecycleAdapter adapter = new MyClubsRecycleAdapter(contentfilter, getContext());
        rv.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Contract is notified before the filter is saved, and the notification runs after
        // super.onPause.
        contract.schedulePaused();

        //Сохраняет массив клубов в БД
        db = base.getWritableDatabase();
        // The table is rewritten in full: old rows are deleted, then one row is inserted per id;
        // an empty filter leaves the table empty.
        db.execSQL("delete from clubfilter");
        ContentValues clabs = new ContentValues();
        for (int l = 0; l < Contract.FilterClub.size(); l++) {
            // One ContentValues object is reused, and each put replaces the previous club_id
            // before the insert.
            clabs.put("club_id", Contract.FilterClub.get(l));
            db.insert("clubfilter", null, clabs);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the cursor that initializeData last opened and the database handle last assigned
        // to db.
        mDBcontact.close();
        db.close();
    }

    @Override
    public void onResume() {
        //Настраиваем Рекцуклер фильтра клубов
        LinearLayout helper = (LinearLayout)v.findViewById(R.id.action_helper);
        // The helper view is shown only when club info has not been downloaded.
        if (new Operation(getContext()).isClubsInfoNull()) {
            helper.setVisibility(View.VISIBLE);
        } else {
            helper.setVisibility(View.GONE);
        }
        // The filter list is set up again on every resume, before its data and adapter are
        // created.
        rv = (RecyclerView) v.findViewById(R.id.recycler_view_clubfilter);
        LinearLayoutManager llm = new LinearLayoutManager(v.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        initializeData();
        initializeAdapter();

        // вносит названия клубов или "все клубы" в тулбар
        GetClubnameByGuid getName = new GetClubnameByGuid(getContext());
        // The toolbar title is built like getStringFilterClubsNames and stored in
        // contract.sheduleTitle, which onCreateView reads on the next entry.
        if (Contract.FilterClub.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < Contract.FilterClub.size(); j++) {
                builder.append(getName.GetClub(Contract.FilterClub.get(j)));
                if (j != Contract.FilterClub.size() - 1) {
                    builder.append(",");
                }
            }
            contract.sheduleTitle = builder.toString();
            try {
                ((MainActivity) getActivity()).toolbar.setTitle(contract.sheduleTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            contract.sheduleTitle = getName.GetAllClubName();
            try {
                ((MainActivity) getActivity()).toolbar.setTitle(contract.sheduleTitle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // super.onResume runs after the list and title are ready, and Contract is told about the
        // resume last.
        super.onResume();
        contract.scheduleResumed();
    }

    /**
     * Lower pager adapter: each of the 14 positions gets
     * SheduleViewPagerCategory.newInstance(position).
     */
    private class SheduleCategorytPagerAdapter extends FragmentPagerAdapter { //нижний пэйджер

        public SheduleCategorytPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
          return SheduleViewPagerCategory.newInstance(position);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    /**
     * Upper pager adapter with two tab pages, one per week.
     */
    private class CalendarTabsCategotyAdapter extends FragmentPagerAdapter { // верхний пэйджер, табы

        public CalendarTabsCategotyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks getItem only when it has no fragment yet for that
            // position, so day is the 1-based lower page at that moment, e.g. page 4 gives 5.
            int day = mCPager.getCurrentItem()+1;
            return SheduleCalendarTabsCategory.newInstance(position, day);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT_tabs;
        }
    }

}
