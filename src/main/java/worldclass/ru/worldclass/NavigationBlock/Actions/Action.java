/*
 * Fragment with two linked pagers: a 14-page pager of days built from MyActionViewPager and a
 * 2-page pager of week tabs built from CalendarTabsAction. onCreateView first fills the calendar
 * through CalendarDatas. It then picks the starting day, either today or the day given by
 * Contract.getActionData, and moves the tab pager to that day's week. onResume and onPause report
 * visibility to Contract, and onResume also rebuilds every day page.
 */
package worldclass.ru.worldclass.NavigationBlock.Actions;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.AlertDialog;
import worldclass.ru.worldclass.Utils.CalendarDatas;

/*Фрагмент "Моя активность": две недели записей из таблицы action по дням*/

public class Action extends Fragment {
    /**
     * Two weeks of day pages, matched index by index with Contract.CalendartabsData in the lookup
     * below.
     */
    static final int PAGE_COUNT = 14;
    /**
     * One tab page per week, so day page p belongs to tab p / 7.
     */
    static final int PAGE_COUNT_tabs = 2;
    public Contract contract;
    /** Пейджер дней, его листают табы CalendarTabsAction */
    public static ViewPager pager;
    public static ViewPager tabs;
    PagerAdapter pagerAdapter;
    PagerAdapter tabsAdapter;
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_action, container, false);
        contract = (Contract) getContext().getApplicationContext();

        // The cast fails if the host is not MainActivity. The exception is only printed, and the
        // view is built anyway.
        try {
            ((MainActivity) getActivity()).toolbar.setClickable(false);
            ((MainActivity) getActivity()).GetDownArrow().setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Monday-based day of the week, 1..7, as in CalendarTabsAction.
        int mDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1, so Sunday becomes 7 and Monday, which Calendar numbers 2,
        // becomes 1.
        if (mDayOfWeek == 1) {
            mDayOfWeek = 7;
        } else {
            mDayOfWeek = mDayOfWeek - 1;
        }

        // Заполнение календаря текущей датой
        CalendarDatas calendarDatas = new CalendarDatas(getContext());
        // Runs before the adapters are set and before the day lookup below, which reads
        // Contract.CalendartabsData.
        calendarDatas.SetData();

        pager = (ViewPager) v.findViewById(R.id.pager_view_action);
        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        tabs = (ViewPager) v.findViewById(R.id.calendar_tabs_action);
        tabsAdapter = new CalendarTabsAdapter(getChildFragmentManager());
        tabs.setAdapter(tabsAdapter);

        // A reminder opens the screen on the day of its action ("dd.MM.yyyy"); otherwise today.
        int page = mDayOfWeek - 1;
        if (contract.getActionData() != null) {
            // Only the day-of-month part is matched. An action on the 5th gives day 5 and picks
            // the first page whose number is 5, whatever its month. With no match, page keeps
            // today's index.
            int day = Integer.parseInt(contract.getActionData().split("\\.")[0]);
            for (int k = 0; k < PAGE_COUNT; k++) {
                if (Contract.CalendartabsData[k] == day) {
                    page = k;
                    break;
                }
            }
        }
        // Example: on a Wednesday, page is 2 and the tab is 0; a match at page 9 gives tab 9 / 7 =
        // 1, the second week.
        pager.setCurrentItem(page);
        tabs.setCurrentItem(page / 7);

        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the fragment's own manager rather than the child manager that holds the day
                // pages.
                new AlertDialog().show(getFragmentManager(), "action");
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // actionResumed and actionPaused bracket the time this screen is visible.
        Contract.actionResumed();
        // Pages are rebuilt so that a record added or deleted meanwhile shows up.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        Contract.actionPaused();
    }

    // Адаптер вьюпейджера табов
    private class CalendarTabsAdapter extends FragmentPagerAdapter {
        public CalendarTabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position is the week index, 0 or 1.
            return CalendarTabsAction.newInstance(position);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT_tabs;
        }
    }

    // Пейджер дней
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position is the day index, 0 to 13.
            return MyActionViewPager.newInstance(position);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged recreates all
            // fourteen pages instead of keeping cached fragments.
            return POSITION_NONE;
        }
    }
}
