/*
 * Builds one page of a two-page strip of seven day tabs. Page 0 shows the day numbers at indexes
 * 0..6 of the shared CalendartabsData array, and page 1 shows those at 7..13. On creation it turns
 * today's weekday into Monday-first numbering, or, when the Contract application holds action
 * data, into the 1-based index of that day. It uses that number to highlight one tab, and on page
 * 0 it also dims the tabs before today. Tapping a tab moves the Action pager to the matching index
 * 0..13 and moves the highlight through the static selectedDay view, which both pages share.
 * GetPushPocition and getDataPosition map day numbers back to indexes in CalendartabsData.
 */
package worldclass.ru.worldclass.NavigationBlock.Actions;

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

public class CalendarTabsAction extends Fragment {
    /**
     * Key under which newInstance stores the page and onCreate reads it back.
     */
    static final String ARGUMENT_PAGE_NUMBER = "arg_page_number";
    public Contract contract;
    int pageNumber;
    /**
     * Holds today's weekday, 1 for Monday through 7 for Sunday. It is kept even when action data
     * replaces mDayOfWeek, so dimming always follows the real date rather than the pushed one.
     */
    int alfaStart = 0;
    public TextView day1, day2, day3, day4, day5, day6, day7;
    /**
     * Being static, it starts as null and gets its first value from an initial highlight in
     * onCreateView. The click handlers then clear whatever view it points to.
     */
    public static TextView selectedDay;
    Calendar c = Calendar.getInstance();
    CalendarDay day = CalendarDay.from(c);
    /**
     * Opaque text color put back on a day view when it loses the highlight; the highlighted day
     * uses white text instead.
     */
    int mDataColor = Color.argb(255, 255, 21, 30);
    public static TextView first;
    /**
     * The page travels in the arguments Bundle so that onCreate can read it. onCreateView acts
     * only on pages 0 and 1; any other value gets the inflated layout with no day numbers and no
     * listeners.
     */
    public static CalendarTabsAction newInstance(int page) {
        CalendarTabsAction pageFragment = new CalendarTabsAction();
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_PAGE_NUMBER, page);
        pageFragment.setArguments(arguments);

        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for instances made by newInstance; a fragment built with
        // the bare constructor would throw here.
        pageNumber = getArguments().getInt(ARGUMENT_PAGE_NUMBER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shedul_calendar_tabs, container, false);
        // The Application object must be a Contract subclass, otherwise this cast throws
        // ClassCastException.
        contract = (Contract) getContext().getApplicationContext();
        // Calendar numbers Sunday 1 through Saturday 7. The next lines shift this to Monday 1
        // through Sunday 7: for example, Sunday 1 becomes 7 and Wednesday 4 becomes 3.
        int mDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if(mDayOfWeek == 1) mDayOfWeek = 7;
        else mDayOfWeek--;
        // Snapshot taken before action data can overwrite mDayOfWeek, so the dimming check below
        // keeps using today's weekday.
        alfaStart = mDayOfWeek;
        // When action data is present, the highlighted day follows it. GetPushPocition returns a
        // 0-based index into the 14 days, and the increment makes it 1-based to match the checks
        // below. Values 8..14 match no tab on page 0; page 1 highlights them.
        if(contract.getActionData()!=null) {
                 mDayOfWeek = GetPushPocition(contract.getActionData());
                 mDayOfWeek++;
        }
        LinearLayout root = (LinearLayout) view.findViewById(R.id.shedul_tabs_root);
        ChangeFonts.overrideFonts(view.getContext(),root);
        day1 = (TextView) view.findViewById(R.id.calendar_day1);
        day2 = (TextView) view.findViewById(R.id.calendar_day2);
        day3 = (TextView) view.findViewById(R.id.calendar_day3);
        day4 = (TextView) view.findViewById(R.id.calendar_day4);
        day5 = (TextView) view.findViewById(R.id.calendar_day5);
        day6 = (TextView) view.findViewById(R.id.calendar_day6);
        day7 = (TextView) view.findViewById(R.id.calendar_day7);
        //клик на табсы
        LinearLayout mTab1 = (LinearLayout) view.findViewById(R.id.calendar_tab1);
        LinearLayout mTab2 = (LinearLayout) view.findViewById(R.id.calendar_tab2);
        LinearLayout mTab3 = (LinearLayout) view.findViewById(R.id.calendar_tab3);
        LinearLayout mTab4 = (LinearLayout) view.findViewById(R.id.calendar_tab4);
        LinearLayout mTab5 = (LinearLayout) view.findViewById(R.id.calendar_tab5);
        LinearLayout mTab6 = (LinearLayout) view.findViewById(R.id.calendar_tab6);
        LinearLayout mTab7 = (LinearLayout) view.findViewById(R.id.calendar_tab7);


        // Page 0 picks the initial highlight for days 1..7 and page 1 for days 8..14.
        if(pageNumber==0){
            // These are seven independent ifs. With a value of 1..7 exactly one fires. With 8 or
            // more none fires, and the static selectedDay keeps whatever an earlier fragment
            // assigned.
            if(mDayOfWeek==1){
                // selectedDay is static, so both page fragments share one highlighted day view. Selecting
                // on either page clears the previous highlight, even across pages.
                selectedDay=day1;
                day1.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                day1.setTextColor(Color.rgb(255,255,255));
            }
            if(mDayOfWeek==2){
                selectedDay=day2;
                day2.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                day2.setTextColor(Color.rgb(255,255,255));
            }

            if(mDayOfWeek==3){
                selectedDay=day3;
                day3.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                day3.setTextColor(Color.rgb(255,255,255));
            }
            if(mDayOfWeek==4){
                selectedDay=day4;
                day4.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                day4.setTextColor(Color.rgb(255,255,255));
            }
            if(mDayOfWeek==5){
                selectedDay=day5;
                day5.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                day5.setTextColor(Color.rgb(255,255,255));
            }
            if(mDayOfWeek==6){
                selectedDay=day6;
                day6.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                day6.setTextColor(Color.rgb(255,255,255));
            }
            if(mDayOfWeek==7){
                selectedDay=day7;
                day7.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                day7.setTextColor(Color.rgb(255,255,255));
            }
            // Each tab shows the entry at the same index its click handler later passes to the
            // pager, so the number shown and the page opened stay in step.
            day1.setText(String.valueOf(contract.CalendartabsData[0]));
            day2.setText(String.valueOf(contract.CalendartabsData[1]));
            day3.setText(String.valueOf(contract.CalendartabsData[2]));
            day4.setText(String.valueOf(contract.CalendartabsData[3]));
            day5.setText(String.valueOf(contract.CalendartabsData[4]));
            day6.setText(String.valueOf(contract.CalendartabsData[5]));
            day7.setText(String.valueOf(contract.CalendartabsData[6]));

            // On Monday alfaStart is 1, and no index plus one can be below 1, so the block is
            // skipped. A day number missing from the array makes getDataPosition return 0, which
            // dims that tab whenever alfaStart is above 1.
            if(alfaStart!=1){
                // Dims a tab when its own day's index plus one is below today's. For example,
                // with data 10,11,12… and alfaStart 3, tab 1 finds 10 at index 0, 0+1 is below
                // 3, so it is dimmed. Tab 2 finds 11 at index 1, 1+1 is also below 3, so it is
                // dimmed too. A month's last day (for example 31) is found like any other.
                if(getDataPosition(contract.CalendartabsData[0])+1<alfaStart)
                    mTab1.setAlpha(0.5F);
                if(getDataPosition(contract.CalendartabsData[1])+1<alfaStart){
                    mTab2.setAlpha(0.5F);
                }
                if(getDataPosition(contract.CalendartabsData[2])+1<alfaStart)
                    mTab3.setAlpha(0.5F);
                if(getDataPosition(contract.CalendartabsData[3])+1<alfaStart)
                    mTab4.setAlpha(0.5F);
                if(getDataPosition(contract.CalendartabsData[4])+1<alfaStart)
                    mTab5.setAlpha(0.5F);
                if(getDataPosition(contract.CalendartabsData[5])+1<alfaStart)
                    mTab6.setAlpha(0.5F);
                if(getDataPosition(contract.CalendartabsData[6])+1<alfaStart)
                    mTab7.setAlpha(0.5F);
            }
            // menuPosition equals the tab's CalendartabsData index (0..6 on this page), so pager
            // page and highlighted number always match.
            mTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 0;
                    //открываем нужную фрагменту
                    Action.pager.setCurrentItem(menuPosition);
                    // The old highlight must be cleared before selectedDay is reassigned, or two days would
                    // stay highlighted.
                    selectedDay.setBackgroundDrawable(null);
                    // The cleared view is restored to the plain unselected style: no background
                    // and mDataColor text.
                    selectedDay.setTextColor(mDataColor);

                    selectedDay = day1;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            // Same steps as tab 1 with pager index 1. The remaining handlers differ only in the
            // index and the day view they highlight.
            mTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 1;
                    //открываем нужную фрагменту
                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day2;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            mTab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 2;
                    //открываем нужную фрагменту
                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day3;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            mTab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 3;
                    //открываем нужную фрагменту
                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day4;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            mTab5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 4;
                    //открываем нужную фрагменту
                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day5;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            mTab6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 5;
                    //открываем нужную фрагменту
                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day6;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            mTab7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 6;
                    //открываем нужную фрагменту
                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day7;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
        }
        // Page 1 dims no days. It highlights the pushed day when that day falls in the second
        // week (8..14), which page 0 leaves unhighlighted.
        if(pageNumber==1){
            // Page 1 shows entries 7..13, the second week of the array.
            day1.setText(String.valueOf(contract.CalendartabsData[7]));
            day2.setText(String.valueOf(contract.CalendartabsData[8]));
            day3.setText(String.valueOf(contract.CalendartabsData[9]));
            day4.setText(String.valueOf(contract.CalendartabsData[10]));
            day5.setText(String.valueOf(contract.CalendartabsData[11]));
            day6.setText(String.valueOf(contract.CalendartabsData[12]));
            day7.setText(String.valueOf(contract.CalendartabsData[13]));
            if(mDayOfWeek>7){
                // Maps values 8..14 onto the seven views. For example, mDayOfWeek 10 gives index
                // 2, so day3 is highlighted, which shows CalendartabsData[9]; that matches
                // GetPushPocition's 0-based 9 plus one.
                selectedDay = new TextView[]{day1, day2, day3, day4, day5, day6, day7}[mDayOfWeek-8];
                selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                selectedDay.setTextColor(Color.rgb(255,255,255));
            }
            // Pager positions 7..13 continue page 0's 0..6, so across both pages the tabs cover
            // pager items 0..13 in order.
            mTab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 7;

                    Action.pager.setCurrentItem(menuPosition);
                    // As on page 0, the previous highlight is cleared first. It may sit on the
                    // other page's view, since selectedDay is static.
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day1;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            mTab2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 8;

                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day2;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            mTab3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 9;

                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day3;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            mTab4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 10;

                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day4;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            mTab5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 11;

                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day5;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            mTab6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 12;

                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day6;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });
            mTab7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuPosition = 13;

                    Action.pager.setCurrentItem(menuPosition);
                    selectedDay.setBackgroundDrawable(null);
                    selectedDay.setTextColor(mDataColor);
                    selectedDay = day7;
                    selectedDay.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_day_select));
                    selectedDay.setTextColor(Color.rgb(255, 255, 255));
                }
            });

        }

        return view;


    }

    /**
     * Splits on a literal dot (the backslashes escape the regex wildcard) and parses only the
     * first part as a day number. For example, a string whose first part is 15 becomes 15, and the
     * method returns the first index holding 15.
     */
    public int GetPushPocition(String data_from_push){
        int res = 0;
        // A first part that is not an integer makes parseInt throw NumberFormatException; nothing
        // here catches it.
        String[] datatime = data_from_push.split("\\.");
        int dataI = Integer.parseInt(datatime[0]);
            // The loop stops at the first match and is bounded by Action.PAGE_COUNT, so
            // CalendartabsData must hold at least that many entries.
            for(int i=0;i<Action.PAGE_COUNT;i++){
                if(contract.CalendartabsData[i]==dataI) {
                    res = i;
                    break;
                }
            }
        // When no entry matches, 0 is returned, which cannot be told apart from a match at index
        // 0.
        return res;
    }
    /**
     * Same lookup as GetPushPocition but taking an int and with no break, so the last matching
     * index wins. A day number that is absent also yields 0.
     */
    public int getDataPosition(int data){
        int res = 0;
        for(int i=0;i<Action.PAGE_COUNT;i++){
            if(contract.CalendartabsData[i]==data)
                res = i;
        }
        return res;
    }
}
