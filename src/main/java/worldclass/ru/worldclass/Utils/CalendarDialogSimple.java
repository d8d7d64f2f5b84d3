/*
 * Shows a month calendar limited to the days from today to the Sunday that ends next week, with
 * today preselected, and passes each tapped day to the host activity as "day.month.year". The host
 * must implement NoticeDialogListener or onAttach throws. getMaximumDate supplies the upper bound
 * when the calendar state is committed in onCreateDialog.
 */
package worldclass.ru.worldclass.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import worldclass.ru.worldclass.R;

public class CalendarDialogSimple extends DialogFragment {

    NoticeDialogListener mListener;
    View rootview;
    MaterialCalendarView calendar;


    public interface NoticeDialogListener {
        void OnValueChangeListener(String value);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Current date and time, used below to preselect today.
        Calendar calendar_origin = Calendar.getInstance();
        CalendarDay date = CalendarDay.from(calendar_origin);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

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
                // Both bounds are set in one edit and take effect together on commit.
                calendar.state().edit().setMinimumDate(CalendarDay.today())
                        .setMaximumDate(CalendarDay.from(getMaximumDate())).commit();
                // The date listener is attached only after this, so preselecting today reports
                // nothing; the host gets a value only when the user taps a day.
                calendar.setDateSelected(calendar_origin, true);

                calendar.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                        // Month index is zero-based, so 1 is added; unlike CalendarDialog, no day
                        // inside the allowed range is rejected.
                        String out = date.getDay() + "." + (date.getMonth() + 1) + "." + date.getYear();
                        mListener.OnValueChangeListener(out);
                    }
                });
        return builder.create();
    }

    /**
     * Each case lands on the Sunday that ends next week. For
     * example, a Monday plus 13 days and a Saturday plus 8 days both give that Sunday. A Sunday
     * only gets 7 days, to next Sunday.
     */
    private Calendar getMaximumDate() {
        Calendar calendar = Calendar.getInstance();
        // All seven weekdays are covered, so no default branch is needed; on a Wednesday, 4 days
        // reach this week's Sunday and 7 more reach next week's, giving 11.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                calendar.add(Calendar.DATE, 7);
                break;
            case Calendar.MONDAY:
                calendar.add(Calendar.DATE, 13);
                break;
            case Calendar.TUESDAY:
                calendar.add(Calendar.DATE, 12);

                break;
            case Calendar.WEDNESDAY:
                calendar.add(Calendar.DATE, 11);

                break;
            case Calendar.THURSDAY:
                calendar.add(Calendar.DATE, 10);

                break;
            case Calendar.FRIDAY:
                calendar.add(Calendar.DATE, 9);
                break;
            case Calendar.SATURDAY:
                calendar.add(Calendar.DATE, 8);

                break;
        }
        return calendar;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails with a message if the host activity does not implement the listener, because
            // onDateSelected calls it without a null check.
            mListener = (NoticeDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }
}
