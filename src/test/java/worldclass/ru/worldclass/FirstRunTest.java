/*
 * Drives the first-run screens GetCity, GetClub and ContactData against the replacement server. It
 * checks what they store in the city setting, the clubs, contact and reset tables, and the mode
 * setting, and that MainActivity follows. It then checks MainActivity's drawer: which screen each
 * item opens, how back moves through those screens, and which start screen the saved schedule mode
 * selects. Tests that begin at MainActivity use seedUser instead of walking the setup.
 */
package worldclass.ru.worldclass;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.NavigationBlock.Actions.Action;
import worldclass.ru.worldclass.NavigationBlock.Clubs.Clubs;
import worldclass.ru.worldclass.NavigationBlock.Coach.Coachs;
import worldclass.ru.worldclass.NavigationBlock.Events.Events;
import worldclass.ru.worldclass.NavigationBlock.News.News;
import worldclass.ru.worldclass.NavigationBlock.Offers.Offers;
import worldclass.ru.worldclass.NavigationBlock.Spa.Spa;
import worldclass.ru.worldclass.NavigationBlock.Settings.Settings;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.Schedule;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCategoty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run setup, and the main screen with its drawer. */
public class FirstRunTest extends AppTestCase {

    /**
     * A RecyclerView lays out only the rows that fit, so the wait asks for at most four children.
     * The adapter's count is then checked against the full number expected.
     */
    private static RecyclerView loadedList(android.app.Activity activity, int id, int rows) throws Exception {
        final RecyclerView rv = (RecyclerView) activity.findViewById(id);
        waitFor("the list", () -> rv.getAdapter() != null && rv.getChildCount() >= Math.min(rows, 4));
        assertEquals(rows, rv.getAdapter().getItemCount());
        return rv;
    }

    /**
     * Club ids in table order, read fresh from the database on each call.
     */
    private static List<String> clubIds() {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> row : rows("clubs")) ids.add(row.get("club_id"));
        return ids;
    }

    @Test
    public void firstRunStoresCityClubsAndContactThenOpensTheMainScreen() throws Exception {
        GetCity getCity = start(GetCity.class);
        // The server offers three cities. The third is tapped first, to test leaving its club
        // list.
        RecyclerView cities = loadedList(getCity, R.id.recycler_view_cities, 3);
        // a club ticked in another city, then Up, is not kept
        cities.getChildAt(2).performClick();
        getCity.findViewById(R.id.fab).performClick();
        GetClub otherCity = follow(getCity, GetClub.class);
        RecyclerView uralClubs = (RecyclerView) otherCity.findViewById(R.id.recycler_view_clubs);
        waitFor("the city's clubs", () -> texts(uralClubs).contains("Исетский"));
        for (int i = 0; i < uralClubs.getChildCount(); i++) {
            if (texts(uralClubs.getChildAt(i)).contains("Исетский")) uralClubs.getChildAt(i).findViewById(R.id.clubs_checkbox).performClick();
        }
        shadowOf(otherCity).clickMenuItem(android.R.id.home);
        assertTrue(otherCity.isFinishing());
        cities.getChildAt(0).performClick();
        getCity.findViewById(R.id.fab).performClick();
        // The city is stored when the fab is tapped, before GetClub has run.
        assertEquals("1", new Operation(app()).GetCityId());

        GetClub getClub = follow(getCity, GetClub.class);
        // four group rows of city 1, then its five clubs
        RecyclerView clubs = loadedList(getClub, R.id.recycler_view_clubs, 9);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < clubs.getChildCount(); i++) shown.addAll(texts(clubs.getChildAt(i)));
        assertTrue(shown.toString(), shown.contains("Центральный") && shown.contains("Парковый"));
        for (int i = 0; i < clubs.getChildCount(); i++) {
            // A row's first visible text is taken as its club name.
            String name = texts(clubs.getChildAt(i)).get(0);
            if (name.equals("Центральный") || name.equals("Речной")) {
                clubs.getChildAt(i).findViewById(R.id.clubs_checkbox).performClick();
            }
        }
        getClub.findViewById(R.id.fab).performClick();

        ContactData contact = follow(getClub, ContactData.class);
        ((EditText) contact.findViewById(R.id.field_name)).setText("Анна");
        ((EditText) contact.findViewById(R.id.last_name)).setText("Смирнова");
        ((EditText) contact.findViewById(R.id.middle_name)).setText("Павловна");
        ((EditText) contact.findViewById(R.id.field_email)).setText("anna@example.com");
        ((EditText) contact.findViewById(R.id.field_phone)).setText("+79161234567");
        // The first tap validates and saves the contact; the second tap below must not save it
        // again.
        contact.findViewById(R.id.fab).performClick();
        // a second tap before the screen goes stores no second contact
        contact.findViewById(R.id.fab).performClick();

        follow(contact, MainActivity.class);
        // MainActivity starts and the contact screen finishes, so back from the main screen does
        // not return to the setup.
        assertTrue("the setup screens leave the task", contact.isFinishing());
        assertEquals(2, clubIds().size());
        assertTrue(clubIds().containsAll(java.util.Arrays.asList("c101", "c103")));
        assertEquals(1, rows("contact").size());
        Map<String, String> person = rows("contact").get(0);
        assertEquals("Смирнова", person.get("lastname"));
        assertEquals("anna@example.com", person.get("email"));
        // The phone was typed as "+79161234567", 12 characters, so 16 shows the screen stores a
        // formatted number.
        assertEquals(16, person.get("phone").length());
        // Exactly one reset row after setup, the same as seedUser writes.
        assertEquals(1, rows("reset").size());
        assertEquals("default", app().getmSettings().getString("mode", ""));
        // The details of the chosen clubs arrive in the background, one clubsinfo row per club.
        waitFor("the chosen clubs' info", () -> rows("clubsinfo").size() == 2);
    }

    @Test
    public void setupChecksCityClubCountAndContact() throws Exception {
        GetCity getCity = start(GetCity.class);
        loadedList(getCity, R.id.recycler_view_cities, 3);
        // The fab with no city tapped only shows a snackbar, and no activity starts.
        getCity.findViewById(R.id.fab).performClick();
        assertEquals("Выберите город", snackbar(getCity));
        assertNull(shadowOf(getCity).getNextStartedActivity());

        // Writes the city directly, so GetClub opens without going through GetCity.
        new Operation(app()).PutCityId("1");
        GetClub getClub = start(GetClub.class);
        RecyclerView clubs = loadedList(getClub, R.id.recycler_view_clubs, 9);
        getClub.findViewById(R.id.fab).performClick();
        assertEquals("Укажите один или несколько клубов", snackbar(getClub));
        // "all clubs" selects the five clubs: more than three asks first
        clubs.getChildAt(0).findViewById(R.id.clubs_checkbox).performClick();
        getClub.findViewById(R.id.fab).performClick();
        // Choosing all five clubs brings up a confirmation dialog. Nothing starts until it is
        // accepted.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertNull(shadowOf(getClub).getNextStartedActivity());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ContactData contact = follow(getClub, ContactData.class);

        ((EditText) contact.findViewById(R.id.field_email)).setText("anna@example");
        contact.findViewById(R.id.fab).performClick();
        assertEquals("Проверьте введенные данные.", snackbar(contact));
        ((EditText) contact.findViewById(R.id.field_email)).setText("anna@example.com");
        ((EditText) contact.findViewById(R.id.field_phone)).setText("+7916123456");
        contact.findViewById(R.id.fab).performClick();
        assertTrue(rows("contact").isEmpty());
        assertNull(shadowOf(contact).getNextStartedActivity());

        // the Up arrow goes back
        shadowOf(contact).clickMenuItem(android.R.id.home);
        assertTrue(contact.isFinishing());
        shadowOf(getClub).clickMenuItem(android.R.id.home);
        assertTrue(getClub.isFinishing());
    }

    /** Lets a second of frames pass, drawn as the screen would draw them, so animations end. */
    private static void settle(android.app.Activity activity) {
        // Drawing the decor view on a real canvas each 16 ms frame lets draw-driven animations,
        // such as the drawer slide, move to their end. Sixty frames make about one second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * The screen currently in the main content frame.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawerOpensOnFirstStartAndEachItemOpensItsScreen() throws Exception {
        seedUser("1", "c101", "c102");
        MainActivity main = start(MainActivity.class);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // The drawer is open right after seedUser and the first start.
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: the menu item at each index opens the screen
        // class at the same index.
        int[] items = {R.id.menu_active, R.id.menu_SPA, R.id.meny_trainer, R.id.menu_news, R.id.menu_events,
                R.id.menu_clubs, R.id.nav_offers, R.id.menu_settings};
        Class<?>[] screens = {Action.class, Spa.class, Coachs.class, News.class, Events.class, Clubs.class,
                Offers.class, Settings.class};
        for (int i = 0; i < items.length; i++) {
            // Calls the selection handler directly, as a tap on the menu item would.
            main.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
            settle(main);
            assertEquals(screens[i], shown(main).getClass());
        }
        // Any of the selections leaves the drawer closed.
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        // Each selection was stacked, so back from Settings returns to Offers and restores its
        // checked item and title.
        main.onBackPressed();
        settle(main);
        assertTrue(shown(main) instanceof Offers);
        assertTrue(nav.getMenu().findItem(R.id.nav_offers).isChecked());
        assertEquals("Спецпредложения", main.toolbar.getTitle().toString());
        drawer.openDrawer(Gravity.LEFT);
        settle(main);
        // With the drawer open, back only closes it and the screen stays on Offers.
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertTrue(shown(main) instanceof Offers);
        // Two more backs pop Offers and then Clubs, leaving Events.
        for (int back = 0; back < 2; back++) {
            main.onBackPressed();
            settle(main);
        }
        assertTrue(shown(main) instanceof Events);
        assertEquals("Мероприятия", main.toolbar.getTitle().toString());
    }

    @Test
    public void startScreenFollowsTheScheduleMode() throws Exception {
        seedUser("1", "c101");
        app().getmSettings().edit().putString("mode", "category").commit();
        MainActivity main = start(MainActivity.class);
        // A freshly started MainActivity has its drawer open, as the test above shows, so this
        // back is expected only to close it.
        main.onBackPressed();
        settle(main);
        assertTrue(shown(main) instanceof SheduleCategoty);

        // settings that never saved a mode open the schedule by date
        app().getmSettings().edit().remove("mode").commit();
        // A new activity reads the settings again, this time without a mode.
        MainActivity again = start(MainActivity.class);
        settle(again);
        assertTrue(shown(again) instanceof Schedule);
    }
}
