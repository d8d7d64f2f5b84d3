/*
 * Base class for the Robolectric tests. It starts one replacement server shared by all test
 * classes and, before each test, resets Contract's mutable statics and the support snackbar queue.
 * It also pins the default zone to Moscow and restores the host zone afterwards. Its helpers seed
 * a user's database and settings, read tables, follow started activities, read snackbars and
 * gather shown texts. A typical subclass test seeds or walks the setup screens, starts or follows
 * an activity, and polls with waitFor while background threads finish.
 */
package worldclass.ru.worldclass;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import server.ReplacementServer;
import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Model.club.Club;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the replacement server (started once, on a free port,
 * and pointed at through the server.url setting). Contract's static state is put back before each
 * test, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SandboxResourcesShadow.class)
public abstract class AppTestCase {

    protected static ReplacementServer server;
    /**
     * For each non-final static field of Contract, holds the value that field had when first seen.
     * Every later test puts that value back.
     */
    private static final Map<Field, Object> contractStatics = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the first test class starts a server. Later classes keep its port and its
        // server.url value.
        if (server == null) {
            // Port 0 lets the system pick a free port; url() then reports the address actually
            // bound.
            server = ReplacementServer.start(0);
            System.setProperty("server.url", server.url());
        }
    }

    /**
     * Read when the class loads, before deviceInMoscow changes the default, so hostZoneBack
     * restores the zone the JVM started with.
     */
    private static final TimeZone hostZone = TimeZone.getDefault();

    /** The device is in Moscow, the city of the seeded user's clubs, so its day is the schedule's day. */
    @Before
    public void deviceInMoscow() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Moscow"));
    }

    @After
    public void hostZoneBack() {
        TimeZone.setDefault(hostZone);
    }

    @Before
    public void freshProcess() throws Exception {
        server.clearAnswers();
        for (Field f : Contract.class.getDeclaredFields()) {
            // Instance fields are skipped, and so are finals: they cannot be set this way and keep
            // their value anyway.
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
            f.setAccessible(true);
            // The first test to run records the snapshot. Every later test only restores from it.
            if (!contractStatics.containsKey(f)) {
                Object v = f.get(null);
                // Arrays are stored as copies, so element writes made during a test do not alter
                // the recorded start value.
                contractStatics.put(f, v != null && v.getClass().isArray() ? copy(v) : v);
            }
            Object v = contractStatics.get(f);
            // Collections and maps are kept by reference, so the snapshot is the live object.
            // Clearing it here means every such field starts each test empty, whatever it held
            // when first recorded.
            if (v instanceof Collection) ((Collection<?>) v).clear();
            if (v instanceof Map) ((Map<?, ?>) v).clear();
            // A fresh copy of each array is set, so the snapshot itself never reaches test code.
            f.set(null, v != null && v.getClass().isArray() ? copy(v) : v);
        }
        // the support library's snackbar queue is static too, and a snackbar left over would hold back the next
        ReflectionHelpers.setStaticField(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager", null);
        // With these granted, code that checks the calendar and phone permissions goes ahead
        // instead of asking the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Points Contract's settings at the preferences file it names. seedUser writes through
        // getmSettings, so the app and the test then share that file.
        app().setmSettings(app().getSharedPreferences(app().getAPP_PREFERENCES(), Activity.MODE_PRIVATE));
    }

    /**
     * Shallow copy: a new array of the same component type, primitive or not, with the same
     * element references.
     */
    private static Object copy(Object array) {
        int n = Array.getLength(array);
        Object c = Array.newInstance(array.getClass().getComponentType(), n);
        System.arraycopy(array, 0, c, 0, n);
        return c;
    }

    protected static Contract app() {
        return (Contract) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; background work runs on real threads. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds of wall time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Runs main-thread tasks posted so far, such as callbacks from background work, before
            // each check.
            shadowOf(Looper.getMainLooper()).idle();
            // Boolean.TRUE.equals treats a null answer from the condition as not yet.
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(25);
        }
        // fail throws an AssertionError whose message names what was awaited.
        fail("timed out waiting for " + what);
    }

    /** The user's state after the first-run setup: city, chosen clubs, contact and reset rows. */
    protected static void seedUser(String city, String... guids) throws Exception {
        // The city is stored before the request below asks the server for that city's clubs.
        new Operation(app()).PutCityId(city);
        SQLiteDatabase db = new CreateDB(app()).getWritableDatabase();
        // Each server club is compared with every guid passed. A guid matching no club adds
        // nothing, and a guid passed twice adds its club twice.
        for (Club club : RestClient.getClient().getPostClub(city).execute().body().getBody().getClubs()) {
            for (String guid : guids) {
                if (!club.getGuid().equals(guid)) continue;
                ContentValues row = new ContentValues();
                row.put("club_id", club.getGuid());
                row.put("club_name", club.getName());
                row.put("club_address", club.getGymAddress());
                row.put("club_type", club.getDivision());
                row.put("isSpa", String.valueOf(club.getIsSpa()));
                row.put("sortkey", 2);
                db.insert("clubs", null, row);
            }
        }
        ContentValues reset = new ContentValues();
        reset.put("no", 1);
        db.insert("reset", null, reset);
        ContentValues contact = new ContentValues();
        contact.put("name", "Иван");
        contact.put("lastname", "Петров");
        contact.put("middlename", "Сергеевич");
        contact.put("email", "ivan@example.com");
        // Sixteen characters, the length FirstRunTest expects of a phone saved through the contact
        // screen.
        contact.put("phone", "+7(912)345-67-89");
        db.insert("contact", null, contact);
        // The database is closed before the settings are written.
        db.close();
        // commit writes the settings synchronously, so the next activity started sees mode
        // "default" and all three time filters on. A missing filter key would read as off.
        app().getmSettings().edit().putString("mode", "default").putString(app().getAPP_PREFERENCES_FILTER_IS_MORNING(), "yes")
                .putString(app().getAPP_PREFERENCES_FILTER_IS_DAY(), "yes")
                .putString(app().getAPP_PREFERENCES_FILTER_IS_EVENING(), "yes").commit();
    }

    /** Rows of a table, each as column → value. */
    protected static List<Map<String, String>> rows(String table) {
        List<Map<String, String>> out = new ArrayList<>();
        SQLiteDatabase db = new CreateDB(app()).getReadableDatabase();
        // Reads every column of every row, in the table's own order.
        Cursor c = db.query(table, null, null, null, null, null, null);
        while (c.moveToNext()) {
            Map<String, String> row = new HashMap<>();
            // Every value is read as text, and SQL null stays null in the map.
            for (int i = 0; i < c.getColumnCount(); i++) row.put(c.getColumnName(i), c.getString(i));
            out.add(row);
        }
        c.close();
        db.close();
        return out;
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        // setup runs create, start, resume and makes the activity visible, so its views are laid
        // out when this returns.
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Runs posted tasks first, so a startActivity queued on the looper has already been
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Activities started through the application context are recorded on the application, not
        // on the activity, so that record is checked next.
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The null check comes first, so a missing start fails with a message instead of a
        // NullPointerException.
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // Built from the recorded intent, so its extras reach the new activity.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The text of the snackbar the activity shows, once the main looper has shown it. */
    protected static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Looks for the support library's snackbar text view anywhere in the window. It returns
        // null when no snackbar is shown.
        View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** Every text shown under the view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only visible text views are added, yet the children of a gone or invisible group are
        // still walked. The result is in depth-first order.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
