/*
 * Hosts the navigation drawer and swaps one content fragment at a time into the content frame. On
 * creation it loads saved club and program filters from the local database into shared Contract
 * state and restores the time-of-day filter flags from shared preferences. It then opens the
 * drawer. While Contract.isMainActivityStarting is set, the starting schedule fragment is laid out
 * only when that drawer closes; otherwise it is laid out at once, unless an "action" extra opens
 * the activity screen instead. Drawer selections push fragments onto the back stack. The back
 * button unwinds that stack, closing an open club filter first and then re-checking the matching
 * drawer item.
 */
package worldclass.ru.worldclass;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;
import worldclass.ru.worldclass.NavigationBlock.Actions.Action;
import worldclass.ru.worldclass.NavigationBlock.Clubs.Clubs;
import worldclass.ru.worldclass.NavigationBlock.Coach.Coachs;
import worldclass.ru.worldclass.NavigationBlock.Events.Events;
import worldclass.ru.worldclass.NavigationBlock.Offers.Offers;
import worldclass.ru.worldclass.NavigationBlock.News.News;
import worldclass.ru.worldclass.NavigationBlock.Settings.Settings;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.Schedule;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCategoty;
import worldclass.ru.worldclass.NavigationBlock.Spa.Spa;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public ImageView dropIcon;
    FragmentManager mFragmentManager;
    /**
     * Static, so one value is shared in the process, and each new instance replaces it in
     * onCreate.
     */
    public static NavigationView navigationView;
    public CreateDB base;
    public SQLiteDatabase db;
    public Contract contract;
    public Context context;
    public Toolbar toolbar;
    public static DrawerLayout drawer;
    List<TrainersList> body;
    public static ProgressDialog dialog;
    // "default" until the saved settings hold a mode, as after the first-run setup.
    private String sheduler_mode = "default";
    /**
     * Positions of the drawer menu items as passed to getMenu().getItem(index). They must follow
     * the item order in the menu resource, or the wrong item gets checked.
     */
    private static int SCHEDULE_ORDER = 0;
    private static int ACTION_ORDER = 1;
    private static int SPA_ORDER = 2;
    private static int COACHS_ORDER = 3;
    private static int NEWS_ORDER= 4;
    private static int EVENTS_ORDER= 5;
    private static int CLUBS_ORDER= 6;
    private static int SETTINGS_ORDER= 7;
    private static int OFFERS_ORDER= 8;
    /**
     * Shared by the drawer listener and enableNavigationDrawer, which swaps its drawer indicator
     * for an up arrow.
     */
    private ActionBarDrawerToggle mToggleDrawer;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        base = new CreateDB(this);
        // The Application object is cast to Contract, so the state set on it outlives this
        // activity.
        contract = (Contract)getApplicationContext();

        // Sets Contract.HandleTimeZone from the saved city before any fragment is shown.
        TimeZone();
        db = base.getReadableDatabase();
        Cursor clubFilterCursor = db.query("clubfilter", null, null, null, null, null, null);
        Cursor clubFilterTrainerCursor = db.query("clubfiltertrainer", null, null, null, null, null, null);
        // Rows are appended without clearing the static lists first, so each onCreate in one
        // process adds the same ids again.
        while (clubFilterCursor.moveToNext()){
            int club_id = clubFilterCursor.getColumnIndex("club_id");
            Contract.FilterClub.add(clubFilterCursor.getString(club_id));
        }
        clubFilterCursor.close();
        while (clubFilterTrainerCursor.moveToNext()){
            int club_id = clubFilterTrainerCursor.getColumnIndex("club_id");
            Contract.FilterClubTrainer.add(clubFilterTrainerCursor.getString(club_id));
        }
        clubFilterTrainerCursor.close();
        // Drops the reference taken by getReadableDatabase; the handle is fetched again before the
        // next query.
        db.releaseReference();

        db = base.getReadableDatabase();
        Cursor bigFilterCursor = db.query("bigfilter", null, null, null, null, null, "null");
        // Each saved program name goes into the Contract's big filter list, in the order the rows
        // come back.
        while (bigFilterCursor.moveToNext()) {
            int indexItem = bigFilterCursor.getColumnIndex("program");
            contract.getBigfilterItems().add(bigFilterCursor.getString(indexItem));
        }
        bigFilterCursor.close();
        db.releaseReference();

        // Sets the default font that the Calligraphy wrapper from attachBaseContext applies to
        // inflated views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        mFragmentManager = getSupportFragmentManager();
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        contract.setmSettings(getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));

        // The three flags are only set when at least one key exists; otherwise the Contract keeps
        // its own values. Any key whose value is not "yes", or that is missing while another key
        // is present, gives false. For example, morning "yes", day missing and evening "no" give
        // true, false, false.
        if(contract.getmSettings().contains(contract.getAPP_PREFERENCES_FILTER_IS_MORNING())||
                contract.getmSettings().contains(contract.getAPP_PREFERENCES_FILTER_IS_DAY())||
                contract.getmSettings().contains(contract.getAPP_PREFERENCES_FILTER_IS_EVENING())) {
            if(contract.getmSettings().getString(contract.getAPP_PREFERENCES_FILTER_IS_MORNING(), "").equals("yes"))
            {
                contract.setFilterMorning(true);
            }else
            {
                contract.setFilterMorning(false);
            }

            if(contract.getmSettings().getString(contract.getAPP_PREFERENCES_FILTER_IS_DAY(), "").equals("yes"))
            {
                contract.setFilterDay(true);
            }else
            {
                contract.setFilterDay(false);
            }

            if(contract.getmSettings().getString(contract.getAPP_PREFERENCES_FILTER_IS_EVENING(), "").equals("yes"))
            {
                contract.setFilterEvening(true);
            }else
            {
                contract.setFilterEvening(false);
            }
        }

        toolbar.setClickable(false);
        contract.setmSettings(getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
        dropIcon = (ImageView) findViewById(R.id.filder_frop);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closing the drawer during the first start is what lays out the starting schedule and
        // checks its menu item. The flag is then cleared, so later closes only close.
        mToggleDrawer = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (Contract.isMainActivityStarting) {
                    layOutFragmentAtStart();
                    navigationView.getMenu().getItem(SCHEDULE_ORDER).setChecked(true);
                    Contract.isMainActivityStarting = false;
                }
            }
        };

        drawer.setDrawerListener(mToggleDrawer);
        // Brings the toolbar indicator in line with the drawer's current open or closed state.
        mToggleDrawer.syncState();
        // The drawer opens on every creation. During the first start, nothing fills the content
        // frame until the user closes it.
        drawer.openDrawer(Gravity.LEFT);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Builds a schedule title from the club ids with a trailing comma: ids "5" and "7" give
        // "5,7,". An empty list leaves the title as it was.
        if(Contract.FilterClub.size() != 0)
        {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < Contract.FilterClub.size(); i++)
            {
                builder.append(Contract.FilterClub.get(i)+",");
            }
            Contract.sheduleTitle = builder.toString();
        }

        try
        {
            // sheduler_mode keeps "default" when "mode" is missing.
            if(contract.getmSettings().contains("mode"))
            {
                sheduler_mode = contract.getmSettings().getString("mode", "");
            }
        }
        catch (Exception e)
        {
            // Only a failed read lands here, such as "mode" holding a non-string value; the mode
            // then stays as it was.
            Log.e(getClass().getSimpleName(), e.getMessage());
        }

        //Прилегание фрагментов
        Intent intent = getIntent();
        if(intent != null)
        {
            // A missing extra passes null on to the Contract.
            String date = intent.getStringExtra("action");
            contract.setActionData(date);
        }

        // With no action data, the start fragment is laid out here only outside the first start.
        // During the first start it waits for the drawer-close callback.
        if(contract.getActionData() == null)
        {
            if (!Contract.isMainActivityStarting)
            {
                layOutFragmentAtStart();
            }
        }
        else
        {
            // An "action" extra skips the schedule and opens the activity screen directly.
            setTitle("Моя активность");
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new Action())
                    .addToBackStack(null)
                    .commit();
        }
        // BigFilterFlag becomes 1 when the bigfilter table holds any row, and 0 when it is empty.
        db = base.getReadableDatabase();
        Cursor bigfilter_checker = db.query("bigfilter", null, null, null, null, null, null);
        if(bigfilter_checker.getCount()==0)
        {
            Contract.BigFilterFlag = 0;
        }else {
            Contract.BigFilterFlag = 1;
        }
        bigfilter_checker.close();
        db.releaseReference();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the font setup from onCreate each time the activity returns to the foreground.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Closes the drawer so it is shut when the activity comes back. Any failure is only
            // logged.
            drawer.closeDrawer(Gravity.LEFT);
        } catch (Exception e) {
            Log.e("Navigation drawer Error", e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer and does nothing else.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            // Every navigation adds a back stack entry, so a count above one means there is an
            // earlier screen to return to. A count of one or zero finishes the activity instead,
            // and the frame is never popped empty.
            if (mFragmentManager.getBackStackEntryCount() > 1) {

                Fragment currentFrag = mFragmentManager.findFragmentById(R.id.content_frame);

                if(currentFrag instanceof Schedule){

                    // An open club filter on the schedule or coaches screen takes the back press
                    // for itself, and the screen stays.
                    if(((Schedule) currentFrag).isFilterClubVisible()){
                       ((Schedule) currentFrag).hideFilterClub();
                    }else {
                        showPreviousFragmentFromBackStack(currentFrag);
                    }
                }
                else if(currentFrag instanceof Coachs){
                    if(((Coachs) currentFrag).isFilterClubVisible()){
                        ((Coachs) currentFrag).hideFilterClub();
                    }else {
                        showPreviousFragmentFromBackStack(currentFrag);
                    }
                }
                else {
                    showPreviousFragmentFromBackStack(currentFrag);
                }

            } else {
                Fragment currentFrag = mFragmentManager.findFragmentById(R.id.content_frame);
                if (currentFrag instanceof Schedule) {

                    if (((Schedule) currentFrag).isFilterClubVisible()) {
                        ((Schedule) currentFrag).hideFilterClub();
                    } else {
                        // Finishes the activity, running its shared-element exit transition where
                        // the platform supports one.
                        supportFinishAfterTransition();
                    }
                } else if (currentFrag instanceof Coachs) {

                    if (((Coachs) currentFrag).isFilterClubVisible()) {
                        ((Coachs) currentFrag).hideFilterClub();
                    } else {
                        supportFinishAfterTransition();
                    }
                } else {

                    supportFinishAfterTransition();
                }
            }
        }
    }

    /**
     * The pop runs immediately, so the fragment now in the frame can be looked up straight away to
     * sync the drawer selection.
     */
    private void showPreviousFragmentFromBackStack(Fragment currentFrag){
        mFragmentManager.beginTransaction().remove(currentFrag).commit();
        mFragmentManager.popBackStackImmediate();

        findOutWhichFragmentIsVisibleAndCheckItemInNavigationView();
    }

    /**
     * Matches the fragment now in the frame to its drawer position. The schedule screens and the
     * coaches screen only get their item checked. The other screens also take the item's title.
     * The drawer is re-enabled even when the frame is empty, and any error is only printed.
     */
    private void findOutWhichFragmentIsVisibleAndCheckItemInNavigationView()
    {
        try
        {
            Fragment newFrag = mFragmentManager.findFragmentById(R.id.content_frame);
            if(newFrag != null)
            {
                if(newFrag instanceof Schedule || newFrag instanceof SheduleCategoty){
                    navigationView.getMenu().getItem(SCHEDULE_ORDER).setChecked(true);
                }
                else if(newFrag instanceof Action)
                {
                    MenuItem menuItem = navigationView.getMenu().getItem(ACTION_ORDER);
                    menuItem.setChecked(true);
                    setTitle(menuItem.getTitle());
                }
                else if(newFrag instanceof Spa)
                {
                    MenuItem menuItem = navigationView.getMenu().getItem(SPA_ORDER);
                    menuItem.setChecked(true);
                    setTitle(menuItem.getTitle());
                }
                else if(newFrag instanceof Coachs)
                {
                    navigationView.getMenu().getItem(COACHS_ORDER).setChecked(true);
                }
                else if(newFrag instanceof News)
                {
                    MenuItem menuItem = navigationView.getMenu().getItem(NEWS_ORDER);
                    menuItem.setChecked(true);
                    setTitle(menuItem.getTitle());
                }
                else if(newFrag instanceof Events)
                {
                    MenuItem menuItem = navigationView.getMenu().getItem(EVENTS_ORDER);
                    menuItem.setChecked(true);
                    setTitle(menuItem.getTitle());
                }
                else if(newFrag instanceof Clubs)
                {
                    MenuItem menuItem = navigationView.getMenu().getItem(CLUBS_ORDER);
                    menuItem.setChecked(true);
                    setTitle(menuItem.getTitle());
                }
                else if(newFrag instanceof Settings)
                {
                    MenuItem menuItem = navigationView.getMenu().getItem(SETTINGS_ORDER);
                    menuItem.setChecked(true);
                    setTitle(menuItem.getTitle());
                }
                else if(newFrag instanceof Offers)
                {
                    MenuItem menuItem = navigationView.getMenu().getItem(OFFERS_ORDER);
                    menuItem.setChecked(true);
                    setTitle(menuItem.getTitle());
                }
            }
            enableNavigationDrawer(true);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //Блокировка бокового меню
    public void enableNavigationDrawer(boolean isEnabled ){

        try
        {
            if(isEnabled){
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                mToggleDrawer.setDrawerIndicatorEnabled(true);
                mToggleDrawer.syncState();
            }else {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mToggleDrawer.setDrawerIndicatorEnabled(false);
                mToggleDrawer.syncState();
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mToggleDrawer.setToolbarNavigationClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                        enableNavigationDrawer(true);
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Three separate checks on the mode: "date" and "default" both show Schedule, and "category"
     * shows SheduleCategoty. Any other value adds nothing and leaves the frame empty.
     */
    private void layOutFragmentAtStart(){
        if(sheduler_mode.equals("date")){
            toolbar.setTitle("Список клубов");
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new Schedule())
                    .addToBackStack(null)
                    .commit();
        }
        if(sheduler_mode.equals("category")){
            toolbar.setTitle("Список клубов");
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new SheduleCategoty())
                    .addToBackStack(null)
                    .commit();
        }
        if(sheduler_mode.equals("default")){
            toolbar.setTitle("Список клубов");
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new Schedule())
                    .addToBackStack(null)
                    .commit();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.menu_shedule) {
            // The mode the schedule screens last saved.
            sheduler_mode = contract.getmSettings().getString("mode", sheduler_mode);
            // The mode values differ, so at most one of these three branches runs. An unknown mode
            // opens nothing, but the title still changes below.
            if(sheduler_mode.equals("date")){
                mFragmentManager.beginTransaction()
                        .replace(R.id.content_frame, new Schedule())
                        .addToBackStack(null)
                        .commit();

            }if(sheduler_mode.equals("category")){
                mFragmentManager.beginTransaction()
                        .replace(R.id.content_frame, new SheduleCategoty())
                        .addToBackStack(null)
                        .commit();
            }if(sheduler_mode.equals("default")){
                mFragmentManager.beginTransaction()
                        .replace(R.id.content_frame, new Schedule())
                        .addToBackStack(null)
                        .commit();
            }
        } else if (id == R.id.menu_active) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new Action())
                    .addToBackStack(null)
                    .commit();
        } else if (id == R.id.menu_SPA) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new Spa())
                    .addToBackStack(null)
                    .commit();
        } else if (id == R.id.meny_trainer) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new Coachs())
                    .addToBackStack(null)
                    .commit();
        } else if (id == R.id.menu_news) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new News())
                    .addToBackStack(null)
                    .commit();
        } else if (id == R.id.menu_events) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new Events())
                    .addToBackStack(null)
                    .commit();
        } else if (id == R.id.menu_clubs) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new Clubs())
                    .addToBackStack(null)
                    .commit();
        } else if (id == R.id.menu_settings) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new Settings())
                    .addToBackStack(null)
                    .commit();
        } else if (id == R.id.nav_offers) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.content_frame, new Offers())
                    .addToBackStack(null)
                    .commit();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        setTitle(item.getTitle());

        // Picking an item during the first start clears the flag, so the drawer close that follows
        // does not lay the schedule over the chosen screen.
        if(Contract.isMainActivityStarting)
        {
            Contract.isMainActivityStarting = false;
        }
        return true;
    }

    /**
     * Walks the view tree depth first and gives only AppCompatTextView leaves the bold typeface.
     * The typeface is loaded from assets again at every recursion step. An exception stops the
     * walk of the current group, and it is swallowed.
     */
    public static void overrideFonts(final Context context, final View v) {

        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "AvenirNextCyr-Bold.otf");

        try
        {
            if (v instanceof ViewGroup)
            {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++)
                {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            }
            else if (v instanceof AppCompatTextView)
            {
                ((AppCompatTextView) v).setTypeface(myTypeface);
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context is what lets Calligraphy's fontPath attribute apply to this
        // activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Always returns null; its only effect is the static time zone string. City id "3" gets
     * GMT+05, and every other id, including "1" and "2", gets GMT+03.
     */
    public Void TimeZone()
    {
        switch (new Operation(this).GetCityId()){
            case "1":
                Contract.HandleTimeZone = "GMT+03";
                break;
            case "2":
                Contract.HandleTimeZone = "GMT+03";
                break;
            case "3":
                Contract.HandleTimeZone = "GMT+05";
                break;
            default:
                Contract.HandleTimeZone = "GMT+03";
                break;
        }
        return null;
    }

    /**
     * These accessors return the fields assigned in onCreate, so they give null before that.
     */
    public void UpdateToolbarTitle(String title){toolbar.setTitle(title); }

    public Toolbar GetToolbar(){return toolbar; }

    public ImageView GetDownArrow(){return dropIcon; }
}
