/*
 * A fragment inside ClubsSheduler that shows a two-week schedule grouped by category. A lower
 * ViewPager has 14 day pages and an upper one has 2 week tabs. Each day's data sits in
 * Contract.apiPerform1 through apiPerform14 and is filled by ApiGetSheduler. Today's day is
 * requested on creation when contract.shedulerUploadFlag is 0, and any other day is requested when
 * its page is selected while still empty. The club selection lives in Contract.FilterClub. A
 * toolbar tap opens and closes a filter panel over it, onResume turns it into the list and the
 * toolbar title, and onPause writes it to the clubfilter table. Menu items switch between views
 * and store the chosen mode in preferences.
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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Adapters.MyClubsRecycleAdapter;
import worldclass.ru.worldclass.Async.ClubFilterUpdate_fake;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.DownloadsAndUpdate.ApiGetSheduler;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.CalendarDatas;
import worldclass.ru.worldclass.Utils.GetClubnameByGuid;

/**
 * Category view of the two-week schedule inside ClubsSheduler: SheduleCategoty's pages and week
 * tabs, with the club filter and menu of ScheduleForClubsStep.
 */
public class SheduleCategotyForClubStep extends Fragment {

    /**
     * There are 14 day pages, two weeks of 7, matching PAGE_COUNT_tabs week tabs. A day page
     * divided by 7 gives its tab.
     */
    static final int PAGE_COUNT = 14;
    static final int PAGE_COUNT_tabs = 2;
    /**
     * Static, so other classes can reach the pagers. Each onCreateView replaces both.
     */
    public static ViewPager mCPager;//пэйджер низ
    public static ViewPager mCTabs;//пэйджер верх
    public Contract contract;
    public CreateDB base;
    public ProgressDialog dialog;
    private FragmentActivity context;
    private View v;
    private RecyclerView rv;
    private List<GetClubJson> contentfilter;
    private SQLiteDatabase db;
    /**
     * The number of rows in the clubs table when the view was created. The filter panel works only
     * when this is greater than 1.
     */
    private int clubCount;
    private AppBarLayout filterClub, shadow;
    /**
     * The selected club names captured when the panel opens, used to detect a change when it
     * closes.
     */
    private String filterClubNames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ClubsSheduler.toolbar.setVisibility(View.VISIBLE);
        setHasOptionsMenu(true);
        v = inflater.inflate(R.layout.fragment_fragment__shedul_categoty, container, false);
        context = getActivity();
        contract = (Contract) getContext().getApplicationContext();
        // The cast assumes the host is ClubsSheduler. Any exception is printed and otherwise
        // ignored.
        try {
            ((ClubsSheduler) getActivity()).GetDownArrow().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // переводим в нумерацию с понедельника (пн = 1, вс = 7)
        int mDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar runs from SUNDAY = 1 to SATURDAY = 7. For example, Wednesday is 4 and becomes
        // 3, and Sunday is 1 and becomes 7. After this, mDayOfWeek - 1 is today's zero-based page,
        // so Wednesday is page 2.
        if (mDayOfWeek == Calendar.SUNDAY) {
            mDayOfWeek = 7;
        } else {
            mDayOfWeek -= 1;
        }
        if (contract.shedulerUploadFlag == 0) {
            dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
            // Only today's page index is requested. The dialog is handed to the task through
            // execute.
            new ApiGetSheduler(context, 1, getContext(), mDayOfWeek - 1).execute(dialog);
        }
        base = new CreateDB(getContext());
        db = base.getReadableDatabase();
        Cursor mDBcontact = db.query("clubs", null, null, null, null, null, "null");
        // The cursor is used only for its row count and is closed right after.
        clubCount = mDBcontact.getCount();
        mDBcontact.close();
        // With a single club, a tap has no panel to open, so the arrow is hidden.
        if (clubCount == 1) {
            try {
                ((ClubsSheduler) getActivity()).GetDownArrow().setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // One-shot: the club card asked for its club's rows only.
        if (Contract.FakeUpdateFilter == 1) {
            // This reuses the dialog field set above for the schedule download.
            new ClubFilterUpdate_fake(context, dialog).execute();
            Contract.FakeUpdateFilter = 0;
        }

        filterClub = (AppBarLayout) v.findViewById(R.id.club_filter);
        shadow = (AppBarLayout) v.findViewById(R.id.fake_shadow);
        ClubsSheduler.toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With one club or none, a tap on the toolbar does nothing.
                if (clubCount > 1) {
                    // Opening the panel shows it, hides the shadow bar, points the arrow up and
                    // records the current selection.
                    if (filterClub.getVisibility() == View.GONE) {
                        filterClub.setVisibility(View.VISIBLE);
                        shadow.setVisibility(View.GONE);
                        ((ClubsSheduler) context).GetDownArrow().setRotation(180);
                        filterClubNames = getStringFilterClubsNames();
                    } else {
                        ((ClubsSheduler) context).GetDownArrow().setRotation(0);
                        filterClub.setVisibility(View.GONE);
                        shadow.setVisibility(View.VISIBLE);
                        // Refiltered only when the club selection changed while the panel was open.
                        if (!filterClubNames.equals(getStringFilterClubsNames())) {
                            dialog = ProgressDialog.show(context, "", "Применение...");
                            new ClubFilterUpdate_fake(context, dialog).execute();
                        }
                    }
                }
            }
        });

        new CalendarDatas(getContext());
        CalendarDatas.SetData();

        mCPager = (ViewPager) v.findViewById(R.id.pager_view_shedul_category);
        mCPager.setAdapter(new SheduleCategorytPagerAdapter(getChildFragmentManager()));
        // Opens on today, for example page 2 on a Wednesday. This runs before the listener is
        // attached, so it triggers no page load of its own.
        mCPager.setCurrentItem(mDayOfWeek - 1);
        mCPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page p loads its day when apiPerform(p+1) is still empty, unless this selection
                // came right after a load.
                List<List<?>> days = Arrays.<List<?>>asList(Contract.apiPerform1, Contract.apiPerform2,
                        Contract.apiPerform3, Contract.apiPerform4, Contract.apiPerform5, Contract.apiPerform6,
                        Contract.apiPerform7, Contract.apiPerform8, Contract.apiPerform9, Contract.apiPerform10,
                        Contract.apiPerform11, Contract.apiPerform12, Contract.apiPerform13, Contract.apiPerform14);
                // Page p maps to apiPerform(p+1), so page 3 checks apiPerform4. The flag is
                // cleared on every selection, so it skips a load at most once.
                if (days.get(position).isEmpty() && !contract.scheduleStartingAfterApiGetScheduler) {
                    dialog = ProgressDialog.show(getContext(), "", "Загрузка расписания...");
                    // Only the selected day's index is requested.
                    new ApiGetSheduler(context, 1, getContext(), position).execute(dialog);
                }
                contract.scheduleStartingAfterApiGetScheduler = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mCTabs = (ViewPager) v.findViewById(R.id.calendar_tabs_shedul_category);
        // Each tab fragment gets its week index and the lower pager's current day as a one-based
        // number.
        mCTabs.setAdapter(new CalendarTabsCategotyAdapter(getChildFragmentManager()));

        // Returns to the day chosen before leaving for another screen, once.
        if (Contract.selectedScheduleTab != -1) {
            // The pager goes back to the saved day and the tabs follow it. For example, day 9
            // gives tab 1, the second week. Because the listener is attached by now, this can also
            // start that day's load. The -1 reset makes the restore happen only once.
            mCPager.setCurrentItem(Contract.selectedScheduleTab);
            mCTabs.setCurrentItem(Contract.selectedScheduleTab / 7);
            Contract.selectedScheduleTab = -1;
        }
        return v;
    }

    /**
     * Selected club names joined by commas, or all club names when nothing is selected.
     */
    private String getStringFilterClubsNames() {
        // Maps club ids to names. For example, FilterClub ["a","b"] gives "NameA,NameB".
        GetClubnameByGuid getName = new GetClubnameByGuid(context);
        if (Contract.FilterClub.size() == 0) {
            return getName.GetAllClubName();
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < Contract.FilterClub.size(); i++) {
            builder.append(getName.GetClub(Contract.FilterClub.get(i)));
            if (i != Contract.FilterClub.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume notice goes to Contract before the list and title are rebuilt. onPause sends
        // the matching paused notice.
        contract.scheduleResumed();
        // The filter list is rebuilt on every resume, so it reflects the clubs table and
        // FilterClub as they are now.
        rv = (RecyclerView) v.findViewById(R.id.recycler_view_clubfilter);
        LinearLayoutManager llm = new LinearLayoutManager(v.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        initializeData();
        rv.setAdapter(new MyClubsRecycleAdapter(contentfilter, getContext()));

        // The title is stored on Contract as well as shown on the toolbar.
        contract.sheduleTitle = getStringFilterClubsNames();
        ClubsSheduler.toolbar.setTitle(contract.sheduleTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        contract.schedulePaused();
        // The club selection replaces the clubfilter table's rows.
        db = base.getWritableDatabase();
        db.execSQL("delete from clubfilter");
        ContentValues clabs = new ContentValues();
        for (int i = 0; i < Contract.FilterClub.size(); i++) {
            clabs.put("club_id", Contract.FilterClub.get(i));
            db.insert("clubfilter", null, clabs);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sheduler_item, menu);
        // Menu items 1 and 2 have their icons set to full opacity (alpha 255).
        menu.getItem(2).getIcon().setAlpha(255);
        menu.getItem(1).getIcon().setAlpha(255);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences.Editor editor;
        switch (item.getItemId()) {
            case R.id.menu_item_filter:
                // The filter screen replaces this fragment in content_frame.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new SheduleFilterForClubStep()).commit();
                return true;
            case R.id.menu_item_date:
                // The chosen mode is saved to preferences before the fragment is swapped, so that
                // view mode is what the preference holds. Choosing category recreates this same
                // fragment.
                editor = contract.getmSettings().edit();
                editor.putString("mode", "date");
                editor.apply();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new ScheduleForClubsStep()).commit();
                return true;
            case R.id.menu_item_category:
                editor = contract.getmSettings().edit();
                editor.putString("mode", "category");
                editor.apply();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new SheduleCategotyForClubStep()).commit();
                return true;
            case R.id.menu_item_contact:
                startActivity(new Intent(getContext(), ContactClub.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The "Все" entry, then one entry per stored club, all checked when no club is selected.
     */
    private void initializeData() {
        // The "Все" row always comes first and is always checked. For example, when FilterClub is
        // empty every club row is checked too, and otherwise every club row starts unchecked here.
        db = base.getReadableDatabase();
        Cursor clubs = db.query("clubs", null, null, null, null, null, "null");
        contentfilter = new ArrayList<>();
        boolean allS = Contract.FilterClub.size() == 0;
        contentfilter.add(new GetClubJson("", "Все", "", "", true));
        while (clubs.moveToNext()) {
            contentfilter.add(new GetClubJson(clubs.getString(clubs.getColumnIndex("club_id")),
                    clubs.getString(clubs.getColumnIndex("club_name")),
                    clubs.getString(clubs.getColumnIndex("club_address")),
                    clubs.getString(clubs.getColumnIndex("club_type")), allS));
        }
        clubs.close();
    }

    /**
     * The lower pager. Position 0 to 13 is the day index passed to each page.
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

    private class CalendarTabsCategotyAdapter extends FragmentPagerAdapter { // верхний пэйджер, табы

        public CalendarTabsCategotyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position is the week, 0 or 1, and the second argument is the current day page
            // plus one.
            return SheduleCalendarTabsCategoryForClubStep.newInstance(position, mCPager.getCurrentItem() + 1);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT_tabs;
        }
    }
}
