/*
 * Hosts the CoachsForClubSteps fragment inside the shared app bar layout. It sets up a toolbar
 * whose home arrow goes back, makes the regular font the Calligraphy default, and, when a club
 * filter exists, writes it into Contract.sheduleTitle before the fragment loads. The Contract
 * application object holds the shared filter state. Each time the activity pauses, the temporary
 * club-trainer filter it keeps is copied into the static Contract.FilterClubTrainer list, which
 * other screens read.
 */
package worldclass.ru.worldclass.NavigationBlock.Coach;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;
import worldclass.ru.worldclass.R;

public class CoachForClubStepsBaseLevel extends AppCompatActivity {

    /**
     * Static, so other classes can reach these views without a reference to the activity; they
     * hold the views of the most recently created instance.
     */
    public static Toolbar toolbar;
    public static DrawerLayout drawer;
    public static NavigationView navigationView;
    public static ProgressDialog dialog;
    public static ImageView dropIcon;
    public CreateDB base;
    public SQLiteDatabase db;
    FragmentManager fram;
    public Context context;
    public Contract contract;
    private String sheduler_mode;
    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
        base = new CreateDB(this);
        // The cast needs the application object to be a Contract, or onCreate throws
        // ClassCastException.
        contract = (Contract) getApplicationContext();
        // Sets the default font for views whose context is wrapped in attachBaseContext; the font
        // attribute lets a view override it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        fram = getSupportFragmentManager();
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setClickable(false);

        dropIcon = (ImageView) findViewById(R.id.filder_frop);

        // Every entry is followed by a comma, including the last: a filter of ["a","b"] gives
        // "a,b,". An empty filter leaves the title as it was.
        if (Contract.FilterClub.size() != 0) {
            StringBuilder builderT = new StringBuilder();
            for (int i = 0; i < Contract.FilterClub.size(); i++) {
                builderT.append(Contract.FilterClub.get(i) + ",");
            }
            Contract.sheduleTitle = builderT.toString();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace swaps out whatever fragment is already in content_frame, so re-creating the
        // activity does not stack copies.
        fragmentTransaction.replace(R.id.content_frame, new CoachsForClubSteps()).commit();
    }



    @Override
    public void onPause() {
        super.onPause();
        // Copying into a new ArrayList means later edits to the temporary filter do not change the
        // shared list until the next pause.
        Contract.FilterClubTrainer = new ArrayList<>(contract.getClubTrainerTmpFilter());
    }

    /**
     * Walks the view tree depth first and gives the bold font only to AppCompatTextView leaves; a
     * ViewGroup is never styled itself, only its children. The Typeface is loaded again on every
     * call, recursive ones included. Any exception is swallowed, which ends the walk at that
     * level.
     */
    public static void overrideFonts(final Context context, final View v) {
        Typeface type = Typeface.createFromAsset(context.getAssets(), "AvenirNextCyr-Bold.otf");
        try {

            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof AppCompatTextView) {
                ((AppCompatTextView) v).setTypeface(type);
            }
        } catch (Exception e) {
        }
    }




    @Override
    protected void attachBaseContext(Context newBase) {
        // Without the Calligraphy wrapper, the font set in onCreate would not reach views inflated
        // by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home arrow acts like the back button; both branches still return the
            // superclass result.
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    List<TrainersList> body;

}
