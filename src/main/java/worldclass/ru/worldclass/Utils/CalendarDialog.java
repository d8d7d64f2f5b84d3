/*
 * Shows a month calendar with the days from the "dates" argument marked in red, and reports each
 * tap to the host activity through NoticeDialogListener. onAttach makes sure the activity
 * implements the listener. onCreateDialog turns the argument's Unix-second strings into
 * CalendarDay values and decorates them. A tap on any other day clears the selection, shows a
 * snackbar and sends a prompt text instead of a date.
 */
package worldclass.ru.worldclass.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import worldclass.ru.worldclass.R;

public class CalendarDialog extends DialogFragment {

    NoticeDialogListener mListener;
    View rootview;
    MaterialCalendarView calendar;
    List<CalendarDay> cal;


    public interface NoticeDialogListener {
        void OnValueChangeListener(String value);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The default font is set again each time the dialog is created, before the calendar's
        // fonts are overridden below.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // The arguments must hold a string list under "dates"; without it the loop below fails on
        // a null list.
        Bundle data = getArguments();
        /*Подготовка дат*/
        Calendar dayCalendar = Calendar.getInstance();
        dayCalendar.setTimeInMillis(1448323200000L);
        cal = new ArrayList<CalendarDay>();
        CalendarDay date = CalendarDay.from(dayCalendar);
        ArrayList<String> unixDates = data.getStringArrayList("dates");
        for (String seconds : unixDates){
            // Each entry is seconds since the epoch, so it is multiplied by 1000 to get
            // milliseconds; "86400" becomes 86400000.
            dayCalendar.setTimeInMillis( Long.parseLong(seconds)*1000L );
            date = CalendarDay.from(dayCalendar);
            cal.add(date);
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        rootview = inflater.inflate(R.layout.custom_calendar, null);
        builder.setView(rootview);

        calendar = (MaterialCalendarView) rootview.findViewById(R.id.calendarView);
        TextView apply = (TextView) rootview.findViewById(R.id.apply_dates);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ChangeFonts.overrideFonts(getContext(), calendar);

        // Days before today cannot be selected, even when they are in the list.
        calendar.state().edit().setMinimumDate(CalendarDay.today()).commit();
        calendar.addDecorator(new EventDecorator(Color.rgb(255, 21, 30), cal));

        calendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // CalendarDay months start at zero here, hence the +1; day 5 with month index 0
                // gives "5.1." followed by the year.
                String out = date.getDay() + "." + (date.getMonth() + 1) + "." + date.getYear();
                if (!(cal.contains(date))) {
                    calendar.clearSelection();
                    out = "Выберите дату";
                    Snackbar.make(rootview, "На это число нет записи", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                // Called for every tap, rejected or not, so the host receives either a date or the
                // prompt text.
                mListener.OnValueChangeListener(out);
            }
        });

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (NoticeDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }
}
