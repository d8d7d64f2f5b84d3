/*
 * Shows one week of a two-week strip of day tabs as page 0 or page 1, and keeps the tab highlight
 * in step with the schedule pager SheduleCategoty.mCPager. newInstance stores the page and a
 * preselected tab in the arguments. onCreate copies them into fields. onCreateView inflates the
 * row, writes dates from Contract.CalendartabsData (entries 0 to 6 on page 0, 7 to 13 on page 1),
 * highlights the chosen tab and wires the click listeners. A click moves the pager to the matching
 * item 0 to 13, moves the shared static highlight and stores the zero-based choice in
 * Contract.selectedScheduleTab, while the fragment's own field counts tabs one-based from 1 to 14.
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
 * Fields outlive the inflated view. onCreateView can run again on the same instance, and
 * selectedTabJustForThisFragment then restores the tab the user last picked instead of today's
 * default.
 */
public class SheduleCalendarTabsCategory extends Fragment {
    /**
     * Bundle key for the page index written by newInstance and read back in onCreate.
     */
    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    /**
     * Bundle key for the one-based tab to preselect, or -1 when none is requested.
     */
    static final String ARGUMENT_DAY_NUMBER = "arg_day_number";
    /**
     * 0 fills and wires the first week and 1 the second. Any other value returns the inflated row
     * with no dates, no highlight and no listeners.
     */
    int pageNumber;
    /**
     * Holds a one-based tab 1 to 14 to highlight, or -1. onCreateView uses it once and then sets
     * it to -1, so later re-inflations of this instance use the stored user choice instead.
     */
    int dayNumber;
    /**
     * Today's weekday with Monday = 1 and Sunday = 7, set in onCreateView. Only the page-0 dimming
     * of earlier days reads it.
     */
    int alfaStart = 0;
    /**
     * Reassigned on every inflation. The click listeners read these fields through the fragment,
     * not captured copies, so after a re-inflation they act on the new views.
     */
    public TextView day1, day2, day3, day4, day5, day6, day7;
    Calendar c = Calendar.getInstance();
    CalendarDay day = CalendarDay.from(c);
    /**
     * Static, so both pages share one highlighted view. A click on either page clears whatever selectedDay
     * holds, even a tab on the other page, before highlighting its own.
     */
    public static TextView selectedDay, first;
    /**
     * Text colour given back to a tab when it loses the highlight. A highlighted tab instead gets
     * white text over the calendar_day_select drawable.
     */
    int mDataColor = Color.argb(255, 255, 21,30);

    /**
     * One-based index 1 to 14 of the tab this instance last highlighted. It stays -1 until the
     * first onCreateView sets it to today's weekday, so it always falls in 1 to 7 before any click
     * or argument changes it.
     */
    private int selectedTabJustForThisFragment=-1;

    /**
     * page picks which week the instance shows. day is the one-based tab 1 to 14 to preselect, or
     * -1 for today or the stored choice. A day outside the page's range (1 to 7 for page 0, 8 to
     * 14 for page 1) leaves that page with no tab highlighted.
     */
    public static SheduleCalendarTabsCategory newInstance(int page, int day) {
        SheduleCalendarTabsCategory pageFragment = new SheduleCalendarTabsCategory();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        arguments.putInt(ARGUMENT_DAY_NUMBER, day);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    /**
     * Expects the instance to come from newInstance, because both values are read straight from
     * getArguments() with no fallback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
        dayNumber = getArguments().getInt(ARGUMENT_DAY_NUMBER);
    }

    /**
     * Order inside onCreateView: compute today's weekday, settle which tab to highlight (argument
     * first, then stored choice), find the views, then run only the block for pageNumber. That
     * block fills the dates, highlights the tab, dims past days on page 0, and attaches one
     * listener per tab.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shedul_calendar_tabs_category, container, false);
        //Выясняем какой сегодня день недели (пн = 1, вс = 7)
        int mDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar.DAY_OF_WEEK counts Sunday = 1 through Saturday = 7. Mapping Sunday to 7 and
        // subtracting one otherwise yields Monday = 1. For example, Thursday (5) becomes 4 and
        // Sunday (1) becomes 7.
        if (mDayOfWeek == Calendar.SUNDAY) mDayOfWeek = 7;
        else mDayOfWeek = mDayOfWeek - 1;
        // alfaStart keeps today's value because mDayOfWeek is overwritten just below by the
        // argument or the stored tab.
        alfaStart = mDayOfWeek;

        //Устанавливаем значение selectedTabJustForThisFragment, если ещё не установлено
        if (selectedTabJustForThisFragment == -1) selectedTabJustForThisFragment = mDayOfWeek;

        LinearLayout root = (LinearLayout) view.findViewById(R.id.shedule_tabs_category_root);
        // Fonts are applied to the whole tab row once, before any text or highlight is set on its
        // children.
        ChangeFonts.overrideFonts(view.getContext(), root);

        //Если день передан в аргументах, используем его один раз, иначе берём выбор пользователя
        if (dayNumber != -1) { mDayOfWeek = dayNumber; dayNumber = -1;}
        else mDayOfWeek = selectedTabJustForThisFragment;

        day1 = (TextView) view.findViewById(R.id.calendar_day1);
        day2 = (TextView) view.findViewById(R.id.calendar_day2);
        day3 = (TextView) view.findViewById(R.id.calendar_day3);
        day4 = (TextView) view.findViewById(R.id.calendar_day4);
        day5 = (TextView) view.findViewById(R.id.calendar_day5);
        day6 = (TextView) view.findViewById(R.id.calendar_day6);
        day7 = (TextView) view.findViewById(R.id.calendar_day7);

        final LinearLayout mTab1 = (LinearLayout) view.findViewById(R.id.calendar_tab1);
        final LinearLayout mTab2 = (LinearLayout) view.findViewById(R.id.calendar_tab2);
        final LinearLayout mTab3 = (LinearLayout) view.findViewById(R.id.calendar_tab3);
        final LinearLayout mTab4 = (LinearLayout) view.findViewById(R.id.calendar_tab4);
        final LinearLayout mTab5 = (LinearLayout) view.findViewById(R.id.calendar_tab5);
        final LinearLayout mTab6 = (LinearLayout) view.findViewById(R.id.calendar_tab6);
        final LinearLayout mTab7 = (LinearLayout) view.findViewById(R.id.calendar_tab7);

        //Для первой страницы CViewPager
        if (pageNumber == 0){
            //Делаем недорсовку на выделенной по умолчанию табе
            if (mDayOfWeek == 1){
                // Page 0 highlights a tab only when mDayOfWeek is 1 to 7. A value such as 8, from
                // an argument meant for page 1, leaves every tab here plain, and selectedDay keeps
                // pointing at whatever view it held before.
                selectedDay = day1;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 1;
            }
            if (mDayOfWeek == 2){
                selectedDay = day2;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 2;
            }
            if (mDayOfWeek == 3){
                selectedDay = day3;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 3;
            }
            if (mDayOfWeek == 4){
                selectedDay = day4;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 4;
            }
            if (mDayOfWeek == 5){
                selectedDay = day5;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 5;
            }
            if (mDayOfWeek == 6){
                selectedDay = day6;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 6;
            }
            if (mDayOfWeek == 7){
                selectedDay = day7;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 7;
            }

            //Поехали рисовать ДАТЫ, которые берём из contract
            day1.setText(String.valueOf(Contract.CalendartabsData[0]));
            // Tab k on page 0 shows entry k-1. The entries are ints, as getDataPosition compares
            // them with ==, and String.valueOf turns each one into its label.
            day2.setText(String.valueOf(Contract.CalendartabsData[1]));
            day3.setText(String.valueOf(Contract.CalendartabsData[2]));
            day4.setText(String.valueOf(Contract.CalendartabsData[3]));
            day5.setText(String.valueOf(Contract.CalendartabsData[4]));
            day6.setText(String.valueOf(Contract.CalendartabsData[5]));
            day7.setText(String.valueOf(Contract.CalendartabsData[6]));

            //Дополнительные примочки, которые делают табы прозрачными в зависимости от того, какое сегодня число
            if (alfaStart != 1){
                //Для каждой табы смотрим позицию её даты плюс один и сравниваем с сегодняшним днём недели
                if (getDataPosition(Contract.CalendartabsData[0]) + 1 < alfaStart) mTab1.setAlpha(0.5f);
                // With distinct values, tab k's date sits at index k-1, so the test reduces to k <
                // alfaStart. Example: on Thursday alfaStart = 4, so tabs 1 to 3 drop to half alpha
                // and tabs 4 to 7 stay opaque. A date missing from the array gets position 0, so
                // its tab is dimmed whenever alfaStart is above 1. Page 1 never dims.
                if (getDataPosition(Contract.CalendartabsData[1]) + 1 < alfaStart) mTab2.setAlpha(0.5f);
                if (getDataPosition(Contract.CalendartabsData[2]) + 1 < alfaStart) mTab3.setAlpha(0.5f);
                if (getDataPosition(Contract.CalendartabsData[3]) + 1 < alfaStart) mTab4.setAlpha(0.5f);
                if (getDataPosition(Contract.CalendartabsData[4]) + 1 < alfaStart) mTab5.setAlpha(0.5f);
                if (getDataPosition(Contract.CalendartabsData[5]) + 1 < alfaStart) mTab6.setAlpha(0.5f);
                if (getDataPosition(Contract.CalendartabsData[6]) + 1 < alfaStart) mTab7.setAlpha(0.5f);
            }
            //Навешиваем листенеры на табы и выполняем по клику работу с переключением
            mTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On page 0, tab k sends the pager to item k-1. The steps below need
                    // selectedDay to be non-null already, set by a highlight branch or an earlier
                    // click. Because the field is static, it may be a view from page 1 or from an
                    // earlier inflation.
                    SheduleCategoty.mCPager.setCurrentItem(0);
                    // The old highlight must be cleared before selectedDay is reassigned, or two tabs would
                    // stay highlighted.
                    selectedDay.setBackgroundDrawable(null);
                    // Removing the background and restoring mDataColor together undo both parts of
                    // the highlight that the next two lines apply to the new tab.
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day1;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    // Contract.selectedScheduleTab matches the zero-based pager item, while
                    // selectedTabJustForThisFragment on the next line stays one-based. Tab 1
                    // stores 0 there and 1 here.
                    Contract.selectedScheduleTab=0;
                    selectedTabJustForThisFragment = 1;
                }
            });
            mTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(1);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day2;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=1;
                    selectedTabJustForThisFragment = 2;
                }
            });
            mTab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(2);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day3;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=2;
                    selectedTabJustForThisFragment = 3;
                }
            });
            mTab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(3);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day4;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=3;
                    selectedTabJustForThisFragment = 4;
                }
            });
            mTab5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(4);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day5;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=4;
                    selectedTabJustForThisFragment = 5;
                }
            });
            mTab6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(5);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day6;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=5;
                    selectedTabJustForThisFragment = 6;
                }
            });
            mTab7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(6);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day7;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=6;
                    selectedTabJustForThisFragment = 7;
                }
            });
        }
        //Для второй страницы
        if (pageNumber == 1){

            // Page 1 shows entries 7 to 13, so tab k shows entry 6+k. Here dates are set before
            // the highlight, which makes no difference, because the highlight only changes the
            // background and text colour.
            day1.setText(String.valueOf(Contract.CalendartabsData[7]));
            day2.setText(String.valueOf(Contract.CalendartabsData[8]));
            day3.setText(String.valueOf(Contract.CalendartabsData[9]));
            day4.setText(String.valueOf(Contract.CalendartabsData[10]));
            day5.setText(String.valueOf(Contract.CalendartabsData[11]));
            day6.setText(String.valueOf(Contract.CalendartabsData[12]));
            day7.setText(String.valueOf(Contract.CalendartabsData[13]));

            //Делаем недорсовку на выделенной по умолчанию табе
            if (mDayOfWeek == 8){
                // Only values 8 to 14 highlight on page 1. Without an argument,
                // selectedTabJustForThisFragment starts at today's 1 to 7, so page 1 starts with
                // no tab highlighted until one of its tabs is clicked or 8 to 14 is passed to
                // newInstance.
                selectedDay = day1;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 8;
            }
            if (mDayOfWeek == 9){
                selectedDay = day2;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 9;
            }
            if (mDayOfWeek == 10){
                selectedDay = day3;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 10;
            }
            if (mDayOfWeek == 11){
                selectedDay = day4;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 11;
            }
            if (mDayOfWeek == 12){
                selectedDay = day5;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 12;
            }
            if (mDayOfWeek == 13){
                selectedDay = day6;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 13;
            }
            if (mDayOfWeek == 14){
                selectedDay = day7;
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
                selectedTabJustForThisFragment = 14;
            }
            // On page 1, tab k sends the pager to item 6+k, stores 6+k in
            // Contract.selectedScheduleTab and 7+k in the local field. For example, tab 3 gives
            // pager item 9, selectedScheduleTab 9 and selectedTabJustForThisFragment 10.
            mTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same precondition as on page 0 applies: the shared selectedDay must
                    // already hold a view. On a fresh page 1 with nothing highlighted, that view
                    // can only come from page 0 or an earlier inflation.
                    SheduleCategoty.mCPager.setCurrentItem(7);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day1;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=7;
                    selectedTabJustForThisFragment = 8;

                }
            });
            mTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(8);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day2;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=8;
                    selectedTabJustForThisFragment = 9;
                }
            });
            mTab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(9);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day3;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=9;
                    selectedTabJustForThisFragment = 10;
                }
            });
            mTab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(10);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day4;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=10;
                    selectedTabJustForThisFragment = 11;
                }
            });
            mTab5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(11);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day5;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=11;
                    selectedTabJustForThisFragment = 12;
                }
            });
            mTab6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(12);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day6;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=12;
                    selectedTabJustForThisFragment = 13;
                }
            });
            mTab7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SheduleCategoty.mCPager.setCurrentItem(13);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day7;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255,255,255));
                    Contract.selectedScheduleTab=13;
                    selectedTabJustForThisFragment = 14;
                }
            });

        }

        // The returned view carries listeners that call back into this fragment's fields, so
        // clicks keep updating selectedTabJustForThisFragment for as long as the view is shown.
        return view;
    }

    //Функция нужна для определения назодится дата в списке или нет
    //Если не находится фцнкция возвращает "0"
    public int getDataPosition(int day){
        // Scans all 14 entries of Contract.CalendartabsData and returns the index of the last one
        // equal to day. A value at indices 2 and 9 gives 9. An absent value gives 0, the same
        // result as a match at index 0, so the caller cannot tell the two apart. The array must
        // hold at least 14 entries.
        int result = 0;
        // There is no break, so every call reads all 14 entries and a later match always replaces
        // an earlier one.
        for (int i =0; i<14; i++){
            if (Contract.CalendartabsData[i] == day){
                result = i;
            }
        }
        return result;
    }

}
