/*
 * Lets the user turn on and off three kinds of notification (events, news, and training/spa
 * reminders) plus a master switch, and sets a reminder interval. Each switch's state is stored as
 * a "yes" or "no" string in the SharedPreferences object kept on the application-wide Contract.
 * onCreate reads those strings back into the switches and wires the click handlers. onResume calls
 * DeleteRegistration and loads the interval text from Operation. onPause builds a comma-separated
 * topic list from the news and events flags, passes it to Registration, and saves the interval
 * text back through Operation.
 */
package worldclass.ru.worldclass.NavigationBlock.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RushOPeration;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.NumberPickerDialog;

/**
 * The activity is the listener for NumberPickerDialog, so the picked value comes back through
 * OnValueChangeListener rather than from the click that opened the dialog.
 */
public class SettingsNotification extends AppCompatActivity implements NumberPickerDialog.NoticeDialogListener {

    /**
     * The master switch is meant to be checked exactly when all three category switches are
     * checked; the handlers below and onPause both enforce this.
     */
    Switch allNotification;
    Switch EventNotification;
    Switch NewsNotification;
    Switch TrainingSpaNotification;
    TextView timeOutNotification;
    TextView timeOut;
    LinearLayout timeOutNotificationTextLayout;
    FragmentManager fragmentManager;
    /**
     * The Application object itself, cast to Contract; it holds the preference keys and the
     * SharedPreferences instance that every handler here reads and writes.
     */
    public Contract contract;
    /**
     * Remains null if reading the device id throws, and is passed to both RushOPeration calls
     * either way.
     */
    String phone_uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_notofication);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.notofication_root);
        LinearLayout subroot = (LinearLayout) findViewById(R.id.notofication_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);
        contract = (Contract) getApplicationContext();

        // Sets the default font path and the font attribute used by the context wrapped in
        // attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        allNotification = (Switch) findViewById(R.id.settings_switch_allnatification);
        EventNotification = (Switch) findViewById(R.id.settings_switch_events);
        NewsNotification = (Switch) findViewById(R.id.settings_switch_news);
        TrainingSpaNotification = (Switch) findViewById(R.id.settings_switch_train);
        timeOutNotification = (TextView) findViewById(R.id.time_out_notification);
        timeOut = (TextView) findViewById(R.id.time_out);
        timeOutNotificationTextLayout = (LinearLayout) findViewById(R.id.time_out_notification_textLayout);
        fragmentManager = getSupportFragmentManager();

        // getDeviceId can throw a RuntimeException (for example a SecurityException when the phone
        // permission is absent), so it is caught and logged rather than ending onCreate early.
        try {
            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phone_uuid = tManager.getDeviceId();
        } catch (RuntimeException e) {
            Log.e("GetDeviseId Error", e.getMessage());
        }
        // Stores the private preferences file on Contract so that later code reads this same
        // instance.
        contract.setmSettings(getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        // A missing key and any value other than "yes" both leave the switch unchecked, because
        // getString falls back to "" here. The interval views are shown only while training
        // reminders are on.
        if (contract.getmSettings().contains(contract.getAPP_PREFERENCES_NOTIFICATION()) && contract.getmSettings().getString(contract.getAPP_PREFERENCES_NOTIFICATION(), "").equals("yes")) {
            TrainingSpaNotification.setChecked(true);
            timeOutNotificationTextLayout.setVisibility(View.VISIBLE);
            timeOutNotification.setVisibility(View.VISIBLE);
        }
        if (contract.getmSettings().contains(contract.getAPP_PREFERENCES_PUSH_NEWS()) && contract.getmSettings().getString(contract.getAPP_PREFERENCES_PUSH_NEWS(), "").equals("yes")) {
            NewsNotification.setChecked(true);
        }
        if (contract.getmSettings().contains(contract.getAPP_PREFERENCES_PUSH_EVENTS()) && contract.getmSettings().getString(contract.getAPP_PREFERENCES_PUSH_EVENTS(), "").equals("yes")) {
            EventNotification.setChecked(true);
        }
        // Sets the master switch after the three category switches are restored, so it reflects
        // their combined state.
        if (allCheck()) {
            allNotification.setChecked(true);
        }
        allNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Switch has already toggled before its click listener runs, so isChecked here
                // is the new state chosen by the user.
                if (allNotification.isChecked()) {
                    EventNotification.setChecked(true);
                    NewsNotification.setChecked(true);
                    TrainingSpaNotification.setChecked(true);
                    timeOutNotificationTextLayout.setVisibility(View.VISIBLE);
                    timeOutNotification.setVisibility(View.VISIBLE);

                    // Writes all three keys in one editor; apply saves asynchronously. The master
                    // switch has no key of its own and is always derived from the three category
                    // keys.
                    SharedPreferences.Editor editor = contract.getmSettings().edit();
                    editor.putString(contract.getAPP_PREFERENCES_PUSH_EVENTS(), "yes");
                    editor.putString(contract.getAPP_PREFERENCES_PUSH_NEWS(), "yes");
                    editor.putString(contract.getAPP_PREFERENCES_NOTIFICATION(), "yes");
                    editor.apply();
                } else {
                    EventNotification.setChecked(false);
                    NewsNotification.setChecked(false);
                    TrainingSpaNotification.setChecked(false);
                    timeOutNotificationTextLayout.setVisibility(View.INVISIBLE);
                    timeOutNotification.setVisibility(View.INVISIBLE);

                    SharedPreferences.Editor editor = contract.getmSettings().edit();
                    editor.putString(contract.getAPP_PREFERENCES_PUSH_EVENTS(), "no");
                    editor.putString(contract.getAPP_PREFERENCES_PUSH_NEWS(), "no");
                    editor.putString(contract.getAPP_PREFERENCES_NOTIFICATION(), "no");
                    editor.apply();

                }
            }
        });
        EventNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling setChecked does not fire click listeners, so changing the master switch
                // here writes no preferences. Example: with training and news on and events
                // switched off, this line checks the master switch and the check at the end
                // unchecks it again.
                if (TrainingSpaNotification.isChecked() & NewsNotification.isChecked())
                {
                    allNotification.setChecked(true);
                }
                if (EventNotification.isChecked()) {

                    SharedPreferences.Editor editor = contract.getmSettings().edit();
                    editor.putString(contract.getAPP_PREFERENCES_PUSH_EVENTS(), "yes");
                    editor.apply();

                } else if (!EventNotification.isChecked()) {

                    SharedPreferences.Editor editor = contract.getmSettings().edit();
                    editor.putString(contract.getAPP_PREFERENCES_PUSH_EVENTS(), "no");
                    editor.apply();
                }
                // Restores the rule that the master switch is on only when allCheck is true,
                // undoing the earlier step whenever this switch was just turned off.
                if (allNotification.isChecked() & !allCheck())
                {
                    allNotification.setChecked(false);
                }
            }
        });
        NewsNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TrainingSpaNotification.isChecked() & EventNotification.isChecked())
                {
                    allNotification.setChecked(true);
                }
                if (NewsNotification.isChecked()) {
                    SharedPreferences.Editor editor = contract.getmSettings().edit();
                    editor.putString(contract.getAPP_PREFERENCES_PUSH_NEWS(), "yes");
                    editor.apply();

                } else {
                    SharedPreferences.Editor editor = contract.getmSettings().edit();
                    editor.putString(contract.getAPP_PREFERENCES_PUSH_NEWS(), "no");
                    editor.apply();
                }
                if (allNotification.isChecked() & !allCheck())
                {
                    allNotification.setChecked(false);
                }
            }
        });

        TrainingSpaNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the events handler. This switch also controls whether the
                // interval views are visible.
                if (NewsNotification.isChecked() & EventNotification.isChecked())
                {
                    allNotification.setChecked(true);
                }
                if (TrainingSpaNotification.isChecked()) {
                    timeOutNotificationTextLayout.setVisibility(View.VISIBLE);
                    timeOutNotification.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = contract.getmSettings().edit();
                    editor.putString(contract.getAPP_PREFERENCES_NOTIFICATION(), "yes");
                    editor.apply();
                } else {
                    timeOutNotificationTextLayout.setVisibility(View.INVISIBLE);
                    timeOutNotification.setVisibility(View.INVISIBLE);
                    SharedPreferences.Editor editor = contract.getmSettings().edit();
                    editor.putString(contract.getAPP_PREFERENCES_NOTIFICATION(), "no");
                    editor.apply();
                }
                if (allNotification.isChecked() & !allCheck())
                {
                    allNotification.setChecked(false);
                }
            }
        });

        // One listener is shared by the interval label and its value, so tapping either opens the
        // picker.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new NumberPickerDialog();
                newFragment.show(fragmentManager, "missiles");
                try {
                    // Stores the text shown at the moment of the click. The newly picked value
                    // arrives later through OnValueChangeListener.
                    Contract.setNotoficationTimer(timeOut.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        timeOutNotification.setOnClickListener(clickListener);
        timeOut.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        // Runs on every resume. Together with the Registration call in onPause, this means the
        // topic list is sent again each time the user leaves the screen with news or events
        // enabled.
        new RushOPeration(getBaseContext()).DeleteRegistration(phone_uuid);
        // Shows the default text when Operation reports no stored interval; otherwise it shows the
        // stored one.
        if (new Operation(this).isTimerNull()) {
            timeOut.setText("24 часа");
        } else {
            timeOut.setText(new Operation(this).GetNotificationTimer());
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        contract.setmSettings(getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        // Requires at least one of the news or events keys to exist and be "yes", and the IS_PUSH
        // key to exist. Training reminders do not affect this registration.
        if ((contract.getmSettings().contains(contract.getAPP_PREFERENCES_PUSH_NEWS()) || contract.getmSettings().contains(contract.getAPP_PREFERENCES_PUSH_EVENTS())) &&
                (contract.getmSettings().getString(contract.getAPP_PREFERENCES_PUSH_NEWS(), "").equals("yes") || contract.getmSettings().getString(contract.getAPP_PREFERENCES_PUSH_EVENTS(), "").equals("yes"))
                && contract.getmSettings().contains(contract.getAPP_PREFERENCES_IS_PUSH())) {
            String news = "";
            String events = "";
            if (contract.getmSettings().getString(contract.getAPP_PREFERENCES_PUSH_NEWS(), "").equals("yes"))
                news = ",0";
            if (contract.getmSettings().getString(contract.getAPP_PREFERENCES_PUSH_EVENTS(), "").equals("yes"))
                events = ",1";
            // Topic codes are added in a fixed order. Example: news and events both "yes" gives
            // ",0,1", which becomes "0,1"; events alone gives ",1", which becomes "1".
            StringBuilder builder = new StringBuilder();

            if (!news.equals("")) {
                builder.append(news);
            }
            if (!events.equals("")) {
                builder.append(events);
            }
            // drop the leading comma of the topic list
            String toRush = builder.toString().replaceFirst(",", "");
            // Only the first comma is removed, so each later code keeps its separating comma.
            new RushOPeration(getBaseContext()).Registration(phone_uuid, toRush);
        }
        contract.setmSettings(getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        if (contract.getmSettings().contains(contract.getAPP_PREFERENCES_NOTIFICATION()) && contract.getmSettings().getString(contract.getAPP_PREFERENCES_NOTIFICATION(), "").equals("yes")){
        }
        if (contract.getmSettings().contains(contract.getAPP_PREFERENCES_PUSH_NEWS()) && contract.getmSettings().getString(contract.getAPP_PREFERENCES_PUSH_NEWS(), "").equals("yes"))
        {
        }
        if (contract.getmSettings().contains(contract.getAPP_PREFERENCES_PUSH_EVENTS()) && contract.getmSettings().getString(contract.getAPP_PREFERENCES_PUSH_EVENTS(), "").equals("yes"))
        {
        }
        // Resynchronises the master switch with the three category switches before the screen is
        // left.
        if (allCheck())
        {
            allNotification.setChecked(true);
        }
        // Saves whatever interval text is displayed, including the default, so the next onResume
        // finds a stored value.
        new Operation(this).PutNotificationTimer(timeOut.getText().toString());
        super.onPause();
    }

    /**
     * Callback from NumberPickerDialog; only the label is updated here, and the value is saved in
     * onPause.
     */
    @Override
    public void OnValueChangeListener(String dialog) {
        timeOut.setText(dialog);
    }

    /**
     * Non-short-circuit & reads all three switches; for booleans this gives the same result as &&.
     */
    public Boolean allCheck()
    {
        Boolean result = false;
        if(TrainingSpaNotification.isChecked() & NewsNotification.isChecked() & EventNotification.isChecked() )
        {
            result = true;
        }
        return result;
    }
    /**
     * Same as allCheck, but also requires the master switch to be checked.
     */
    public Boolean allCheckWithMaster()
    {
        Boolean result = false;
        if(TrainingSpaNotification.isChecked() & NewsNotification.isChecked() & EventNotification.isChecked() & allNotification.isChecked() )
        {
            result = true;
        }
        return result;
    }
    /**
     * Wrapping the base context lets Calligraphy apply the configured font to views inflated by
     * this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate is handled like the back button. The superclass still
        // receives every item afterwards.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
