/*
 * Collects a personal-training booking (club, trainer, date, time and the customer's contact
 * details) and sends it as a request. onCreate fills the contact fields from the first row of the
 * local "contact" table and fills date and time from the clock. It also wires the club and trainer
 * pickers, whose results come back through onActivityResult under request codes 1 and 2. The
 * registration button turns the shown date and time into Unix seconds and requires a future
 * moment, all five contact fields, a valid e-mail and a valid 16-character phone. It then saves
 * the contacts locally and starts IndividualTrainingRequest behind a progress dialog. The date and
 * time callbacks rewrite the same text fields that the submit handler later parses, so they must
 * keep that format.
 */
package worldclass.ru.worldclass.RegistrationForms;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.IndividualTrainingRequest;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.CalendarDialogSimple;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.DatePickerFragment;
import worldclass.ru.worldclass.Utils.GetClubguidByName;
import worldclass.ru.worldclass.Utils.MakerString;
import worldclass.ru.worldclass.Utils.TimeMachine;
import worldclass.ru.worldclass.Utils.TimePickerFragment;
import worldclass.ru.worldclass.Utils.Validation;

public class CoachItemRegistration extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, CalendarDialogSimple.NoticeDialogListener {

    /**
     * Set to 1 whenever a club comes back from the club picker; TrainerFlag goes back to 0 at that
     * moment and becomes 1 once a trainer is returned.
     */
    private int ClubFlag = 1;
    private int TrainerFlag = 0;
    public TextView mClubSelect;
    public EditText mLastName;
    public EditText mName;
    public EditText mMiddleName;
    public EditText mEmail;
    public EditText mPhone;
    public CreateDB base;
    public SQLiteDatabase db;
    /**
     * Holds the date as day.month.year without zero padding and with a 1-based month; the submit
     * handler splits it on dots, so every writer must keep that shape.
     */
    public TextView mData;
    /**
     * Holds the time as hour:minutes, with minutes padded to two digits; the submit handler splits
     * it on the colon.
     */
    public TextView mTime;
    /**
     * Red marks an invalid e-mail or phone; the text watchers restore mStableColor (black) on the
     * next edit.
     */
    public int mErrorColor;
    public ProgressDialog dialog;
    public int mStableColor;
    private TextView mTrainer;
    private FragmentManager fragmentManager;
    /**
     * Kept so the anonymous click listener can hand the Activity itself to
     * IndividualTrainingRequest.
     */
    public Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainer_item_registration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.persomal_training_reg_root);
        RelativeLayout subroot  = (RelativeLayout) findViewById(R.id.persomal_training_reg_subroot);
        // Fonts are overridden in both the coordinator root and the inner relative layout.
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        base = new CreateDB(this);
        activity = this;

        // Sets the default Calligraphy font; attachBaseContext wraps the context so that the font
        // takes effect.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        fragmentManager = getSupportFragmentManager();

        mErrorColor = Color.rgb(255,0,0);
        mStableColor = Color.rgb(0,0,0);

        Button mRegistration = (Button) findViewById(R.id.trainer_item_registration2);

        mTrainer = (TextView) findViewById(R.id.trainer_item_register_coach_field);
        mClubSelect = (TextView) findViewById(R.id.trainer_item_register_club_field);


        LinearLayout mSelecterClubs = (LinearLayout) findViewById(R.id.trainer_item_register_club);
        mSelecterClubs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ClubsForRegistration.class);
                // Request code 1 marks the club picker; onActivityResult puts its "club" extra
                // into mClubSelect.
                startActivityForResult(intent, 1);

            }
        });
        // The launching intent may preselect a club name and a trainer name.
        Intent intent = getIntent();
        String clubName = intent.getStringExtra("clubName");
        String trainerName = intent.getStringExtra("from_trainer");
        mClubSelect.setText(clubName);
        mTrainer.setText(trainerName);


        LinearLayout mSelectTrainer = (LinearLayout) findViewById(R.id.trainer_item_trainer_club);
        mSelectTrainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetClubguidByName(v.getContext());
                Intent intent = new Intent(v.getContext(), TrainerForRegistration.class);
                // The displayed club name is sent under the "club_id" key; request code 2 marks
                // the trainer picker in onActivityResult.
                intent.putExtra("club_id", mClubSelect.getText().toString());
                startActivityForResult(intent, 2);
            }
        });


        mPhone = (EditText) findViewById(R.id.trainer_item_register_phone_field);

        mPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                // On Done, focus moves to select_name, which has to be made focusable in touch
                // mode for requestFocus to work. Losing focus lets the phone's focus listener
                // clear a bare "+7", and the soft keyboard is then hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    View focusTarget = findViewById(R.id.select_name);
                    focusTarget.setFocusableInTouchMode(true);
                    focusTarget.requestFocus();

                    View v = getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                // Returning false leaves the default editor-action handling in place.
                return false;
            }
        });
        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On gaining focus, an empty phone gets the "+7" prefix with the cursor after it
                // at index 2. On losing focus, anything of two characters or fewer (the bare
                // prefix) is cleared, so that CheckContact treats the phone as missing.
                if (hasFocus) {
                    if (mPhone.length() == 0){
                        mPhone.setText("+7");
                        mPhone.setSelection(2);
                    }
                } else {
                    if (mPhone.length() <= 2) {
                        mPhone.setText("");
                    }
                }
            }
        });


        mName = (EditText) findViewById(R.id.trainer_item_register_name_field);
        mLastName = (EditText) findViewById(R.id.trainer_item_register_lastname_field);
        mMiddleName = (EditText) findViewById(R.id.trainer_item_register_middlename_field);
        mEmail = (EditText) findViewById(R.id.trainer_item_register_email_field);
        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit undoes the red error color that the submit handler may have set.
                mEmail.setTextColor(mStableColor);
            }
        });

        // Formats the number as it is typed and also resets the error color. The later check on
        // exact length counts the separators the formatter inserts, not only the digits.
        mPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                mPhone.setTextColor(mStableColor);
            }
        });


        // Precondition: the "contact" table holds at least one row; the values of its first row
        // prefill the form.
        db = base.getReadableDatabase();

        Cursor mDBcontact = db.query("contact", null, null, null, null, null, "null");

        mDBcontact.moveToPosition(0);



        // FIO
        int nameIndex =  mDBcontact.getColumnIndex("name");
        int lastNameIndex =  mDBcontact.getColumnIndex("lastname");
        int middleNameIndex =  mDBcontact.getColumnIndex("middlename");
        int emailIndex = mDBcontact.getColumnIndex("email");
        int phoneIndex =  mDBcontact.getColumnIndex("phone");

        mName.setText(mDBcontact.getString(nameIndex));
        mLastName.setText(mDBcontact.getString(lastNameIndex));
        mMiddleName.setText(mDBcontact.getString(middleNameIndex));
        mEmail.setText(mDBcontact.getString(emailIndex));
        mPhone.setText(mDBcontact.getString(phoneIndex));


        // Cursor and database are closed right after prefilling; the helper in base stays for
        // later use.
        mDBcontact.close();
        db.close();

        mData = (TextView) findViewById(R.id.trainer_item_register_date_field);
        mTime = (TextView) findViewById(R.id.trainer_item_register_time_field);

        Calendar c = Calendar.getInstance();
        int year =  c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added; for example a month index of 2 is shown as 3.
        int month =  c.get(Calendar.MONTH)+1;
        int day =  c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        mData.setText(day+"."+month+"."+year);

        String min = String.valueOf(minute);

        // Single-digit minutes get a leading zero (7 becomes "07"); the hour is not padded, so the
        // result looks like 9:07.
        if (min.length() == 1) {
            min = "0"+min;
        }
        mTime.setText(hour+":"+min);

        mRegistration.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {

                        boolean notEmpty = true;


                        // Rebuilds "day month year hour minute" from the two text fields and
                        // converts it to Unix time. The result is compared with the current time
                        // divided by 1000, so it is in seconds.
                        TimeMachine timeMachine = new TimeMachine(v.getContext());
                        String[] arr_date = mData.getText().toString().split("\\.");
                        String[] arr_time = mTime.getText().toString().split(":");
                        long db_time = timeMachine.DateToUnixTemeConvert(arr_date[0]+" "+arr_date[1]+" "+arr_date[2]+" "+arr_time[0]+" "+arr_time[1]);

                        Calendar c = Calendar.getInstance();
                        // notEmpty starts as "the chosen moment is in the future" and is then
                        // ANDed with the contact check and the format checks.
                        notEmpty = (db_time > c.getTimeInMillis()/1000);
                        notEmpty &= CheckContact();

                        boolean valid;
                        valid =  Validation.isValidEmail(mEmail.getText().toString().trim());
                        // The non-short-circuit & makes both validators run even when the e-mail
                        // already failed.
                        valid = Validation.isValidPhone(mPhone.getText().toString().trim()) & valid;

                        String phone = mPhone.getText().toString();
                        notEmpty &= valid;


                        // The phone must be exactly 16 characters: "+7", ten digits and the spaces
                        // and dashes added by formatting.
                        if (phone.length() == 16 & notEmpty) {


                            MakerString maker = new MakerString(v.getContext());
                            GetClubguidByName getId = new GetClubguidByName(v.getContext());

                            // Maps the displayed club name to the gym id that the request needs.
                            String gymId = getId.GetClub(mClubSelect.getText().toString());
                            String customerName = maker.BuildName(mName.getText().toString(), mLastName.getText().toString(), mMiddleName.getText().toString());
                            String customerEmail = mEmail.getText().toString();
                            String customerPhone = mPhone.getText().toString();
                            String data = mData.getText().toString();
                            String time = mTime.getText().toString();

                            // Contacts are stored locally before sending, so the next opening of
                            // this form prefills them.
                            new Operation(v.getContext()).PutContakt(mLastName.getText().toString(), mName.getText().toString(),
                                    mMiddleName.getText().toString(), mEmail.getText().toString(), mPhone.getText().toString());


                            // The progress dialog is handed to the request together with the view
                            // and the activity.
                            dialog = ProgressDialog.show(v.getContext(), "", "Отправка запроса...");
                            new IndividualTrainingRequest(v, dialog, activity).execute(
                                    gymId,
                                    customerName,
                                    customerEmail,
                                    customerPhone,
                                    mTrainer.getText().toString(),
                                    "",
                                    data,
                                    time,
                                    ""
                            );


                        } else if (!CheckContact()) {

                            StringBuilder build = new StringBuilder();
                            String  message;

                            build.append("Заполните поле: ");


                            if ( mLastName.length() == 0){
                                build.append(", Ваша фамилия");
                            }

                            if ( mName.length() == 0){
                                build.append(", Ваше имя");
                            }

                            if ( mMiddleName.length() == 0){
                                build.append(", Ваше отчество");
                            }

                            if ( mEmail.length() == 0){
                                build.append(", Ваш e-mail");
                            }

                            if ( mPhone.length() == 0){
                                build.append(", Ваш телефон");
                            }

                            // Removes only the first comma, the one before the first missing
                            // label, so the labels read as a comma-separated list after the colon.
                            message = build.toString().replaceFirst(",", "");

                            Snackbar.make(v, message, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();

                            // Focus goes to the first empty field in on-screen order; only one
                            // field receives it.
                            if ( mLastName.length() == 0){
                                mLastName.requestFocus();
                            } else if ( mName.length() == 0){
                                mName.requestFocus();
                            } else if ( mMiddleName.length() == 0){
                                mMiddleName.requestFocus();
                            } else if ( mEmail.length() == 0){
                                mEmail.requestFocus();
                            } else if ( mPhone.length() == 0){
                                mPhone.requestFocus();
                            }

                        } else if (db_time < c.getTimeInMillis()/1000) {

                            Snackbar.make(v, v.getResources().getString(R.string.wrong_time), Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        }
                        else {

                            // Reached when all fields are filled and the time is not in the past,
                            // so only the e-mail or the phone can be at fault here.
                            if (!Validation.isValidEmail(mEmail.getText().toString().trim())){
                                mEmail.setTextColor(mErrorColor);
                                mEmail.requestFocus();
                            }
                            // The phone is flagged when the validator rejects it or its length is
                            // not 16. Its requestFocus runs last, so when both fields are bad the
                            // phone ends up focused.
                            if (!Validation.isValidPhone(mPhone.getText().toString().trim())
                                    || mPhone.getText().length() != 16){
                                mPhone.setTextColor(mErrorColor);
                                mPhone.requestFocus();
                            }
                            Snackbar.make(v, "Проверьте введенные данные", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        }
                    }

        });





        // The date row opens CalendarDialogSimple; the chosen value comes back through
        // OnValueChangeListener.
        View mDate = findViewById(R.id.trainer_item_register_date);
        mDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogFragment newFragment = new CalendarDialogSimple();
                newFragment.show(fragmentManager, "missiles");

            }
        });


    }

    public void showTimePickerDialog(View v) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months are 0-based, so 1 is added, giving the same day.month.year form that
        // onCreate writes.
        mData.setText(day+"."+(month+1)+"."+year);

    }


    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        // Same padding as in onCreate: minute 5 becomes "05", giving for example 14:05.
        String min = String.valueOf(minute);


        if (min.length() == 1) {
            min = "0"+min;

        }
        mTime.setText(hourOfDay+":"+min);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // A null result intent (picker closed without a result) leaves club and trainer unchanged.
        if (data != null) {

            if (requestCode == 1) {
                String item = data.getStringExtra("club");
                mClubSelect.setText(item);
                // A new club invalidates any earlier trainer, so the trainer text resets to a
                // prompt and TrainerFlag to 0.
                mTrainer.setText("Выберите тренера");
                ClubFlag = 1;
                TrainerFlag = 0;
            }

            if (requestCode == 2) {
                String item = data.getStringExtra("trainer");
                TrainerFlag = 1;
                mTrainer.setText(item);
                // Clears the shared static trainer value after it has been copied into the form.
                Contract.TrainerForRegistration = null;
            }


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:

                onBackPressed();
                return super.onOptionsItemSelected(item);

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void OnValueChangeListener(String value) {
        mData.setText(value);
    }

    /**
     * True only when all five fields are non-empty; the non-short-circuit & evaluates every
     * length. A phone holding only "+7" while focused counts as filled.
     */
    public Boolean CheckContact(){

        return mName.length() != 0
                & mLastName.length() != 0
                & mMiddleName.length() != 0
                & mEmail.length() != 0
                & mPhone.length() != 0;
    }


    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Requires a currently focused view, because getCurrentFocus() is dereferenced for its window
     * token.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down outside the on-screen bounds of a focused EditText, the keyboard is
        // hidden. The event is still passed on, so the touched view handles it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    hideSoftKeyboard(this);
                }
            }
        }
        return super.dispatchTouchEvent( ev );
    }
}
