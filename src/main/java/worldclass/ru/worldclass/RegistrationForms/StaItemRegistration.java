/*
 * Shows a form for booking spa procedures and sends the booking to the server. In onCreate it
 * fills the name, e-mail and phone fields from the first row of the local "contact" table. It
 * fills the club from the "clubs" table when the user has one club with spa services, and sets the
 * date and time to now. The club comes back from SpaSaloonForRegistration through
 * onActivityResult, and the chosen procedures come back through the shared
 * Contract.toRegisterSpaItem list, which onResume reads. The date and time come from the picker
 * callbacks. When the register button is pressed, it checks the contact fields, the time, the
 * club, the e-mail and the phone format. On success it saves the contact with Operation.PutContakt
 * and starts SpaRequest behind a progress dialog.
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

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.SpaRequest;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.NavigationBlock.Spa.Spa;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.CalendarDialogSimple;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.Commands;
import worldclass.ru.worldclass.Utils.DatePickerFragment;
import worldclass.ru.worldclass.Utils.GetClubguidByName;
import worldclass.ru.worldclass.Utils.MakerString;
import worldclass.ru.worldclass.Utils.TimeMachine;
import worldclass.ru.worldclass.Utils.TimePickerFragment;
import worldclass.ru.worldclass.Utils.Validation;

/**
 * The date, time and calendar callbacks write text into mData and mTime, and the register handler
 * later parses that text back into a timestamp.
 */
public class StaItemRegistration extends AppCompatActivity implements
        DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener, CalendarDialogSimple.NoticeDialogListener {
 /**
  * Database helper, created again before the contact prefill. The readable handle in db is
  * replaced at that point.
  */
 public CreateDB base;
    SQLiteDatabase db;
    private FragmentManager fragmentManager;
    FragmentManager fm;
     /**
      * Black text color that the text watchers restore after the register handler has painted a
      * field red.
      */
     private int mStableColor;
    private TextView mData,mTime;
    private TextView mClubSelect;
    private EditText mName,mEmail,mPhone,
    mLastName,mMiddleName;
    /**
     * Stays null until onResume finds at least one selected procedure, and is sent as the
     * procedure parameter of the request.
     */
    private String mAllProcedure;
    private int mErrorColor;
    public Activity activity;
    public ProgressDialog dialog;
    /**
     * Part of the send gate: set to true when the single club is filled in automatically or when
     * the club picker returns a result.
     */
    public Boolean checkSpa=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_sta_item_registration);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CoordinatorLayout root= (CoordinatorLayout)findViewById(R.id.spa_reg_root);
        RelativeLayout subroot= (RelativeLayout)findViewById(R.id.spa_reg_subroot);
        //изменяем шрифт в основном вью

        ChangeFonts.overrideFonts(this,root);
        ChangeFonts.overrideFonts(this,subroot);


        //достаем менеджер для использования диалогов
        fragmentManager=getSupportFragmentManager();
        activity=this;
         mErrorColor=Color.rgb(255, 0, 0);
         mStableColor=Color.rgb(0, 0, 0);
        //поле со списком клубов
        mClubSelect=(TextView) findViewById(R.id.spa_item_register_club_field);
        Button mRegistration=(Button)findViewById(R.id.spa_item_registration);
        //если у пользователя привязан только один клуб со спа, то мы устанавливаем его
        if (new Commands().aloneClub(this)&(new Commands().isSpaCheck(this))) {
            base=new CreateDB(this);
            checkSpa=true;
            db=base.getReadableDatabase();
            // Only the first row's club_name is read, so the query relies on the table holding at
            // least one row.
            Cursor clubCursor=db.query("clubs",null,null,null,null,null,"null");
            clubCursor.moveToPosition(0);
            int clubNameIndex=clubCursor.getColumnIndex("club_name");
            mClubSelect.setText(clubCursor.getString(clubNameIndex));
        }else {
            // Reached when spa services exist across several clubs, or when there are none; the
            // two cases get different placeholder texts.
            if (!new Commands().isSpaCheck(this)) {
                //если в клубах нет спа услуг
                mClubSelect.setText(getResources().getString(R.string.without_spa));

            }else
                //если у клубов несколько спа услуг
            {mClubSelect.setText(getResources().getString(R.string.many_spa));
            }
        }
        //ссылка на выбор процедур
        LinearLayout mProcedure=(LinearLayout)findViewById(R.id.spa_item_register_item);
        //ссылка на клуб
        LinearLayout mClubs=(LinearLayout)findViewById(R.id.trainer_item_register_club);

//если таки у клубов есть спа услуги то присваеваем значение
        if (new Commands().isSpaCheck(this)) {
            mClubs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //запускаем выбор салона и ждем результат
                    if (new Commands().isSpaCheck(v.getContext())) {
                        final Intent intent=new Intent(v.getContext(), SpaSaloonForRegistration.class);
                        // onActivityResult ignores the request code, so the value 1 only has to be
                        // unique among this activity's requests.
                        startActivityForResult(intent,1);
                    }else{//если спа услуг нет, то
                        Snackbar.make(v,getResources().getString(R.string.without_spa), Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    }
                }
            });
        }

        mData=(TextView)findViewById(R.id.spa_item_register_date_field);
        mTime=(TextView)findViewById(R.id.spa_item_register_time_field);


        //находим дату и менаем дату на нынешнее
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so March (2) is shown as 3. Day and month are not
        // zero-padded, which gives text like "5.3.<year>".
        int month = c.get(Calendar.MONTH)+1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        //часы
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute= c.get(Calendar.MINUTE);

        mData.setText(day + "." + month + "." + year);
        // Minutes are padded to two digits but hours are not: 9 hours and 7 minutes become "9:07".
        String min = String.valueOf(minute);
        if (min.length() == 1) {
            min = "0" + min;
        }
        mTime.setText(hour + ":" + min);

        //ссылка на номер тлиефона
        mPhone=(EditText)findViewById(R.id.spa_item_register_phone_field);
        mPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

                // On Done, focus is moved to a neutral view so the phone field loses focus, which
                // triggers the prefix cleanup in the focus listener below.
                if(actionId==EditorInfo.IME_ACTION_DONE){
                    // Any focusable view serves as the focus target; it is made focusable in touch
                    // mode so that requestFocus takes effect.
                    View focusTarget=findViewById(R.id.select_name23);
                    focusTarget.setFocusableInTouchMode(true);
                    focusTarget.requestFocus();
                    //убираем экранную клавиатуру
                    View v = getCurrentFocus();

                    if (v != null) {

                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden with the token of the editor that sent the
                        // action, not the token of the newly focused view.
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                }
                // Returning false lets the system's default handling of the action run as well.
                return false;
            }
        });
        // при фокусе на пустом поле подставляем "+7", при потере фокуса убираем одинокий префикс
        mPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){

                    // The prefix is added only to an empty field, and the cursor goes after it, at
                    // position 2, so typing continues the number.
                    if (mPhone.length()==0){
                        mPhone.setText("+7");
                        mPhone.setSelection(2);}}else{
                    // When the field loses focus while holding only "+7" or less, it is cleared,
                    // so CheckContact counts it as empty.
                    if (mPhone.length()<=2) {
                    mPhone.setText("");
                    }
                }
            }

        });
        //при изменении текста возвращаем полям обычный цвет
             mName = (EditText)findViewById(R.id.spa_item_register_name_field);
            mLastName= (EditText)findViewById(R.id.spa_item_register_lastname_field);
            mMiddleName= (EditText)findViewById(R.id.spa_item_register_middlename_field);
            mEmail = (EditText) findViewById(R.id.spa_item_register_email_field);
            mEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The register handler may have painted this field red; any edit returns it to
                    // black.
                    mEmail.setTextColor(mStableColor);
                }
            });
            // The formatting watcher inserts spaces and dashes, which is what brings a full number
            // to the 16 characters checked on sending.
            mPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher(){
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    super.onTextChanged(s, start, before, count);
                    // super is called first so the number is still formatted before the error
                    // color is reset.
                    mPhone.setTextColor(mStableColor);
                }
            });
        base=new CreateDB(this);
        db=base.getReadableDatabase();
        // Prefills the form from the first contact row; the fields below are read through this
        // cursor, so a row must exist.
        Cursor mDBcontact=db.query("contact",null,null,null,null,null,"null");
        mDBcontact.moveToPosition(0);
        int nameIndex=mDBcontact.getColumnIndex("name");
        int lastNameIndex=mDBcontact.getColumnIndex("lastname");
        int middleNameIndex=mDBcontact.getColumnIndex("middlename");
        int emailIndex=mDBcontact.getColumnIndex("email");
        int phoneIndex=mDBcontact.getColumnIndex("phone");
        mName.setText(mDBcontact.getString(nameIndex));
        mLastName.setText(mDBcontact.getString(lastNameIndex));
        mMiddleName.setText(mDBcontact.getString(middleNameIndex));
        mEmail.setText(mDBcontact.getString(emailIndex));
        // The formatting watcher is already attached, so the stored phone is formatted as it is
        // inserted.
        mPhone.setText(mDBcontact.getString(phoneIndex));
        mDBcontact.close();
        db.close();

           mProcedure.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // No result is expected here; the chosen procedures return through
                   // Contract.toRegisterSpaItem, which onResume reads.
                   Intent intent=new Intent(v.getContext(), SpaSeelctProcedure.class);
                   startActivity(intent);
               }
           });

      fm=getSupportFragmentManager();

        // This finds the same view id as mRegistration; the listener set on mRegistration below
        // replaces this one, so the button registers rather than going back.
        Button mRegister=(Button)findViewById(R.id.spa_item_registration);
        mRegister.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 onBackPressed();
             }
         });

        // This listener replaces the back listener set just above on the same button, so pressing
        // the button starts validation and sending.
        mRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //конвертор времени
               TimeMachine timeMachine=new TimeMachine(v.getContext());
               // The dot is escaped because split takes a regex. Text such as "5.3.<year>" yields
               // three parts, and "9:07" yields two.
               String[]arr_date= mData.getText().toString().split("\\.");
                String[]arr_time= mTime.getText().toString().split(":");
               // The parts are joined with spaces, so "5.3" at "9:07" becomes "5 3 <year> 9 07".
               // The result is compared with the current time divided by 1000, so it counts
               // seconds.
               long db_time=timeMachine.DateToUnixTemeConvert(arr_date[0]+" "+arr_date[1]+" "+arr_date[2]+" "+arr_time[0]+" "+arr_time[1]);
                Calendar c = Calendar.getInstance();
                Boolean timeSpaAndContact;
                // All three terms are evaluated through a non-short-circuit &. The gate holds only
                // if the time lies after now, a club is set and all five contact fields are
                // non-empty.
                timeSpaAndContact=db_time>c.getTimeInMillis()/1000&checkSpa&CheckContact();
                boolean validEmail = Validation.isValidEmail(mEmail.getText().toString().trim());
                // The name suggests a phone check, but the value also folds in the e-mail result,
                // so one flag covers both formats.
                boolean validPhone = Validation.isValidPhone(mPhone.getText().toString().trim())&validEmail;
                // A full formatted number such as "+7 912 345-67-89" is exactly 16 characters, so
                // a shorter or longer number blocks sending.
                if ((mPhone.getText().length()==16)&validPhone&timeSpaAndContact) {
                    MakerString maker=new MakerString(v.getContext());
                GetClubguidByName getId=new GetClubguidByName(v.getContext());
                // The displayed club name is mapped to the club id that the request needs.
                String gymId=getId.GetClub(mClubSelect.getText().toString());
                String customerName=maker.BuildName(mName.getText().toString(),mLastName.getText().toString(),mMiddleName.getText().toString());
                String customerEmail=mEmail.getText().toString();
                String customerPhone=mPhone.getText().toString();
                String customerComment="";
                String procedure=mAllProcedure;
                String data=mData.getText().toString();
                String time=mTime.getText().toString();

                    // The contact is stored before sending, so the next opening of the form
                    // prefills these values even if the request fails.
                    new Operation(v.getContext()).PutContakt(mLastName.getText().toString(),mName.getText().toString(),mMiddleName.getText().toString(),
                             mEmail.getText().toString(),mPhone.getText().toString());
                    dialog   = ProgressDialog.show(v.getContext(), "",
                            "Отправка запроса...");
                // The nine values go in the order gym id, full name, e-mail, phone, comment,
                // procedures, date, time, followed by an empty string.
                new SpaRequest(v,dialog,activity).execute(new String[]{gymId,customerName,customerEmail,customerPhone,customerComment,procedure,data,time,""});

                }else{
                    // Errors are reported by priority: empty fields first, then a time in the
                    // past, then a missing club, and finally bad e-mail or phone formats.
                    if (!CheckContact()){
                        // Every missing item starts with ", ". For example, a missing name and
                        // e-mail give "Заполните поле: , Ваше имя, Ваш e-mail", and replaceFirst
                        // then removes the first comma.
                        StringBuilder build=new StringBuilder();
                        build.append("Заполните поле: ");
                        if (mLastName.length()==0){
                            build.append(", Ваша фамилия");
                        }
                        if (mName.length()==0){
                            build.append(", Ваше имя");
                        }
                        if (mMiddleName.length()==0){
                            build.append(", Ваше отчество");
                        }
                        if (mEmail.length()==0){
                            build.append(", Ваш e-mail");
                        }
                        if (mPhone.length()==0){
                            build.append(", Ваш телефон");
                        }
                        String message =build.toString().replaceFirst(",","");
                        Snackbar.make(v, message, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                        // Focus goes only to the first empty field, in the order last name, first
                        // name, middle name, e-mail, phone.
                        if (mLastName.length()==0){
                            mLastName.requestFocus();
                        }else
                            if (mName.length()==0){
                                mName.requestFocus();
                            }else
                                if (mMiddleName.length()==0){
                                    mMiddleName.requestFocus();
                                }else
                                    if (mEmail.length()==0){
                                        mEmail.requestFocus();
                                    }else
                                        if (mPhone.length()==0){
                                            mPhone.requestFocus();
                                        }
                    }else
                    if (db_time<c.getTimeInMillis()/1000){
                        Snackbar.make(v, v.getResources().getString(R.string.wrong_time), Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();}else
                    if (!checkSpa){
                        Snackbar.make(v, "Выберите салон.", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }else{
                        // Both fields can be marked red. The phone's requestFocus runs last, so it
                        // takes the focus when both are invalid.
                        if (!Validation.isValidEmail(mEmail.getText().toString().trim())){
                            mEmail.setTextColor(mErrorColor);
                            mEmail.requestFocus();
                        }
                        if (!Validation.isValidPhone(mPhone.getText().toString().trim())||mPhone.getText().length()!=16){
                            mPhone.setTextColor(mErrorColor);
                            mPhone.requestFocus();
                        }
                        //если все провалилось
                    Snackbar.make(v, "Проверьте введенные данные", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();}
                }
            }
        });

        // The chosen date comes back through OnValueChangeListener and replaces the date text
        // directly.
        findViewById(R.id.trainer_item_register_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment calendarFragment = new CalendarDialogSimple();
                calendarFragment.show(fragmentManager,"missiles");

            }
        });

    }
    //выводим все выбранные процедуры
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on return from the procedure picker as well. Items are joined with two spaces, and
        // an empty list leaves both the field and mAllProcedure unchanged.
        TextView mProcedure = (TextView)findViewById(R.id.spa_item_register_procedure_field);
        StringBuilder builder=new StringBuilder();
        if (Contract.toRegisterSpaItem.size() != 0) {
            for (int i = 0; i < Contract.toRegisterSpaItem.size(); i++) {
                builder.append(Contract.toRegisterSpaItem.get(i) + "  ");
            }
            mAllProcedure = builder.toString();
            mProcedure.setText(mAllProcedure);
        }
    }

    public void showTimePickerDialog(View v) {
        // Shows the time picker fragment under the tag "timePicker".
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void showDatePickerDialog(View v) {
        // Shows the date picker fragment under the tag "datePicker".
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month counts from zero, so it is shifted to match the format that onCreate
        // writes.
        month+=1;
        mData.setText(day+"."+month+"."+year);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        view.is24HourView();
        // Pads minutes to two digits in the same way as the initial time, so the register
        // handler's ":" split always sees hour and minute.
        String min=String.valueOf(minute);
        if (min.length()==1){
            min="0"+min;
        }
        mTime.setText(hourOfDay+":"+min);
    }

    private void GoToSpa(){
//кидаем на фрагемнт
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Spa()).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored. Any returned data sets the club from the "club"
        // extra, while leaving the picker without data changes nothing.
        if (data != null) {
            String item = data.getStringExtra("club");
            mClubSelect.setText(item);
            checkSpa=true;}
    }


    @Override
    public void OnValueChangeListener(String value) {
        mData.setText(value);

    }
    //метод, который проверяет только заполненность полей пользователем
    public Boolean CheckContact(){
        // The non-short-circuit & checks all five lengths. The phone counts as filled even when it
        // holds only the "+7" prefix.
        return mName.length()!=0& mLastName.length()!=0& mMiddleName.length()!=0&mEmail.length()!=0 &mPhone.length()!=0;
    }
}
