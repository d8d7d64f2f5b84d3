/*
 * onCreate reads the class's title, club, hash and start time from the intent, shows them,
 * prefills the five contact fields from the local database and wires the send button. Sending runs
 * three checks: every field filled, e-mail and phone valid, and the formatted phone exactly 16
 * characters long. When all pass, the contact is saved, a progress dialog opens and
 * GroupTrainingRequest gets the club id, full name, contacts, title, date and time. Otherwise the
 * form reports either the empty fields or the invalid ones. The watchers on the e-mail and phone
 * fields undo the red error colour as soon as the user edits them.
 */
package worldclass.ru.worldclass.RegistrationForms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.API.GroupTrainingRequest;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.GetClubguidByName;
import worldclass.ru.worldclass.Utils.MakerString;
import worldclass.ru.worldclass.Utils.TimeMachine;
import worldclass.ru.worldclass.Utils.Validation;

/**
 * Form for booking a pre-booked, pre-paid group class picked in the schedule. The class comes from
 * the intent extras; the contact fields are prefilled from the first row of the "contact" table.
 */
public class TrainingRegisner extends AppCompatActivity {

    public EditText mLastName;
    public EditText mName;
    public EditText mMiddleName;
    public EditText mEmail;
    public EditText mPhone;
    /**
     * base and db are used only to read the contact row in onCreate, and db is closed right after.
     */
    public CreateDB base;
    public SQLiteDatabase db;
    /**
     * Red marks invalid input and black is normal text; the text watchers switch a field back to
     * mStableColor on every edit.
     */
    public int mErrorColor;
    public ProgressDialog dialog;
    public int mStableColor;
    /**
     * The activity handed to GroupTrainingRequest, kept in a field because inside the listeners
     * this refers to the listener.
     */
    public Activity activity;
    private String clubName;
    private String hash;
    private String title;
    /**
     * Date and time strings derived from the intent's start time; they are both shown and sent
     * with the request.
     */
    private String data;
    private String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_regisner);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.training_reg_root);
        RelativeLayout subroot = (RelativeLayout) findViewById(R.id.training_reg_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        base = new CreateDB(this);
        activity = this;

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        mErrorColor = Color.rgb(255,0,0);
        mStableColor = Color.rgb(0,0,0);

        // "training_time" is the start in Unix seconds as text; it is shown and sent as
        // "dd.MM.yyyy" and "HH:mm" in the club's time zone.
        final String intentTime = getIntent().getStringExtra("training_time");
        clubName = getIntent().getStringExtra("club_name");
        hash = getIntent().getStringExtra("hash");
        title = getIntent().getStringExtra("training_title");
        TimeMachine timeMachine = new TimeMachine(this);
        data = timeMachine.UnixTimeConvertToString(intentTime);
        // parseInt needs the extra to be a decimal integer within int range; a missing or
        // non-numeric value throws here, before anything is shown.
        time = timeMachine.UnixTimeHoursConvertToString(Integer.parseInt(intentTime));

        ((TextView) findViewById(R.id.training_register_title_field)).setText(title);
        ((TextView) findViewById(R.id.training_register_club_field)).setText(clubName);
        ((TextView) findViewById(R.id.training_register_date_field)).setText(data);
        ((TextView) findViewById(R.id.training_register_time_field)).setText(time);

        mPhone = (EditText) findViewById(R.id.training_register_phone_field);
        // On Done, focus moves to the select_name view and the keyboard is hidden. Returning false
        // leaves the default Done handling in place.
        mPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    View focusTarget = findViewById(R.id.select_name);
                    // The target is made focusable in touch mode first, since requestFocus cannot
                    // move focus to a view that is not focusable.
                    focusTarget.setFocusableInTouchMode(true);
                    focusTarget.requestFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return false;
            }
        });
        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // An empty field gets the "+7" prefix on focus; a field holding only the prefix
                // is cleared on blur, so the empty check still catches it.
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

        mName = (EditText) findViewById(R.id.training_register_name_field);
        mLastName = (EditText) findViewById(R.id.training_register_lastname_field);
        mMiddleName = (EditText) findViewById(R.id.training_register_middlename_field);
        mEmail = (EditText) findViewById(R.id.training_register_email_field);
        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the red mark left by a failed send.
                mEmail.setTextColor(mStableColor);
            }
        });

        // The formatter inserts spaces and dashes as the user types, which is why the send check
        // measures the formatted length. It also formats the prefilled number set below.
        mPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // super runs first so the formatting still happens; then the red error colour is
                // cleared.
                mPhone.setTextColor(mStableColor);
            }
        });

        db = base.getReadableDatabase();
        // As in the other forms, the first contact row is assumed to exist.
        Cursor mDBcontact = db.query("contact", null, null, null, null, null, "null");
        // Only the first row is read, and its columns are looked up by name.
        mDBcontact.moveToPosition(0);
        mName.setText(mDBcontact.getString(mDBcontact.getColumnIndex("name")));
        mLastName.setText(mDBcontact.getString(mDBcontact.getColumnIndex("lastname")));
        mMiddleName.setText(mDBcontact.getString(mDBcontact.getColumnIndex("middlename")));
        mEmail.setText(mDBcontact.getString(mDBcontact.getColumnIndex("email")));
        mPhone.setText(mDBcontact.getString(mDBcontact.getColumnIndex("phone")));
        mDBcontact.close();
        // The database is needed only for this prefill and is closed at once.
        db.close();

        Button mRegistration = (Button) findViewById(R.id.training_register_send);
        mRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The non-short-circuit & makes both validators always run. notEmpty ends true
                // only when every field is filled and both the e-mail and the phone are valid.
                boolean notEmpty = CheckContact();
                boolean valid = Validation.isValidEmail(mEmail.getText().toString().trim());
                valid = Validation.isValidPhone(mPhone.getText().toString().trim()) & valid;
                notEmpty &= valid;

                // The 16-character check counts the formatted text; for example +7 912 345-67-89
                // has 16 characters. A number that passes isValidPhone but has another length goes
                // to the last branch and is marked red there.
                if (mPhone.getText().length() == 16 & notEmpty) {

                    MakerString maker = new MakerString(v.getContext());
                    // The club is looked up by its shown name, as in the other forms; a name with
                    // no stored club gives null, which the request sends as "OutDoor".
                    String gymId = new GetClubguidByName(v.getContext()).GetClub(clubName);
                    // BuildName gets the three name parts in the order name, last name, middle
                    // name.
                    String customerName = maker.BuildName(mName.getText().toString(), mLastName.getText().toString(), mMiddleName.getText().toString());

                    // The contact is stored before sending, so it prefills the next form whatever
                    // the answer.
                    new Operation(v.getContext()).PutContakt(mLastName.getText().toString(), mName.getText().toString(),
                            mMiddleName.getText().toString(), mEmail.getText().toString(), mPhone.getText().toString());

                    // The progress dialog is handed to the task together with the view and the
                    // activity.
                    dialog = ProgressDialog.show(v.getContext(), "", "Отправка запроса...");
                    // The task records the hash in "checktraining" when the server answers, shows
                    // the request number and closes this screen.
                    new GroupTrainingRequest(v, hash, v.getContext(), dialog, activity).execute(
                            gymId,
                            customerName,
                            mEmail.getText().toString(),
                            mPhone.getText().toString(),
                            title,
                            data,
                            time,
                            ""
                    );

                } else if (!CheckContact()) {

                    // Lists every empty field after a fixed prefix. Each item starts with a comma,
                    // and replaceFirst drops the first one: with name and e-mail empty, "Заполните
                    // поле: , Ваше имя, Ваш e-mail" becomes "Заполните поле:  Ваше имя, Ваш
                    // e-mail".
                    StringBuilder build = new StringBuilder();
                    build.append("Заполните поле: ");
                    if (mLastName.length() == 0) build.append(", Ваша фамилия");
                    if (mName.length() == 0) build.append(", Ваше имя");
                    if (mMiddleName.length() == 0) build.append(", Ваше отчество");
                    if (mEmail.length() == 0) build.append(", Ваш e-mail");
                    if (mPhone.length() == 0) build.append(", Ваш телефон");
                    Snackbar.make(v, build.toString().replaceFirst(",", ""), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                    // Focus goes to the first empty field in the order last name, name, middle
                    // name, e-mail. The phone is the fallback, reached only when it is the one
                    // empty field.
                    if (mLastName.length() == 0) {
                        mLastName.requestFocus();
                    } else if (mName.length() == 0) {
                        mName.requestFocus();
                    } else if (mMiddleName.length() == 0) {
                        mMiddleName.requestFocus();
                    } else if (mEmail.length() == 0) {
                        mEmail.requestFocus();
                    } else {
                        mPhone.requestFocus();
                    }

                } else {

                    // Reached when every field is filled but a check failed. Each bad field turns
                    // red and takes focus; when both are bad, the phone's request runs last and
                    // keeps the focus.
                    if (!Validation.isValidEmail(mEmail.getText().toString().trim())){
                        mEmail.setTextColor(mErrorColor);
                        mEmail.requestFocus();
                    }
                    // Length 16 is checked again here, so a number that passes isValidPhone but
                    // has the wrong formatted length is still marked.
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
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only when all five contact fields are non-empty.
     */
    public Boolean CheckContact(){
        // & evaluates every length check; with these side-effect-free operands the result equals
        // that of &&.
        return mName.length() != 0
                & mLastName.length() != 0
                & mMiddleName.length() != 0
                & mEmail.length() != 0
                & mPhone.length() != 0;
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets Calligraphy apply its font attributes during inflation.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * A tap outside the focused text field hides the keyboard; the touch is still dispatched.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that starts a gesture is checked, so the keyboard is not hidden in the
        // middle of a drag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen based, matching the global visible rect of the
                // focused field.
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is passed on in every case, so the tap still reaches its target.
        return super.dispatchTouchEvent(ev);
    }
}
