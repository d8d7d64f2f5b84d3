/*
 * Builds one page of a two-week strip of day tabs. It reads a page index and an optional
 * preselected day from its arguments, fills seven labels from the shared calendar data, highlights
 * one label and wires each tab to move the schedule pager. Selection state lives in three places:
 * the static selectedDay label, Contract.selectedScheduleTab (zero-based, 0-13) and the
 * per-instance selectedTabJustForThisFragment (one-based, 1-14). On the first page, onCreateView
 * also dims the days before today. Tab clicks clear the old highlight through the shared label
 * before setting the new one, so one highlight spans both pages.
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
 * Tab strip for one week of a two-week schedule. Page 0 shows calendar data entries 0-6 and page 1
 * shows entries 7-13. The highlighted label is shared through the static selectedDay, so both pages update
 * the same highlight.
 */
public class SheduleCalendarTabsForClubStep extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back, so the two must stay in step.
     */
    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    static final String ARGUMENT_DAY_NUMBER = "arg_day_number";
    /**
     * The seven day labels of the current view. They are reassigned on each onCreateView, and the
     * click handlers read these fields when they run, not when they were created.
     */
    public TextView day1, day2,day3,day4,day5,day6,day7;
    /**
     * pageNumber picks the data half (0 or 1). dayNumber is a one-shot preselection in the same
     * 1-14 scale as selectedTabJustForThisFragment, with -1 meaning none.
     */
    int pageNumber,dayNumber;
    /**
     * Today's weekday (Monday 1 to Sunday 7), set in onCreateView and used as the threshold for
     * dimming past days on the first page.
     */
    int alfaStart = 0;
    /**
     * selectedDay is static, so every instance of this fragment reads and writes the same
     * reference. That shared label is what a click un-highlights, even when it sits on the other
     * page.
     */
    public static TextView first,selectedDay;

    /**
     * Evaluated once when the instance is constructed. onCreateView declares its own local
     * Calendar with the same name and reads that one instead.
     */
    Calendar c =  Calendar.getInstance();
    CalendarDay day = CalendarDay.from(c);

    /**
     * Fully opaque colour that a label's text takes back when it loses the highlight. Highlighted
     * labels use white text instead.
     */
    int mDataColor = Color.argb(255, 255, 21, 30);

    /**
     * Remembers the selection for this instance across view rebuilds. It is -1 until the first
     * onCreateView seeds it with today's weekday, then each highlight or click overwrites it.
     */
    private int selectedTabJustForThisFragment = -1;

    /**
     * page is 0 or 1. day is a 1-14 selection value, or -1 to follow today or the remembered tab.
     * Both keys are always written, so onCreate never falls back to getInt's default.
     */
    public static SheduleCalendarTabsForClubStep newInstance(int page, int day) {
        SheduleCalendarTabsForClubStep pageFragment = new SheduleCalendarTabsForClubStep();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        arguments.putInt(ARGUMENT_DAY_NUMBER, day);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null here only when the instance was built through newInstance or
        // given arguments some other way before creation.
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
        dayNumber = getArguments().getInt(ARGUMENT_DAY_NUMBER);
    }

    /**
     * Rebuilds the strip from scratch each time the view is created. It works out today's weekday,
     * chooses which value drives the highlight, fills the labels, dims past days on page 0 and
     * installs one click handler per tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shedul_calendar_tabs, container, false);

        // Day of week with Monday = 1 ... Sunday = 7
        Calendar c = Calendar.getInstance();
        // Calendar numbers Sunday 1 through Saturday 7. Subtracting one turns Monday (2) into 1
        // and Saturday (7) into 6, and Sunday is mapped to 7 by hand. For example, a Wednesday
        // gives 4, then 3.
        int mDayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        if(mDayOfWeek == Calendar.SUNDAY) mDayOfWeek = 7;
        else mDayOfWeek = mDayOfWeek - 1;


        // Today's weekday is copied out here, before mDayOfWeek is overwritten by the selection
        // choice below, because the dimming step needs today rather than the selected day.
        alfaStart = mDayOfWeek;

        // Only the first view creation seeds from today. Later rebuilds keep whatever tab a
        // highlight or click stored.
        if (selectedTabJustForThisFragment == -1) selectedTabJustForThisFragment = mDayOfWeek;


        LinearLayout root = (LinearLayout) view.findViewById(R.id.shedul_tabs_root);
        // Fonts are applied to the whole tab tree in one pass, before the individual labels are
        // looked up.
        ChangeFonts.overrideFonts(view.getContext(), root);

        // A preselection wins once and is then cleared, so a later rebuild of this instance's view
        // falls back to the remembered tab. For example, newInstance(1, 10) highlights the third
        // label of page 1 the first time; after a click on the fifth label, a rebuild highlights
        // the fifth.
        if (dayNumber != -1) {
            mDayOfWeek = dayNumber;
            dayNumber = -1;
        } else {
            mDayOfWeek = selectedTabJustForThisFragment;
        }


        // The labels must be found before the highlight branches below, because those branches
        // point selectedDay at them.
        day1 = (TextView) view.findViewById(R.id.calendar_day1);
        day2 = (TextView) view.findViewById(R.id.calendar_day2);
        day3 = (TextView) view.findViewById(R.id.calendar_day3);
        day4 = (TextView) view.findViewById(R.id.calendar_day4);
        day5 = (TextView) view.findViewById(R.id.calendar_day5);
        day6 = (TextView) view.findViewById(R.id.calendar_day6);
        day7 = (TextView) view.findViewById(R.id.calendar_day7);

        // The tab containers receive clicks and carry the dimming alpha, while the labels inside
        // them carry the text and the highlight.
        final LinearLayout mTab1 =(LinearLayout)view.findViewById(R.id.calendar_tab1);
        final LinearLayout mTab2 =(LinearLayout)view.findViewById(R.id.calendar_tab2);
        final LinearLayout mTab3 =(LinearLayout)view.findViewById(R.id.calendar_tab3);
        final LinearLayout mTab4 =(LinearLayout)view.findViewById(R.id.calendar_tab4);
        final LinearLayout mTab5 =(LinearLayout)view.findViewById(R.id.calendar_tab5);
        final LinearLayout mTab6 =(LinearLayout)view.findViewById(R.id.calendar_tab6);
        final LinearLayout mTab7 =(LinearLayout)view.findViewById(R.id.calendar_tab7);


        // Selection values 1-7 belong to this page. A value from the other page's range (8-14)
        // matches none of the branches, so no label is highlighted and selectedDay keeps whatever it held
        // before.
        if(pageNumber == 0) {
            // The checks are separate ifs, but their values are exclusive, so at most one runs.
            // The stored pager index is one less than the selection value: 3 highlights day3 and
            // sets selectedScheduleTab to 2.
            if(mDayOfWeek == 1) {
                selectedDay = day1;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                // Assigned along with the highlight, so the shared index matches the label lit
                // when the view opens.
                Contract.selectedScheduleTab = 0;
                selectedTabJustForThisFragment = 1;
            }
            if(mDayOfWeek == 2) {
                selectedDay = day2;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 1;
                selectedTabJustForThisFragment = 2;
            }
            if(mDayOfWeek == 3) {
                selectedDay = day3;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 2;
                selectedTabJustForThisFragment = 3;
            }
            if(mDayOfWeek == 4) {
                selectedDay = day4;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 3;
                selectedTabJustForThisFragment = 4;
            }
            if(mDayOfWeek == 5) {
                selectedDay = day5;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 4;
                selectedTabJustForThisFragment = 5;
            }
            if(mDayOfWeek == 6) {
                selectedDay = day6;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 5;
                selectedTabJustForThisFragment = 6;
            }
            if(mDayOfWeek == 7) {
                selectedDay = day7;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 6;
                selectedTabJustForThisFragment = 7;
            }

            // Entries 0-6 are the first week. Filling them after the highlight is harmless, since
            // the highlight touches only background and text colour.
            day1.setText(String.valueOf(Contract.CalendartabsData[0]));
            day2.setText(String.valueOf(Contract.CalendartabsData[1]));
            day3.setText(String.valueOf(Contract.CalendartabsData[2]));
            day4.setText(String.valueOf(Contract.CalendartabsData[3]));
            day5.setText(String.valueOf(Contract.CalendartabsData[4]));
            day6.setText(String.valueOf(Contract.CalendartabsData[5]));
            day7.setText(String.valueOf(Contract.CalendartabsData[6]));

            // With alfaStart at 1 (Monday), no tab could satisfy the test below, so the whole
            // block is skipped. With alfaStart at 7 (Sunday), tabs 1-6 are dimmed and tab 7 stays
            // opaque.
            if(alfaStart != 1) {
                // A tab is dimmed when the index holding its own value, plus one, lies before
                // today's position. For example, with alfaStart 4 and data 10,11,12,13,14, tab 3
                // (12) is at index 2, and 2+1 is less than 4, so it is dimmed. Tab 4 (13) is at
                // index 3, 3+1 is not less than 4, and it stays opaque. A month's last day is
                // found like any other.
                if(getDataPosition(Contract.CalendartabsData[0]) + 1 < alfaStart ) mTab1.setAlpha(0.5f);
                // Because getDataPosition returns the last index holding a value, entry k maps
                // back to k when the fourteen values are distinct. The test then reduces to k+1 <
                // alfaStart.
                if(getDataPosition(Contract.CalendartabsData[1]) + 1 < alfaStart ) mTab2.setAlpha(0.5f);
                if(getDataPosition(Contract.CalendartabsData[2]) + 1 < alfaStart ) mTab3.setAlpha(0.5f);
                if(getDataPosition(Contract.CalendartabsData[3]) + 1 < alfaStart ) mTab4.setAlpha(0.5f);
                if(getDataPosition(Contract.CalendartabsData[4]) + 1 < alfaStart ) mTab5.setAlpha(0.5f);
                if(getDataPosition(Contract.CalendartabsData[5]) + 1 < alfaStart ) mTab6.setAlpha(0.5f);
                if(getDataPosition(Contract.CalendartabsData[6]) + 1 < alfaStart ) mTab7.setAlpha(0.5f);
            }

            // Every handler follows the same order. First it clears the old label through selectedDay, then
            // moves selectedDay to this label and highlights it. After that it moves the pager and records
            // both indexes. selectedDay must already be non-null, which holds only if some label was
            // selected earlier.
            mTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedDay may belong to the other page's fragment, so this clears the highlight
                    // wherever it currently is.
                    selectedDay.setBackgroundDrawable(null);
                    // The text goes back to mDataColor rather than to any colour set in the
                    // layout, so mDataColor acts as the unselected colour for any label that has
                    // been highlighted once.
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day1;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    // The pager position passed here equals the zero-based index stored next. Page
                    // 0's tabs move the pager to positions 0-6.
                    ScheduleForClubsStep.mPager.setCurrentItem(0);
                    Contract.selectedScheduleTab = 0;
                    // Stored in the one-based form, so that a rebuilt view with no pending
                    // dayNumber re-highlights this tab.
                    selectedTabJustForThisFragment = 1;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(1);
                    Contract.selectedScheduleTab = 1;
                    selectedTabJustForThisFragment = 2;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(2);
                    Contract.selectedScheduleTab = 2;
                    selectedTabJustForThisFragment = 3;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(3);
                    Contract.selectedScheduleTab = 3;
                    selectedTabJustForThisFragment = 4;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(4);
                    Contract.selectedScheduleTab = 4;
                    selectedTabJustForThisFragment = 5;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(5);
                    Contract.selectedScheduleTab = 5;
                    selectedTabJustForThisFragment = 6;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(6);
                    Contract.selectedScheduleTab = 6;
                    selectedTabJustForThisFragment = 7;
                }
            });
        }


        // Entries 7-13 are the second week. This page applies no dimming, and its labels are
        // filled before the highlight rather than after.
        if(pageNumber == 1) {
            day1.setText(String.valueOf(Contract.CalendartabsData[7]));
            day2.setText(String.valueOf(Contract.CalendartabsData[8]));
            day3.setText(String.valueOf(Contract.CalendartabsData[9]));
            day4.setText(String.valueOf(Contract.CalendartabsData[10]));
            day5.setText(String.valueOf(Contract.CalendartabsData[11]));
            day6.setText(String.valueOf(Contract.CalendartabsData[12]));
            day7.setText(String.valueOf(Contract.CalendartabsData[13]));

            // Selection values 8-14 map to labels 1-7 by subtracting 7, and the stored pager index
            // is the value minus one. For example, 10 lights day3 and sets selectedScheduleTab to
            // 9. A value of 1-7, such as the one seeded from today, matches nothing here.
            if(mDayOfWeek == 8) {
                selectedDay = day1;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255, 255, 255));
                // As on page 0, the shared zero-based index is set along with the highlight, here
                // in the 7-13 range.
                Contract.selectedScheduleTab = 7;
                selectedTabJustForThisFragment = 8;
            }
            if(mDayOfWeek == 9) {
                selectedDay = day2;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 8;
                selectedTabJustForThisFragment = 9;
            }
            if(mDayOfWeek == 10) {
                selectedDay = day3;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 9;
                selectedTabJustForThisFragment = 10;
            }
            if(mDayOfWeek == 11) {
                selectedDay = day4;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 10;
                selectedTabJustForThisFragment = 11;
            }
            if(mDayOfWeek == 12) {
                selectedDay = day5;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 11;
                selectedTabJustForThisFragment = 12;
            }
            if(mDayOfWeek == 13) {
                selectedDay = day6;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 12;
                selectedTabJustForThisFragment = 13;
            }
            if(mDayOfWeek == 14) {
                selectedDay = day7;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab = 13;
                selectedTabJustForThisFragment = 14;
            }



            mTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedDay.setBackgroundDrawable(null);
                    // Same clear-then-set order as on page 0. If the highlight was on page 0, it
                    // is cleared there, since selectedDay is shared.
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day1;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                    // Page 1's tabs move the pager to positions 7-13, continuing the numbering
                    // from page 0, with the stored index kept equal to the position.
                    ScheduleForClubsStep.mPager.setCurrentItem(7);
                    Contract.selectedScheduleTab = 7;
                    // Kept in the 8-14 form, so that a rebuild of this page's view matches one of
                    // the page-1 branches above.
                    selectedTabJustForThisFragment = 8;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(8);
                    Contract.selectedScheduleTab = 8;
                    selectedTabJustForThisFragment = 9;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(9);
                    Contract.selectedScheduleTab = 9;
                    selectedTabJustForThisFragment = 10;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(10);
                    Contract.selectedScheduleTab = 10;
                    selectedTabJustForThisFragment = 11;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(11);
                    Contract.selectedScheduleTab = 11;
                    selectedTabJustForThisFragment = 12;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(12);
                    Contract.selectedScheduleTab = 12;
                    selectedTabJustForThisFragment = 13;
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
                    ScheduleForClubsStep.mPager.setCurrentItem(13);
                    Contract.selectedScheduleTab = 13;
                    selectedTabJustForThisFragment = 14;
                }
            });
        }

        // The returned view owns the click handlers, which read the day label fields of this
        // instance when they fire.
        return view;
    }

    // Last index in the two-week calendar data holding the given day number, 0 if none
    public int getDataPosition(int data) {
        int result = 0;
        // The bound is fixed at fourteen, two weeks of seven, whatever the array's actual length.
        for (int i = 0; i < 14; i++) {
            if (Contract.CalendartabsData[i] == data) {
                result = i;
            }
        }
        return result;
    }

}
