/*
 * Builds a DatePickerDialog preset to the current date and returns it from onCreateDialog, so the
 * DialogFragment manages the dialog.
 */
package worldclass.ru.worldclass.Utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker opened at today; the host activity must implement DatePickerDialog.OnDateSetListener.
 */
public class DatePickerFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The activity is cast to the listener, so a host that does not implement it throws
        // ClassCastException here. Calendar's zero-based month is what the dialog expects.
        return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
    }
}
