/*
 * Collects the user's name, email and phone on a setup screen, checks the email and phone, then
 * stores the chosen clubs, a reset marker and the contact in the local database before opening
 * MainActivity. onCreate finds the fields, attaches their listeners and sets the "mode" preference
 * to "default". onResume opens a writable database and attaches the save button's listener, and
 * onPause closes the database, so saving works only while the screen is resumed. A touch outside
 * the focused field hides the keyboard.
 */
package worldclass.ru.worldclass;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.DownloadsAndUpdate.UpdateClubsContact;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.Validation;

public class ContactData extends AppCompatActivity {
    public CreateDB base;
    public Contract contract;
    String mCountrycode = "7"; //Переменная для кода страны
    View v;
    EditText mName,
            mLastName,
            mMiddleName,
            mEmail,
            mPhone; // Переменные для полей онформации
    /**
     * These are created again on each onResume and reused for every insert in a tap, so each put
     * overwrites the same keys before the next insert.
     */
    ContentValues clabs, //Переменные для записи в БД (таблицы контактов и информации о пользователе)
            reset,
            contacs;
    SQLiteDatabase db;
    FloatingActionButton fab; //Кнопка отправки данных
    String mToBaseName,
            mToBaseLastName,
            mToBaseMiddleName,
            mToBaseEmail,
            mToBasePhone;
    /**
     * Set from each club's type before its row is written; a type matching none of the three cases
     * keeps the previous club's value, or 0 for the first club.
     */
    int mSortKey;

    private ImageView mSettings;
    /**
     * Red marks a field that failed the checks; black is restored by the text listeners on the
     * next edit.
     */
    int mErrorColor, mStableColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_data);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Режим по умолчанию в настройках
        contract = (Contract) getApplicationContext();
        // The preferences object is stored on the application-level Contract, so it must be set
        // before getmSettings() is used on the next line.
        contract.setmSettings(getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        SharedPreferences.Editor editor = contract.getmSettings().edit();
        editor.putString("mode", "default");
        editor.apply();

        //Инициализация полей

        CoordinatorLayout root = (CoordinatorLayout) this.findViewById(R.id.contact_data_root);
        RelativeLayout subroot = (RelativeLayout) this.findViewById(R.id.contact_data_subroot);

        // Both layout roots are passed, so views under either get the replaced fonts.
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        mErrorColor = Color.rgb(255, 0, 0);
        mStableColor = Color.rgb(0, 0, 0);

        mName = (EditText) findViewById(R.id.field_name);
        mLastName = (EditText) findViewById(R.id.last_name);
        mMiddleName = (EditText) findViewById(R.id.middle_name);
        mEmail = (EditText) findViewById(R.id.field_email);
        mPhone = (EditText) findViewById(R.id.field_phone);

        mSettings = (ImageView) findViewById(R.id.settings_pic);

        //Листенеры для изменения цветов EditText
        mEmail.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Any edit clears the red that a failed save left on the email field.
            public void afterTextChanged(Editable s) {
                mEmail.setTextColor(mStableColor);
            }
        });
        mPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The super call keeps the phone-number formatting as the user types; only the
                // colour reset is added.
                super.onTextChanged(s, start, before, count);
                mPhone.setTextColor(mStableColor);
            }
        });


        //Листенер для помещения курсора в поле и задания телефонного кода
        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus an empty field gets the "+7" prefix with the cursor after it; on
                // leaving, a field holding only that prefix (length 2 or less) is emptied, so the
                // save check treats the phone as not filled in.
                if (hasFocus) {
                    if (mPhone.length() == 0) {
                        mPhone.setText("+7");
                        mPhone.setSelection(2);
                    }

                } else if (mPhone.length() <= 2) {
                    mPhone.setText("");
                }
            }
        });

        fab = (FloatingActionButton) findViewById(R.id.fab);

        //Код для скрытия клавиатуры после нажатия "Готово"
        mPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Moving focus to the select_name layout takes it off the phone field; the
                // keyboard is then hidden using the phone field's window token, and returning
                // false lets the default Done handling still run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LinearLayout focusTarget = (LinearLayout) ContactData.this.findViewById(R.id.select_name);
                    focusTarget.setFocusableInTouchMode(true);
                    focusTarget.requestFocus();
                    View v = ContactData.this.getCurrentFocus();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) ContactData.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The database is opened here, not in onCreate, because onPause closes it on every pause.
        base = new CreateDB(this);
        db = base.getWritableDatabase();


        clabs = new ContentValues();
        contacs = new ContentValues();
        reset = new ContentValues();

        //Листенер кнопки записи и отправки
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap after the data was stored, while the screen goes, would store it again.
                if (isFinishing()) return;
                int phoneOk, dataOk;
                //Проверка правильности вставки почты и телефона (если заполнено хотя бы одно поле)
                if (!(mEmail.getText().length() == 0 & mPhone.getText().length() == 0)) {
                    // Each field passes if it is valid or empty, and the two results are ANDed, so
                    // an empty email with a valid phone passes.
                    dataOk = Validation.isValidEmail(mEmail.getText().toString().trim()) || mEmail.getText().length() == 0 ? 1 : 0;
                    phoneOk = Validation.isValidPhone(mPhone.getText().toString().trim()) || mPhone.getText().length() == 0 ? 1 : 0;
                    dataOk = dataOk & phoneOk;
                    // The phone must also be exactly 16 characters or empty; for example "+7 912
                    // 345-67-89" has 16.
                    phoneOk = mPhone.getText().length() == 16 || mPhone.getText().length() == 0 ? 1 : 0;
                    dataOk = dataOk & phoneOk;
                    if (dataOk == 0) {
                        // Only failing fields turn red, and a short phone turns red even if its
                        // pattern check passes.
                        if (!Validation.isValidEmail(mEmail.getText().toString().trim())) {
                            mEmail.setTextColor(mErrorColor);

                        }
                        if (!Validation.isValidPhone(mPhone.getText().toString().trim()) || mPhone.getText().length() != 16) {
                            mPhone.setTextColor(mErrorColor);
                        }
                        Snackbar.make(view, "Проверьте введенные данные.", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                        return;
                    }
                }
                //Если все поля заполнены верно, то записываем все в бд.

                mToBaseName = mName.getText().toString();
                mToBaseLastName = mLastName.getText().toString();
                mToBaseMiddleName = mMiddleName.getText().toString();
                mToBaseEmail = mEmail.getText().toString();
                mToBasePhone = mPhone.getText().toString();

                // Each entry is a ";"-separated string read as id;name;address;type;isSpa, and the
                // type sets the sort key: WorldClassVip 1, WorldClass 2, WorldClassLite 3.
                for (int i = 0; i < Contract.toBaseClubs.size(); i++) {
                    String[] clubFields = Contract.toBaseClubs.get(i).split(";");
                    switch (clubFields[3]) {
                        case "WorldClassVip":
                            mSortKey = 1;
                            break;

                        case "WorldClass":
                            mSortKey = 2;
                            break;

                        case "WorldClassLite":
                            mSortKey = 3;
                            break;
                    }
                    clabs.put("club_id", clubFields[0]);
                    clabs.put("club_name", clubFields[1]);
                    clabs.put("club_address", clubFields[2]);
                    clabs.put("club_type", clubFields[3]);
                    clabs.put("isSpa", clubFields[4]);
                    clabs.put("sortkey", mSortKey);

                    // One row is inserted per selected club, with columns named as in the put
                    // calls above.
                    db.insert("clubs", null, clabs);
                }

                // A single row with no = 1 is written to the reset table on every successful save.
                reset.put("no", 1);
                db.insert("reset", null, reset);

                contacs.put("name", mToBaseName);
                contacs.put("lastname", mToBaseLastName);
                contacs.put("middlename", mToBaseMiddleName);
                contacs.put("email", mToBaseEmail);
                contacs.put("phone", mToBasePhone);
                // The contact row holds the raw field text, including the phone formatting and the
                // "+7" prefix.
                db.insert("contact", null, contacs);

                // The chosen clubs' info, for the Clubs screen and Settings.
                new UpdateClubsContact(getApplicationContext()).UpdatefromApi();
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                startActivity(intent);
                // The setup screens leave the task, so Back on the main screen does not land on them.
                ActivityCompat.finishAffinity(ContactData.this);


            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume opens it again.
        db.close();
    }

    /**
     * Uses the currently focused view's window token; dispatchTouchEvent calls it only when that
     * view is an EditText.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * On a finger-down outside the focused EditText's visible screen rectangle the keyboard is
     * hidden; raw coordinates are compared because the rectangle is in screen coordinates. The
     * event is always passed on, so the tapped view still gets the touch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    hideSoftKeyboard(this);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the Back button.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
