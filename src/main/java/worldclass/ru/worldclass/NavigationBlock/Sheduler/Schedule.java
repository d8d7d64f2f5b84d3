/*
 * Shows a two-week class schedule as fourteen day pages, with a two-page calendar strip above them
 * and a club filter list that opens when the toolbar is tapped. onCreateView builds the views,
 * starts a download for today when Contract's upload flag is 0, and on each page swipe starts one
 * for that day if its Contract.apiPerform list is still empty. onResume reads the clubs table into
 * the filter list and sets the toolbar title to the selected club names. onPause writes
 * Contract.FilterClub back to the clubfilter table. Shared state lives in static Contract fields
 * and in the static dialog, pagers and content list.
 */
package worldclass.ru.worldclass.NavigationBlock.Sheduler;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import android.util.Log;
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
import worldclass.ru.worldclass.Fake.ShedulJson;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.CalendarDatas;
import worldclass.ru.worldclass.Utils.Commands;
import worldclass.ru.worldclass.Utils.GetClubnameByGuid;

/*Основной класс фрагмента расписания*/

public class Schedule extends Fragment{
    /**
     * Starts as "default" and is replaced in onCreateView by the "mode" preference, which
     * onOptionsItemSelected writes as "category" or "date".
     */
    private String sheduler_mode = "default";
    /**
     * Cursor over the clubs table, reassigned by onResume and initializeData; the toolbar click
     * handler reads its row count to decide whether the filter can open.
     */
    Cursor mDBcontact;
    public CreateDB base;
    private SQLiteDatabase db;
    private RecyclerView rv;
    private List<GetClubJson> contentfilter;
    FragmentActivity context;
    /**
     * Static and replaced each time a loading dialog is shown; the same dialog is handed to the
     * task started right after it.
     */
    public static ProgressDialog dialog;
    /**
     * Number of day pages in mPager; it matches the fourteen cases in onPageSelected and the lists
     * Contract.apiPerform1 to apiPerform14.
     */
    static final int PAGE_COUNT = 14;
    /**
     * Each tab page covers seven day pages, so the tab index is the day page divided by 7.
     */
    static final int PAGE_COUNT_tabs = 2;
    private AppBarLayout filterClub;
    /**
     * Visible while the filter is hidden and gone while it is shown, so only one of the two is on
     * screen.
     */
    private AppBarLayout shadow; //эмуляция тени
    private Commands commands; // Вспомогательные функции
    public FragmentActivity fragment;
    int mStart;
    public Contract contract;
    public static FragmentActivity context2;
    final static String TAG = "myLogs";
    /**
     * Snapshot of the joined club names taken when the filter opens; hideFilterClub compares
     * against it to detect a change.
     */
    private String filterClubNames;
    private View toShadow; // view под фейковой тенью
    /** Объект класс пейджера */
    public static ViewPager mPager;
    public static ViewPager mTabs;
    /** Объект класс адаптера */
    PagerAdapter mPagerAdapter;
    PagerAdapter mTabsAdapter;
    View appBar;
    public static List<ShedulJson> content;
    View v; // корневой view

    /**
     * Returns false before onCreateView has bound filterClub, so it can be called at any time.
     */
    public boolean isFilterClubVisible() {

        return (filterClub != null && filterClub.getVisibility() == View.VISIBLE);
    }

    /**
     * Closes the filter, turns the toolbar arrow back to 0 degrees and shows the fake shadow
     * again. It needs filterClubNames to have been set by the toolbar click that opened the
     * filter, because that snapshot is compared with the current names.
     */
    public void hideFilterClub() {
        // Any exception from the cast or the arrow is printed, so the filter still closes when the
        // host is not a MainActivity.
        try {
            ((MainActivity) getActivity()).GetDownArrow().setRotation(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        filterClub.setVisibility(View.GONE);
        shadow.setVisibility(View.VISIBLE);
        // Если список фильтра изменился, перезагрузка расписания
        if (!filterClubNames.equals(getStringFilterClubsNames())) {
            // The names are compared as one comma-joined string, so reload runs only when the
            // selection changed while the filter was open.
            dialog = ProgressDialog.show(getContext(), "", "Применение...");
            new ClubFilterUpdate_perform(context, dialog).execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the fragment's views and wires both pagers, the toolbar tap and the first download,
     * then applies any tab jump requested through Contract.selectedScheduleTab.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    @SuppressWarnings("all")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a failed cast is caught here; it is logged and view creation goes on.
        try {
            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        } catch (ClassCastException ex) {
            Log.e(this.getClass().getSimpleName(), ex.getMessage());
        }
        setHasOptionsMenu(true);
        v = inflater.inflate(R.layout.fragment_fragment_shedul, container, false);
        // Inflated with attachToRoot false, so it is not added to the container.
        appBar = inflater.inflate(R.layout.app_bar_main, container, false);
        context = getActivity();
        fragment = getActivity();
        commands = new Commands();
        // Needs the application object to be a Contract; the preferences and sorting mode are read
        // through it.
        contract = (Contract) getContext().getApplicationContext();
        toShadow = v.findViewById(R.id.toShadow);

        try {
            ((MainActivity) getActivity()).GetDownArrow().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Определение текущего дня
        Calendar cal = Calendar.getInstance();
        // Calendar counts SUNDAY as 1 through SATURDAY as 7; this remaps to Monday 1 through
        // Sunday 7. Wednesday is 4 and becomes 3, and Sunday 1 becomes 7.
        int mDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (mDayOfWeek == Calendar.SUNDAY) {
            mDayOfWeek = 7;
        } else {
            mDayOfWeek = mDayOfWeek - 1;
        }
        // Загрузка расписания
        if (Contract.getShedulerUploadFlag() == 0) {
            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
            // Passes the weekday as a zero-based index, Monday 0 to Sunday 6, the same index form
            // that onPageSelected passes as the page position.
            new ApiGetSheduler(fragment, 0, getContext(), mDayOfWeek - 1).execute(dialog);
        }
        // Скрытие/открытие списка клубов по нажатию на "тулбар"
        try {
            ((MainActivity) getActivity()).GetToolbar().setOnClickListener(new View.OnClickListener() {
                // Toggles the filter: opening shows the list, rotates the arrow 180 degrees, hides
                // the shadow and saves a snapshot of names; closing goes through hideFilterClub.
                @Override
                public void onClick(View v) {
                    if (mDBcontact.getCount() > 1) { //  Если всего 1 клуб, нажатие по тулбару не имеет эффекта
                        if (filterClub.getVisibility() == View.GONE) {
                            filterClub.setVisibility(View.VISIBLE);
                            ((MainActivity) getActivity()).GetDownArrow().setRotation(180);
                            shadow.setVisibility(View.GONE);
                            // Saved on open so that hideFilterClub can later tell whether the
                            // selection changed.
                            filterClubNames = getStringFilterClubsNames();
                        } else {
                            hideFilterClub();
                        }
                    }
                    // Runs after every tap, whether or not the filter toggled.
                    mDBcontact.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Определение режима сортировки
        contract.setmSettings(getActivity().getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        if (contract.getmSettings().contains("mode")) {
            sheduler_mode = contract.getmSettings().getString("mode", "");
        }
        // Заполнение календаря текущей датой
        CalendarDatas calendarDatas = new CalendarDatas(getContext());
        calendarDatas.SetData();
        filterClub = (AppBarLayout) v.findViewById(R.id.club_filter);
        shadow = (AppBarLayout) v.findViewById(R.id.fake_shadow);
        mPager = (ViewPager) v.findViewById(R.id.pager_view_shedul);
        // Uses the child fragment manager because the day pages are fragments nested in this one.
        mPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                Log.d(TAG, "onPageSelected, position calendar = " + position);
                // Case N checks list apiPerformN+1 and passes N itself. Swiping to page 4 checks
                // apiPerform5 and starts ApiGetSheduler with position 4. When
                // scheduleStartingAfterApiGetScheduler is true no download starts for any page.
                switch (position) {
                    // Для каждой страницы загрузка с прогресс диалогом вызывается, только если её данные ещё не получены
                    case 0:
                        if (Contract.apiPerform1.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform1 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            // ПЕРЕДАЕМ ПОЗИЦИЮ
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 1:
                        if (Contract.apiPerform2.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform2 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 2:
                        if (Contract.apiPerform3.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform3 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 3:
                        if (Contract.apiPerform4.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform4 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 4:
                        if (Contract.apiPerform5.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform5 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 5:
                        if (Contract.apiPerform6.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform6 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 6:
                        if (Contract.apiPerform7.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform7 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 7:
                        if (Contract.apiPerform8.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform8 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 8:
                        if (Contract.apiPerform9.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform9 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 9:
                        if (Contract.apiPerform10.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform10 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 10:
                        if (Contract.apiPerform11.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform11 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 11:
                        if (Contract.apiPerform12.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform12 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 12:
                        if (Contract.apiPerform13.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform13 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;
                    case 13:
                        if (Contract.apiPerform14.isEmpty() && !Contract.scheduleStartingAfterApiGetScheduler) {
                            Log.d(TAG, "perform14 is empty");
                            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                            new ApiGetSheduler(fragment, 0, getContext(), position).execute(dialog);
                        }
                        break;

                }
                // Cleared after every selection, and after the jump in onCreateView, so the
                // suppression covers only the jump itself.
                Contract.scheduleStartingAfterApiGetScheduler = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Настройка нового вьюпейджера в фейк тулбаре
        mTabs = (ViewPager) v.findViewById(R.id.calendar_tabs_shedul);
        // Also built with the child manager; its getItem reads mPager's current page, so mPager
        // must be set first.
        mTabsAdapter = new CalendarTabsAdapter(getChildFragmentManager());
        mTabs.setAdapter(mTabsAdapter);
        // This listener only logs; the tab strip's page is moved from code, as in the jump below.
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected, position calendar = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Обеспечение программного открытия страниц календаря из других фрагментов
        // В SelectedTab содержится желаемая позиция, -1 если стоит дефолтное значение
        if (Contract.selectedScheduleTab != -1) {
            // A day page i needs tab i / 7; for example i = 10 gives tab 1, and i = 3 gives tab 0.
            int i = Contract.selectedScheduleTab;
            mPager.setCurrentItem(i);
            mTabs.setCurrentItem(i / 7);
            // Reset to -1 so a requested jump is applied once and not again on the next view
            // creation.
            Contract.selectedScheduleTab = -1;
        }
        // A jump to the page already current (page 0) selects nothing, so the flag is cleared here.
        Contract.scheduleStartingAfterApiGetScheduler = false;
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Contract.scheduleResumed();
        //Показываем/Скрываем блок с плюсиком при отсутствии клуба
        LinearLayout helper = (LinearLayout) v.findViewById(R.id.action_helper);
        // Shows the helper block with the plus sign when no club info is stored, and hides it
        // otherwise.
        if (new Operation(getContext()).isClubsInfoNull()) {
            helper.setVisibility(View.VISIBLE);
        } else {
            helper.setVisibility(View.GONE);
        }

        try {
            // The CreateDB kept in base is reused by onPause to write the filter, so onPause
            // relies on onResume having run first.
            base = new CreateDB(getContext());
            db = base.getReadableDatabase();
            mDBcontact = db.query("clubs", null, null, null, null, null, "null");
            // With exactly one club the filter arrow is hidden and Contract.SingleClub is set to
            // 1; the toolbar handler also ignores taps when the count is 1.
            if (mDBcontact.getCount() == 1) {
                Contract.SingleClub = 1;
                ((MainActivity) getActivity()).GetDownArrow().setVisibility(View.GONE);
            }
            mDBcontact.close();
            db.releaseReference();
        } catch (Exception e) {
            e.printStackTrace();
        }
        rv = (RecyclerView) v.findViewById(R.id.recycler_view_clubfilter);
        // Keeps a minimum height of 100 pixels on the list.
        rv.setMinimumHeight(100);

        LinearLayoutManager llm = new LinearLayoutManager(v.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        // initializeData must fill contentfilter before initializeAdapter hands it to the adapter.
        initializeData();
        initializeAdapter();
        // The title is stored in Contract as well as shown in the toolbar, so other code can read
        // it.
        Contract.sheduleTitle = getStringFilterClubsNames();
        // Установка текста в тулбар
        try {
            ((MainActivity) getActivity()).toolbar.setTitle(Contract.sheduleTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the names of the club ids in Contract.FilterClub with commas and no spaces; with an
     * empty filter it returns GetAllClubName instead. For three ids it gives "A,B,C".
     */
    private String getStringFilterClubsNames() {
        String string;
        GetClubnameByGuid getName = new GetClubnameByGuid(getContext());
        if (Contract.FilterClub.size() != 0) {
            final StringBuilder builder = new StringBuilder();
            for (int i = 0; i < Contract.FilterClub.size(); i++) {
                builder.append(getName.GetClub(Contract.FilterClub.get(i)));
                // A comma follows every name but the last; with one id i is 0, which is also the
                // last index, so no comma is added.
                if ((i != Contract.FilterClub.size() - 1) & (Contract.FilterClub.size() != 1)) {
                    builder.append(",");
                }
            }
            string = builder.toString();
        } else {
            string = getName.GetAllClubName();
        }
        return string;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs before the write so that Contract records the pause even if the database work
        // fails.
        Contract.schedulePaused();
        // Uses base from onResume; onPause gets the writable database from that same object.
        db = base.getWritableDatabase();
        // Запись в базу текущих выбранных клубов для фильтра
        db.execSQL("delete from clubfilter");
        // One ContentValues is reused, and each put replaces club_id, so every insert writes
        // exactly one id.
        ContentValues clabs = new ContentValues();
        for (int i = 0; i < Contract.FilterClub.size(); i++) {
            clabs.put("club_id", Contract.FilterClub.get(i));
            db.insert("clubfilter", null, clabs);
        }
        db.releaseReference();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items are read by position, so the menu resource needs at least three items, with sort
        // at index 1 and category at index 2.
        inflater.inflate(R.menu.menu_sheduler_item, menu);
        MenuItem cat = menu.getItem(2);
        Drawable icon = cat.getIcon();
        // An alpha of 255 makes the icon fully opaque.
        icon.setAlpha(255);
        MenuItem sort = menu.getItem(1);
        Drawable sorticon = sort.getIcon();
        sorticon.setAlpha(255);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Saves the chosen mode before swapping fragments, so the next Schedule view reads it in
        // onCreateView; apply updates the preferences in memory at once and writes them to disk
        // later.
        if (id == R.id.menu_item_category) {
            SharedPreferences.Editor editor = contract.getmSettings().edit();
            editor.putString("mode", "category");
            editor.apply();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new SheduleCategoty()).commit();
            return true;
        }
        if (id == R.id.menu_item_date) {
            SharedPreferences.Editor editor = contract.getmSettings().edit();
            editor.putString("mode", "date");
            editor.apply();
            // Replaces this fragment with a new Schedule without adding to the back stack, so it
            // rebuilds the schedule.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new Schedule()).commit();
            return true;
        }
        if (id == R.id.menu_item_filter) {
            // Only the filter screen is added to the back stack, so Back returns here from it.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new SheduleFilter()).addToBackStack(null).commit();
            return true;
        }
        if (id == R.id.menu_item_contact){
             // Opens ContactClub as a separate activity rather than a fragment.
             Intent intent = new Intent(getContext(),ContactClub.class);
             startActivity(intent);
             return true;
         }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the filter list: first an "Все" row with empty fields and a flag of true, then one
     * row per club from the clubs table.
     */
    private void initializeData() {
        // Заполнение списка клубов для фильтра
        base = new CreateDB(getContext());
        db = base.getReadableDatabase();
        mDBcontact = db.query("clubs", null, null, null, null, null, "null");
        contentfilter = new ArrayList<>();
        contentfilter.add(new GetClubJson("", "Все", "", "", true));
        Boolean allS;
        // All club rows share this flag: true only when the filter is empty, and false for every
        // row when any club is selected.
        if (Contract.FilterClub.size() == 0) {
            allS = true;
        } else {
            allS = false;
        }
        while (mDBcontact.moveToNext()) {
            // Column indexes are looked up by name, so the table must have club_id, club_name,
            // club_address and club_type.
            int mGetClubId = mDBcontact.getColumnIndex("club_id");
            int mGetClubName = mDBcontact.getColumnIndex("club_name");
            int mGetClubAddress = mDBcontact.getColumnIndex("club_address");
            int mGetClubType = mDBcontact.getColumnIndex("club_type");

            contentfilter.add(new GetClubJson(mDBcontact.getString(mGetClubId),
                    mDBcontact.getString(mGetClubName),
                    mDBcontact.getString(mGetClubAddress),
                    mDBcontact.getString(mGetClubType),
                    allS));
        }
        // The cursor is closed here, so only contentfilter holds the data afterwards.
        mDBcontact.close();
    }

    private void initializeAdapter() {
        // The adapter gets the list built by initializeData; build the list first.
        MyClubsRecycleAdapter adapter = new MyClubsRecycleAdapter(contentfilter, getContext());
        rv.setAdapter(adapter);
    }

    // Адаптер вьюпейджера тулбара
    private class CalendarTabsAdapter extends FragmentPagerAdapter {
        /**
         * Holds the two calendar strip pages.
         */
        public CalendarTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Reads the day pager's current page and adds 1, giving a one-based day; page 0
            // becomes 1. Because FragmentPagerAdapter keeps the fragments it creates, this value
            // is read only when a tab fragment is first made.
            int arraypos = mPager.getCurrentItem();
            arraypos = arraypos + 1;
            return SheduleCalendarTabs.newInstance(position, arraypos);
        }

        @Override
        public int getCount() {
            // Two tab pages of seven days each cover PAGE_COUNT, which is 14.
            return PAGE_COUNT_tabs;
        }

        public void setCalendarPosition(int calendarPosition) {

        }
    }

    // Пейджер карточек расписания
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds one fragment per schedule day.
         */
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the zero-based day position, 0 to 13, so it lines up with the case numbers in
            // onPageSelected.
            return SheduleViewPager.newInstance(position);
        }

        @Override
        public int getCount() {
            // Fourteen day pages, each with its own Contract.apiPerform list.
            return PAGE_COUNT;
        }
    }
}
