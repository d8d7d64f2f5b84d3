/*
 * Lets the user book a spa procedure by picking a club, typing or choosing a procedure, and
 * setting a date and time, then saves it as an action record through Operation.PutToAction and
 * closes. At start the club field is filled from the clubs table when Commands reports a single
 * club with spa; otherwise it shows a message and the club must come back from
 * SpaSaloonForRegistration through onActivityResult. Date and time start at the current moment and
 * are changed by the picker and calendar callbacks, which write into the mData and mTime text
 * views. The register handler reads those texts rather than the int fields, so their
 * day.month.year and hour:minute shape must be kept. ClubFlag is the shared marker that a club is
 * known.
 */
package worldclass.ru.worldclass.NavigationBlock.Actions;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.NavigationBlock.Spa.Spa;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.RegistrationForms.SpaSaloonForRegistration;
import worldclass.ru.worldclass.Utils.CalendarDialogSimple;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.Commands;
import worldclass.ru.worldclass.Utils.DatePickerFragment;
import worldclass.ru.worldclass.Utils.TimeMachine;
import worldclass.ru.worldclass.Utils.TimePickerFragment;
import worldclass.ru.worldclass.Utils.UniqHash;

public class AddSpaAction extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, TextWatcher, CalendarDialogSimple.NoticeDialogListener {
    /**
     * Set to 1 only when the single spa club is read at startup or when a club result arrives;
     * registration is refused while it is 0.
     */
    private int ClubFlag = 0;
    private AutoCompleteTextView mSpa;
    public CreateDB base;
    SQLiteDatabase db;
    /**
     * Mirror the shown date and time, with the month kept 1-based; the register button never reads
     * them and parses the text views instead.
     */
    private int mYear, mMouth, mDay, mHour, mMinet;
    public TextView mClubSelect, mData, mTime;
    private TimeMachine time;
    private UniqHash hash;
    private FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_spa_action);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Sets the process-wide default font used by the Calligraphy wrapper installed in
        // attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.add_spa_root);
        RelativeLayout subroot = (RelativeLayout) findViewById(R.id.add_spa_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        time = new TimeMachine(this);

        fragmentManager = getSupportFragmentManager();


        mClubSelect = (TextView) findViewById(R.id.spa_item_register_club_field);
        // Single & evaluates both Commands checks every time; only when there is one club and spa
        // is available is the club taken from the database and ClubFlag set.
        if (new Commands().aloneClub(this) & new Commands().isSpaCheck(this)) {
            ClubFlag = 1;
            base = new CreateDB(this);
            db = base.getReadableDatabase();
            Cursor mDBcontact = db.query("clubs", null, null, null, null, null, "null");
            // Reads the first row only, so the clubs table must have at least one row whenever
            // both checks pass.
            mDBcontact.moveToPosition(0);
            int getClibName = mDBcontact.getColumnIndex("club_name");
            mClubSelect.setText(mDBcontact.getString(getClibName));
            mDBcontact.close();
            db.close();
        } else if (!new Commands().isSpaCheck(this)) {
            mClubSelect.setText(getResources().getString(R.string.without_spa));
        } else {
            mClubSelect.setText(getResources().getString(R.string.many_spa));
        }

        mSpa = (AutoCompleteTextView) findViewById(R.id.spa_autocomplit);
        mSpa.addTextChangedListener(this);
        mSpa.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, getResources().getTextArray(R.array.spa_procedure)));
        mSpa.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // On Done, focus moves to the club row so the field loses focus before the
                // keyboard is hidden; returning false keeps the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    LinearLayout clubRow = (LinearLayout) findViewById(R.id.trainer_item_register_club);
                    clubRow.setFocusableInTouchMode(true);
                    clubRow.requestFocus();
                    View v = getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });


        LinearLayout mClubs = (LinearLayout) findViewById(R.id.trainer_item_register_club);


        // The click handler is attached only if spa was available at creation, and it checks again
        // at tap time before opening the club list.
        if (new Commands().isSpaCheck(this)) {
            mClubs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new Commands().isSpaCheck(v.getContext())) {
                        Intent intent = new Intent(v.getContext(), SpaSaloonForRegistration.class);
                        // Request code 1; onActivityResult does not look at it.
                        startActivityForResult(intent, 1);
                    } else {
                        Snackbar.make(v, getResources().getString(R.string.without_spa), Snackbar.LENGTH_LONG).setAction("Action", null).show();

                    }

                }
            });
        }


        mData = (TextView) findViewById(R.id.spa_item_register_date_field);
        mTime = (TextView) findViewById(R.id.spa_item_register_time_field);


        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar months are 0-based, so March comes back as 2 and is shown as 3.
        mMouth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinet = c.get(Calendar.MINUTE);


        mData.setText(mDay + "." + mMouth + "." + mYear);
        // Pads single-digit minutes, so 5 becomes "05" and the field reads 14:05; hours are not
        // padded.
        String min = String.valueOf(mMinet);
        if (min.length() == 1)
            min = "0" + min;
        mTime.setText(mHour + ":" + min);

        Button mPegister = (Button) findViewById(R.id.spa_item_registration);
        mPegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimeMachine timeMachine = new TimeMachine(v.getContext());
                // Splitting day.month.year on dots gives three parts and 14:05 on the colon gives
                // "14" and "05"; they are joined with spaces for DateToUnixTemeConvert, whose
                // result is compared with the current time in seconds.
                String[] check_date = mData.getText().toString().split("\\.");
                String[] check_time = mTime.getText().toString().split(":");

                long start_time = timeMachine.DateToUnixTemeConvert(check_date[0] + " "
                        + check_date[1] + " "
                        + check_date[2] + " "
                        + check_time[0] + " "
                        + check_time[1]);

                Calendar c = Calendar.getInstance();

                boolean RegFlag = false;
                // The start must be strictly later than now; a club and a non-empty procedure are
                // also required before anything is stored.
                RegFlag = start_time > c.getTimeInMillis() / 1000L;
                RegFlag &= ClubFlag == 1;
                RegFlag &= mSpa.length() != 0;

                if (RegFlag) {
                    String[] arr_date = mData.getText().toString().split("\\.");
                    String[] arr_time = mTime.getText().toString().split(":");


                    hash = new UniqHash();


                    // The event id is the MD5 of the start-seconds string followed by the club
                    // name, so the same club at the same start gives the same id.
                    String id_event = hash.md5(String.valueOf(time.DateToUnixTemeConvert(arr_date[0] + " "
                            + arr_date[1] + " "
                            + arr_date[2] + " "
                            + arr_time[0] + " "
                            + arr_time[1])) + mClubSelect.getText());

                    String db_club = String.valueOf(mClubSelect.getText());
                    String db_type = Contract.ClubForRegistrationSelectType;
                    String db_description = mSpa.getText().toString();
                    String db_time = String.valueOf(time.DateToUnixTemeConvert(arr_date[0] + " "
                            + arr_date[1] + " "
                            + arr_date[2] + " "
                            + arr_time[0] + " "
                            + arr_time[1]));
                    // Despite its name this holds the start plus 3600 seconds, an end time one
                    // hour after the start, not a length.
                    String db_duration = String.valueOf(time.DateToUnixTemeConvert(arr_date[0] + " "
                            + arr_date[1] + " "
                            + arr_date[2] + " "
                            + arr_time[0] + " "
                            + arr_time[1]) + 3600L);
                    String db_trainer = "";
                    String db_title = "Beauty SPA";
                    String db_place = "";
                    String db_club_id = "";


                    // After storing the record the activity closes and returns to the previous
                    // screen.
                    new Operation(v.getContext()).PutToAction(id_event, db_club, db_type, db_description, db_time, db_duration, db_trainer, db_title, db_place, db_club_id);
                    finish();
                } else if ((ClubFlag == 0) & (mSpa.length() == 0)) {
                    Snackbar.make(v, "Выберите клуб и процедуру", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                } else if (ClubFlag == 0) {
                    Snackbar.make(v, "Выберите клуб", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                } else if (mSpa.length() == 0) {
                    // Focus is moved to the procedure field so the user can type straight away.
                    mSpa.requestFocus();
                    Snackbar.make(v, "Выберите процедуру", Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                } else if (start_time < c.getTimeInMillis() / 1000L) {
                    Snackbar.make(v, v.getResources().getString(R.string.wrong_time), Snackbar.LENGTH_SHORT).setAction("Action", null).show();
                }
            }
        });

        // The date row opens CalendarDialogSimple; its chosen value comes back through
        // OnValueChangeListener below.
        findViewById(R.id.trainer_item_register_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment calendarFragment = new CalendarDialogSimple();
                calendarFragment.show(fragmentManager, "missiles");
            }
        });

    }

    /**
     * Takes a View so it can serve as a click handler; the activity itself implements
     * OnTimeSetListener.
     */
    public void showTimePickerDialog(View v) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    /**
     * Same pattern as the time picker, paired with onDateSet on this activity.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are 0-based, so the value is shifted to match the 1-based month
        // written by onCreate.
        month++;
        mDay = day;
        mMouth = month;
        mYear = year;
        mData.setText(day + "." + month + "." + year);

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Uses the same zero padding as onCreate so the register handler always sees hour:minute
        // text.
        mHour = hourOfDay;
        mMinet = minute;
        String min = String.valueOf(mMinet);
        if (min.length() == 1)
            min = "0" + min;
        mTime.setText(hourOfDay + ":" + min);
    }

    private void GoToSpa() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new Spa())
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result sets the club and ClubFlag, whatever the result code; a null intent
        // leaves the previous choice untouched.
        if (data != null) {
            String item = data.getStringExtra("club");
            ClubFlag = 1;
            mClubSelect.setText(item);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up in the toolbar behaves like the back button.
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The TextWatcher callbacks are empty, so the watcher added to the procedure field has no
     * effect.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void OnValueChangeListener(String dialog) {
        // The calendar dialog's string replaces the date text as given; the register handler
        // splits it on dots, so it must have day, month and year parts.
        mData.setText(dialog);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply the configured fonts to views inflated
        // in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
