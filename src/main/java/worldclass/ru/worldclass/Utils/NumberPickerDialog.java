/*
 * Builds a dialog fragment that puts a NumberPicker inside an AlertDialog. onAttach binds the host
 * activity as the listener, and onCreateDialog starts the picker from the stored timer text. When
 * the user taps Готово, the host gets the chosen number with the Russian word for hours in the
 * right form. onAttach must have run before that tap, because the click handler reads mListener.
 */
package worldclass.ru.worldclass.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.NumberPicker;

import worldclass.ru.worldclass.API.Contract;

/**
 * Picks the reminder lead time, 1 to 24 hours. The host gets text that starts with the number,
 * e.g. "24 часа". It opens at the value in Contract.getNotoficationTimer(), or 24.
 */
public class NumberPickerDialog extends DialogFragment {

    /**
     * Set only in onAttach, from the host activity. Only the positive button calls it; Отмена has
     * no listener, so cancelling tells the host nothing.
     */
    NoticeDialogListener mListener;

    public interface NoticeDialogListener {
        void OnValueChangeListener(String value);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(1);
        picker.setMaxValue(24);
        // Without wrapping, the wheel stops at 1 and at 24 instead of cycling from 24 back to 1.
        picker.setWrapSelectorWheel(false);
        // Keeps the picker's inner text field from taking focus, so no keyboard opens and the
        // value changes only through the wheel.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        int value = 24;
        try {
            // Takes the number before the first space, so "3 часа" gives 3. A null setting or a
            // first word that is not a number throws, and the empty catch then leaves value at 24.
            value = Integer.parseInt(Contract.getNotoficationTimer().split(" ")[0]);
        } catch (Exception e) {
        }
        // A parsed number outside the picker's range, such as 0 or 48, is never passed to
        // setValue; the picker shows 24 instead.
        if (value >= 1 && value <= 24) {
            picker.setValue(value);
        } else {
            picker.setValue(24);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Уведомлять за")
                .setView(picker)
                .setPositiveButton("Готово", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the value at the moment of the tap, so the host gets whatever the
                        // wheel shows then.
                        mListener.OnValueChangeListener(Hours(picker.getValue()));
                    }
                })
                .setNegativeButton("Отмена", null);
        return builder.create();
    }

    // 1 час, 2 часа, 5 часов, 21 час, 24 часа
    private String Hours(int value) {
        int last = value % 10;
        // The teens 11 to 14 are checked before the last digit, so 12 gives "12 часов" while 22
        // gives "22 часа" and 21 gives "21 час". Last digits 0 and 5 to 9 fall through to часов.
        if (value % 100 >= 11 && value % 100 <= 14) {
            return value + " часов";
        } else if (last == 1) {
            return value + " час";
        } else if (last >= 2 && last <= 4) {
            return value + " часа";
        }
        return value + " часов";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement the interface fails here, when the dialog
            // attaches, with a message naming the activity.
            mListener = (NoticeDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }
}
