/*
 * Shows a menu dialog built from the nyaction_alert layout, in which four text items each start a
 * different activity and then close the dialog, and a fifth item only closes it. All click
 * handlers are wired inside onCreateDialog, so they exist only once the dialog is built. Each
 * launch builds its Intent from getActivity(), so the fragment must still be attached when an item
 * is tapped.
 */
package worldclass.ru.worldclass.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import worldclass.ru.worldclass.NavigationBlock.Actions.AddEvent;
import worldclass.ru.worldclass.NavigationBlock.Actions.AddSpaAction;
import worldclass.ru.worldclass.NavigationBlock.Actions.AddTrainerRegistration;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.ClubsSheduler;
import worldclass.ru.worldclass.R;

public class AlertDialog extends DialogFragment {
    /**
     * Inflated layout, kept so the item views can be looked up after inflation; it is replaced on
     * every onCreateDialog call.
     */
    View rootview;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

// Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The support-library builder is written fully qualified because this class's own name
        // shadows AlertDialog.
        android.support.v7.app.AlertDialog.Builder builder = new  android.support.v7.app.AlertDialog.Builder(getActivity());
        rootview = inflater.inflate(R.layout.nyaction_alert, null);
// Pass null as the parent view because its going in the dialog layout
        builder.setView(rootview);

        TextView mShedule =(TextView) rootview.findViewById(R.id.alert_group);
        mShedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mNewGroup = new Intent(getActivity(),
                        ClubsSheduler.class);
                startActivity(mNewGroup);
                // Dismissing right after the launch closes the menu, so it is not still open when
                // the user comes back.
                dismiss();
            }
        });

        TextView mTrainer =(TextView) rootview.findViewById(R.id.alert_training);
        mTrainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mPersonalTraining = new Intent(getActivity(),
                        AddTrainerRegistration.class);
                // Unlike the other three items, the trainer screen is started for a result with
                // request code 1, and the dialog is still dismissed straight after.
                startActivityForResult(mPersonalTraining, 1);
                dismiss();
            }
        });

        TextView mSpa =(TextView) rootview.findViewById(R.id.alert_procedure);
        mSpa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent spaIntent = new Intent(getActivity(),
                        AddSpaAction.class);
                startActivity(spaIntent);
                dismiss();
            }
        });

        TextView mEvent =(TextView) rootview.findViewById(R.id.alert_event);
        mEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent eventIntent = new Intent(getActivity(),
                        AddEvent.class);
                startActivity(eventIntent);
                dismiss();
            }
        });

        TextView mCencel =(TextView) rootview.findViewById(R.id.alert_cencel);
        mCencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        return builder.create();
    }
    /**
     * Only delegates to the superclass; unlike the calendar dialogs, no listener is taken from the
     * activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
