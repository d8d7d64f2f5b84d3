/*
 * Screen for entering the user's own event: a title, a date chosen in CalendarDialogSimple and a
 * time chosen in TimePickerFragment. Both fields start at the current date and time, and the
 * dialogs write back into them through OnValueChangeListener and onTimeSet. On save, the text of
 * the two fields is turned into Unix seconds. The event is stored through Operation.PutToAction
 * only if that time lies ahead and the title is not blank; otherwise a snackbar names the problem.
 */
package worldclass.ru.worldclass.NavigationBlock.Actions;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.CalendarDialogSimple;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.TimeMachine;
import worldclass.ru.worldclass.Utils.TimePickerFragment;
import worldclass.ru.worldclass.Utils.UniqHash;

/**
 * Logs an event of the user's own into "action"; club_id "event" makes ActionRecycleAdapter show
 * it as an event.
 */
public class AddEvent extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, CalendarDialogSimple.NoticeDialogListener {
    private EditText mTitle;
    /**
     * mMouth holds the month as 1 to 12, one above Calendar.MONTH. onTimeSet updates mHour and
     * mMinet, but the save reads the text fields instead.
     */
    private int mYear, mMouth, mDay, mHour, mMinet;
    public TextView mData, mTime;
    private TimeMachine time;
    private UniqHash hash;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.add_event_root);
        RelativeLayout subroot = (RelativeLayout) findViewById(R.id.add_event_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        // Turns the "d m yyyy h mm" string built on save into seconds, which are compared with the
        // current time divided by 1000.
        time = new TimeMachine(this);

        fragmentManager = getSupportFragmentManager();

        mTitle = (EditText) findViewById(R.id.event_item_register_title_field);

        mData = (TextView) findViewById(R.id.event_item_register_date_field);
        mTime = (TextView) findViewById(R.id.event_item_register_time_field);

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMouth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinet = c.get(Calendar.MINUTE);

        // Day and month are written without zero padding; the save splits on the dots, so padding
        // is not needed there.
        mData.setText(mDay + "." + mMouth + "." + mYear);
        String min = String.valueOf(mMinet);
        // Pads single-digit minutes, so 9 hours 7 minutes shows as "9:07" rather than "9:7".
        if (min.length() == 1)
            min = "0" + min;
        mTime.setText(mHour + ":" + min);

        Button mPegister = (Button) findViewById(R.id.event_item_registration);
        mPegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date "d.m.yyyy" and time "h:mm" are read back from the two fields, as in AddSpaAction.
                String[] arr_date = mData.getText().toString().split("\\.");
                String[] arr_time = mTime.getText().toString().split(":");

                // Example: fields "5.3.yyyy" and "9:07" become "5 3 yyyy 9 07" before conversion.
                long start_time = time.DateToUnixTemeConvert(arr_date[0] + " "
                        + arr_date[1] + " "
                        + arr_date[2] + " "
                        + arr_time[0] + " "
                        + arr_time[1]);

                Calendar c = Calendar.getInstance();

                // Compares in seconds, since current milliseconds are divided by 1000L. A start
                // exactly equal to now is rejected.
                boolean RegFlag = start_time > c.getTimeInMillis() / 1000L;
                // Both conditions must hold. The branches below test the title first, so a blank
                // title is reported even when the time is also in the past.
                RegFlag &= mTitle.getText().toString().trim().length() != 0;

                if (RegFlag) {
                    hash = new UniqHash();

                    String db_title = mTitle.getText().toString().trim();
                    // The id is derived from the start seconds joined with the title, so two
                    // events with the same title and start give the same input string.
                    String id_event = hash.md5(String.valueOf(start_time) + db_title);
                    String db_club = "";
                    String db_type = "";
                    String db_description = "";
                    String db_time = String.valueOf(start_time);
                    // A fixed one-hour slot, as for a spa visit; the list hides the end time of an event.
                    String db_duration = String.valueOf(start_time + 3600L);
                    String db_trainer = "";
                    String db_place = "";
                    String db_club_id = "event";

                    new Operation(v.getContext()).PutToAction(id_event, db_club, db_type, db_description, db_time, db_duration, db_trainer, db_title, db_place, db_club_id);
                    // finish runs only after a valid save; on the other branches the user stays on
                    // the screen to correct the input.
                    finish();
                } else if (mTitle.getText().toString().trim().length() == 0) {
                    mTitle.requestFocus();
                    Snackbar.make(v, "Укажите название мероприятия", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                } else {
                    // Reached when the title is filled in but the start is not after the current
                    // time.
                    Snackbar.make(v, v.getResources().getString(R.string.wrong_time), Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                }
            }
        });

        findViewById(R.id.event_item_register_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment calendarFragment = new CalendarDialogSimple();
                // The chosen date comes back through OnValueChangeListener, which this activity
                // implements.
                calendarFragment.show(fragmentManager, "missiles");
            }
        });
    }

    /**
     * Shows the time picker; the chosen time arrives in onTimeSet.
     */
    public void showTimePickerDialog(View v) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Rewrites the time field in the same "h:mm" form the save splits on, so a minute of 5 becomes
     * "05".
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        mHour = hourOfDay;
        mMinet = minute;
        String min = String.valueOf(mMinet);
        if (min.length() == 1)
            min = "0" + min;
        mTime.setText(hourOfDay + ":" + min);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like Back, so the screen closes without saving.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the date string from CalendarDialogSimple as it is. The save expects day, month and
     * year separated by dots.
     */
    @Override
    public void OnValueChangeListener(String dialog) {
        mData.setText(dialog);
    }

    /**
     * Wraps the context so that Calligraphy fonts apply to views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
