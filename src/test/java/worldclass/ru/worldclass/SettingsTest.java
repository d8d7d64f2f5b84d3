/*
 * Drives the settings screens under Robolectric. Each test seeds a stored user, opens the main
 * screen on its settings item, clicks one settings row and follows the started intent into that
 * screen. It then acts on the screen's views and checks the local tables, the stub server's
 * recorded requests or the shared preferences. settings() reaches the settings page, open() turns
 * a row click into a built activity, tap() finds a list row by its text, and column() and
 * storedPhones() flatten stored tables for comparison. The main looper is idled after clicks so
 * that posted work, such as snackbars and dialogs, runs before the assertions.
 */
package worldclass.ru.worldclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ReplacementServer.Recorded;
import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.NavigationBlock.Settings.SettingsAbout;
import worldclass.ru.worldclass.NavigationBlock.Settings.SettingsData;
import worldclass.ru.worldclass.NavigationBlock.Settings.SettingsGetCity;
import worldclass.ru.worldclass.NavigationBlock.Settings.SettingsGetGlub;
import worldclass.ru.worldclass.NavigationBlock.Settings.SettingsNotification;
import worldclass.ru.worldclass.Service.RegistrationIntentService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens, reached from the drawer's settings item. */
public class SettingsTest extends AppTestCase {

    /** The main screen with the settings open, for a user of city 1 with clubs c101 and c102. */
    private MainActivity settings() throws Exception {
        return settings("1", "c101", "c102");
    }

    /**
     * seedUser comes before start, so the stored city and clubs already exist when the main screen
     * is created. Idling the main looper afterwards lets the navigation switch to the settings
     * page before the caller looks up its rows by id.
     */
    private MainActivity settings(String city, String... clubs) throws Exception {
        seedUser(city, clubs);
        MainActivity main = start(MainActivity.class);
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.menu_settings));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * getNextStartedActivity takes the newest started intent off the queue, so each call sees the
     * start caused by this click. The screen is built from that same intent, so any extras the row
     * put on it reach the screen. setup runs the screen through creation, start, resume and
     * visibility before returning.
     */
    private static <T extends Activity> ActivityController<T> open(MainActivity main, int row, Class<T> screen) {
        main.findViewById(row).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Clicks the list row whose view of that id shows the text. */
    private static void tap(RecyclerView list, int id, String text) {
        // A RecyclerView only binds holders for rows inside its laid-out area. Scrolling to each
        // position and then measuring and laying the list out at a fixed 1080 by 1920 size binds
        // the row for that position. Without the layout pass, findViewHolderForAdapterPosition
        // would return null for rows that are not yet bound.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            TextView view = (TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            // The first row whose text matches exactly is clicked. Idling afterwards lets the
            // click's posted work finish before the next tap or assertion.
            if (view.getText().toString().equals(text)) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reaching the end means no bound row showed the text. The test fails here, naming the
        // missing row, instead of failing later on a null.
        throw new AssertionError("no row " + text);
    }

    /**
     * Keeps the row order that rows() returns. A row without that column adds a null entry.
     */
    private static List<String> column(String table, String column) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> row : rows(table)) out.add(row.get(column));
        return out;
    }

    @Test
    public void personalDataSavesTheContactRow() throws Exception {
        // The form opens filled from the seeded user. Only the first name, email and phone are
        // changed, so the lastname and middlename asserted below must come through from the stored
        // row unchanged.
        SettingsData data = open(settings(), R.id.settings_menu_data, SettingsData.class).get();
        assertEquals("Иван", ((EditText) data.findViewById(R.id.field_name)).getText().toString());
        ((EditText) data.findViewById(R.id.field_name)).setText("Пётр");
        ((EditText) data.findViewById(R.id.field_email)).setText("petr@example.com");
        ((EditText) data.findViewById(R.id.field_phone)).setText("+7(922)111-22-33");
        // The FAB saves the form. Idling lets the snackbar appear before it is read.
        data.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Данные сохранены", snackbar(data));
        Map<String, String> row = rows("contact").get(0);
        // Exactly one contact row remains, so saving replaces the stored row instead of adding a
        // second one.
        assertEquals(1, rows("contact").size());
        assertEquals("Пётр", row.get("name"));
        assertEquals("Петров", row.get("lastname"));
        assertEquals("Сергеевич", row.get("middlename"));
        assertEquals("petr@example.com", row.get("email"));
        assertEquals("+7(922)111-22-33", row.get("phone"));
        // The Up arrow is the menu item android.R.id.home, and clicking it finishes the screen.
        shadowOf(data).clickMenuItem(android.R.id.home);
        assertTrue("the Up arrow goes back", data.isFinishing());
    }

    @Test
    public void personalDataRefusesBadEmailAndShortPhone() throws Exception {
        SettingsData data = open(settings(), R.id.settings_menu_data, SettingsData.class).get();
        List<Map<String, String>> before = rows("contact");
        EditText email = (EditText) data.findViewById(R.id.field_email);
        EditText phone = (EditText) data.findViewById(R.id.field_phone);
        // There are two bad inputs, each with a single wrong field: an email with no dot after the
        // domain, and a phone one digit short of the full mask. Both must be refused with the same
        // message.
        for (String[] input : new String[][]{{"petr@example", "+7(922)111-22-33"}, {"petr@example.com", "+7(922)111-22-3"}}) {
            email.setText(input[0]);
            phone.setText(input[1]);
            data.findViewById(R.id.fab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Проверьте введенные данные", snackbar(data));
            // The contact table must still equal the snapshot taken before any attempt, so a
            // refused save writes nothing.
            assertEquals(before, rows("contact"));
            // Advancing the clock five seconds lets the snackbar time out. The next round then
            // checks a fresh snackbar rather than the previous one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(null, snackbar(data));
        }
    }

    @Test
    public void clubsAreRewrittenAndTheirInfoLoaded() throws Exception {
        // Earlier clubInfo requests are counted first, so that only the requests sent by this save
        // are compared below.
        int asked = server.requests("clubInfo").size();
        SettingsGetGlub clubs = open(settings(), R.id.settings_menu_club, SettingsGetGlub.class).get();
        RecyclerView list = clubList(clubs);
        // The list starts with the seeded c101 and c102 checked. Tapping Парковый unchecks c102,
        // and tapping Речной and Северный checks c103 and c104, which leaves c101, c103 and c104.
        tap(list, R.id.clubs_checkbox, "Парковый");
        tap(list, R.id.clubs_checkbox, "Речной");
        tap(list, R.id.clubs_checkbox, "Северный");
        clubs.findViewById(R.id.fab).performClick();
        // The screen finishes only after the club info round trips. Waiting on isFinishing
        // therefore also waits for the stored contacts.
        waitFor("the club screen to close after the club info", clubs::isFinishing);
        assertEquals(Arrays.asList("c101", "c103", "c104"), column("clubs", "club_id"));
        List<String> guids = new ArrayList<>();
        // Each saved club is asked for exactly once, in the saved order, with its id sent in the
        // guid field.
        for (Recorded r : server.requests("clubInfo").subList(asked, server.requests("clubInfo").size())) guids.add(r.fields.get("guid"));
        assertEquals(Arrays.asList("c101", "c103", "c104"), guids);
        Map<String, String> tel = storedPhones();
        // Values are reception phone, weekday hours and SPA phone joined with a bar. The empty
        // last part for Речной and Северный is a stored empty SPA phone, which is not the same as
        // the null text seen when the info fails.
        assertEquals("+7 495 100 10 01|07:00 - 23:00|+7 495 100 10 03", tel.get("Центральный"));
        assertEquals("+7 495 300 30 01|07:00 - 23:00|", tel.get("Речной"));
        assertEquals("+7 495 400 40 01|Круглосуточно|", tel.get("Северный"));
    }

    @Test
    public void aClubWhoseInfoFailsIsStoredWithoutAnotherClubsPhones() throws Exception {
        SettingsGetGlub clubs = open(settings(), R.id.settings_menu_club, SettingsGetGlub.class).get();
        RecyclerView list = clubList(clubs);
        tap(list, R.id.clubs_checkbox, "Парковый");
        tap(list, R.id.clubs_checkbox, "Речной");
        tap(list, R.id.clubs_checkbox, "Северный");
        // Центральный's info comes, Речной's is an error answer, Северный's does not come at all
        server.answerNext("clubInfo", 0, null);
        server.answerNext("clubInfo", 500, "{}");
        server.answerNext("clubInfo", 500, null);
        clubs.findViewById(R.id.fab).performClick();
        waitFor("the club screen to close after the club info", clubs::isFinishing);
        Map<String, String> tel = storedPhones();
        assertEquals("+7 495 100 10 01|07:00 - 23:00|+7 495 100 10 03", tel.get("Центральный"));
        // A club whose info fails is still stored, but all three fields read null. The phones of
        // the club answered just before it are not carried over.
        assertEquals("null|null|null", tel.get("Речной"));
        assertEquals("null|null|null", tel.get("Северный"));
    }

    @Test
    public void clubChoiceNeedsOneAndConfirmsMoreThanThree() throws Exception {
        SettingsGetGlub clubs = open(settings(), R.id.settings_menu_club, SettingsGetGlub.class).get();
        RecyclerView list = clubList(clubs);
        // Tapping both seeded clubs unchecks them and leaves none. Saving must then be refused
        // with a snackbar.
        tap(list, R.id.clubs_checkbox, "Центральный");
        tap(list, R.id.clubs_checkbox, "Парковый");
        clubs.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Укажите один или несколько клубов", snackbar(clubs));

        // These four taps check all four clubs, which is more than three. Saving therefore asks
        // for confirmation first, and the stored clubs stay c101 and c102 until it is accepted.
        for (String name : new String[]{"Центральный", "Парковый", "Речной", "Северный"}) tap(list, R.id.clubs_checkbox, name);
        clubs.findViewById(R.id.fab).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(clubs.getString(R.string.many_clubs), shadowOf(confirm).getTitle().toString());
        assertEquals(Arrays.asList("c101", "c102"), column("clubs", "club_id"));
        // Accepting runs the save: four info rows are stored, and the clubs table holds the four
        // ids in list order.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the club screen to close after the club info", clubs::isFinishing);
        assertEquals(4, rows("clubsinfo").size());
        assertEquals(Arrays.asList("c101", "c102", "c103", "c104"), column("clubs", "club_id"));
    }

    @Test
    public void clubSelectionStartsFromTheSavedClubsAtEachOpening() throws Exception {
        MainActivity main = settings();
        SettingsGetGlub first = open(main, R.id.settings_menu_club, SettingsGetGlub.class).get();
        // The first visit only waits for the list and leaves through Up without saving. The second
        // visit must again start from the stored c101 and c102, so a single tap on Парковый
        // unchecks c102 and the save leaves only c101.
        waitFor("the clubs of city 1", () -> ((RecyclerView) first.findViewById(R.id.recycler_view_clubs)).getAdapter() != null);
        shadowOf(first).clickMenuItem(android.R.id.home);
        assertTrue(first.isFinishing());

        SettingsGetGlub clubs = open(main, R.id.settings_menu_club, SettingsGetGlub.class).get();
        RecyclerView list = clubList(clubs);
        tap(list, R.id.clubs_checkbox, "Парковый");
        clubs.findViewById(R.id.fab).performClick();
        waitFor("the club screen to close after the club info", clubs::isFinishing);
        assertEquals(Arrays.asList("c101"), column("clubs", "club_id"));
    }

    @Test
    public void allClubsRowSelectsEachClubOfTheCityOnce() throws Exception {
        // City 2 has one saved club. The all-clubs row must select every club of the city, and
        // each one only once. The saved ids are sorted so that order does not matter, while a
        // duplicate would still show up as an extra entry.
        SettingsGetGlub clubs = open(settings("2", "c201"), R.id.settings_menu_club, SettingsGetGlub.class).get();
        RecyclerView list = (RecyclerView) clubs.findViewById(R.id.recycler_view_clubs);
        waitFor("the clubs of city 2", () -> list.getAdapter() != null);
        tap(list, R.id.clubs_checkbox, "Все клубы");
        clubs.findViewById(R.id.fab).performClick();
        waitFor("the club screen to close after the club info", clubs::isFinishing);
        List<String> saved = column("clubs", "club_id");
        java.util.Collections.sort(saved);
        assertEquals(Arrays.asList("c201", "c202", "c203"), saved);
    }

    @Test
    public void cityChangeStoresCityAndZoneThenOffersItsClubs() throws Exception {
        MainActivity main = settings();
        SettingsGetCity city = open(main, R.id.settings_menu_city, SettingsGetCity.class).get();
        RecyclerView list = (RecyclerView) city.findViewById(R.id.recycler_view_cities);
        waitFor("the cities", () -> list.getAdapter() != null);
        // City rows are matched on their button text. Choosing Екатеринбург sets the shared
        // Contract time zone at once, before anything is saved.
        tap(list, R.id.club_for_registration_button, "Екатеринбург");
        assertEquals("GMT+05", Contract.HandleTimeZone);
        city.findViewById(R.id.fab).performClick();
        assertTrue(city.isFinishing());
        // Saving keeps only the new city's id and empties the clubs table.
        assertEquals(Arrays.asList("3"), column("city", "_id"));
        assertTrue(rows("clubs").isEmpty());

        SettingsGetGlub clubs = open(main, R.id.settings_menu_club, SettingsGetGlub.class).get();
        RecyclerView clubList = (RecyclerView) clubs.findViewById(R.id.recycler_view_clubs);
        waitFor("the clubs of city 3", () -> clubList.getAdapter() != null);
        // No tap forces a layout here, so the list is measured and laid out directly before its
        // row texts are read.
        clubList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        clubList.layout(0, 0, 1080, 1920);
        assertEquals(Arrays.asList("Уральский", "Исетский"), texts(clubList));
    }

    @Test
    public void aboutShowsItsTextAndWritesToSupport() throws Exception {
        SettingsAbout about = open(settings(), R.id.settings_menu_about, SettingsAbout.class).get();
        assertTrue(texts(about.getWindow().getDecorView()).contains(
                "Расписание групповых занятий ваших клубов, запись к тренерам и в SPA, новости, мероприятия и напоминания о ваших тренировках."));
        about.findViewById(R.id.settings_about_support).performClick();
        // Writing to support starts a chooser that wraps an ACTION_SEND intent. The address comes
        // from the support_development string, and the subject starts with the email_subjest
        // string followed by a space.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Arrays.asList(about.getString(R.string.support_development)), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(about.getString(R.string.email_subjest) + " "));
    }

    @Test
    public void notificationsSavePrefsAndLeadTimeAndRegisterForPush() throws Exception {
        // A fixed device id makes this device's push requests recognisable by their udid field.
        shadowOf((TelephonyManager) app().getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("device-g");
        start(Banner.class);
        // Starting the banner can start several services. The loop skips intents until it finds
        // the registration service's, which is then handled synchronously so that a push token is
        // stored in Contract.
        Intent service = shadowOf(app()).getNextStartedService();
        while (!service.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) service = shadowOf(app()).getNextStartedService();
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        assertFalse(Contract.token.isEmpty());

        // Earlier pushRemove requests are counted first, so the index below points at the request
        // made by this screen.
        int removes = server.requests("pushRemove").size();
        ActivityController<SettingsNotification> controller = open(settings("3", "c301"), R.id.settings_menu_notification, SettingsNotification.class);
        SettingsNotification screen = controller.get();
        // After the notification screen opens, the test waits until the is-push preference is
        // stored as no. The pushRemove request made meanwhile must carry this device's id.
        waitFor("the push removal", () -> "no".equals(app().getmSettings().getString(app().getAPP_PREFERENCES_IS_PUSH(), null)));
        assertEquals("device-g", server.requests("pushRemove").get(removes).fields.get("udid"));
        // The all-notifications switch sets the events, news and local notification preferences to
        // yes together.
        screen.findViewById(R.id.settings_switch_allnatification).performClick();
        assertEquals("yes", app().getmSettings().getString("events", ""));
        assertEquals("yes", app().getmSettings().getString("news", ""));
        assertEquals("yes", app().getmSettings().getString("localnotify", ""));

        // The lead-time row opens a dialog fragment tagged missiles. Its NumberPicker is found by
        // walking the dialog's view tree, because the picker is looked up by type, not by id.
        screen.findViewById(R.id.time_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog picker = (android.support.v7.app.AlertDialog)
                ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("missiles")).getDialog();
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is paused before the checks. The picked value 5 must then be stored as the
        // properties item "5 часов". The push registration must carry the stored token, the user's
        // city 3 and the topics 0,1.
        controller.pause();
        assertEquals(Arrays.asList("5 часов"), column("properties", "item"));
        waitFor("the push registration", () -> server.pushRegistrations().containsKey("device-g"));
        Map<String, String> device = server.pushRegistrations().get("device-g");
        assertEquals(Contract.token, device.get("token"));
        assertEquals("the user's city", "3", device.get("city"));
        assertEquals("0,1", device.get("topics"));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue("the Up arrow goes back", screen.isFinishing());
    }

    /**
     * Depth-first search in which the root itself counts. It returns the first view of the type in
     * pre-order, or null if the tree has none.
     */
    private static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A club without a guid is left out, one of another division comes after the groups, and an answer with no content lists nothing. */
    @Test
    public void clubListSkipsAClubWithoutGuidAndPutsAnotherDivisionLast() throws Exception {
        MainActivity main = settings();
        // Two answers are queued for the clubs request. The first is used by the opening below,
        // and the second, a JSON null, by the reopening further down.
        server.answerNext("clubs", 200, "{\"body\":{\"clubs\":["
                + "{\"guid\":\"c101\",\"name\":\"Центральный\",\"division\":\"WorldClassVip\",\"gymAddress\":\"Москва\",\"isSpa\":true},"
                + "{\"name\":\"Без номера\",\"division\":\"WorldClass\",\"gymAddress\":\"Москва\",\"isSpa\":false},"
                + "{\"guid\":\"c109\",\"name\":\"Прибрежный\",\"division\":\"Aqua\",\"gymAddress\":\"Москва\",\"isSpa\":false},"
                + "{\"guid\":\"c102\",\"name\":\"Парковый\",\"division\":\"WorldClass\",\"gymAddress\":\"Москва\",\"isSpa\":true}]}}");
        server.answerNext("clubs", 200, "null");
        SettingsGetGlub clubs = open(main, R.id.settings_menu_club, SettingsGetGlub.class).get();
        RecyclerView list = clubList(clubs);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.clubs_checkbox)).getText().toString());
        }
        // Four all-clubs rows lead the list. The clubs then follow by group, so the Aqua-division
        // club comes last even though the answer lists it third, and the club without a guid is
        // missing.
        assertEquals(Arrays.asList("Все клубы", "Все клубы World Class Luxury", "Все клубы World Class", "Все клубы World Class LITE",
                "Центральный", "Парковый", "Прибрежный"), names);

        // The second opening receives the JSON null answer. It must still set an adapter, and that
        // adapter must have no rows.
        SettingsGetGlub empty = open(main, R.id.settings_menu_club, SettingsGetGlub.class).get();
        RecyclerView none = (RecyclerView) empty.findViewById(R.id.recycler_view_clubs);
        waitFor("the answer with no content", () -> none.getAdapter() != null);
        assertEquals(0, none.getAdapter().getItemCount());
    }

    /** The city and club lists left before their answer take their loading dialog along. */
    @Test
    public void cityAndClubListsLeftBeforeTheirAnswerCloseTheirDialog() throws Exception {
        // Each screen is only created, so its loading dialog is up while the answer is pending.
        // Destroying the screen must dismiss that dialog.
        seedUser("1", "c101");
        for (Class<? extends Activity> screen : Arrays.asList(SettingsGetCity.class, SettingsGetGlub.class)) {
            ActivityController<? extends Activity> left = Robolectric.buildActivity(screen).create();
            Dialog loading = ShadowDialog.getLatestDialog();
            left.destroy();
            assertFalse(screen.getSimpleName(), loading.isShowing());
        }
    }

    /** The club list of an opened club settings screen, once the city's clubs are in it. */
    private static RecyclerView clubList(SettingsGetGlub clubs) throws Exception {
        // Waits until the adapter is set, which happens once the city's clubs have arrived.
        RecyclerView list = (RecyclerView) clubs.findViewById(R.id.recycler_view_clubs);
        waitFor("the clubs of city 1", () -> list.getAdapter() != null);
        return list;
    }

    /** Each stored club's reception phone, weekday hours and SPA phone, by club name. */
    private static Map<String, String> storedPhones() {
        // Rows are keyed by club name, so of two rows with the same name only the last is kept.
        // Null fields are joined as the text null.
        Map<String, String> tel = new HashMap<>();
        for (Map<String, String> row : rows("clubsinfo")) tel.put(row.get("club_name"), row.get("clubTel") + "|" + row.get("clubWeekDay") + "|" + row.get("spaTel"));
        return tel;
    }
}
