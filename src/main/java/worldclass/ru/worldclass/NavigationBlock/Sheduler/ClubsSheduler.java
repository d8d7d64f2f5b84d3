/*
 * Opens the club schedule screen and loads the schedule data it needs. onCreate first sets fonts,
 * the time zone and the toolbar. It then reads the "mode" preference and puts the matching
 * fragment into content_frame. Next it copies the bigfilter and clubs tables from SQLite into
 * static fields of Contract. Last, it sends one asynchronous trainer-list request per selected
 * club, and each response adds to Contract.trainersActivity. Everything goes through Contract's
 * static state, which onPause also updates for the next opening.
 */
package worldclass.ru.worldclass.NavigationBlock.Sheduler;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.Model.TrainerList.ApiTrainerlistJson;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;
import worldclass.ru.worldclass.R;

public class ClubsSheduler extends AppCompatActivity {
    public CreateDB base;
    public SQLiteDatabase db;
    public ProgressDialog dialog;
    /**
     * Static, so the toolbar found in the latest onCreate can be reached through the class.
     */
    public static Toolbar toolbar;
    public Context context;
    public static DrawerLayout drawer;
    public ImageView dropIcon;
    /**
     * Holds the trainer list of whichever response arrived last; every request callback overwrites
     * it.
     */
    List<TrainersList> body;
    public static NavigationView navigationView;
    public Contract contract;
    /**
     * Filled from the "mode" preference: "date" and "default" load ScheduleForClubsStep,
     * "category" loads SheduleCategotyForClubStep.
     */
    private String sheduler_mode;
    FragmentManager fram;
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        base = new CreateDB(this);
        // Makes the regular font the default for views inflated through the context that
        // attachBaseContext wraps.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        // Runs before any fragment is added, so Contract.HandleTimeZone is already set when they
        // read it.
        TimeZone();
        fram=getSupportFragmentManager();
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contract = (Contract) getApplicationContext();
        toolbar.setClickable(false);
        // Must run before getmSettings() is read below, since it installs the preferences object
        // on the shared Contract.
        contract.setmSettings(getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        dropIcon=(ImageView)findViewById(R.id.filder_frop);
        // Joins the filtered clubs with a comma after each entry, e.g. ["A","B"] gives "A,B,".
        // When the filter is empty, sheduleTitle keeps its earlier value.
        if (Contract.FilterClub.size() != 0) {
            StringBuilder title = new StringBuilder();
            for (int i = 0; i < Contract.FilterClub.size(); i++)
                title.append(Contract.FilterClub.get(i) + ",");

            Contract.sheduleTitle = title.toString();
        }
        if (contract.getmSettings().contains("mode")) {
            sheduler_mode = contract.getmSettings().getString("mode", "");
        }
        // These are three separate checks, not an else-chain. A value other than the three known
        // ones leaves content_frame without a fragment.
        if(sheduler_mode.equals("date")) {
            toolbar.setTitle("Список клубов");
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ScheduleForClubsStep()).commit();
        }
        if(sheduler_mode.equals("category")) {
            toolbar.setTitle("Список клубов");
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SheduleCategotyForClubStep()).commit();
        }
        if(sheduler_mode.equals("default")) {
            toolbar.setTitle("Список клубов");
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ScheduleForClubsStep()).commit();
        }
        db = base.getReadableDatabase();
        Cursor bigFilterCursor=db.query("bigfilter",null,null,null,null,null,null);
        // BigFilterFlag only records whether the bigfilter table has any rows.
        if(bigFilterCursor.getCount()==0)
        {
            Contract.BigFilterFlag=0;
        }
        else Contract.BigFilterFlag=1;
        bigFilterCursor.close();

        Cursor clubsCursor = db.query("clubs", null, null, null, null, null, null);
        // The list is refilled from the clubs table on every opening of this screen.
        Contract.SelectetClubs.clear();
        while (clubsCursor.moveToNext()) {
            int clubIdColumn = clubsCursor.getColumnIndex("club_id");
            Contract.SelectetClubs.add(clubsCursor.getString(clubIdColumn));
        }
        clubsCursor.close();
        // Drops the reference taken by getReadableDatabase once both cursors are closed.
        db.releaseReference();
        // A fresh list for each opening, so responses started here never add to an older list.
        Contract.trainersActivity=new ArrayList<>();
        // Each club sends its own request, so entries are added in the order responses arrive, not
        // in club order.
        for (int i = 0; i < Contract.SelectetClubs.size(); i++) {
            final RestClient.WorldClassApiInterface service = RestClient.getClient();
            Call<ApiTrainerlistJson> call = service.getPostClubTrainerlist(Contract.SelectetClubs.get(i));
            // Captured per loop step, so each callback tags its trainers with the club it asked
            // for.
            final  String club_id= Contract.SelectetClubs.get(i);
            call.enqueue(new Callback<ApiTrainerlistJson>() {
                @Override
                public void onResponse(Response<ApiTrainerlistJson> response) {
                    if (response.isSuccess()) {
                        ApiTrainerlistJson result = response.body();
                        if (result != null) {
                            body = result.getBody().getTrainersList();
                            for (int j = 0; j < body.size(); j++) {
                               Contract.trainersActivity.add(new TrainerList(club_id, body.get(j).getName(), body.get(j).getPhotoURL()));
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }


    @Override
    public void onPause()
    {
        super.onPause();

        // Copies the temporary filter into FilterClub, which the next onCreate turns into the
        // schedule title.
        Contract.FilterClub =new ArrayList<>(contract.getClubTmpFilter());
    }

    /**
     * Walks the view tree recursively and sets the bold asset font on each AppCompatTextView.
     * Other view types are left unchanged, and any exception ends the walk.
     */
    public static void overrideFonts(final Context context, final View v) {
        Typeface typeface=Typeface.createFromAsset(context.getAssets(),"AvenirNextCyr-Bold.otf");
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof AppCompatTextView) {
                ((AppCompatTextView) v).setTypeface(typeface);
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the fontPath attribute and the default font take effect.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Maps the city id from Operation to a zone: "3" gives GMT+05, while "1", "2" and any other id
     * give GMT+03. Always returns null.
     */
    public  Void TimeZone()
    {
        switch (new Operation(this).GetCityId())
        {case "1": Contract.HandleTimeZone="GMT+03";  break;
            case "2":Contract.HandleTimeZone="GMT+03";    break;
            case "3":Contract.HandleTimeZone="GMT+05"; break;
            default: Contract.HandleTimeZone="GMT+03"; break;
        }
        return null;
    }
    /**
     * Returns the view found in onCreate, so it is null if called before onCreate.
     */
    public ImageView GetDownArrow(){
        return dropIcon;
    }
}
