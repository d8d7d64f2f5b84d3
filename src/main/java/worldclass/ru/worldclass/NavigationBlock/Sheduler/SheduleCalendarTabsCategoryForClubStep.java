/*
 * Shows one page of a two-page strip of seven day tabs, which move a shared schedule pager and
 * mark one tab as selected. newInstance stores the page (0 or 1) and an optional day position as
 * arguments, and onCreate reads them back. onCreateView then fills the tab labels from
 * Contract.CalendartabsData, highlights the chosen tab, dims earlier days on page 0 and installs
 * click listeners. The selection is kept in three places that every highlight step and every click
 * updates together: the static selectedDay view, the static Contract.selectedScheduleTab index
 * (0..13) and this instance's selectedTabJustForThisFragment position (1..14).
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
 * Each page is a separate instance, but selectedDay is static and therefore shared by both pages.
 * A tab click on either page clears whichever view was marked last.
 */
public class SheduleCalendarTabsCategoryForClubStep extends Fragment {


    /**
     * One-based position across both pages (1..14) to preselect on the next view creation, or -1
     * for none. onCreateView sets it to -1 once it has been used, so it takes effect only once per
     * instance.
     */
    int dayNumber;
    public TextView day1;
    public TextView day2;
    public TextView day3;
    public TextView day4;
    public TextView day5;
    public TextView day6;
    public TextView day7;
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    static final String ARGUMENT_DAY_NUMBER = "arg_day_number";
    /**
     * 0 fills the tabs from entries 0..6 and 1 fills them from entries 7..13. Any other value
     * inflates the layout with no labels, no highlight and no listeners.
     */
    int pageNumber;
    /**
     * Static, so it outlives a single view and can refer to a TextView in another page's layout.
     * Each click listener dereferences it without a null check.
     */
    public static TextView selectedDay;
    public static TextView first;
    /**
     * Today's position in the week, Monday 1 through Sunday 7, set in onCreateView. Page 0
     * compares tab positions against it to dim past days.
     */
    int alfaStart = 0;
    Calendar c = Calendar.getInstance();
    CalendarDay day = CalendarDay.from(c);

    /**
     * Storing the values in a Bundle lets the system recreate the fragment with the same page and
     * preselection.
     */
    public static SheduleCalendarTabsCategoryForClubStep newInstance(int page, int dayNumber) {
        SheduleCalendarTabsCategoryForClubStep pageFragment = new SheduleCalendarTabsCategoryForClubStep();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        arguments.putInt(ARGUMENT_DAY_NUMBER, dayNumber);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments from newInstance, because getArguments() returns null for a fragment
        // built with the plain constructor.
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
        dayNumber = getArguments().getInt(ARGUMENT_DAY_NUMBER);

    }

    /**
     * Text colour given back to a tab when it loses the highlight: fully opaque, red 255, green
     * 21, blue 30.
     */
    int mDataColor = Color.argb(255, 255, 21, 30);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {

        // attachToRoot is false because the fragment returns the view and the host attaches it.
        View view = inflater.inflate(R.layout.fragment_shedul_calendar_tabs_category, container, false);
        // Calendar numbers Sunday as 1 through Saturday as 7. The branch shifts this to
        // Monday-first: Monday 2 becomes 1, Saturday 7 becomes 6, and Sunday 1 becomes 7.
        int mDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if(mDayOfWeek==Calendar.SUNDAY){
            mDayOfWeek=7;
        }
        else{
            mDayOfWeek--;
        }
        // Saved before mDayOfWeek is replaced below, so dimming always uses today and not the
        // selected tab.
        alfaStart=mDayOfWeek;

        // Only on this instance's first view creation does the selection default to today. Later
        // recreations keep the tab the user last picked here.
        if (selectedTabJustForThisFragment==-1){
            selectedTabJustForThisFragment=mDayOfWeek;
        }
        //установка шрифта на лайаут
        LinearLayout root =(LinearLayout)view.findViewById( R.id.shedule_tabs_category_root );
        ChangeFonts.overrideFonts(view.getContext(), root);

        // An explicit preselection wins once. Clearing it makes a later view recreation fall back
        // to selectedTabJustForThisFragment.
        if (dayNumber!=-1){
            mDayOfWeek=dayNumber;
            dayNumber=-1;
        }
        else mDayOfWeek=selectedTabJustForThisFragment;


        // Label views for the seven tabs, in order. Their text comes from CalendartabsData, offset
        // by 7 on page 1.
        day1 = (TextView)view.findViewById(R.id.calendar_day1);
        day2 = (TextView)view.findViewById(R.id.calendar_day2);
        day3 = (TextView)view.findViewById(R.id.calendar_day3);
        day4 = (TextView)view.findViewById(R.id.calendar_day4);
        day5 = (TextView)view.findViewById(R.id.calendar_day5);
        day6 = (TextView)view.findViewById(R.id.calendar_day6);
        day7 = (TextView)view.findViewById(R.id.calendar_day7);

        // Clickable containers around the labels. Alpha is set on these containers and not on the
        // labels.
        LinearLayout mTab1 = (LinearLayout)view.findViewById(R.id.calendar_tab1);
        LinearLayout mTab2 = (LinearLayout)view.findViewById(R.id.calendar_tab2);
        LinearLayout mTab3 = (LinearLayout)view.findViewById(R.id.calendar_tab3);
        LinearLayout mTab4 = (LinearLayout)view.findViewById(R.id.calendar_tab4);
        LinearLayout mTab5 = (LinearLayout)view.findViewById(R.id.calendar_tab5);
        LinearLayout mTab6 = (LinearLayout)view.findViewById(R.id.calendar_tab6);
        LinearLayout mTab7 = (LinearLayout)view.findViewById(R.id.calendar_tab7);



        // Page 0 shows entries 0..6 of Contract.CalendartabsData and page 1 shows entries 7..13.
        // mDayOfWeek is a one-based position across both pages (1..7 here, 8..14 on page 1). A
        // value outside this page's range highlights nothing here and leaves selectedDay unchanged.
        if (pageNumber==0) {
            // Each match makes the same three updates: static highlight view, zero-based
            // Contract.selectedScheduleTab (position minus one) and this instance's one-based
            // position. Example: Wednesday gives position 3, so day3 is marked and the index
            // becomes 2.
            if (mDayOfWeek == 1) {
                selectedDay=day1;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=0;
                selectedTabJustForThisFragment=1;
            }
            if (mDayOfWeek==2){
                selectedDay=day2;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=1;
                selectedTabJustForThisFragment=2;
            }
            if (mDayOfWeek==3){
                selectedDay=day3;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=2;
                selectedTabJustForThisFragment=3;
            }
            if (mDayOfWeek==4){
                selectedDay=day4;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=3;
                selectedTabJustForThisFragment=4;
            }
            if (mDayOfWeek==5){
                selectedDay=day5;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=4;
                selectedTabJustForThisFragment=5;
            }
            if (mDayOfWeek==6){
                selectedDay=day6;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=5;
                selectedTabJustForThisFragment=6;
            }
            if (mDayOfWeek==7){
                selectedDay=day7;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=6;
                selectedTabJustForThisFragment=7;
            }

            // Converting to a String picks setText(CharSequence). A bare int would go to
            // setText(int), which expects a resource id.
            day1.setText(""+Contract.CalendartabsData[0]);
            day2.setText(""+Contract.CalendartabsData[1]);
            day3.setText("" + Contract.CalendartabsData[2]);
            day4.setText(""+Contract.CalendartabsData[3]);
            day5.setText(""+Contract.CalendartabsData[4]);
            day6.setText(""+Contract.CalendartabsData[5]);
            day7.setText(""+Contract.CalendartabsData[6]);

            // опускаем прозрачность
            if(alfaStart!=1) {
                // getDataPosition looks up this tab's own value; that position plus one is below
                // alfaStart only for tabs before today. Example, Wednesday (alfaStart 3) with
                // numbers 10,11,12,...: tab 1 finds 10 at position 0 (dimmed), tab 2 finds 11 at 1
                // (dimmed), and tab 3 finds 12 at 2 (not dimmed). A month's last day is found like
                // any other.
                if (getDataPosition(Contract.CalendartabsData[0])+1< alfaStart)
                    mTab1.setAlpha(0.5f);

                // Each test is independent, so every tab whose found position plus one is below
                // alfaStart is dimmed. Dimming is set only once here and is never restored on this
                // view.
                if (getDataPosition(Contract.CalendartabsData[1])+1< alfaStart)
                    mTab2.setAlpha(0.5f);

                if (getDataPosition(Contract.CalendartabsData[2])+1< alfaStart)
                    mTab3.setAlpha(0.5f);

                if (getDataPosition(Contract.CalendartabsData[3])+1< alfaStart)
                    mTab4.setAlpha(0.5f);

                if (getDataPosition(Contract.CalendartabsData[4])+1< alfaStart)
                    mTab5.setAlpha(0.5f);

                if (getDataPosition(Contract.CalendartabsData[5])+1< alfaStart)
                    mTab6.setAlpha(0.5f);

                // On Sunday (alfaStart 7) this last tab is position 7 and is never dimmed, while
                // tabs 1..6 are.
                if (getDataPosition(Contract.CalendartabsData[6])+1< alfaStart)
                    mTab7.setAlpha(0.5f);
            }

            //  listeneer
            mTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The pager item index matches the zero-based tab index, 0..13, across both
                    // pages. Tab 1 on page 0 is therefore item 0.
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(0);
                    // selectedDay is static, so the highlight being cleared can belong to a view built by
                    // another page's instance. That is how selecting on one page unmarks the
                    // other. This needs selectedDay to have been set before the first click.
                    selectedDay.setBackgroundDrawable(null);
                    // Restores the plain look on the previously marked view before the static
                    // reference is moved to this page's tab.
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day1;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    // Updated in the same click as the pager and the highlight, so the shared
                    // index and the visible tab stay in step.
                    Contract.selectedScheduleTab=0;
                    selectedTabJustForThisFragment=1;
                }
            });
            // Same steps as tab 1, with pager item 1, index 1 and position 2.
            mTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(1);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day2;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=1;
                    selectedTabJustForThisFragment=2;
                }
            });
            // Pager item 2, index 2, position 3.
            mTab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(2);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day3;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=2;
                    selectedTabJustForThisFragment=3;
                }
            });
            // Pager item 3, index 3, position 4.
            mTab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(3);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day4;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=3;
                    selectedTabJustForThisFragment=4;
                }
            });
            // Pager item 4, index 4, position 5.
            mTab5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(4);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day5;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=4;
                    selectedTabJustForThisFragment=5;
                }
            });
            // Pager item 5, index 5, position 6.
            mTab6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(5);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day6;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=5;
                    selectedTabJustForThisFragment=6;
                }
            });
            // Pager item 6, index 6, position 7, the last tab of page 0.
            mTab7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(6);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day7;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=6;
                    selectedTabJustForThisFragment=7;
                }
            });

        }


        // Page 1 holds the second week, positions 8..14. It has no dimming step, so none of its
        // tabs are dimmed.
        if (pageNumber==1){
            day1.setText(""+Contract.CalendartabsData[7]);
            day2.setText(""+Contract.CalendartabsData[8]);
            day3.setText("" + Contract.CalendartabsData[9]);
            day4.setText(""+Contract.CalendartabsData[10]);
            day5.setText(""+Contract.CalendartabsData[11]);
            day6.setText(""+Contract.CalendartabsData[12]);
            day7.setText(""+Contract.CalendartabsData[13]);

            // Position 8 maps to day1 and index 7. The highlight works like page 0, with every
            // number shifted by 7.
            if (mDayOfWeek==8){
                selectedDay=day1;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=7;
                selectedTabJustForThisFragment=8;
            }
            if (mDayOfWeek==9){
                selectedDay=day2;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=8;
                selectedTabJustForThisFragment=9;
            }
            if (mDayOfWeek==10){
                selectedDay=day3;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=9;
                selectedTabJustForThisFragment=10;
            }
            if (mDayOfWeek==11){
                selectedDay=day4;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=10;
                selectedTabJustForThisFragment=11;
            }
            if (mDayOfWeek==12){
                selectedDay=day5;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=11;
                selectedTabJustForThisFragment=12;
            }
            if (mDayOfWeek==13){
                selectedDay=day6;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=12;
                selectedTabJustForThisFragment=13;
            }
            if (mDayOfWeek==14){
                selectedDay=day7;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                Contract.selectedScheduleTab=13;
                selectedTabJustForThisFragment=14;
            }
            // These listeners mirror page 0 with pager items 7..13. Example: tab 1 here moves the
            // pager to item 7, sets index 7 and stores position 8.
            mTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(7);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day1;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=7;
                    selectedTabJustForThisFragment=8;
                }
            });
            // Pager item 8, index 8, position 9.
            mTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(8);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day2;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=8;
                    selectedTabJustForThisFragment=9;
                }
            });
            // Pager item 9, index 9, position 10.
            mTab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(9);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day3;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=9;
                    selectedTabJustForThisFragment=10;
                }
            });
            // Pager item 10, index 10, position 11.
            mTab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(10);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day4;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=10;
                    selectedTabJustForThisFragment=11;
                }
            });
            // Pager item 11, index 11, position 12.
            mTab5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(11);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day5;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=11;
                    selectedTabJustForThisFragment=12;
                }
            });
            // Pager item 12, index 12, position 13.
            mTab6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(12);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day6;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=12;
                    selectedTabJustForThisFragment=13;
                }
            });
            // Pager item 13, index 13, position 14, the last tab of both pages.
            mTab7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategotyForClubStep.mCPager.setCurrentItem(13);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day7;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=13;
                    selectedTabJustForThisFragment=14;
                }
            });

        }

        // The returned view holds all labels and listeners. The static selectedDay may still refer
        // to a label inside it after it is destroyed.
        return view;

    }

    /**
     * Finds where a day value sits among the 14 entries by scanning all of them. It returns the
     * last matching index, or 0 when no entry matches.
     */
    public int getDataPosition (int day){
        int result = 0;
        // Reads exactly entries 0..13, so CalendartabsData needs at least 14 elements.
        for (int i=0; i < 14; i++){
            if (Contract.CalendartabsData[i]==day){
                // There is no early exit, so a later duplicate overwrites an earlier match.
                // Example: if entries 0 and 7 both held the same number, the result is 7, and 7 +
                // 1 is never below alfaStart, so tab 1 would not be dimmed.
                result=i;
            }
        }
        return result;
    }
    /**
     * This instance's last selected one-based position, or -1 before the first view is created. It
     * stays 1..7 on page 0 and can only become 8..14 on page 1.
     */
    private int selectedTabJustForThisFragment=-1;

}
