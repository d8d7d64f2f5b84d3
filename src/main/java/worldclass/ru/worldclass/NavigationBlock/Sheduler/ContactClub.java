/*
 * Shows a contact form that sends a message to a chosen club and lets the user call the club's
 * phones. onCreate fills the name, email and phone fields from the first row of the contact table.
 * In single-club mode it also takes the club from the clubs table. Otherwise the club is picked in
 * ClubsForRegistration, and onActivityResult sets the club name and its reception and sale phones.
 * Each phone label asks for confirmation in a dialog before CallService.ToCall dials it. Sending
 * needs sendFlag to be set. It saves the contact fields through Operation.PutContakt, then starts
 * AppealRequest with the collected values behind a progress dialog.
 */
package worldclass.ru.worldclass.NavigationBlock.Sheduler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.API.AppealRequest;
import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.RegistrationForms.ClubsForRegistration;
import worldclass.ru.worldclass.Utils.CallService;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.GetClubguidByName;
import worldclass.ru.worldclass.Utils.MakerString;

public class ContactClub extends AppCompatActivity {

    public EditText mContent;
    public TextView mGetClub;
    public TextView reception;
    public TextView sale;
    public TextView hotline;//Горячая линия
    public LinearLayout hotlineLine;
    public TextView mName;
    public TextView mLastName;
    public TextView mMiddleName;
    public TextView mEmail;
    public EditText mPhone;
    /**
     * The three numbers are read when a label is clicked, so the dialog's positive button dials
     * the text shown when it opened.
     */
    public CharSequence phone_number;
    public CharSequence sale_number;
    public CharSequence hotline_number;
    /**
     * Becomes true only once a club is known, either in single-club mode or after a non-null
     * result from the club picker. The send button checks it.
     */
    public Boolean sendFlag = false;
    public CreateDB base;
    SQLiteDatabase db;
    public ProgressDialog dialog;
    Activity activity;
    /**
     * Red and black. The phone field's text watcher resets its text to mStableColor on every edit.
     */
    int mErrorColor;
    int mStableColor;
//Данные для отправки запроса///
    private String gymId=" ";
    private String customerName=" ";
    private String customerEmail=" ";
    private String customerPhone=" ";
    private String content=" ";
///////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_club);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView focus = (TextView) findViewById(R.id.trainer_item_name);
        focus.requestFocus();
        hotlineLine=(LinearLayout)findViewById(R.id.trainer_item_achivment);
        base = new CreateDB(this);
        activity = this;
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.contact_club_root);
        RelativeLayout subroot = (RelativeLayout) findViewById(R.id.contact_club_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);
        mErrorColor = Color.rgb(255,0,0);
        mStableColor = Color.rgb(0,0,0);
        mGetClub =(TextView)findViewById(R.id.trainer_item_title) ;
        // Placeholder until a club is set. The same text is used for the snackbar shown when
        // sending without a club.
        mGetClub.setText("Выберите клуб");
        mContent=(EditText) findViewById(R.id.contactclub_mesenge_field);
        // On the keyboard's Done action, focus moves to the select_name layout and the keyboard is
        // hidden using the message field's window token. Returning false lets the default handling
        // still run.
        mContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId== EditorInfo.IME_ACTION_DONE){
                    LinearLayout selectName=(LinearLayout)findViewById(R.id.select_name);
                    // A view must be focusable in touch mode to take focus while the user is
                    // touching the screen, so requestFocus works after this.
                    selectName.setFocusableInTouchMode(true);
                    selectName.requestFocus();
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
        for(int i=0; i<Contract.parentItems_contact.size(); i++){
            if(Contract.parentItems_contact.get(i).equals(mGetClub.getText())) {
                break;
            }
        }
        reception=(TextView) findViewById(R.id.contactclub_reception_phone);
        reception.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone_number=reception.getText();
                // The dialog uses DialogTheme and cannot be cancelled, so the user must pick
                // Отмена or Набрать.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(),R.style.DialogTheme));
                builder.setTitle(R.string.call_question);
                builder.setCancelable(false);
                builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("Набрать", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CallService.ToCall(getBaseContext(), phone_number);
                    }
                });
                AlertDialog alert =builder.create();
                alert.show();
                // Button colours are set after show(), because getButton returns null until the
                // dialog has been created.
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.rgb(255,21,30));
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(Color.rgb(255,21,30));
            }
        });
        sale=(TextView) findViewById(R.id.contactclub_sale_phone);
        sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sale_number=sale.getText();
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(),R.style.DialogTheme));
                builder.setTitle(R.string.call_question);
                builder.setCancelable(false);
                builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("Набрать", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CallService.ToCall(getBaseContext(), sale_number);
                    }
                });
                AlertDialog alert =builder.create();
                alert.show();
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.rgb(255,21,30));
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(Color.rgb(255,21,30));
            }
        });
        hotline=(TextView) findViewById(R.id.contactclub_hotline_phone);
        // City "2" replaces the hotline number with a fixed one. City "3" hides both the hotline
        // row and its label. Other cities keep the number from the layout. The click listener
        // below is attached in every case.
        if(new Operation(getBaseContext()).GetCityId().equals("2"))
        {hotline.setText("+7 (000) 000 00 00");}
        else if(new Operation(getBaseContext()).GetCityId().equals("3"))
        {hotlineLine.setVisibility(View.GONE);
        hotline.setVisibility(View.GONE);
        }
        hotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotline_number=hotline.getText();
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(),R.style.DialogTheme));
                builder.setTitle(R.string.call_question);
                builder.setCancelable(false);
                builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("Набрать", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CallService.ToCall(getBaseContext(), hotline_number);
                    }
                });
                AlertDialog alert =builder.create();
                alert.show();
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.rgb(255,21,30));
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(Color.rgb(255,21,30));
            }
        });
        mName=(EditText) findViewById(R.id.field_name);
        mLastName=(EditText) findViewById(R.id.field_lastname);
        mMiddleName=(EditText) findViewById(R.id.field_middlename);
        mEmail=(EditText) findViewById(R.id.field_email);
        mPhone=(EditText) findViewById(R.id.contactclub_field_phone);
        // Formats the number as it is typed, and also turns its colour back to normal on each
        // change.
        mPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                mPhone.setTextColor(mStableColor);
            }
        });
        // Gaining focus on an empty field inserts "+7" with the cursor after it (index 2). Losing
        // focus with two or fewer characters clears it, so "+7" alone becomes "".
        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               if(hasFocus) {
                   if (mPhone.length() == 0) {
                       mPhone.setText("+7");
                       mPhone.setSelection(2);
                   }
               }
               else{
                   if (mPhone.length() <= 2)
                       mPhone.setText("");
               }
            }
        });
        // With a single club the choice is fixed: sending is allowed at once and the club label
        // gets no click listener.
        if(new Operation(getBaseContext()).isSingleClub()){
            sendFlag=true;
        }
        if(!new Operation(getBaseContext()).isSingleClub()) {
            mGetClub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ClubsForRegistration.class);
                    // Request code 1. onActivityResult does not check this code or the result
                    // code, only whether data is non-null.
                    startActivityForResult(intent, 1);
                }
            });
        }
        db = base.getReadableDatabase();
        // Only the first row is used. The five getString calls need at least one row to exist.
        Cursor mDBcontact = db.query("contact", null, null, null, null, null, "null");
        mDBcontact.moveToPosition(0);
        int getName = mDBcontact.getColumnIndex("name");
        int getLastName = mDBcontact.getColumnIndex("lastname");
        int getMiddleName = mDBcontact.getColumnIndex("middlename");
        int getEmail = mDBcontact.getColumnIndex("email");
        int getPhone = mDBcontact.getColumnIndex("phone");
        mName.setText(mDBcontact.getString(getName));
        mLastName.setText(mDBcontact.getString(getLastName));
        mMiddleName.setText(mDBcontact.getString(getMiddleName));
        mEmail.setText(mDBcontact.getString(getEmail));
        mPhone.setText(mDBcontact.getString(getPhone));
        mDBcontact.close();
        db.close();
        // Opens the database again because it was closed above. The club comes from the first row
        // of clubs.
        if(new Operation(getBaseContext()).isSingleClub()) {
            base = new CreateDB(this);
            db = base.getReadableDatabase();
            Cursor clubsCursor = db.query("clubs", null, null, null, null, null, "null");
            clubsCursor.moveToPosition(0);
            int getClubName=clubsCursor.getColumnIndex("club_name");
            mGetClub.setText(clubsCursor.getString(getClubName));
            // The result is read as [0] reception phone and [1] sale phone.
            String [] clubInfo= new Operation(this).GetGlubsInfoByName(clubsCursor.getString(getClubName));
            clubsCursor.close();
            db.close();
            reception.setText(clubInfo[0]);

            String salePhone=clubInfo[1];

            // Adds the country prefix only if missing, e.g. "495 123" becomes "+7 495 123", while
            // "+7 495 123" stays as it is.
            if(!salePhone.contains("+7")) salePhone="+7 "+salePhone;
            sale.setText(salePhone);
        }
        Button send=(Button) findViewById(R.id.contactclub_click);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sendFlag) {
                    MakerString maker = new MakerString(v.getContext());
                    GetClubguidByName getId= new GetClubguidByName(v.getContext());
                    // Looks up the club id from the club name shown, so the label must hold a name
                    // that GetClubguidByName knows.
                    gymId=getId.GetClub(mGetClub.getText().toString());
                    // BuildName receives first, last and middle name in that order.
                    customerName = maker.BuildName(mName.getText().toString(),mLastName.getText().toString(),mMiddleName.getText().toString());
                    customerEmail = mEmail.getText().toString();
                    customerPhone=mPhone.getText().toString();
                    content=mContent.getText().toString();
                    // PutContakt takes last name first, then first and middle name, an order
                    // different from BuildName's.
                    new Operation(v.getContext()).PutContakt(mLastName.getText().toString(), mName.getText().toString(), mMiddleName.getText().toString(), mEmail.getText().toString(), mPhone.getText().toString());
                    dialog = ProgressDialog.show(v.getContext(), "", "Отправка запроса...");
                    // The five values are passed in the order gymId, name, email, phone, content.
                    // The progress dialog and the activity are handed to AppealRequest as well.
                    new AppealRequest(v, dialog, activity).execute(gymId, customerName, customerEmail, customerPhone, content);
                }
                else Snackbar.make(v, "Выберите клуб", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow calls onBackPressed and then still passes the item to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any non-null result sets the club. A picker closed without data leaves the earlier club
        // and sendFlag unchanged.
        if (data!=null) {
            sendFlag=true;
            mGetClub.setText(data.getStringExtra("club"));
            String [] clubInfo= new Operation(this).GetGlubsInfoByName(mGetClub.getText().toString());
            reception.setText(clubInfo[0]);
            String salePhone=clubInfo[1];
            // Same prefix rule as in single-club setup, so both paths show the sale phone in the
            // same form.
            if(!salePhone.contains("+7")) salePhone="+7 "+salePhone;
            sale.setText(salePhone);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


}
