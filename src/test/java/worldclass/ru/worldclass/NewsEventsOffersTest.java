/*
 * Robolectric tests that open the news, events and offers lists from the main screen's drawer,
 * read each row's title and date, open one row's item screen and check the intents its links, mail
 * and phone rows start. Expected dates come from day(), so rows are checked against today in the
 * city's zone rather than fixed days. The push tests hand a message to MyGcmListenerService, fire
 * the content intent of each posted notification and build GetPage from the intent it started. The
 * shared server records each request's fields, which last() reads, and answerNext queues a canned
 * answer that must be set before the screen sends its request.
 */
package worldclass.ru.worldclass;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.ReplacementServer;
import worldclass.ru.worldclass.NavigationBlock.Events.EventItem;
import worldclass.ru.worldclass.NavigationBlock.News.NewsItem;
import worldclass.ru.worldclass.NavigationBlock.Offers.OffersItem;
import worldclass.ru.worldclass.Push.GetPage;
import worldclass.ru.worldclass.Service.MyGcmListenerService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news, events and offers of the stored city, and the page a push opens. */
public class NewsEventsOffersTest extends AppTestCase {

    /** The day shown for an item: today, moved by the data's day offset, in the city's zone. */
    private static String day(String zone, int offset) {
        // Uses today in the given zone, not the device's zone, so the expected date matches the
        // app's zone-based date even near midnight; an offset of -5 gives five days before that
        // day, formatted as day.month.year.
        return LocalDate.now(ZoneId.of(zone)).plusDays(offset).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }

    /** Starts the main screen, picks the drawer item and waits for the list to show its rows. */
    private static RecyclerView openList(int menuItem, int list, int count) throws Exception {
        MainActivity main = start(MainActivity.class);
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(menuItem));
        // The null check is needed because the list view only exists once the selected screen is
        // attached. The wait ends only when exactly count rows are laid out, so a list with an
        // extra or a missing row keeps this condition false.
        waitFor("the list", () -> main.findViewById(list) != null
                && ((RecyclerView) main.findViewById(list)).getChildCount() == count);
        // Looks the view up again instead of keeping the one seen inside the lambda, which only
        // returned a boolean.
        return (RecyclerView) main.findViewById(list);
    }

    /** Title and date of every row, in order. */
    private static List<String> shown(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Goes over attached child views, so only rows that are laid out are read, in screen
        // order.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.recycle_news_title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.recycle_news_date)).getText());
        }
        return out;
    }

    /**
     * Clicks a phone entry, which must open a confirmation dialog before anything is started. peek
     * leaves the queue untouched, so the assertion does not consume an intent; the positive
     * button's click is then flushed by idling the main looper, and getNext returns, and removes,
     * the call intent it started.
     */
    private static Intent confirmCall(View phone) {
        phone.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull("no call before the confirmation", shadowOf(app()).peekNextStartedActivity());
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void newsOfTheStoredCityOpenInTheirScreen() throws Exception {
        seedUser("3", "c301");
        RecyclerView list = openList(R.id.menu_news, R.id.recycler_view_news, 3);

        // The city stored by seedUser must be the one sent in the latest newsList request.
        assertEquals("3", last("newsList").get("city"));
        assertEquals(Arrays.asList(
                "Клуб Исетский работает круглосуточно | " + day("GMT+05:00", -1),
                "Новые программы по боксу | " + day("GMT+05:00", -5),
                "SPA-меню обновлено | " + day("GMT+05:00", -10)), shown(list));

        // Row 1 is the second row, the boxing item five days back; its parent layout is the part
        // that takes the click.
        list.getChildAt(1).findViewById(R.id.recycle_news_parentlayout).performClick();
        NewsItem item = follow((Activity) list.getContext(), NewsItem.class);
        // The body is trimmed because only its text matters, not leading or trailing whitespace.
        assertEquals(Arrays.asList(day("GMT+05:00", -5), "Новые программы по боксу", "Добавлены вечерние тренировки по боксу."),
                Arrays.asList(text(item, R.id.news_activity_data), text(item, R.id.news_activity_title),
                        text(item, R.id.news_activity_body).trim()));
    }

    @Test
    public void eventsOfTheStoredCityMailAndCall() throws Exception {
        seedUser("1", "c101", "c102");
        RecyclerView list = openList(R.id.menu_events, R.id.recycler_view_events, 3);
        Activity main = (Activity) list.getContext();

        assertEquals("1", last("eventsList").get("city"));
        assertEquals(Arrays.asList("Вечер латины | " + day("GMT+03:00", 3), "Забег в парке | " + day("GMT+03:00", 6),
                "Детский праздник | " + day("GMT+03:00", 12)), shown(list));

        // icons and hosts are paired by index, so both arrays must keep the same order and length.
        int[] icons = {R.id.twitter, R.id.facebook, R.id.youtube, R.id.instagramm, R.id.vk};
        String[] hosts = {"twitter.com", "www.facebook.com", "www.youtube.com", "instagram.com", "vk.com"};
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent its own click started.
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(hosts[i], open.getData().getHost());
        }

        list.getChildAt(1).findViewById(R.id.recycle_news_parentlayout).performClick();
        EventItem item = follow(main, EventItem.class);
        assertEquals(day("GMT+03:00", 6), text(item, R.id.event_activity_data));
        assertEquals("Забег в парке", text(item, R.id.event_activity_title));
        // The event body is a WebView, so the text is checked in the HTML last handed to
        // loadDataWithBaseURL, not in a TextView.
        assertTrue(shadowOf((WebView) item.findViewById(R.id.event_activity_body)).getLastLoadDataWithBaseURL().data
                .contains("Забег на 5 и 10 км, старт у главного входа клуба Лесной."));
        LinearLayout emails = (LinearLayout) item.findViewById(R.id.event_emails);
        LinearLayout phones = (LinearLayout) item.findViewById(R.id.event_phones);
        assertEquals(Arrays.asList("run.msk@club.example", "events.msk@club.example"), texts(emails));
        assertEquals(Arrays.asList("+7 495 500-50-01", "+7 495 500-50-02"), texts(phones));

        // The second address is clicked; the mail intent arrives wrapped in a chooser, so it is
        // unwrapped from EXTRA_INTENT.
        emails.getChildAt(1).performClick();
        Intent chooser = shadowOf(item).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Only the clicked address is sent, and the subject is a fixed prefix followed by the
        // event's title.
        assertArrayEquals(new String[]{"events.msk@club.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Запись на мероприятие. Забег в парке", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent call = confirmCall(phones.getChildAt(1));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI keeps the number exactly as shown, spaces and hyphens included.
        assertEquals("tel:+7 495 500-50-02", call.getData().toString());
    }

    @Test
    public void offersOfTheStoredCityCallAfterConfirmation() throws Exception {
        seedUser("2", "c201");
        RecyclerView list = openList(R.id.nav_offers, R.id.recycler_view_offers, 3);

        assertEquals("2", last("offersList").get("city"));
        // valid until the start day plus the duration (30 or 14 days)
        assertEquals(Arrays.asList("Утренняя карта | До " + day("GMT+03:00", -3 + 30),
                "Гостевой визит бесплатно | До " + day("GMT+03:00", -1 + 14),
                "SPA-день со скидкой | До " + day("GMT+03:00", -7 + 30)), shown(list));

        list.getChildAt(1).findViewById(R.id.recycle_news_parentlayout).performClick();
        OffersItem item = follow((Activity) list.getContext(), OffersItem.class);
        // The second offer starts one day back and lasts 14 days, so -1 + 14 gives day offset 13
        // here.
        assertEquals("До " + day("GMT+03:00", 13), text(item, R.id.news_activity_data));
        assertEquals("Гостевой визит бесплатно", text(item, R.id.news_activity_title));
        assertTrue(shadowOf((WebView) item.findViewById(R.id.news_activity_body)).getLastLoadDataWithBaseURL().data
                .contains("Приходите с другом: первый визит для гостя бесплатный."));
        assertEquals("+7 812 200-20-02", text(item, R.id.news_activity_phone));

        Intent call = confirmCall(item.findViewById(R.id.news_activity_phone));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+7 812 200-20-02", call.getData().toString());
    }

    /** Delivers a push as the push service would, and returns the notifications shown. */
    private static List<Notification> push(String pit, String id) {
        // Fills the extras a topic message carries: sender, title, body, page type under PIT and
        // the page id.
        Intent message = new Intent(app(), MyGcmListenerService.class).putExtra("from", "/topics/news")
                .putExtra("title", "Клуб").putExtra("body", "Подробности внутри").putExtra("PIT", pit).putExtra("id", id);
        // startCommand(0, 1) passes no flags and start id 1, so the service handles the message as
        // a fresh start.
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        // The notification manager keeps every notification posted so far, so a second push()
        // returns the first push's notification as well.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the notification and opens the page it starts. */
    private static GetPage open(Notification n) throws Exception {
        // Title and text must be the ones put in the message, which shows the service built the
        // notification from those extras.
        assertEquals("Клуб", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Подробности внутри", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        n.contentIntent.send();
        Intent tap = shadowOf(app()).getNextStartedActivity();
        assertEquals(GetPage.class.getName(), tap.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its page request has been
        // sent before the wait.
        GetPage page = Robolectric.buildActivity(GetPage.class, tap).setup().get();
        // The title is empty until the server's answer is applied, so a non-empty title marks a
        // loaded page.
        waitFor("the page", () -> !text(page, R.id.news_activity_title).isEmpty());
        return page;
    }

    @Test
    public void pushOpensItsPageFromTheServer() throws Exception {
        seedUser("1", "c101", "c102");
        List<Notification> posted = push("0", "102");
        assertEquals(1, posted.size());
        GetPage page = open(posted.get(0));

        // The getPage request must carry the notification's id and its type under the field pit.
        assertEquals(Arrays.asList("102", "0"), Arrays.asList(last("getPage").get("id"), last("getPage").get("pit")));
        assertEquals("Новость", page.getSupportActionBar().getTitle().toString());
        assertEquals("Открытие сайкл-студии", text(page, R.id.news_activity_title));
        // The action bar title is the type's label, here for type 0, and the date is four days
        // before today in the Moscow-offset zone.
        assertEquals(day("GMT+03:00", -4), text(page, R.id.news_activity_data));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.event_activity_body)).getLastLoadDataWithBaseURL().data
                .contains("В клубе Центральный открылась новая сайкл-студия на 30 велотренажеров."));
    }

    @Test
    public void pushPageTypePicksOfferOrEvent() throws Exception {
        seedUser("1", "c101", "c102");
        push("2", "302");
        // posted holds both notifications because the list is cumulative.
        List<Notification> posted = push("1", "205");
        assertEquals(2, posted.size());
        // each notification opens its own page
        Set<String> pages = new HashSet<>();
        for (Notification n : posted) {
            GetPage page = open(n);
            pages.add(page.getSupportActionBar().getTitle() + ": " + text(page, R.id.news_activity_title));
        }
        assertEquals(new HashSet<>(Arrays.asList("Специальное предложение: Гостевой визит бесплатно",
                "Мероприятие: Забег в парке")), pages);
    }

    @Test
    public void pushOfAnUnknownTypeOrWithoutItsPageKeepsTheApp() throws Exception {
        seedUser("1", "c101", "c102");
        // a type the app does not know opens the app
        List<Notification> posted = push("9", "900");
        assertEquals(1, posted.size());
        // For an unknown type the tap starts MainActivity instead of GetPage.
        posted.get(0).contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // the server has no such page any more: the screen stays, empty
        Intent tap = new Intent(app(), GetPage.class).putExtra("id", "102").putExtra("type", "0");
        // Queues an answer whose page list is empty, so the next getPage request gets no item.
        server.answerNext("getPage", 200, "{\"body\":{\"getPage\":[]}}");
        GetPage empty = Robolectric.buildActivity(GetPage.class, tap).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closing marks that the answer was handled; the title must then stay
        // empty.
        waitFor("the answer", () -> !loading.isShowing());
        assertEquals("", text(empty, R.id.news_activity_title));
    }

    /** The fields of the latest request to the path. */
    private static Map<String, String> last(String path) {
        List<ReplacementServer.Recorded> asked = server.requests(path);
        // With no request recorded for the path, get(-1) throws IndexOutOfBoundsException and the
        // test fails here.
        return asked.get(asked.size() - 1).fields;
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The user leaves a list before its answer (an error or none) comes: the dialog goes with the screen, the answer shows nothing. */
    @Test
    public void listLeftBeforeItsAnswerClosesItsDialogAndIgnoresTheAnswer() throws Exception {
        seedUser("1", "c101", "c102");
        // Each list gets a server error; offersList is answered with no body at all rather than an
        // empty object.
        server.answerNext("newsList", 500, "{}");
        server.answerNext("eventsList", 500, "{}");
        server.answerNext("offersList", 500, null);
        String[] paths = {"newsList", "eventsList", "offersList"};
        int[] items = {R.id.menu_news, R.id.menu_events, R.id.nav_offers};
        for (int i = 0; i < items.length; i++) {
            // The request count before this pass tells the loop below when this screen's own
            // request has arrived.
            int asked = server.requests(paths[i]).size();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().onNavigationItemSelected(((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().findItem(items[i]));
            // Runs the pending fragment transaction now, so the list screen exists and its loading
            // dialog is the latest one.
            main.get().getSupportFragmentManager().executePendingTransactions();
            Dialog loading = ShadowDialog.getLatestDialog();
            // the answer is on its way, not yet delivered to the screen
            for (int t = 0; t < 200 && server.requests(paths[i]).size() == asked; t++) Thread.sleep(10);
            // The extra pause lets the answer be sent while its delivery still waits on the main
            // looper.
            Thread.sleep(300);
            // The screen is destroyed before the answer is handled, and its loading dialog must
            // already be closed.
            main.pause().stop().destroy();
            assertFalse(paths[i], loading.isShowing());
            // Delivers the queued answer to the destroyed screen; the pass only succeeds if
            // handling it throws nothing.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
