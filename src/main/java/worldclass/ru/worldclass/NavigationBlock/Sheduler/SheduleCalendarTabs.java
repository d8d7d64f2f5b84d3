/*
 * Shows one week of a two-week day strip as seven tappable tabs and keeps a single highlighted day
 * across both weeks. Each page fragment is built through newInstance with a page index and an
 * optional preset selection. onCreate reads these back, and onCreateView turns them into labels
 * from Contract.CalendartabsData, an initial highlight, dimming of past days on the first week,
 * and click listeners. A selection is a 1-based value over both weeks (1..14). Each tap clears the
 * shared static selectedDay, highlights its own view, moves Schedule.mPager to the matching
 * 0-based day and writes that index to Contract.selectedScheduleTab.
 */
package worldclass.ru.worldclass.NavigationBlock.Sheduler;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Calendar;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;

/**
 * Only page values 0 and 1 produce content. Any other page keeps the inflated layout's own text
 * and gets no click listeners.
 */
public class SheduleCalendarTabs extends Fragment {

    /**
     * Bundle keys under which newInstance stores the page index and the preset selection. onCreate
     * reads the values back with the same keys, so both sides must change together.
     */
    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    static final String ARGUMENT_DAY_NUMBER = "arg_day_number";

    /**
     * Day labels of this page, reassigned on every onCreateView. The click listeners read these
     * fields when the tap happens, not when they are created, so they act on the views assigned
     * most recently.
     */
    public TextView day1, day2, day3, day4, day5, day6, day7;
    /**
     * selectedDay is static, so it is shared by both page fragments. It holds whichever day view was
     * highlighted last. Any click first clears selectedDay, even when selectedDay belongs to the other page, so only
     * one day is highlighted across both weeks.
     */
    public  static  TextView selectedDay,first;
    /**
     * 0 for the first week (data indexes 0..6), 1 for the second week (data indexes 7..13). It is
     * copied from the arguments in onCreate.
     */
    int pageNumber;
    /**
     * Preset 1-based selection from the arguments, or -1 for none. onCreateView uses it once and
     * then sets it to -1, so later view rebuilds on this instance fall back to
     * selectedTabJustForThisFragment.
     */
    int dayNumber;
    /**
     * Today's weekday, 1 for Monday through 7 for Sunday, captured in onCreateView. Tabs whose
     * data position is below it are dimmed on the first page.
     */
    int alfaStart = 0;

    Calendar c = Calendar.getInstance();
    CalendarDay day = CalendarDay.from(c);
    /**
     * Text colour given back to a day view when it loses the highlight. A highlighted day instead
     * gets white text on the calendar_day_select drawable.
     */
    int mDataColor = Color.argb(255,255,21,30);
    /**
     * Last 1-based selection made on this instance, or -1 before the first onCreateView. It is an
     * instance field, not static, so each page keeps its own value. A rebuilt view on the same
     * instance restores this value when no preset is pending.
     */
    private int  selectedTabJustForThisFragment = -1;

    /**
     * Stores both values in the arguments Bundle rather than in fields, because the framework
     * recreates fragments through the no-argument constructor and hands the saved arguments back.
     * onCreate then copies them into pageNumber and dayNumber. Pass -1 as day for no preset
     * selection.
     */
    public static SheduleCalendarTabs newInstance(int page,int day) {
        SheduleCalendarTabs pageFragment = new SheduleCalendarTabs();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        arguments.putInt(ARGUMENT_DAY_NUMBER, day);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are re-read each time onCreate runs. A fragment recreated by the framework
        // therefore gets its original preset back, even after onCreateView has reset the field to
        // -1.
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
        dayNumber = getArguments().getInt(ARGUMENT_DAY_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shedul_calendar_tabs, container, false);
        // Day of week with Monday = 1 ... Sunday = 7
        int weekOfNowDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday as 1, Monday as 2 and so on up to Saturday as 7. Sunday is moved
        // to 7 and every other day is shifted down by one, so Monday 2 becomes 1 and Saturday 7
        // becomes 6.
        if (weekOfNowDay == Calendar.SUNDAY)
        {
            weekOfNowDay = 7;
        }
        else {weekOfNowDay--;}
        // Taken before the preset check below, so the dimming follows the real date and not a
        // preset selection.
        alfaStart = weekOfNowDay;


        // On the first build the selection falls back to today. On a Thursday this stores 4, which
        // is inside page 0's range but outside page 1's range of 8..14, so the second page starts
        // with nothing highlighted.
        if(selectedTabJustForThisFragment==-1){
            selectedTabJustForThisFragment = weekOfNowDay;
        }

       LinearLayout root = (LinearLayout)view.findViewById(R.id.shedul_tabs_root);
        ChangeFonts.overrideFonts(view.getContext(),root);
        // A preset wins over the stored selection but is used only once. With dayNumber 10 on page
        // 1, weekOfNowDay becomes 10, day3 is highlighted and index 9 is recorded.
        if(dayNumber!=-1){
            weekOfNowDay = dayNumber;
            dayNumber = -1;
        }
        else{
            // Without a preset, a rebuilt view reselects whatever was last tapped on this
            // instance, or today on the first build.
            weekOfNowDay = selectedTabJustForThisFragment;
        }

            /**********************Инициализация всех элементов календаря**********************/
        day1 = (TextView) view.findViewById(R.id.calendar_day1);
        day2 = (TextView) view.findViewById(R.id.calendar_day2);
        day3 = (TextView) view.findViewById(R.id.calendar_day3);
        day4 = (TextView) view.findViewById(R.id.calendar_day4);
        day5 = (TextView) view.findViewById(R.id.calendar_day5);
        day6 = (TextView) view.findViewById(R.id.calendar_day6);
        day7 = (TextView) view.findViewById(R.id.calendar_day7);

        /**********************Работа с каждой вкладкой календаря**********************/
        LinearLayout mTab1 = (LinearLayout) view.findViewById(R.id.calendar_tab1);
        LinearLayout mTab2 = (LinearLayout) view.findViewById(R.id.calendar_tab2);
        LinearLayout mTab3 = (LinearLayout) view.findViewById(R.id.calendar_tab3);
        LinearLayout mTab4 = (LinearLayout) view.findViewById(R.id.calendar_tab4);
        LinearLayout mTab5 = (LinearLayout) view.findViewById(R.id.calendar_tab5);
        LinearLayout mTab6 = (LinearLayout) view.findViewById(R.id.calendar_tab6);
        LinearLayout mTab7 = (LinearLayout) view.findViewById(R.id.calendar_tab7);

        // Page 0 shows the first week, with selection values 1..7 and data indexes 0..6. Page 1
        // shows the second week, with values 8..14 and indexes 7..13. A selection value outside a
        // page's range leaves selectedDay as it was, and nothing on that page is highlighted.
        if(pageNumber==0){
            // For a value n in 1..7, day n is highlighted, the pager moves to item n-1,
            // Contract.selectedScheduleTab gets n-1, and the stored selection gets n again.
            // Example: Wednesday (3) highlights day3 and moves the pager to item 2.
            if (weekOfNowDay == 1) {
                selectedDay = day1;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Schedule.mPager.setCurrentItem(0);
                // Contract.selectedScheduleTab is a static field holding the 0-based day over both
                // weeks. It is written here, in the page 1 block and in every tap handler.
                Contract.selectedScheduleTab = 0;
                selectedTabJustForThisFragment = 1;}
            if (weekOfNowDay == 2) {
                selectedDay = day2;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Schedule.mPager.setCurrentItem(1);
                Contract.selectedScheduleTab = 1;
                selectedTabJustForThisFragment = 2;}
            if (weekOfNowDay == 3) {
                selectedDay = day3;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Schedule.mPager.setCurrentItem(2);
                Contract.selectedScheduleTab = 2;
                selectedTabJustForThisFragment = 3;}
            if (weekOfNowDay == 4) {
                selectedDay = day4;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Schedule.mPager.setCurrentItem(3);
                Contract.selectedScheduleTab = 3;
                selectedTabJustForThisFragment = 4;}
            if (weekOfNowDay == 5) {
                selectedDay = day5;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Schedule.mPager.setCurrentItem(4);
                Contract.selectedScheduleTab = 4;
                selectedTabJustForThisFragment = 5;}
            if (weekOfNowDay == 6) {
                selectedDay = day6;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Schedule.mPager.setCurrentItem(5);
                Contract.selectedScheduleTab = 5;
                selectedTabJustForThisFragment = 6;}
            if (weekOfNowDay == 7) {
                selectedDay = day7;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Schedule.mPager.setCurrentItem(6);
                Contract.selectedScheduleTab = 6;
                selectedTabJustForThisFragment = 7;
            }
            // Labels read entries 0..6. The array must hold at least 14 entries, because page 1
            // and getDataPosition read up to index 13.
            day1.setText(String.valueOf(Contract.CalendartabsData[0]));
            day2.setText(String.valueOf(Contract.CalendartabsData[1]));
            day3.setText(String.valueOf(Contract.CalendartabsData[2]));
            day4.setText(String.valueOf(Contract.CalendartabsData[3]));
            day5.setText(String.valueOf(Contract.CalendartabsData[4]));
            day6.setText(String.valueOf(Contract.CalendartabsData[5]));
            day7.setText(String.valueOf(Contract.CalendartabsData[6]));

            // Dims tabs for days before today. Each tab's day value is looked up in the two-week
            // data, and the index found plus one equals that tab's own 1-based position. Example:
            // with days 10..23 and alfaStart 3 (Wednesday), 10 is at index 0, and 0+1 is below 3,
            // so it is dimmed. 12 is at index 2, and 2+1 is not below 3, so it is not dimmed. On
            // Monday (alfaStart 1) no tab can come before today, so the check is skipped.
            if(alfaStart!=1){
                // A month's last day is looked up like any other, so it is dimmed only when it
                // comes before today.
                if (getDataPosition(Contract.CalendartabsData[0])+1 < alfaStart){mTab1.setAlpha(0.5f);}
                // For this and the following tabs: getDataPosition returns the last match. If a
                // value here also appears in the second week, the index found is 7 or more and
                // this tab is not dimmed.
                if (getDataPosition(Contract.CalendartabsData[1])+1 < alfaStart){mTab2.setAlpha(0.5f);}
                if (getDataPosition(Contract.CalendartabsData[2])+1 < alfaStart){mTab3.setAlpha(0.5f);}
                if (getDataPosition(Contract.CalendartabsData[3])+1 < alfaStart){mTab4.setAlpha(0.5f);}
                if (getDataPosition(Contract.CalendartabsData[4])+1 < alfaStart){mTab5.setAlpha(0.5f);}
                if (getDataPosition(Contract.CalendartabsData[5])+1 < alfaStart){mTab6.setAlpha(0.5f);}
                if (getDataPosition(Contract.CalendartabsData[6])+1 < alfaStart){mTab7.setAlpha(0.5f);}
            }
            // Every click handler repeats the same four steps: clear the old selectedDay, highlight its own
            // day view, move the pager to the matching absolute day, and record the 0-based and
            // 1-based indexes. These indexes must stay in step with the data index shown on the
            // tab.
            mTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day1;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(0);
                    Contract.selectedScheduleTab = 0;
                    // Stored so that a rebuilt view on this instance reselects day1 when no preset
                    // is pending.
                    selectedTabJustForThisFragment=1;
                }
            });
            mTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day2;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    // On this page the pager item and the recorded index are always the tab's
                    // position minus one.
                    Schedule.mPager.setCurrentItem(1);
                    Contract.selectedScheduleTab = 1;
                    selectedTabJustForThisFragment=2;
                }
            });
            mTab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day3;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(2);
                    Contract.selectedScheduleTab = 2;
                    selectedTabJustForThisFragment=3;
                }
            });
            mTab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day4;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(3);
                    Contract.selectedScheduleTab = 3;
                    selectedTabJustForThisFragment=4;
                }
            });
            mTab5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day5;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(4);
                    Contract.selectedScheduleTab = 4;
                    selectedTabJustForThisFragment=5;
                }
            });
            mTab6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day6;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(5);
                    Contract.selectedScheduleTab = 5;
                    selectedTabJustForThisFragment=6;
                }
            });
            mTab7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day7;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(6);
                    Contract.selectedScheduleTab = 6;
                    selectedTabJustForThisFragment=7;
                }
            });
        }
        // The second week mirrors the first with every value shifted by 7: labels read entries
        // 7..13, selections run 8..14 and pager items 7..13. No dimming is applied on this page.
        if(pageNumber==1){

            day1.setText(String.valueOf(Contract.CalendartabsData[7]));
            day2.setText(String.valueOf(Contract.CalendartabsData[8]));
            day3.setText(String.valueOf(Contract.CalendartabsData[9]));
            day4.setText(String.valueOf(Contract.CalendartabsData[10]));
            day5.setText(String.valueOf(Contract.CalendartabsData[11]));
            day6.setText(String.valueOf(Contract.CalendartabsData[12]));
            day7.setText(String.valueOf(Contract.CalendartabsData[13]));

            // Here the initial highlight sets only the view and the two indexes; Schedule.mPager
            // is not moved, unlike on page 0. Example: value 12 selects day5 and records index 11.
            if (weekOfNowDay == 8) {
                selectedDay = day1;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Contract.selectedScheduleTab = 7; selectedTabJustForThisFragment = 8;}
            if (weekOfNowDay == 9) {
                selectedDay = day2;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Contract.selectedScheduleTab = 8;
                selectedTabJustForThisFragment = 9;}
            if (weekOfNowDay == 10) {
                selectedDay = day3;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Contract.selectedScheduleTab = 9;
                selectedTabJustForThisFragment = 10;}
            if (weekOfNowDay == 11) {
                selectedDay = day4;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Contract.selectedScheduleTab = 10;
                selectedTabJustForThisFragment = 11;}
            if (weekOfNowDay == 12) {
                selectedDay = day5;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Contract.selectedScheduleTab = 11;
                selectedTabJustForThisFragment = 12;}
            if (weekOfNowDay == 13) {
                selectedDay = day6;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Contract.selectedScheduleTab = 12;
                selectedTabJustForThisFragment = 13;}
            if (weekOfNowDay == 14) {
                selectedDay = day7;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                Contract.selectedScheduleTab = 13;
                selectedTabJustForThisFragment = 14;}
            mTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day1;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    // Tapping day1 of the second week moves the pager to item 7, the eighth day
                    // overall.
                    Schedule.mPager.setCurrentItem(7);
                    Contract.selectedScheduleTab = 7;
                    selectedTabJustForThisFragment=8;
                }
            });
            mTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day2;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(8);
                    Contract.selectedScheduleTab = 8;
                    selectedTabJustForThisFragment=9;
                }
            });
            mTab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day3;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(9);
                    Contract.selectedScheduleTab = 9;
                    selectedTabJustForThisFragment=10;
                }
            });
            mTab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day4;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(10);
                    Contract.selectedScheduleTab = 10;
                    selectedTabJustForThisFragment=11;
                }
            });
            mTab5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day5;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(11);
                    Contract.selectedScheduleTab = 11;
                    selectedTabJustForThisFragment=12;
                }
            });
            mTab6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day6;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(12);
                    Contract.selectedScheduleTab = 12;
                    selectedTabJustForThisFragment=13;
                }
            });
            mTab7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day7;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    Schedule.mPager.setCurrentItem(13);
                    Contract.selectedScheduleTab = 13;
                    // Storing 14 means a rebuilt view on this instance reselects day7 of the
                    // second week.
                    selectedTabJustForThisFragment=14;
                }
            });
        }

        return view;
    }

    /**
     * Highlights the tab for a 1-based selection over both weeks. Values 8..14 map back onto
     * day1..day7 of the second page, so 9 selects day2. Any other value keeps the previous selectedDay and
     * highlights it again.
     */
    private void selectTab(int number){
        // Cases 8..14 reuse the same seven day fields as 1..7, because both weeks share field
        // names. Which week's view is styled depends on which page instance the method is called
        // on.
        switch (number){
            case 1:selectedDay = day1;break;
            case 2:selectedDay = day2;break;
            case 3:selectedDay = day3;break;
            case 4:selectedDay = day4;break;
            case 5:selectedDay = day5;break;
            case 6:selectedDay = day6;break;
            case 7:selectedDay = day7;break;
            case 8:selectedDay = day1;break;
            case 9:selectedDay = day2;break;
            case 10:selectedDay = day3;break;
            case 11:selectedDay = day4;break;
            case 12:selectedDay = day5;break;
            case 13:selectedDay = day6;break;
            case 14:selectedDay = day7;break;
        }
                // Only the new view is styled. The previous view keeps its highlight unless it was
                // cleared first, and neither the pager nor the Contract index changes here.
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
    }

    // Last index of the given day in the two-week data, or 0 if absent
    public int getDataPosition(int day){
        // Starts at 0, so a day missing from the data reports position 0. In the dimming check 0+1
        // is below any alfaStart above 1, so an absent value is dimmed on Tuesday (alfaStart 2).
        int result = 0;

            // Scans all 14 entries without stopping, so a later match overwrites an earlier one.
            // If 5 sits at indexes 2 and 9, the result is 9.
            for(int i = 0;i<14;i++){
                if (Contract.CalendartabsData[i]==day){result = i;}
            }
        return result;
    }


}
