/*
 * Exercises the trainer list, a trainer's profile, the clubs directory, and one club's schedule
 * and trainers against the stub server and the local tables. Tests seed the user's clubs, open a
 * drawer item with open(), and wait with loaded() until an expandable list has groups. Groups and
 * rows are read by asking the adapter for views directly, so no layout pass is needed. Directory
 * tests go through clubsOnLaterRun(), where a schedule visit stores the clubs' contacts before a
 * fresh process opens the directory. Screens reached from a row are followed from the main
 * screen's started intent.
 */
package worldclass.ru.worldclass;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStreamReader;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.ReplacementServer;
import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.NavigationBlock.Coach.CoachForClubStepsBaseLevel;
import worldclass.ru.worldclass.NavigationBlock.Coach.CoachItem;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.ClubsSheduler;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCalendarTabsCategoryForClubStep;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCalendarTabsForClubStep;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCategoty;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCategotyForClubStep;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleViewPager;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trainers by program, a trainer's profile, the clubs directory, one club's schedule and trainers. */
public class TrainersAndClubsTest extends AppTestCase {

    /**
     * Returns without idling the main looper, so callers wait for the content they need
     * themselves.
     */
    private static MainActivity open(int drawerItem) {
        MainActivity main = start(MainActivity.class);
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(drawerItem));
        return main;
    }

    /** The clubs directory on a later run: the first run's start screen stored the clubs' contacts. */
    private MainActivity clubsOnLaterRun() throws Exception {
        // Opening the schedule on this first run stores each club's contacts. The wait ends when
        // clubsinfo holds as many rows as clubs does.
        open(R.id.menu_shedule);
        waitFor("the clubs' contacts", () -> rows("clubsinfo").size() == rows("clubs").size());
        // After freshProcess the directory opens the way it would on a later run, with the
        // contacts from the first run already stored.
        freshProcess();
        MainActivity main = open(R.id.menu_clubs);
        waitFor("the clubs", () -> main.findViewById(R.id.ClubExpandableListView) != null);
        return main;
    }

    private static ExpandableListView loaded(FragmentActivity activity, int id) throws Exception {
        // Waits for three things: the list view exists, it has an adapter, and that adapter has at
        // least one group.
        waitFor("the list", () -> activity.findViewById(id) != null
                && ((ExpandableListView) activity.findViewById(id)).getExpandableListAdapter() != null
                && ((ExpandableListView) activity.findViewById(id)).getExpandableListAdapter().getGroupCount() > 0);
        return (ExpandableListView) activity.findViewById(id);
    }

    private static View child(ExpandableListView list, int group, int child) {
        // Builds the child view straight from the adapter, with no view to reuse and a throwaway
        // FrameLayout as parent. Rows of collapsed groups can be read this way too.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, new FrameLayout(list.getContext()));
    }

    private static String group(ExpandableListView list, int group) {
        // Builds the group view as expanded and takes its first text as the group's title.
        return texts(list.getExpandableListAdapter().getGroupView(group, true, null, new FrameLayout(list.getContext()))).get(0);
    }

    /** Each group's title, then the texts of its rows. */
    private static List<String> shown(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        // A list without an adapter yields an empty result instead of failing.
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            out.add(group(list, g));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) out.addAll(texts(child(list, g, c)));
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void trainersOfTheChosenClubsAreGroupedByProgram() throws Exception {
        seedUser("1", "c101", "c103", "c105");
        // Only trainersList requests made after this count are compared, so earlier traffic does
        // not interfere.
        int before = server.requests("trainersList").size();
        ExpandableListView list = loaded(open(R.id.meny_trainer), R.id.expandableListView);

        List<String> asked = new ArrayList<>();
        for (ReplacementServer.Recorded r : server.requests("trainersList").subList(before, server.requests("trainersList").size())) {
            asked.add(r.fields.get("guid"));
        }
        // Trainers are asked for once per chosen club, in the seeded order.
        assertEquals(Arrays.asList("c101", "c103", "c105"), asked);
        // The coach table holds one row per trainer per club. The three clubs contribute 10, 9 and
        // 6 rows, so 25 in all.
        assertEquals("one row per trainer and club", 10 + 9 + 6, rows("coach").size());
        // a trainer shows once for each of the chosen clubs he works at
        assertEquals(Arrays.asList(
                "Тренажерный зал", "Дмитрий Орлов", "Дмитрий Орлов", "Дмитрий Орлов", "Игорь Волков", "Игорь Волков", "Игорь Волков",
                "Групповые программы", "Анна Смирнова", "Анна Смирнова", "Мария Козлова", "Мария Козлова", "Мария Козлова",
                "Ольга Павлова", "Ольга Павлова", "Ольга Павлова",
                "Водные программы", "Елена Морозова", "Сергей Лебедев",
                "Outdoor программы", "Кирилл Фролов", "Павел Егоров", "Павел Егоров",
                "Танцевальные программы", "Ольга Павлова", "Ольга Павлова", "Ольга Павлова",
                "Игровые программы", "Кирилл Фролов",
                "Детский клуб", "Наталья Соколова", "Наталья Соколова", "Сергей Лебедев",
                "Боевые искусства", "Алексей Никитин", "Алексей Никитин", "Руслан Ахметов", "Руслан Ахметов"), shown(list));
    }

    @Test
    public void aClubWhoseTrainersFailToLoadIsSkippedAndTheOthersStored() throws Exception {
        seedUser("1", "c101", "c103", "c105");
        // c101 gets an error answer, c103 its trainers, c105 no answer at all
        server.answerNext("trainersList", 500, "{}");
        server.answerNext("trainersList", 0, null);
        server.answerNext("trainersList", 500, null);
        loaded(open(R.id.meny_trainer), R.id.expandableListView);
        List<String> clubs = new ArrayList<>();
        for (Map<String, String> row : rows("coach")) clubs.add(row.get("club_id"));
        // Only c103's nine trainers are stored. A failed or unanswered club does not stop the
        // others and adds no rows of its own.
        assertEquals(Collections.nCopies(9, "c103"), clubs);
    }

    @Test
    public void tappedTrainerShowsTheProfileFromTheServer() throws Exception {
        seedUser("1", "c101", "c103");
        MainActivity main = open(R.id.meny_trainer);
        ExpandableListView list = loaded(main, R.id.expandableListView);
        // Group 2 is the water programs group, and row 1 of that group is the trainer tapped
        // below.
        assertEquals("Водные программы", group(list, 2));
        View row = child(list, 2, 1);
        assertEquals("Сергей Лебедев", text(row, R.id.recycle_trainer_name));
        row.findViewById(R.id.recycle_trainer_parentlayout).performClick();

        CoachItem profile = follow(main, CoachItem.class);
        TextView title = (TextView) profile.findViewById(R.id.trainer_item_title);
        ImageView photo = (ImageView) profile.findViewById(R.id.trainer_item_image);
        // the layout's placeholder is a shape; the server's photo is a 64x48 picture
        waitFor("the profile and photo", () -> title.getText().length() > 0 && photo.getDrawable() instanceof BitmapDrawable);
        // A width of 64 shows that the server's picture has replaced the layout's placeholder.
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        List<ReplacementServer.Recorded> infos = server.requests("trainerInfo");
        // The latest trainerInfo request must name club c101 and the trainer's full name.
        Map<String, String> asked = infos.get(infos.size() - 1).fields;
        assertEquals("c101", asked.get("guid"));
        assertEquals("Сергей Лебедев", asked.get("trainer"));
        View screen = profile.findViewById(android.R.id.content);
        assertEquals("Сергей Лебедев", text(screen, R.id.trainer_item_name));
        assertEquals("Центральный", text(screen, R.id.trainers_club_items));
        assertEquals("Инструктор водных программ и детского клуба", title.getText().toString());
        // Education, direction and achievements are shown in WebViews. Each page's loaded HTML
        // must end with the plain value, so any markup around the value can only come before it.
        int[] pages = {R.id.trainers_formation_items, R.id.trainers_direction_items, R.id.trainers_achivment_items};
        String[] expected = {"МГАФК, 2009", "Обучение плаванию детей и взрослых", "КМС по плаванию"};
        for (int i = 0; i < pages.length; i++) {
            String html = shadowOf((WebView) profile.findViewById(pages[i])).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.endsWith(expected[i]));
        }
    }

    @Test
    public void clubsDirectoryShowsEachClubsAddressPhonesAndHours() throws Exception {
        seedUser("1", "c101", "c103", "c104");
        MainActivity main = clubsOnLaterRun();
        ExpandableListView list = loaded(main, R.id.ClubExpandableListView);

        // Groups are the clubs ordered by kind, which here is the same order as the seeded c101,
        // c103 and c104.
        assertEquals("by kind: Vip, WorldClass, Lite", Arrays.asList("Центральный", "Речной", "Северный"),
                Arrays.asList(group(list, 0), group(list, 1), group(list, 2)));
        View card = child(list, 0, 0);
        // The ids and expected values are parallel arrays: address, three phones, then workday and
        // weekend hours for reception, SPA and sales.
        int[] ids = {R.id.clubs_item_adress, R.id.clubs_item_reception_phone, R.id.clubs_item_spa_phone, R.id.clubs_item_sale_phone,
                R.id.clubs_workday, R.id.clubs_weekend, R.id.clubs_spa_workday, R.id.clubs_spa_weekend, R.id.clubs_sale_workday, R.id.clubs_sale_weekend};
        String[] expected = {"Москва, ул. Тверская, д. 10", "+7 495 100 10 01", "+7 495 100 10 03", "+7 495 100 10 02",
                "07:00 - 23:00", "08:00 - 22:00", "10:00 - 22:00", "10:00 - 21:00", "09:00 - 21:00", "10:00 - 19:00"};
        for (int i = 0; i < ids.length; i++) assertEquals(expected[i], text(card, ids[i]));

        View noSpa = child(list, 2, 0);
        assertEquals("Москва, Дмитровское ш., д. 89", text(noSpa, R.id.clubs_item_adress));
        assertEquals("+7 495 400 40 01", text(noSpa, R.id.clubs_item_reception_phone));
        assertEquals("Круглосуточно", text(noSpa, R.id.clubs_workday));
        assertEquals("11:00 - 18:00", text(noSpa, R.id.clubs_sale_weekend));
        // Северный has no SPA, so its SPA block is GONE, while its sale hours are still shown.
        assertEquals("no SPA lines for a club without SPA", View.GONE, noSpa.findViewById(R.id.spa_phone_level).getVisibility());
    }

    /** The titles and clubs of a day page of the schedule on screen. */
    private static List<String> classes(FragmentActivity activity, int page) {
        // Looks among the current content fragment's children for the SheduleViewPager of that
        // page. It then creates and binds a holder for every adapter position itself, so rows that
        // are off screen are read too. A page not created yet gives an empty list.
        List<String> out = new ArrayList<>();
        Fragment screen = screen(activity);
        for (Fragment f : screen == null ? new ArrayList<Fragment>() : screen.getChildFragmentManager().getFragments()) {
            if (!(f instanceof SheduleViewPager) || ((SheduleViewPager) f).pageNumber != page) continue;
            RecyclerView rv = ((SheduleViewPager) f).rv;
            RecyclerView.Adapter adapter = rv.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                out.add(text(holder.itemView, R.id.recycle_action_title) + " / " + text(holder.itemView, R.id.recycle_action_club));
            }
        }
        return out;
    }

    @Test
    public void clubCardScheduleShowsThatClubsClassesOfTheDay() throws Exception {
        seedUser("1", "c101", "c103", "c104");
        MainActivity main = clubsOnLaterRun();
        ExpandableListView list = loaded(main, R.id.ClubExpandableListView);
        child(list, 1, 0).findViewById(R.id.club_item_shedul).performClick();
        ClubsSheduler schedule = follow(main, ClubsSheduler.class);

        // today's adult classes of Речной, from the server's timetable, by time
        JsonObject data = JsonParser.parseReader(new InputStreamReader(ReplacementServer.class.getResourceAsStream("/server-data.json"), UTF_8)).getAsJsonObject();
        // getValue runs from 1 for Monday to 7 for Sunday. The day pages count from 0, hence the
        // today - 1 used below.
        int today = LocalDate.now().getDayOfWeek().getValue();
        Map<String, String> expected = new TreeMap<>();
        JsonObject club = null;
        for (JsonElement c : data.getAsJsonArray("clubs")) if (c.getAsJsonObject().get("guid").getAsString().equals("c103")) club = c.getAsJsonObject();
        for (JsonElement e : club.getAsJsonArray("timetable")) {
            JsonObject program = data.getAsJsonObject("programs").getAsJsonObject(e.getAsJsonObject().get("program").getAsString());
            // days is a string of weekday digits, so today's digit is matched with contains.
            if (e.getAsJsonObject().get("days").getAsString().contains(String.valueOf(today))
                    && program.get("ageGroup").getAsString().equals("Взрослые")) {
                // If two entries shared one time, the map would keep only the last of them.
                expected.put(e.getAsJsonObject().get("time").getAsString(), program.get("name").getAsString() + " / Речной");
            }
        }
        waitFor("today's classes", () -> !classes(schedule, today - 1).isEmpty());
        assertEquals(new ArrayList<>(expected.values()), classes(schedule, today - 1));
        assertEquals("Речной", ClubsSheduler.toolbar.getTitle().toString());

        // by category, a day not loaded yet (next Wednesday) loads into a category view with its toolbar items
        shadowOf(schedule).clickMenuItem(R.id.menu_item_category);
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the category pager to page 9 selects a day that has not loaded yet. The content
        // frame must then switch from the step fragment to SheduleCategoty, and the filter item
        // must appear on the toolbar.
        SheduleCategotyForClubStep.mCPager.setCurrentItem(9);
        waitFor("next Wednesday", () -> !(screen(schedule) instanceof SheduleCategotyForClubStep));
        assertTrue(screen(schedule) instanceof SheduleCategoty);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ClubsSheduler.toolbar.getMenu().findItem(R.id.menu_item_filter));
    }

    /**
     * Returns the fragment currently shown in content_frame, or null if there is none.
     */
    private static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void clubCardTrainersShowsOnlyThatClubsTrainers() throws Exception {
        seedUser("1", "c101", "c103", "c104");
        MainActivity main = clubsOnLaterRun();
        ExpandableListView clubs = loaded(main, R.id.ClubExpandableListView);
        child(clubs, 1, 0).findViewById(R.id.club_item_trainer).performClick();
        CoachForClubStepsBaseLevel trainers = follow(main, CoachForClubStepsBaseLevel.class);

        // Only Речной's trainers are shown, each once, so groups of programs it does not offer are
        // absent.
        assertEquals(Arrays.asList(
                "Тренажерный зал", "Дмитрий Орлов", "Игорь Волков",
                "Групповые программы", "Анна Смирнова", "Мария Козлова", "Ольга Павлова",
                "Outdoor программы", "Павел Егоров",
                "Танцевальные программы", "Ольга Павлова",
                "Детский клуб", "Наталья Соколова",
                "Боевые искусства", "Алексей Никитин", "Руслан Ахметов"), shown(loaded(trainers, R.id.expandableListView)));
        assertEquals("Речной", CoachForClubStepsBaseLevel.toolbar.getTitle().toString());
    }

    @Test
    public void trainersClubFilterKeepsOnlyTheChosenClubs() throws Exception {
        seedUser("1", "c101", "c103", "c105");
        MainActivity main = open(R.id.meny_trainer);
        loaded(main, R.id.expandableListView);
        // The first toolbar click opens the club filter, and the second one closes and applies it.
        main.toolbar.performClick();
        RecyclerView clubs = (RecyclerView) main.findViewById(R.id.recycler_view_clubfilter);
        // The filter is expected to have four rows. The row showing Лесной is clicked to drop that
        // club, which keeps Центральный and Речной.
        waitFor("the club filter", () -> clubs.getChildCount() == 4);
        for (int i = 0; i < clubs.getChildCount(); i++) {
            if (texts(clubs.getChildAt(i)).contains("Лесной")) clubs.getChildAt(i).findViewById(R.id.clubs_checkbox).performClick();
        }
        main.toolbar.performClick();

        // The list reloads asynchronously. The wait ends once a trainer of the kept clubs is shown
        // and a trainer who works only at the dropped club is not.
        waitFor("the list of two clubs", () -> {
            List<String> names = shown((ExpandableListView) main.findViewById(R.id.expandableListView));
            return names.contains("Дмитрий Орлов") && !names.contains("Кирилл Фролов");
        });
        assertEquals(Arrays.asList(
                "Тренажерный зал", "Дмитрий Орлов", "Дмитрий Орлов", "Игорь Волков", "Игорь Волков",
                "Групповые программы", "Анна Смирнова", "Анна Смирнова", "Мария Козлова", "Мария Козлова", "Ольга Павлова", "Ольга Павлова",
                "Водные программы", "Елена Морозова", "Сергей Лебедев",
                "Outdoor программы", "Павел Егоров",
                "Танцевальные программы", "Ольга Павлова", "Ольга Павлова",
                "Детский клуб", "Наталья Соколова", "Наталья Соколова", "Сергей Лебедев",
                "Боевые искусства", "Алексей Никитин", "Алексей Никитин", "Руслан Ахметов", "Руслан Ахметов"),
                shown((ExpandableListView) main.findViewById(R.id.expandableListView)));
        // The toolbar title lists the kept clubs by name, joined with a comma.
        assertEquals("Центральный,Речной", main.toolbar.getTitle().toString());

        // Leaving for the news screen stores the filter, with one clubfiltertrainer row per kept
        // club id, in list order.
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.menu_news));
        waitFor("the filter stored", () -> !rows("clubfiltertrainer").isEmpty());
        List<String> stored = new ArrayList<>();
        for (Map<String, String> row : rows("clubfiltertrainer")) stored.add(row.get("club_id"));
        assertEquals(Arrays.asList("c101", "c103"), stored);
    }

    @Test
    public void clubPhoneIsCalledOnlyAfterConfirming() throws Exception {
        seedUser("1", "c101", "c103");
        MainActivity main = clubsOnLaterRun();
        View card = child(loaded(main, R.id.ClubExpandableListView), 0, 0);

        // Tapping a phone only asks for confirmation. Nothing is started before confirming, or
        // after cancelling.
        card.findViewById(R.id.clubs_item_reception_phone).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Позвонить по этому номеру?", shadowOf(dialog).getTitle().toString());
        assertNull("no call before confirming", shadowOf(main).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no call after cancelling", shadowOf(main).getNextStartedActivity());

        card.findViewById(R.id.clubs_item_spa_phone).performClick();
        // Confirming the SPA phone's dialog starts ACTION_CALL with a tel: URI holding the number
        // as shown, spaces included.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+7 495 100 10 03", call.getData().toString());
    }

    @Test
    public void aTappedTrainerOpensHisOwnProfileAfterAnotherGroupsRowsAreShown() throws Exception {
        seedUser("1", "c101", "c103");
        MainActivity main = open(R.id.meny_trainer);
        ExpandableListView list = loaded(main, R.id.expandableListView);
        // The trainer's row is built first, then a row of group 0. The earlier row's click must
        // still open its own trainer, so building another row must not change what that row opens.
        View lebedev = child(list, 2, 1);
        child(list, 0, 0);
        lebedev.findViewById(R.id.recycle_trainer_parentlayout).performClick();
        assertEquals("Сергей Лебедев", shadowOf(main).getNextStartedActivity().getStringExtra("coach_name"));
    }

    @Test
    public void aTrainerNamedWithOneWordIsListed() throws Exception {
        seedUser("1", "c105");
        server.answerNext("trainersList", 200, "{\"body\":{\"trainersList\":[{\"name\":\"Тимур\",\"position\":\"Инструктор тренажерного зала\","
                + "\"spec\":\"\",\"education\":\"\",\"achievements\":\"\",\"photoURL\":\"" + server.url().substring(7) + "/images/trainers/0.png\"}]}}");
        assertEquals(Arrays.asList("Тренажерный зал", "Тимур"), shown(loaded(open(R.id.meny_trainer), R.id.expandableListView)));
    }

    /** A trainer's profile left before its answer takes its dialog along; an answer with no content shows the no-data text. */
    @Test
    public void trainerProfileLeftEarlyClosesItsDialogAndAnEmptyAnswerShowsNoData() throws Exception {
        seedUser("1", "c101");
        Intent intent = new Intent(app(), CoachItem.class).putExtra(CoachItem.CLUB_ID_TAG, "c101")
                .putExtra(CoachItem.COACH_NAME_TAG, "Сергей Лебедев").putExtra(CoachItem.COACH_PHOTO_TAG, "127.0.0.1/none.jpg");
        // The profile is only created, so its loading dialog is up while the answer is pending.
        // Destroying the profile must dismiss that dialog.
        ActivityController<CoachItem> left = Robolectric.buildActivity(CoachItem.class, intent).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        left.destroy();
        assertFalse(loading.isShowing());

        // A JSON null answer must leave the no-data text in the title.
        server.answerNext("trainerInfo", 200, "null");
        CoachItem profile = Robolectric.buildActivity(CoachItem.class, intent).setup().get();
        TextView title = (TextView) profile.findViewById(R.id.trainer_item_title);
        waitFor("the answer", () -> title.getText().length() > 0);
        assertEquals("Нет данных", title.getText().toString());
    }

    /** Each opening of one club's schedule asks once for each stored club's trainers, and lists each trainer once. */
    @Test
    public void reopenedClubScheduleAsksForEachClubsTrainersOnce() throws Exception {
        seedUser("1", "c101", "c103");
        int trainers = 0;
        for (String club : new String[]{"c101", "c103"}) {
            // The expected count is the sum of both clubs' trainer lists, fetched directly through
            // the REST client. These two requests are made before the baseline count is taken, so
            // they are not included in it.
            trainers += RestClient.getClient().getPostClubTrainerlist(club).execute().body().getBody().getTrainersList().size();
        }
        int expected = trainers, before = server.requests("trainersList").size();
        for (int visit = 0; visit < 2; visit++) {
            start(ClubsSheduler.class);
            // Each visit waits until the shared Contract.trainersActivity holds at least that many
            // entries.
            waitFor("the trainers", () -> Contract.trainersActivity.size() >= expected);
        }
        assertEquals(Arrays.asList("c101", "c103"), Contract.SelectetClubs);
        // After two visits the list still holds exactly that many, so a reopening adds no
        // duplicates. Four new requests means each visit asked once for each of the two clubs.
        assertEquals(expected, Contract.trainersActivity.size());
        assertEquals(before + 4, server.requests("trainersList").size());
    }

    /**
     * One club's schedule, by date and by category, dims only the days before today of a week that
     * ends a month. Its week strip shows while the day loads: here the load is held back.
     */
    @Test
    public void clubScheduleDimsAMonthsLastDayOnlyOnceItIsPast() throws Exception {
        seedUser("1", "c101", "c103");
        // An executor that runs nothing keeps every AsyncTask load pending, so the week strip is
        // checked while the day is still loading.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ClubsSheduler schedule = start(ClubsSheduler.class);
        // The same month-end check runs on the date view, and then on the category view after
        // switching through the category menu item.
        ScheduleTest.assertMonthEndWeek(screen(schedule), SheduleCalendarTabsForClubStep.class);
        shadowOf(schedule).clickMenuItem(R.id.menu_item_category);
        shadowOf(Looper.getMainLooper()).idle();
        ScheduleTest.assertMonthEndWeek(screen(schedule), SheduleCalendarTabsCategoryForClubStep.class);
    }
}
