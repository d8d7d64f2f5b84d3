/*
 * Seeds a user with two clubs of city 1 and writes rows into the action table through
 * Operation.PutToAction. It then checks how My activity lists those rows by day, which form each
 * item of its "+" menu opens, and what the training, spa and event forms store or refuse. It also
 * checks which rows the reminders cover and what a tap on a reminder opens. Dates come from day()
 * in the device zone that AppTestCase sets, and at() turns them into Unix seconds in GMT+03, so a
 * date and its seconds fall on the same calendar day. The helpers below the tests click through
 * pickers and dialogs as a user would: tap a row, follow the started activity, choose, press its
 * fab, and hand the result back.
 */
package worldclass.ru.worldclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.NavigationBlock.Actions.Action;
import worldclass.ru.worldclass.NavigationBlock.Actions.AddEvent;
import worldclass.ru.worldclass.NavigationBlock.Actions.AddSpaAction;
import worldclass.ru.worldclass.NavigationBlock.Actions.AddTrainerRegistration;
import worldclass.ru.worldclass.NavigationBlock.Actions.CalendarTabsAction;
import worldclass.ru.worldclass.NavigationBlock.Actions.MyActionViewPager;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.ClubsSheduler;
import worldclass.ru.worldclass.RegistrationForms.ClubsForRegistration;
import worldclass.ru.worldclass.RegistrationForms.SpaSaloonForRegistration;
import worldclass.ru.worldclass.RegistrationForms.TrainerForRegistration;
import worldclass.ru.worldclass.Service.ReminderService;
import worldclass.ru.worldclass.Utils.TimeMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My activity, the three forms its "+" opens, and the local reminders. */
public class MyActivityTest extends AppTestCase {

    /** The zone of city 1's clubs, in which the forms read the date and time typed. */
    private static final TimeZone CLUB_ZONE = TimeZone.getTimeZone("GMT+03");

    @Test
    public void myActivityListsRowsByDayDeletesOnLongPressAndPlusOffersTheForms() throws Exception {
        seedUser("1", "c101", "c102");
        Calendar tomorrow = day(1), later = day(2);
        // Rows are written out of time order, 12:00 before 10:00, so the assertion below checks
        // that the page sorts them by time.
        action("Пилатес", "Парковый", at(tomorrow, 12));
        action("Йога", "Центральный", at(tomorrow, 10));
        action("Бассейн", "Центральный", at(later, 10));

        Fragment screen = openMyActivity();
        // pick keeps only the wanted texts, in the order they are shown. The expected list
        // therefore checks both the order and that Бассейн is not on tomorrow's page.
        assertEquals(Arrays.asList("10:00", "Йога", "Центральный", "12:00", "Пилатес", "Парковый"),
                pick(texts(dayPage(screen, tomorrow)), "10:00", "Йога", "Центральный", "12:00", "Пилатес", "Парковый", "Бассейн"));
        assertEquals(Arrays.asList("Бассейн"), pick(texts(dayPage(screen, later)), "Йога", "Пилатес", "Бассейн"));

        // Climbs from the title to the row layout, because the long-press handler sits on the row.
        View yoga = viewWithText(dayPage(screen, tomorrow), "Йога");
        while (yoga.getId() != R.id.recycle_action_parentlayout) yoga = (View) yoga.getParent();
        yoga.performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion and the refresh of the list run before the table and the page are
        // read.
        idle();
        List<String> left = new ArrayList<>();
        for (Map<String, String> row : rows("action")) left.add(row.get("title"));
        // The remaining rows stay in the order they were inserted.
        assertEquals(Arrays.asList("Пилатес", "Бассейн"), left);
        assertEquals(Arrays.asList("Пилатес"), pick(texts(dayPage(screen, tomorrow)), "Йога", "Пилатес"));

        // Each of the four "+" items starts its own activity. The group class item starts the club
        // schedule picker rather than a form.
        assertEquals(ClubsSheduler.class.getName(), plusItem(R.id.alert_group, screen));
        assertEquals(AddTrainerRegistration.class.getName(), plusItem(R.id.alert_training, screen));
        assertEquals(AddSpaAction.class.getName(), plusItem(R.id.alert_procedure, screen));
        assertEquals(AddEvent.class.getName(), plusItem(R.id.alert_event, screen));
    }

    @Test
    public void personalTrainingIsLoggedWithClubTrainerAndTime() throws Exception {
        seedUser("1", "c101", "c102");
        AddTrainerRegistration form = plusForm(R.id.alert_training, AddTrainerRegistration.class);
        chooseClub(form, R.id.trainer_item_register_club2, ClubsForRegistration.class, "Парковый");
        chooseTrainer(form, "Тренажерный зал", "Дмитрий Орлов");
        Calendar tomorrow = day(1);
        chooseDate(form, R.id.trainer_item_register_date, tomorrow);
        // 18:00 tomorrow, later than now, so the form accepts it.
        chooseTime(form, R.id.trainer_item_register_time_field, 18);
        form.findViewById(R.id.trainer_item_registration2).performClick();

        assertTrue(form.isFinishing());
        Map<String, String> row = rows("action").get(0);
        assertEquals(1, rows("action").size());
        assertEquals("Персональная тренировка", row.get("title"));
        assertEquals("Парковый", row.get("club"));
        // The club type is copied from the chosen club as the server describes it: Парковый here,
        // Центральный gives WorldClassVip below.
        assertEquals("WorldClass", row.get("club_type"));
        assertEquals("Дмитрий Орлов", row.get("trainer"));
        assertEquals(String.valueOf(at(tomorrow, 18)), row.get("time"));
        // duration holds the end time in Unix seconds, one hour after the start, not a length.
        assertEquals(String.valueOf(at(tomorrow, 18) + 3600), row.get("duration"));
    }

    @Test
    public void spaVisitIsLoggedWithSalonProcedureAndTime() throws Exception {
        seedUser("1", "c101", "c102");
        AddSpaAction form = plusForm(R.id.alert_procedure, AddSpaAction.class);
        chooseClub(form, R.id.trainer_item_register_club, SpaSaloonForRegistration.class, "Центральный");
        ((TextView) form.findViewById(R.id.spa_autocomplit)).setText("Массаж");
        Calendar tomorrow = day(1);
        chooseDate(form, R.id.trainer_item_register_date, tomorrow);
        chooseTime(form, R.id.spa_item_register_time_field, 11);
        form.findViewById(R.id.spa_item_registration).performClick();

        assertTrue(form.isFinishing());
        Map<String, String> row = rows("action").get(0);
        assertEquals(1, rows("action").size());
        // A spa row always has the title "Beauty SPA"; the procedure goes to description instead.
        assertEquals("Beauty SPA", row.get("title"));
        assertEquals("Центральный", row.get("club"));
        assertEquals("WorldClassVip", row.get("club_type"));
        assertEquals("Массаж", row.get("description"));
        assertEquals(String.valueOf(at(tomorrow, 11)), row.get("time"));
    }

    @Test
    public void eventIsLoggedWithTitleAndTime() throws Exception {
        seedUser("1", "c101", "c102");
        AddEvent form = plusForm(R.id.alert_event, AddEvent.class);
        ((TextView) form.findViewById(R.id.event_item_register_title_field)).setText("Забег в парке");
        Calendar tomorrow = day(1);
        chooseDate(form, R.id.event_item_register_date, tomorrow);
        chooseTime(form, R.id.event_item_register_time_field, 8);
        form.findViewById(R.id.event_item_registration).performClick();

        assertTrue(form.isFinishing());
        Map<String, String> row = rows("action").get(0);
        assertEquals(1, rows("action").size());
        assertEquals("Забег в парке", row.get("title"));
        // An event row is marked by club_id "event", the same value the later row-binding test
        // passes.
        assertEquals("event", row.get("club_id"));
        assertEquals(String.valueOf(at(tomorrow, 8)), row.get("time"));
    }

    @Test
    public void formsRefuseMissingChoicesAndPastTimes() throws Exception {
        seedUser("1", "c101", "c102");
        String past = app().getString(R.string.wrong_time);

        AddTrainerRegistration training = plusForm(R.id.alert_training, AddTrainerRegistration.class);
        // Saving with neither club nor trainer shows one combined message.
        assertEquals("Вы должны выбрать клуб и тренера", snackbarAfter(training, R.id.trainer_item_registration2));
        // The trainer row refuses to open its list before a club is chosen.
        assertEquals("Выберите клуб", snackbarAfter(training, R.id.trainer_item_trainer_club));
        chooseClub(training, R.id.trainer_item_register_club2, ClubsForRegistration.class, "Центральный");
        assertEquals("Вы должны выбрать тренера", snackbarAfter(training, R.id.trainer_item_registration2));
        chooseTrainer(training, "Тренажерный зал", "Игорь Волков");
        // No date is chosen, so 00:00 on the form's own date must be refused as a past time.
        chooseTime(training, R.id.trainer_item_register_time_field, 0);
        assertEquals(past, snackbarAfter(training, R.id.trainer_item_registration2));

        AddSpaAction spa = plusForm(R.id.alert_procedure, AddSpaAction.class);
        assertEquals("Выберите клуб и процедуру", snackbarAfter(spa, R.id.spa_item_registration));
        chooseClub(spa, R.id.trainer_item_register_club, SpaSaloonForRegistration.class, "Парковый");
        assertEquals("Выберите процедуру", snackbarAfter(spa, R.id.spa_item_registration));
        ((TextView) spa.findViewById(R.id.spa_autocomplit)).setText("Маникюр");
        chooseTime(spa, R.id.spa_item_register_time_field, 0);
        assertEquals(past, snackbarAfter(spa, R.id.spa_item_registration));

        AddEvent event = plusForm(R.id.alert_event, AddEvent.class);
        assertEquals("Укажите название мероприятия", snackbarAfter(event, R.id.event_item_registration));
        ((TextView) event.findViewById(R.id.event_item_register_title_field)).setText("Забег в парке");
        chooseTime(event, R.id.event_item_register_time_field, 0);
        assertEquals(past, snackbarAfter(event, R.id.event_item_registration));

        // None of the three forms stored a row, and none of them closed.
        assertEquals(0, rows("action").size());
        assertFalse(training.isFinishing() || spa.isFinishing() || event.isFinishing());
    }

    @Test
    public void remindersComeForActionsWithinTheLeadTimeAndOpenMyActivity() throws Exception {
        seedUser("1", "c101", "c102");
        long now = System.currentTimeMillis() / 1000;
        // 30 hours ahead is beyond the 24-hour lead, while the rows 1 and 23 hours ahead fall
        // inside it. So exactly two reminders are expected.
        action("Бассейн", "Центральный", now + 30 * 3600);
        action("Йога", "Центральный", now + 3600);
        action("Пилатес", "Парковый", now + 23 * 3600);

        start(Banner.class);
        // Starting Banner starts ReminderService, which shows up as the next started service.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
        ServiceController<ReminderService> service = Robolectric.buildService(ReminderService.class, started).create();
        try {
            waitFor("two reminders", () -> notifications().size() == 2);
        } finally {
            // The service is destroyed even if the wait fails, so its timer does not run on into
            // later tests.
            service.destroy();
        }
        List<String> titles = new ArrayList<>();
        for (Notification n : notifications()) titles.add(shadowOf(n).getContentTitle().toString());
        assertTrue(titles.containsAll(Arrays.asList("Моя активность: Йога", "Моя активность: Пилатес")));

        // each reminder opens its own day
        Intent pilates = null;
        for (Notification n : notifications()) {
            // Sending the pending intent records the activity it starts on the application.
            n.contentIntent.send();
            Intent tap = shadowOf(app()).getNextStartedActivity();
            boolean yoga = shadowOf(n).getContentTitle().toString().endsWith("Йога");
            // The extra "action" carries the action's date as dd.MM.yyyy in the club zone, so each
            // reminder points at its own day.
            assertEquals(new TimeMachine(app()).UnixTimeConvertToString(String.valueOf(yoga ? now + 3600 : now + 23 * 3600)),
                    tap.getStringExtra("action"));
            if (!yoga) pilates = tap;
        }
        assertEquals(MainActivity.class.getName(), pilates.getComponent().getClassName());
        // Opening MainActivity with the Pilates intent must show My activity on Pilates's day.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, pilates).setup().get();
        idle();
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(screen instanceof Action);
        assertEquals("Моя активность", main.toolbar.getTitle().toString());
        assertTrue(texts(currentPage(screen)).contains("Пилатес"));
    }

    @Test
    public void leadTimeComesFromTheSettings() throws Exception {
        seedUser("1", "c101", "c102");
        long now = System.currentTimeMillis() / 1000;
        action("Йога", "Центральный", now + 3600);
        action("Пилатес", "Парковый", now + 3 * 3600);

        // With a two-hour lead only Йога, one hour ahead, is reminded; Пилатес is three hours
        // ahead.
        new Operation(app()).PutNotificationTimer("2 часа");
        remind();
        assertEquals(1, notifications().size());
        assertEquals("Моя активность: Йога", shadowOf(notifications().get(0)).getContentTitle().toString());

        new Operation(app()).PutNotificationTimer("4 часа");
        // A four-hour lead adds Пилатес. The notification total is 2, not 3, so Йога is not
        // reminded a second time.
        remind();
        assertEquals(2, notifications().size());
        // A third pass with the same lead adds no notification.
        remind();
        assertEquals("each action is reminded of once", 2, notifications().size());
    }

    // --- the user's steps ---

    private static Fragment openMyActivity() {
        MainActivity main = start(MainActivity.class);
        // Calls the drawer's selection handler directly for My activity.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.menu_active));
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the day's tab and returns the list of the page it shows. */
    private static View dayPage(Fragment screen, Calendar day) {
        // Tabs are labelled with the day of the month. The two-week strip never shows the same
        // number twice, so the first match is the wanted day.
        View tab = viewWithText(screen.getView().findViewById(R.id.calendar_tabs_action), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        ((View) tab.getParent()).performClick();
        idle();
        return currentPage(screen);
    }

    private static View currentPage(Fragment screen) {
        // The ViewPager keeps neighbouring pages alive, so the page is matched by its
        // arg_page_number against the current item.
        int page = ((ViewPager) screen.getView().findViewById(R.id.pager_view_action)).getCurrentItem();
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (f instanceof MyActionViewPager && f.getArguments().getInt("arg_page_number") == page) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static View plusMenu(Fragment screen) {
        screen.getView().findViewById(R.id.fab).performClick();
        idle();
        // The "+" menu is a dialog fragment tagged "action" in the screen's fragment manager. Its
        // item views are looked up through the dialog's window.
        return ((DialogFragment) screen.getFragmentManager().findFragmentByTag("action")).getDialog().getWindow().getDecorView();
    }

    /** The activity an item of the "+" menu starts. */
    private static String plusItem(int item, Fragment screen) {
        plusMenu(screen).findViewById(item).performClick();
        idle();
        // Returns only the class name of the started activity. The activity itself is not built.
        return shadowOf(screen.getActivity()).getNextStartedActivity().getComponent().getClassName();
    }

    private static <T extends Activity> T plusForm(int item, Class<T> form) {
        Fragment screen = openMyActivity();
        plusMenu(screen).findViewById(item).performClick();
        idle();
        return follow(screen.getActivity(), form);
    }

    private static void chooseClub(Activity form, int row, Class<? extends Activity> picker, String club) {
        form.findViewById(row).performClick();
        Activity list = follow(form, picker);
        // Taps the club by its shown name; viewWithText fails if the name is not in the list.
        viewWithText(list.findViewById(R.id.recycler_view_clubs_for_registration), club).performClick();
        giveBack(form, list);
    }

    private static void chooseTrainer(Activity form, String program, String trainer) throws Exception {
        form.findViewById(R.id.trainer_item_trainer_club).performClick();
        Activity list = follow(form, TrainerForRegistration.class);
        ExpandableListView groups = (ExpandableListView) list.findViewById(R.id.expandableListView);
        // The club's trainers come from the server, so the adapter exists only after the
        // background request ends.
        waitFor("the club's trainers", () -> groups.getExpandableListAdapter() != null);
        idle();
        View header = viewWithText(groups, program);
        int position = groups.getPositionForView(header);
        // An item click on the group header expands it, so the trainer rows are created before the
        // search below.
        groups.performItemClick(header, position, groups.getItemIdAtPosition(position));
        idle();
        viewWithText(groups, trainer).performClick();
        giveBack(form, list);
    }

    /**
     * Robolectric does not deliver activity results by itself. After the picker's fab sets the
     * result and finishes it, receiveResult hands that result to the form's onActivityResult.
     */
    private static void giveBack(Activity form, Activity picker) {
        picker.findViewById(R.id.fab).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Picks the day in CalendarDialogSimple, as a tap on it does. */
    private static void chooseDate(AppCompatActivity form, int row, Calendar day) {
        form.findViewById(row).performClick();
        idle();
        // Finds the calendar dialog by the tag the form shows it under.
        DialogFragment dialog = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("missiles");
        View calendar = dialog.getDialog().findViewById(R.id.calendarView);
        String label = String.valueOf(day.get(Calendar.DAY_OF_MONTH));
        View tapped = null;
        for (View v : all(calendar)) {
            // Only enabled day cells with the wanted number count, and the last match in view
            // order is tapped.
            if (v instanceof CheckedTextView && v.isEnabled() && label.equals(((TextView) v).getText().toString())) tapped = v;
        }
        tapped.performClick();
        // The date reaches the form only when apply_dates is pressed.
        dialog.getDialog().findViewById(R.id.apply_dates).performClick();
        idle();
    }

    /** Sets hour:00 in the TimePickerDialog that a tap on the time row opens. */
    private static void chooseTime(Activity form, int field, int hour) {
        ((View) form.findViewById(field).getParent()).performClick();
        idle();
        // The tap on the time row opens a TimePickerDialog, which is the latest dialog shown.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets hour:00, and the positive button passes that time on to the form's
        // listener.
        dialog.updateTime(hour, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String snackbarAfter(Activity form, int button) {
        form.findViewById(button).performClick();
        idle();
        String text = null;
        // Searches the whole window and keeps the last snackbar text found, or null if there is
        // none.
        for (View v : all(form.getWindow().getDecorView())) {
            if (v.getId() == android.support.design.R.id.snackbar_text) text = ((TextView) v).getText().toString();
        }
        // Five seconds of looper time let the snackbar time out and leave, so the next check
        // cannot read old text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return text;
    }

    /** One pass of LocalNotification, as ReminderService's timer runs it. */
    private static void remind() throws Exception {
        // The constructor taking a Context is not public, so it is opened by reflection. The
        // instance runs once on the test thread, and its notifications exist when run returns.
        java.lang.reflect.Constructor<?> c = Class.forName("worldclass.ru.worldclass.Service.LocalNotification").getDeclaredConstructor(Context.class);
        c.setAccessible(true);
        ((Runnable) c.newInstance(app())).run();
    }

    // --- data and lookups ---

    private static void action(String title, String club, long time) {
        // Every row lasts one hour. title plus time gives each row a distinct first argument, and
        // the title is also passed as the eighth argument.
        new Operation(app()).PutToAction(title + time, club, "WorldClass", "", String.valueOf(time), String.valueOf(time + 3600),
                "", title, "", "", "");
    }

    private static List<Notification> notifications() {
        // All notifications posted so far in this test, as Robolectric records them.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The date in the given number of days, as the device's calendar shows it. */
    private static Calendar day(int days) {
        // Today plus the given days, read in the device zone.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }

    /** Unix seconds of hour:00 on that date in the club's zone, as the forms read it. */
    private static long at(Calendar day, int hour) {
        // Takes year, month and day from the device calendar and sets the hour in GMT+03. For
        // example, 18:00 on the 5th in GMT+03 is 15:00 UTC on the 5th.
        Calendar c = Calendar.getInstance(CLUB_ZONE);
        // clear zeroes the seconds and milliseconds that set() leaves alone, so the result lands
        // exactly on the hour.
        c.clear();
        c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), hour, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static List<String> pick(List<String> shown, String... wanted) {
        List<String> out = new ArrayList<>(shown);
        // retainAll keeps the shown order, and any duplicates, of the wanted texts.
        out.retainAll(Arrays.asList(wanted));
        return out;
    }

    private static View viewWithText(View root, String text) {
        for (View v : all(root)) {
            // Returns the first matching text view in depth-first order, visible or not.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        }
        // The error lists the visible texts under the root, which helps to see what was shown
        // instead.
        throw new AssertionError("no view shows " + text + " in " + texts(root));
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        // Includes the root and every descendant, visible or not, unlike texts().
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static void idle() {
        // Runs main-looper tasks posted so far without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRowThatShowedAnEventShowsTheEndTimeOfTheClassBoundNext() throws Exception {
        seedUser("1", "c101", "c102");
        Calendar tomorrow = day(1);
        // An event row from 08:00 to 09:00, marked by the last argument "event", placed before a
        // class at 10:00 on the same day.
        new Operation(app()).PutToAction("run", "", "", "", String.valueOf(at(tomorrow, 8)), String.valueOf(at(tomorrow, 9)),
                "", "Забег в парке", "", "event");
        action("Йога", "Центральный", at(tomorrow, 10));
        RecyclerView list = (RecyclerView) dayPage(openMyActivity(), tomorrow).findViewById(R.id.recycler_view_action);
        // One holder is bound first to the event and then to the class, as a recycled row would
        // be. That is why the binding must show the end time again.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        View end = row.itemView.findViewById(R.id.recycle_action_time);
        assertEquals("an event shows no end time", View.GONE, end.getVisibility());
        list.getAdapter().bindViewHolder(row, 1);
        // The class starts at 10:00 and action() ends it an hour later, so its end time reads
        // 11:00.
        assertEquals("11:00", ((TextView) end).getText().toString());
        assertEquals(View.VISIBLE, end.getVisibility());
    }

    /** A reminder for next week's Tuesday marks that day's tab, and a tap on another day moves the mark. */
    @Test
    public void aReminderForNextWeekMarksItsDayAndTheTabsStillAnswer() throws Exception {
        seedUser("1", "c101", "c102");
        Calendar tuesday = Calendar.getInstance();
        tuesday.setFirstDayOfWeek(Calendar.MONDAY);
        // Goes to Monday of this week, with weeks starting on Monday, then 8 days on to next
        // week's Tuesday. If today is Wednesday the 10th, Monday is the 8th and the target is the
        // 16th.
        tuesday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        tuesday.add(Calendar.DATE, 8);
        Calendar wednesday = (Calendar) tuesday.clone();
        wednesday.add(Calendar.DATE, 1);
        // A reminder's extra holds the day as dd.MM.yyyy; 12:00 in the club zone keeps it on the
        // same date.
        Intent reminder = new Intent(app(), MainActivity.class).putExtra("action",
                new TimeMachine(app()).UnixTimeConvertToString(String.valueOf(at(tuesday, 12))));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, reminder).setup().get();
        idle();
        Fragment screen = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        View tabs = screen.getView().findViewById(R.id.calendar_tabs_action);
        TextView marked = (TextView) viewWithText(tabs, String.valueOf(tuesday.get(Calendar.DAY_OF_MONTH)));
        // A white label marks the selected day.
        assertEquals(Color.WHITE, marked.getCurrentTextColor());
        dayPage(screen, wednesday);
        assertEquals(Color.WHITE, ((TextView) viewWithText(tabs, String.valueOf(wednesday.get(Calendar.DAY_OF_MONTH)))).getCurrentTextColor());
        // After Wednesday is tapped, Tuesday's label is no longer white, so only one day stays
        // marked.
        assertFalse(marked.getCurrentTextColor() == Color.WHITE);
    }

    @Test
    public void aMonthsLastDayIsDimmedOnlyOnceItIsPast() throws Exception {
        seedUser("1", "c101", "c102");
        // Runs ScheduleTest's month-end check on My activity's tabs, built by CalendarTabsAction.
        ScheduleTest.assertMonthEndWeek(openMyActivity(), CalendarTabsAction.class);
    }
}
