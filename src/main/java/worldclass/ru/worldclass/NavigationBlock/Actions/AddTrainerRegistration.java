/*
 * Builds the screen for booking a personal training session: the user picks a club, then a trainer
 * from that club, then a date and a time, and the booking is saved as a local event. Club and
 * trainer choices come back through onActivityResult and set ClubFlag and TrainerFlag. Date and
 * time are set by dialog callbacks, which write only to the mData and mTime text views. On submit,
 * those texts are parsed back into a Unix timestamp. The event is stored through Operation only
 * when both flags are set and the time is in the future.
 */
package worldclass.ru.worldclass.NavigationBlock.Actions;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Calendar;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.RegistrationForms.ClubsForRegistration;
import worldclass.ru.worldclass.RegistrationForms.TrainerForRegistration;
import worldclass.ru.worldclass.Utils.CalendarDialogSimple;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.DatePickerFragment;
import worldclass.ru.worldclass.Utils.GetClubguidByName;
import worldclass.ru.worldclass.Utils.MakerString;
import worldclass.ru.worldclass.Utils.TimeMachine;
import worldclass.ru.worldclass.Utils.TimePickerFragment;
import worldclass.ru.worldclass.Utils.UniqHash;

public class AddTrainerRegistration extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, CalendarDialogSimple.NoticeDialogListener {
    /**
     * A shared static loader; onCreate calls init on it every time the activity is created.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public TextView mTrainer;
    public TextView mClubSelect;
    public TextView mData;
    public TextView mTime;
    public CreateDB base;
    SQLiteDatabase db;
    /**
     * The date and time parts are kept in step by the picker callbacks, but submission reads only
     * the mData and mTime texts, so those texts are what matter.
     */
    private int mYear;
    private int mMouth;
    private int mDay;
    private int mHour;
    private int mMinet;
    private String club_name;
    private FragmentManager fragmentManager; // Нужен для показа диалога календаря
    private TimeMachine time; //для конвертации времени во временные метки
    private UniqHash hash; //Для генерации id события
    private ContentValues action;

    /**
     * Set to 1 in onActivityResult or in single-club mode, and read as plain booleans in the
     * submit checks.
     */
    private int ClubFlag = 0; //Флаг того, что выбран клуб
    /**
     * Set to 1 when a trainer comes back with request code 2, and reset to 0 whenever a new club
     * is chosen.
     */
    private int TrainerFlag = 0; //Флаг того, что выбран тренер


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_trainer_registration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fragmentManager = getSupportFragmentManager();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        time = new TimeMachine(this);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.add_personal_training_root);
        RelativeLayout subroot = (RelativeLayout) findViewById(R.id.add_personal_training_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        Button mRegistration = (Button) findViewById(R.id.trainer_item_registration2);
        mTrainer = (TextView) findViewById(R.id.trainer_item_register_coach_field);
        mClubSelect = (TextView) findViewById(R.id.trainer_item_register_club_field);

        // In single-club mode the first row of the clubs table becomes the club; moveToPosition(0)
        // on an empty table leaves the cursor with no row, so getString would throw.
        if (Contract.SingleClub == 1) { //Если это фитнес только в одном клубе, то выставляем его
            ClubFlag = 1;
            base = new CreateDB(this);
            db = base.getReadableDatabase();
            Cursor mDBcontact = db.query("clubs", null, null, null, null, null, "null");
            mDBcontact.moveToPosition(0);
            int getClibName = mDBcontact.getColumnIndex("club_name");
            mClubSelect.setText(mDBcontact.getString(getClibName));
            mDBcontact.close();
            db.close();
        }

        // This listener is attached in both modes, so the club text stays tappable even when only
        // one club exists; request code 1 routes the answer to the club branch of
        // onActivityResult.
        mClubSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ClubsForRegistration.class);
                startActivityForResult(intent, 1);
            }
        });

        LinearLayout mSelecterClubs = (LinearLayout) findViewById(R.id.trainer_item_register_club2);
        // The surrounding row gets a picker handler only when there are several clubs.
        if (Contract.SingleClub != 1) { //Если это Фитнес с несколькими клубами, то выставляем обработчик на выбор клуба
            mSelecterClubs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ClubsForRegistration.class);
                    startActivityForResult(intent, 1);
                }
            });
        }


        findViewById(R.id.trainer_item_trainer_club).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trainer list is keyed by the selected club, so the trainer picker opens only
                // after a club is set; its answer comes back with request code 2.
                if (ClubFlag != 0) { //Проверяем, чтобы клуб был выбран
                    new GetClubguidByName(v.getContext());
                    Intent intent = new Intent(v.getContext(), TrainerForRegistration.class);
                    intent.putExtra("club_id", mClubSelect.getText().toString());//Передаем наименование выбранного клуба
                    startActivityForResult(intent, 2);
                } else {
                    Snackbar.make(v, "Выберите клуб", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                }

            }
        });


        mData = (TextView) findViewById(R.id.trainer_item_register_date_field);
        mTime = (TextView) findViewById(R.id.trainer_item_register_time_field);
        Calendar c = Calendar.getInstance(); //Устанавливаем первоначальные значения даты и времени
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so index 2 is stored and shown as 3; day and month are not
        // zero-padded.
        mMouth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinet = c.get(Calendar.MINUTE);


        mData.setText(mDay + "." + mMouth + "." + mYear);
        String min = String.valueOf(mMinet);
        // Only minutes are padded, so 9 h 5 min shows as 9:05 while the hour stays unpadded; the
        // submit code splits this text on the colon.
        if (min.length() == 1) { //дополняем минуты до двух цифр
            min = "0" + min;
        }
        mTime.setText(mHour + ":" + min);


        mRegistration.setOnClickListener(new View.OnClickListener() { //запись на посещение
            @Override
            public void onClick(View v) {

                TimeMachine timeMachine = new TimeMachine(v.getContext());

                // These lines require mData to hold three dot-separated parts and mTime to hold
                // two colon-separated parts; fewer parts make the array indexing throw.
                String[] check_date = mData.getText().toString().split("\\."); //Разделяем получанную строку для конвертации в unix time
                String[] check_time = mTime.getText().toString().split(":");
                long start_time = timeMachine.DateToUnixTemeConvert(check_date[0] + " " + check_date[1] + " " + check_date[2] + " " + check_time[0] + " " + check_time[1]);

                Calendar c = Calendar.getInstance();
                // The booking time is in seconds, so the current time is divided down from
                // milliseconds before the comparison; a start of 1000 s against a clock of 999500
                // ms gives 1000 > 999, so isFuture is 1.
                int isFuture = (start_time > (c.getTimeInMillis() / 1000)) ? 1 : 0; //Флаг определения прошедшей даты

                // The 0/1 ints are combined with bitwise AND, which acts as a logical AND here;
                // for example, club 1 and future 0 gives 0, and the booking is refused.
                int clubAndFuture = ( (ClubFlag==1) ? 1 : 0 ) & isFuture;//Теперь на флаг клуба накладывается флаг времени
                //Если нам вернул 1, значит клуб выбран и дата действительна

                int trainerAndClubAndFuture = clubAndFuture & ( (TrainerFlag==1) ? 1 : 0 ); //Дополнительный фильтр выбора тренера

                if (trainerAndClubAndFuture!=0) {
                    MakerString makerString = new MakerString(v.getContext());
                    GetClubguidByName getClubguidByName = new GetClubguidByName(v.getContext());

                    String[] arr_date = mData.getText().toString().split("\\."); //Разделяем получанную строку для конвертации в unix time
                    String[] arr_time = mTime.getText().toString().split(":");

                    hash = new UniqHash();//Генерируем хэш для индентификации события

                    // The hashed text is the timestamp digits followed by the club name, so two
                    // bookings at the same club and the same minute hash identical input.
                    String id_event = hash.md5(String.valueOf(time.DateToUnixTemeConvert(arr_date[0] + " " + arr_date[1] + " " + arr_date[2] + " " + arr_time[0] + " " + arr_time[1])) + mClubSelect.getText());

                    // The club is stored by its display name; db_club_id is left empty.
                    String db_club = String.valueOf(mClubSelect.getText()); //подготовка данных на запись в базу
                    String db_type = Contract.ClubForRegistrationSelectType;
                    String db_description = "";
                    String db_time = String.valueOf(time.DateToUnixTemeConvert(arr_date[0] + " " + arr_date[1] + " " + arr_date[2] + " " + arr_time[0] + " " + arr_time[1]));
                    // This value is the start timestamp plus 3600 seconds, a point one hour after
                    // the start, not a length.
                    String db_duration = String.valueOf(time.DateToUnixTemeConvert(arr_date[0] + " " + arr_date[1] + " " + arr_date[2] + " " + arr_time[0] + " " + arr_time[1]) + 3600);
                    String db_trainer = mTrainer.getText().toString();
                    String db_title = "Персональная тренировка";
                    String db_place = "";
                    String db_club_id = "";


                    Operation operation = new Operation(v.getContext());
                    //Добавляем событие в базу
                    operation.PutToAction(id_event, db_club, db_type, db_description, db_time, db_duration, db_trainer, db_title, db_place, db_club_id);

                    // Closes without setting a result, so the caller gets no data back.
                    finish(); //Завершаем activiti

                } else if ((( (ClubFlag==0) ? 1 : 0 ) & ( (TrainerFlag==0) ? 1 : 0 )) != 0) {
                    Snackbar.make(v, "Вы должны выбрать клуб и тренера", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                } else if (ClubFlag==0) {
                    Snackbar.make(v, "Вы должны выбрать клуб", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }else if (TrainerFlag==0) {
                    Snackbar.make(v, "Вы должны выбрать тренера", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }

                else if (start_time <(c.getTimeInMillis() / 1000))
                {
                    // This is reached only when club and trainer are both set, so the sole
                    // remaining reason for refusal is the time check.
                    Snackbar.make(v, v.getResources().getString(R.string.wrong_time), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }

            }
        });


        findViewById(R.id.trainer_item_register_date).setOnClickListener(new View.OnClickListener() { //вызов календаря
            @Override
            public void onClick(View v) {
                // The calendar dialog reports its choice back through OnValueChangeListener, which
                // writes the date text directly.
                DialogFragment calendarFragment = new CalendarDialogSimple();
                calendarFragment.show(fragmentManager, "missiles");

            }
        });
    }


    /**
     * Takes a View so it can act as a click handler; a picked time lands in onTimeSet, which this
     * activity implements as OnTimeSetListener.
     */
    public void showTimePickerDialog(View v) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }


    /**
     * Counterpart for dates; a picked date lands in onDateSet.
     */
    public void showDatePickerDialog(View v) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        mDay = day;
        // The picker month is zero-based, so one is added to keep the text in the same
        // day.month.year form that the submit code splits.
        mMouth = month + 1;
        mYear = year;
        mData.setText(day + "." + (month + 1) + "." + year);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        mHour = hourOfDay;
        mMinet = minute;

        // Same two-digit minute padding as in onCreate, so the time text keeps the same shape.
        String min = String.valueOf(mMinet);
        if (min.length() == 1) {
            min = "0" + min;
        }

        mTime.setText(hourOfDay + ":" + min);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, for example when the picker is left with Back, leaves all flags and
        // fields unchanged.
        if (data != null) {
            if (requestCode == 1) { //Если вернулие с выбора клуба
                String item = data.getStringExtra("club");
                ClubFlag = 1; //Поставлен флаг, что клуб выбран
                club_name = item; //Запоминаем наименование клуба

                mClubSelect.setText(item); //Инициализируем поле Клуб
                // Trainers belong to a club, so choosing a new club clears the trainer text and
                // TrainerFlag, and the user must pick a trainer again.
                mTrainer.setText("Выберите тренера"); //сбрасываем поле тренера.
                TrainerFlag = 0; //Снимаем флаг выбора тренера, т.к. выбран новый клуб

            }

            if (requestCode == 2) {
                String item = data.getStringExtra("trainer");
                TrainerFlag = 1;
                mTrainer.setText(item);
                // The shared static trainer selection is cleared once its value has been copied
                // into the field.
                Contract.TrainerForRegistration=null;

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation behaves like Back and then still passes the item to the
                // superclass.
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void OnValueChangeListener(String dialog) {
        // The dialog string is written as-is, and mYear, mMouth and mDay are left untouched, so
        // submission depends on this string splitting on dots into day, month and year.
        mData.setText(dialog);
    }
}
