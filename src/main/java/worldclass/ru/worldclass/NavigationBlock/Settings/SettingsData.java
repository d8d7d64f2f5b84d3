/*
 * Lets the user view and edit one contact record (first, last and middle name, email, phone) kept
 * in the SQLite table "contact" opened through CreateDB. onCreate fills the fields from the
 * table's first row and attaches the listeners; the floating button checks email and phone and
 * either replaces the whole table with one new row or marks bad fields red. Text watchers turn a
 * red field black again as soon as it is edited. The phone field is formatted while typing and
 * gets a "+7" prefix on focus. The soft keyboard is hidden on Done in the phone field or on a
 * touch outside the focused field.
 */
package worldclass.ru.worldclass.NavigationBlock.Settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.Validation;

public class SettingsData extends AppCompatActivity {

    /**
     * Database helper created in onCreate; each load or save opens a database from it and closes
     * it again.
     */
    public CreateDB base;
    /**
     * Refers to the same view as mPhone, since both are looked up by R.id.field_phone, so text
     * read or set through either is the same.
     */
    EditText editText;
    EditText mName;
    EditText mLastName;
    EditText mMiddleName;
    EditText mEmail;
    EditText mPhone;
    /**
     * Red marks a failed field after a save attempt; mStableColor is the normal black that the
     * text watchers restore.
     */
    int mErrorColor;
    int mStableColor;
    /**
     * Holds whichever database was opened last, readable in onCreate and writable in the save
     * handler, and is closed after each use.
     */
    SQLiteDatabase db;
    ContentValues contacs;

    /**
     * Copies of the field texts taken at save time, which become the values of the inserted row.
     */
    String mToBaseName;
    String mToBaseLastName;
    String mToBaseMiddleName;
    String mToBaseEmail;
    String mToBasePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_data);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.settings_data_root);
        NestedScrollView subroot = (NestedScrollView) findViewById(R.id.settings_data_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);


        base = new CreateDB(this);
        mErrorColor = Color.rgb(255, 0, 0);
        mStableColor = Color.rgb(0, 0, 0);
        mName = (EditText) findViewById(R.id.field_name);
        mLastName = (EditText) findViewById(R.id.last_name);
        mMiddleName = (EditText) findViewById(R.id.middle_name);
        mEmail = (EditText) findViewById(R.id.field_email);
        mEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the red error colour, so a field stays red only until the user
                // changes it.
                mEmail.setTextColor(mStableColor);
            }
        });


        editText = (EditText) findViewById(R.id.field_phone);
        mPhone = (EditText) findViewById(R.id.field_phone);
        // Formats the phone number as it is typed, and also restores the normal colour on each
        // change, like the email watcher does.
        mPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                mPhone.setTextColor(mStableColor);
            }
        });

        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });




        db = base.getReadableDatabase();

        // Only the first row is read below, and the save handler deletes all rows before inserting
        // one, so the table is used as a single record.
        Cursor mDBcontact = db.query("contact", null, null, null, null, null, "null");
        mDBcontact.moveToPosition(0);

        int getName = mDBcontact.getColumnIndex("name");
        int getLastName = mDBcontact.getColumnIndex("lastname");
        int getMiddleName = mDBcontact.getColumnIndex("middlename");
        int getEmail = mDBcontact.getColumnIndex("email");
        int getPhone = mDBcontact.getColumnIndex("phone");

        String setName = mDBcontact.getString(getName);
        String setLastName = mDBcontact.getString(getLastName);
        String setMiddleName = mDBcontact.getString(getMiddleName);
        String setEmail = mDBcontact.getString(getEmail);
        String setPhone = mDBcontact.getString(getPhone);

        mName.setText(setName);
        mLastName.setText(setLastName);
        mMiddleName.setText(setMiddleName);
        mEmail.setText(setEmail);
        // Goes through editText, which is the same phone view as mPhone.
        editText.setText(setPhone);


        // The values are already copied into the views, so the cursor and database can be closed
        // right away.
        mDBcontact.close();
        db.close();


        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus an empty field gets the "+7" prefix and the cursor goes to index 2,
                // just after it, so typing continues the number.
                if (hasFocus) {
                    if (mPhone.length() == 0) {
                        mPhone.setText("+7");
                        mPhone.setSelection(2);
                    }
                } else {
                    // On leaving, a field that holds no more than the bare prefix is emptied
                    // again, so an untouched phone counts as empty and passes the save check.
                    if (mPhone.length() <= 2) {
                        mPhone.setText("");
                    }
                }
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves when both fields are empty, or when every non-empty field is valid
                if ((mEmail.getText().length() == 0 & mPhone.getText().length() == 0)
                        || ((Validation.isValidEmail(mEmail.getText().toString().trim()) || mEmail.getText().length() == 0)
                        & (Validation.isValidPhone(mPhone.getText().toString().trim()) || mPhone.getText().length() == 0)
                        & (mPhone.getText().length() == 16 || mPhone.getText().length() == 0)))
                {
                    mToBaseName = mName.getText().toString();
                    mToBaseLastName = mLastName.getText().toString();
                    mToBaseMiddleName = mMiddleName.getText().toString();
                    mToBaseEmail = mEmail.getText().toString();
                    mToBasePhone = editText.getText().toString();

                    db = base.getWritableDatabase();
                    contacs = new ContentValues();


                    // Removes every existing row, so after the insert below the table holds
                    // exactly one contact.
                    db.execSQL("delete from contact");
                    Cursor mDBcontact = db.query("contact", null, null, null, null, null, "null");

                    mDBcontact.moveToPosition(0);


                    contacs.put("name", mToBaseName);
                    contacs.put("lastname", mToBaseLastName);
                    contacs.put("middlename", mToBaseMiddleName);
                    contacs.put("email", mToBaseEmail);
                    contacs.put("phone", mToBasePhone);

                    // Writes all five fields as one row. Empty fields are stored as empty strings.
                    db.insert("contact", null, contacs);
                    db.close();

                    Snackbar.make(view, "Данные сохранены", Snackbar.LENGTH_SHORT )
                            .setAction("Action", null).show();
                }else {
                     // Colours only the fields that failed. The phone is marked red both for a
                     // failed format check and for a length other than 16.
                     if(!Validation.isValidEmail(mEmail.getText().toString().trim())){
                         mEmail.setTextColor(mErrorColor);
                     };

                     if(!Validation.isValidPhone(mPhone.getText().toString().trim())| mPhone.getText().length()!=16){
                         mPhone.setTextColor(mErrorColor);
                     };
                    Snackbar.make(view, "Проверьте введенные данные", Snackbar.LENGTH_SHORT )
                            .setAction("Action", null).show();

                }

            }
        });


        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done in the phone field moves focus to the name row, which is made focusable in
                // touch mode for this. The phone field then loses focus, which runs the prefix
                // clean-up above, and the keyboard is hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    LinearLayout nameRow = (LinearLayout)findViewById(R.id.select_name);
                    nameRow.setFocusableInTouchMode(true);
                    nameRow.requestFocus();
                    View view = SettingsData.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) SettingsData.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }

                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Uses the window token of the view that has focus, so it needs a focused view.
     * dispatchTouchEvent calls it only after finding a focused EditText.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Checks only the first touch of each gesture, so the keyboard is hidden once per tap and
        // not on every move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if ( v instanceof EditText) {

                Rect outRect = new Rect();

                // The focused field's visible bounds in screen coordinates. They are compared with
                // getRawX and getRawY, which use the same screen coordinates.
                v.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {

                    hideSoftKeyboard(this);

                }

            }

        }

        // The event is always passed on, so the touched view still gets the tap after the keyboard
        // is hidden.
        return super.dispatchTouchEvent( ev );

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, acts like the back button. The item is
        // still handed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
