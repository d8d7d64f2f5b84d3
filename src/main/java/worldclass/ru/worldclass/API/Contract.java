/*
 * Application subclass that sets up crash reporting and the image loader at process start and
 * otherwise serves as a shared store for the app. Most of its state is in public static fields
 * (schedule lists, filters, registration choices, flags and counters). These live as long as the
 * process and can be read and written from anywhere with no locking. The instance fields mostly
 * hold preference key names and filter settings on the single Application object. serverUrl
 * rewrites endpoint URLs, and the paired resumed/paused methods keep visibility flags for two
 * screens.
 */
package worldclass.ru.worldclass.API;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import worldclass.ru.worldclass.Fake.ClubsAllInfo;
import worldclass.ru.worldclass.Fake.ContactClubModel;
import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.Model.ClubPhones;
import worldclass.ru.worldclass.Model.Sheduler.ShedulerItems;

public class Contract extends Application
{
    /**
     * Constant key names; renaming one means values already stored under the old name are no
     * longer found by it.
     */
    public static final String APP_PREFERENCES_NAME            = "city";
    public static final String APP_PREFERENCES_SHEDULE_MODE    = "mode";

    /**
     * Fixed at 14 slots, the same count as each of the apiFilteredPerform and apiPerform list
     * groups below; all entries start at 0.
     */
    public static int[] CalendartabsData = new int[14];

    public static final String FACEBOOK    = "http://www.facebook.com/fitnetclubs/";
    public static final String INSTAGRAM   = "http://instagram.com/fitnetclubs/";
    public static final String YOUTUBE     = "http://www.youtube.com/user/FitnetClubs";
    public static final String VK          = "http://vk.com/fitnetclubs";
    public static final String TWITTER     = "http://twitter.com/fitnetclubs";

    /**
     * Static int fields without an initializer, like this one, start at 0.
     */
    public static int BigFilterFlag;

    public static ArrayList<String> toBaseClubs         = new ArrayList<>();
    public static ArrayList<String> toBaseClubsSettings = new ArrayList<>();

    /**
     * Two-element array whose slots both start null until assigned.
     */
    public static String city[]                         = new String[2];

    public static ArrayList<String> toRegisterSpaItem       = new ArrayList<>();
    public static ArrayList<String> selectMyClub            = new ArrayList<>();

    public static ArrayList<Object> parentItems_contact = new ArrayList<>();
    public static ArrayList<Object> childItems_contact  = new ArrayList<>();


    public static ArrayList<ContactClubModel> ClubContact   = new ArrayList<>();

    public static String TrainingForRegistrationSelect      = null;
    public static String TrainingForRegistrationSelect_id   = null;
    public static String TrainerForRegistration;

    /**
     * Static strings that start null, here and in the registration fields, must be null-checked by
     * readers until something assigns them.
     */
    public static String phone_uuid = null;

    /**
     * These lists are created once at class load; as static fields they keep their contents across
     * activities until cleared or replaced.
     */
    public static List<ShedulerItems> apiContent    = new LinkedList<>();
    public static List<ShedulerItems> apiFiltered   = new LinkedList<>();
    /**
     * Numbered 1 to 14 in each group and held in separate fields rather than an array, so code
     * picking one by number has to name each field.
     */
    public static List<ShedulerItems> apiFilteredPerform1 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform2 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform3 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform4 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform5 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform6 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform7 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform8 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform9 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform10 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform11 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform12 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform13 = new LinkedList<>();
    public static List<ShedulerItems> apiFilteredPerform14 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform1 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform2 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform3 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform4 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform5 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform6 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform7 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform8 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform9 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform10 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform11 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform12 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform13 = new LinkedList<>();
    public static List<ShedulerItems> apiPerform14 = new LinkedList<>();


    /**
     * No initializer, so this stays null until assigned.
     */
    public static List<TrainerList> trainersActivity;

    /**
     * Starts as an empty string rather than null, unlike the registration strings below.
     */
    public static String notoficationTimer = "";

    public static List<ClubsAllInfo> clubAllcontacts   = new ArrayList<>();
    public static List<ClubPhones> clubPhones   = new ArrayList<>();

    public static ArrayList<String> filterTrainings     = new ArrayList<>();
    public static ArrayList<String> FilterClub          = new ArrayList<>();
    public static ArrayList<String> FilterClubTrainer   = new ArrayList<>();

    public static ArrayList<String> SelectetClubs   = new ArrayList<>();

    public static String ClubForRegistrationSelect      = null;
    public static String ClubIdForRegistration      = null;
    public static String ClubForRegistrationSelectType  = null;

    /**
     * Getcity and TimeZone are instance fields on the Application object, unlike the static
     * HandleTimeZone that setGetcity updates.
     */
    public String Getcity;
    public String TimeZone;
    public String getTimeZone() { return TimeZone; }

    public static final String AGE_KIDS = "Kids";
    public static final String AGE_ADUITS = "Взрослые";
    public static String AGE_Filter = AGE_ADUITS;

    public void setTimeZone(String timeZone) {
        TimeZone = timeZone;
    }

    public String getGetcity() {
        return Getcity;
    }

    /**
     * Maps a city id to HandleTimeZone: "1" and "2" give GMT+03, "3" gives GMT+05, and any other
     * id leaves the previous value, initially GMT+03, in place. getcity must not be null, because
     * a switch on a null String throws NullPointerException after Getcity has already been set.
     */
    public void setGetcity(String getcity) {
        Getcity = getcity;
        switch (getcity) {
            case "1":
                HandleTimeZone = "GMT+03";
                break;
            case "2":
                HandleTimeZone = "GMT+03";
                break;
            case "3":
                HandleTimeZone = "GMT+05";
                break;
            default:
        }
    }


    /**
     * Public as well as wrapped by a static getter and setter, so it can be changed either way.
     */
    public static int shedulerUploadFlag = 0;
    public static int getShedulerUploadFlag()
    {return shedulerUploadFlag;}
    public static void setShedulerUploadFlag(int value)
    {shedulerUploadFlag = value;}

    /**
     * Static, so the zone chosen through setGetcity on any Contract instance is seen everywhere.
     */
    public static String HandleTimeZone = "GMT+03"; //Default TIME ZONE

    public static int ClubUpdate = 0;
    public static int FakeUpdateFilter = 0;
    public static int FakeUpdateFilterTrainer = 0;
    public static int SingleClub = 0;



    /**
     * Both the field and its accessors are static; the setter writes through the class name
     * because the parameter shadows the field.
     */
    public static int clubsUpdaterCount = 0;
    public static int getClubsUpdaterCount() {
        return clubsUpdaterCount;
    }
    public static void setClubsUpdaterCount(int clubsUpdaterCount) {
        Contract.clubsUpdaterCount = clubsUpdaterCount;
    }


    public static int Step = 1;

    public static String selectClub = null;

    public SharedPreferences mSettings;

    public static long notifyRange = 0;

    public static int prformFlag = 0;

    /**
     * Both tab indexes start at -1, which no zero-based index can equal.
     */
    public static int selectedScheduleTab = -1;

    public static int selectedScheduleTabSaved = -1;

    /**
     * Notify timer data
     */
    public static String getNotoficationTimer() {
        return notoficationTimer;
    }
    public static void setNotoficationTimer(String notoficationTimer) {
        Contract.notoficationTimer = notoficationTimer;
    }

    /**
     * SETTINGS Item : SET  Shared Preferences
     */
    public SharedPreferences getmSettings() {
        return mSettings;
    }

    /**
     * Nothing in this class loads preferences itself; mSettings stays null until a caller passes a
     * SharedPreferences in.
     */
    public void setmSettings(SharedPreferences mSettings) {
        this.mSettings = mSettings;
    }


    /**
     * FILTERED SHAREPREFERENCES
     */
    public ArrayList<String> BigfilterItems  = new ArrayList<>();
    /**
     * These key names are not final and have setters, so a caller can change the key under which a
     * filter is stored.
     */
    public String APP_PREFERENCES_FILTER_IS_MORNING = "morning";
    public String APP_PREFERENCES_FILTER_IS_DAY     = "day";
    public String APP_PREFERENCES_FILTER_IS_EVENING = "evening";
    public String APP_PREFERENCES_FILTER_IS_AGE     = "AGE";

    /**
     * The time-of-day filters start with only morning enabled.
     */
    public Boolean filterMorning = true;
    public Boolean filterDay = false;
    public Boolean filterEvening = false;

    public String getAPP_PREFERENCES() {
        return APP_PREFERENCES;
    }

    /**
     * Unlike the filter keys above, the preference file name is final and has only a getter.
     */
    public final String APP_PREFERENCES = "mysettings";
    public String getAPP_PREFERENCES_FILTER_IS_DAY() {
        return APP_PREFERENCES_FILTER_IS_DAY;
    }

    public String getAPP_PREFERENCES_FILTER_IS_MORNING() {
        return APP_PREFERENCES_FILTER_IS_MORNING;
    }

    public String getAPP_PREFERENCES_FILTER_IS_EVENING() {
        return APP_PREFERENCES_FILTER_IS_EVENING;
    }

    public String getAPP_PREFERENCES_FILTER_IS_AGE() {
        return APP_PREFERENCES_FILTER_IS_AGE;
    }


    public void setAPP_PREFERENCES_FILTER_IS_AGE(String APP_PREFERENCES_FILTER_IS_AGE) {
        this.APP_PREFERENCES_FILTER_IS_AGE = APP_PREFERENCES_FILTER_IS_AGE;
    }

    public void setAPP_PREFERENCES_FILTER_IS_DAY(String APP_PREFERENCES_FILTER_IS_DAY) {
        this.APP_PREFERENCES_FILTER_IS_DAY = APP_PREFERENCES_FILTER_IS_DAY;
    }

    public void setAPP_PREFERENCES_FILTER_IS_EVENING(String APP_PREFERENCES_FILTER_IS_EVENING) {
        this.APP_PREFERENCES_FILTER_IS_EVENING = APP_PREFERENCES_FILTER_IS_EVENING;
    }

    public void setAPP_PREFERENCES_FILTER_IS_MORNING(String APP_PREFERENCES_FILTER_IS_MORNING) {
        this.APP_PREFERENCES_FILTER_IS_MORNING = APP_PREFERENCES_FILTER_IS_MORNING;
    }

    public Boolean getFilterDay() {
        return filterDay;
    }

    public Boolean getFilterEvening() {
        return filterEvening;
    }

    public Boolean getFilterMorning() {
        return filterMorning;
    }

    public void setFilterDay(Boolean filterDay) {
        this.filterDay = filterDay;
    }

    public void setFilterEvening(Boolean filterEvening) {
        this.filterEvening = filterEvening;
    }

    public void setFilterMorning(Boolean filterMorning) {
        this.filterMorning = filterMorning;
    }

    public ArrayList<String> getBigfilterItems() {
        return BigfilterItems;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up here
     * as well; the club filter setters below behave the same way.
     */
    public void setBigfilterItems(ArrayList<String> bigfilterItems) {
        BigfilterItems = bigfilterItems;
    }

    public ArrayList<String> clubTmpFilter          = new ArrayList<>();
    public ArrayList<String> clubTrainerTmpFilter   = new ArrayList<>();

    public ArrayList<String> getClubTmpFilter() {
        return clubTmpFilter;
    }

    public void setClubTmpFilter(ArrayList<String> clubTmpFilter) {
        this.clubTmpFilter = clubTmpFilter;
    }

    public ArrayList<String> getClubTrainerTmpFilter() {
        return clubTrainerTmpFilter;
    }

    public void setClubTrainerTmpFilter(ArrayList<String> clubTrainerTmpFilter) {
        this.clubTrainerTmpFilter = clubTrainerTmpFilter;
    }

    public String actionData  = null;

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    /**
     * Shared Preferences Settings for the PUSH Notification
     */
    public String APP_PREFERENCES_NOTIFICATION    = "localnotify";
    public String getAPP_PREFERENCES_NOTIFICATION() {
        return APP_PREFERENCES_NOTIFICATION;
    }
    public String APP_PREFERENCES_PUSH_EVENTS    = "events";
    public String APP_PREFERENCES_PUSH_NEWS    = "news";

    public String getAPP_PREFERENCES_PUSH_EVENTS() {
        return APP_PREFERENCES_PUSH_EVENTS;
    }
    public String getAPP_PREFERENCES_PUSH_NEWS() {
        return APP_PREFERENCES_PUSH_NEWS;
    }

    public void setAPP_PREFERENCES_NOTIFICATION(String APP_PREFERENCES_NOTIFICATION) {
        this.APP_PREFERENCES_NOTIFICATION = APP_PREFERENCES_NOTIFICATION;
    }

    public void setAPP_PREFERENCES_PUSH_EVENTS(String APP_PREFERENCES_PUSH_EVENTS) {
        this.APP_PREFERENCES_PUSH_EVENTS = APP_PREFERENCES_PUSH_EVENTS;
    }

    public void setAPP_PREFERENCES_PUSH_NEWS(String APP_PREFERENCES_PUSH_NEWS) {
        this.APP_PREFERENCES_PUSH_NEWS = APP_PREFERENCES_PUSH_NEWS;
    }

    /**
     * Runs once per process before any activity is created, so Crashlytics and the image loader
     * are ready when the first screen opens.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * Initialize Fabric
         */
        Fabric.with(this, new Crashlytics());
        /**
         * Initialize UIL when Application Created
         */
        initImageLoader(getApplicationContext());
    }


    /**
     * Static so it can be called with any Context; Universal Image Loader needs init before
     * ImageLoader.getInstance() is used to load images.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so loader threads run at priority 3, below normal UI work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps only one decoded size per image in the memory cache instead of one per target view
        // size.
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes on disk; MD5 names give each image URL a
        // fixed-length file name.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO loads the most recently requested image first, so images asked for last are not
        // stuck behind older requests.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
// Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }


    /*
    * Setting PUSH NOTIFICATION Status on|off
    * */
    public String APP_PREFERENCES_IS_PUSH           = "status";
    /**
     * Unlike the other key strings in this group, this one has no getter or setter.
     */
    public String APP_FIRST_START_HAPPENED          = "notfirststart";
    public String getAPP_PREFERENCES_IS_PUSH() {
        return APP_PREFERENCES_IS_PUSH;
    }
    public void setAPP_PREFERENCES_IS_PUSH(String APP_PREFERENCES_IS_PUSH) {
        this.APP_PREFERENCES_IS_PUSH = APP_PREFERENCES_IS_PUSH;
    }

    public static final String BASE_URL   = "http://";

    /**
     * With the system property server.url set (e.g. "http://127.0.0.1:8080"), the scheme and host
     * of url are replaced by it and the path is kept; without it url is returned as it is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("server.url");
        // The regex strips the lowercase scheme and everything up to the first slash. So with
        // server.url set, a URL made of scheme, host and the path /a/b becomes the server value
        // followed by /a/b. A URL with no path gives the server value alone.
        return server == null ? url : server + url.replaceFirst("^[a-z]+://[^/]*", "");
    }

    /**
     * Starts empty rather than null.
     */
    public static String token = "";

    /**
     * Set by actionResumed and cleared by actionPaused, so isActionVisible is accurate only if
     * both are called in matching pairs; scheduleVisible below follows the same pattern.
     */
    private static boolean actionVisible = false;
    public static boolean isActionVisible()
    {
        return actionVisible;
    }
    public static void actionResumed()
    {
        actionVisible = true;
    }
    public static void actionPaused()
    {
        actionVisible = false;
    }

    private static boolean scheduleVisible = false;
    public static boolean isScheduleVisible()
    {
        return scheduleVisible;
    }
    public static void scheduleResumed()
    {
        scheduleVisible = true;
    }
    public static void schedulePaused()
    {
        scheduleVisible = false;
    }

    /**
     * Starts true, while scheduleStartingAfterApiGetScheduler starts false; nothing in this class
     * changes either.
     */
    public static boolean isMainActivityStarting = true;
    public static boolean scheduleStartingAfterApiGetScheduler = false;

    /**
     * No initializer, so null until assigned.
     */
    public static String sheduleTitle;
}
