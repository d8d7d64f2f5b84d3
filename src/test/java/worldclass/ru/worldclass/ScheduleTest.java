/*
 * Robolectric tests that drive the schedule screens through the UI and then check what they show
 * and store. Each test seeds clubs, opens the schedule from the drawer with openToday, often moves
 * to next Tuesday with tapDay, and waits on the inherited waitFor until a loading dialog closes or
 * a page fragment is resumed. The checks read rendered rows, the app's tables through rows(),
 * preferences, the requests the replacement server recorded, and the fake device calendar. The
 * helpers find fragments as children of the content_frame fragment, by their pageNumber or by the
 * arguments of the week strip. The tests rely on static state shared with the app:
 * Schedule.mPager, Schedule.mTabs, Schedule.dialog, Contract.prformFlag and
 * Contract.CalendartabsData.
 */
package worldclass.ru.worldclass;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TimeZone;

import server.CalendarProvider;
import server.ReplacementServer;
import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Fake.ShedulJson;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.Schedule;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCalendarTabs;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCategoty;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleFilter;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleViewPager;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleViewPagerCategory;
import worldclass.ru.worldclass.Utils.Filters;
import worldclass.ru.worldclass.Utils.TimeMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two-week schedule, its views, filters and the row icons. Classes are checked on
 * Tuesday of next week (page 8), which is always in the future; the expected rows come from the
 * Tuesday timetables of c101-c103 in server-data.json (adult classes only, the default age).
 */
@Config(qualifiers = "w480dp-h4000dp")
public class ScheduleTest extends AppTestCase {

    /**
     * Pages 0 to 13 cover two weeks starting on this week's Monday, as
     * theTwoWeekWindowAndItsDayTabs asserts. Page 7 is next Monday, so page 8 is next Tuesday:
     * week 1, tab 2 of the day strip.
     */
    static final int NEXT_TUESDAY = 8;

    /** The device's calendar. */
    @Before
    public void device() {
        // Calendar inserts and queries from the app and from the tests both go to this provider,
        // registered again before each test.
        // calendarIconAddsNothingWithoutTheCalendarOrItsPermission swaps it for NoCalendar and
        // back.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    @Test
    public void scheduleShowsEveryStoredClubsClassesOfTheChosenDay() throws Exception {
        // Requests recorded before this test's screen opens are skipped, so only the loads
        // triggered by opening next Tuesday are counted.
        int before = server.requests("clubSchedule").size();
        MainActivity activity = openNextTuesday("c101", "c102", "c103");

        // StartEndDaily returns "start;end" in Unix seconds, and the request fields are compared
        // as those same strings.
        String[] window = new TimeMachine().StartEndDaily(NEXT_TUESDAY).split(";");
        List<String> asked = new ArrayList<>();
        for (ReplacementServer.Recorded r : server.requests("clubSchedule").subList(before, server.requests("clubSchedule").size())) {
            // Only requests whose window is exactly next Tuesday count. The guid of each one names
            // the club it asked for.
            if (r.fields.get("startDate").equals(window[0]) && r.fields.get("endDate").equals(window[1])) asked.add(r.fields.get("guid"));
        }
        // The clubs are requested in no fixed order, so they are sorted before the comparison: one
        // request per stored club.
        Collections.sort(asked);
        assertEquals(Arrays.asList("c101", "c102", "c103"), asked);

        SheduleViewPager page = page(activity, NEXT_TUESDAY);
        assertRows(page, "07:00 Функциональный тренинг | Речной | Дмитрий Орлов | Тренажерный зал",
                "07:30 Хатха-йога | Центральный | Мария Козлова | Зал йоги",
                "08:00 Пилатес | Парковый | Мария Козлова | Зал 1",
                "09:30 Функциональный тренинг | Парковый | Игорь Волков | Тренажерный зал",
                "10:00 Пилатес | Центральный | Анна Смирнова | Зал 1",
                "10:00 Пилатес | Речной | Анна Смирнова | Зал 1",
                "10:30 Аквааэробика | Парковый | Елена Морозова | Бассейн",
                "13:00 Аквааэробика | Центральный | Елена Морозова | Бассейн",
                "18:00 Бокс | Центральный | Руслан Ахметов | Зал единоборств",
                "18:30 Сайкл | Парковый | Ольга Павлова | Сайкл-студия",
                "19:00 Сайкл | Центральный | Анна Смирнова | Сайкл-студия",
                "19:00 Латина | Речной | Ольга Павлова | Зал 2",
                "20:00 Латина | Парковый | Ольга Павлова | Зал 2");

        // Rows are in time order (assertRows checks this), so the first child is the 07:00 Речной
        // class.
        View row = page.rv.getChildAt(0);
        View details = row.findViewById(R.id.shedul_level_description);
        // The description block stays GONE until the row's title is tapped.
        assertEquals(View.GONE, details.getVisibility());
        row.findViewById(R.id.recycle_action_title).performClick();
        assertTrue("a tap shows the description", details.isShown());
        assertEquals("Тренировка в мини-группе до 6 человек. Предварительная запись и оплата.", text(row, R.id.shedul_description));
        assertTrue("and the trainer and place", row.findViewById(R.id.shedul_pic_coach).isShown() && row.findViewById(R.id.shedul_pic_location).isShown());
    }

    @Test
    public void categoryViewGroupsTheDaysClassesByProgramType() throws Exception {
        MainActivity activity = openToday("c101", "c102", "c103");
        // The category menu item switches the view, and the choice is stored under the "mode"
        // preference.
        shadowOf(activity).clickMenuItem(R.id.menu_item_category);
        shadowIdle();
        assertEquals("category", app().getmSettings().getString("mode", ""));
        // the drawer's schedule item opens the view chosen last
        activity.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.menu_shedule));
        shadowIdle();
        assertTrue(current(activity) instanceof SheduleCategoty);
        // Week 1, tab 2 is next Tuesday, the same page as in the date view.
        tapDay(activity, SheduleCategoty.mCTabs, 1, R.id.calendar_tab2);
        waitFor("next Tuesday by category", () -> current(activity) instanceof SheduleCategoty && categoryPage(activity) != null);

        SheduleViewPagerCategory page = categoryPage(activity);
        ExpandableListView list = (ExpandableListView) page.getView().findViewById(R.id.expandable_shedul_category);
        // Children exist as views only in expanded groups, so every group is expanded before the
        // rows are read.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.expandGroup(g);
        shadowIdle();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Group headers carry lblListItem and are added as they are. Class rows are indented
            // by two spaces and written as "time title | club".
            shown.add(v.findViewById(R.id.lblListItem) != null ? text(v, R.id.lblListItem)
                    : "  " + text(v, R.id.recycle_action_date) + " " + text(v, R.id.recycle_action_title) + " | " + text(v, R.id.recycle_action_club));
        }
        // classes at the same time may come in either club order
        String joined = String.join("\n", shown).replace("  10:00 Пилатес | Речной\n  10:00 Пилатес | Центральный", "  10:00 Пилатес | Центральный\n  10:00 Пилатес | Речной");
        assertEquals(String.join("\n", "Тренажерный зал",
                "  07:00 Функциональный тренинг | Речной",
                "  09:30 Функциональный тренинг | Парковый",
                "Групповые программы",
                "  07:30 Хатха-йога | Центральный",
                "  08:00 Пилатес | Парковый",
                "  10:00 Пилатес | Центральный",
                "  10:00 Пилатес | Речной",
                "  18:30 Сайкл | Парковый",
                "  19:00 Сайкл | Центральный",
                "Водные программы",
                "  10:30 Аквааэробика | Парковый",
                "  13:00 Аквааэробика | Центральный",
                "Боевые искусства",
                "  18:00 Бокс | Центральный",
                "Танцевальные программы",
                "  19:00 Латина | Речной",
                "  20:00 Латина | Парковый"), joined);

        // a row's icon acts on that row's own class
        list.getChildAt(1).findViewById(R.id.shedul_add_to_active1).performClick();
        // Child 1 is the first class under the first header, "Тренажерный зал", so the stored
        // activity must be the 07:00 Речной class.
        assertEquals("Функциональный тренинг", rows("action").get(0).get("title"));
        assertEquals("Речной", rows("action").get(0).get("club"));

        // the date view opens on the day on screen
        shadowOf(activity).clickMenuItem(R.id.menu_item_date);
        // The date view must open on page 8 with its rows bound, not on today's page.
        waitFor("next Tuesday by date", () -> current(activity) instanceof Schedule && page(activity, NEXT_TUESDAY) != null
                && page(activity, NEXT_TUESDAY).rv.getChildCount() > 0);
        assertEquals(NEXT_TUESDAY, Schedule.mPager.getCurrentItem());
        // The 13 adult classes of next Tuesday appear again after the round trip through the
        // category view.
        assertEquals(13, page(activity, NEXT_TUESDAY).rv.getChildCount());
    }

    @Test
    public void clubFilterKeepsOnlyTheChosenClubs() throws Exception {
        MainActivity activity = openNextTuesday("c101", "c102", "c103");
        activity.toolbar.performClick();
        shadowIdle();
        RecyclerView clubs = (RecyclerView) current(activity).getView().findViewById(R.id.recycler_view_clubfilter);
        assertTrue("a toolbar tap opens the club list", clubs.isShown());
        List<String> names = new ArrayList<>();
        CheckBox river = null;
        for (int i = 0; i < clubs.getChildCount(); i++) {
            CheckBox box = (CheckBox) clubs.getChildAt(i).findViewById(R.id.clubs_checkbox);
            // Each box becomes "name +" when checked or "name -" when not. The expected list shows
            // "Все" first and every club checked by default.
            names.add(box.getText() + (box.isChecked() ? " +" : " -"));
            if (box.getText().toString().equals("Речной")) river = box;
        }
        assertEquals(Arrays.asList("Все +", "Центральный +", "Парковый +", "Речной +"), names);
        river.performClick();
        shadowIdle();
        activity.toolbar.performClick();
        // Unchecking Речной removes its three classes (07:00, 10:00 and 19:00), so 13 rows become
        // 10.
        waitFor("the filtered schedule", () -> page(activity, NEXT_TUESDAY) != null && page(activity, NEXT_TUESDAY).rv.getChildCount() == 10);

        // The clubs still chosen are stored by guid in clubfilter. c103, which is Речной, is gone.
        assertEquals(Arrays.asList("c101", "c102"), column(rows("clubfilter"), "club_id"));
        // The toolbar title lists the chosen clubs' names joined by commas.
        assertEquals("Центральный,Парковый", activity.toolbar.getTitle().toString());
        assertRows(page(activity, NEXT_TUESDAY), "07:30 Хатха-йога | Центральный | Мария Козлова | Зал йоги",
                "08:00 Пилатес | Парковый | Мария Козлова | Зал 1",
                "09:30 Функциональный тренинг | Парковый | Игорь Волков | Тренажерный зал",
                "10:00 Пилатес | Центральный | Анна Смирнова | Зал 1",
                "10:30 Аквааэробика | Парковый | Елена Морозова | Бассейн",
                "13:00 Аквааэробика | Центральный | Елена Морозова | Бассейн",
                "18:00 Бокс | Центральный | Руслан Ахметов | Зал единоборств",
                "18:30 Сайкл | Парковый | Ольга Павлова | Сайкл-студия",
                "19:00 Сайкл | Центральный | Анна Смирнова | Сайкл-студия",
                "20:00 Латина | Парковый | Ольга Павлова | Зал 2");
    }

    @Test
    public void filterByTimeOfDayAndProgram() throws Exception {
        MainActivity activity = openNextTuesday("c101", "c102", "c103");
        SheduleFilter filter = openFilter(activity);
        // Tapping the morning option turns the morning range off. The filter shows a dialog while
        // it reloads, so the test waits for it to close.
        filter.getView().findViewById(R.id.filter_morning).performClick();
        waitFor("the filter without the morning", () -> !filter.dialog.isShowing());
        ExpandableListView list = (ExpandableListView) filter.getView().findViewById(R.id.expandable_shedul_filter);
        // Only visible children can be scanned. The visible index is offset by the first visible
        // position, then mapped to its group so that "Групповые программы" can be expanded.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.shedul_filter_ext_group_title);
            if (title != null && text(list.getChildAt(i), R.id.shedul_filter_ext_group_title).equals("Групповые программы")) {
                list.expandGroup(ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(list.getFirstVisiblePosition() + i)));
            }
        }
        shadowIdle();
        // Unticking Сайкл drops that program. The filter's own menu item then applies the choice.
        checkBox(list, "Сайкл").performClick();
        apply(activity);

        // The time-of-day flags are stored as the strings "yes" and "no", not as booleans.
        assertEquals("no", app().getmSettings().getString(app().getAPP_PREFERENCES_FILTER_IS_MORNING(), ""));
        assertEquals("yes", app().getmSettings().getString(app().getAPP_PREFERENCES_FILTER_IS_DAY(), ""));
        assertEquals("yes", app().getmSettings().getString(app().getAPP_PREFERENCES_FILTER_IS_EVENING(), ""));
        // bigfilter holds one row per program that is still allowed, so Сайкл must be missing from
        // it.
        List<String> programs = column(rows("bigfilter"), "program");
        assertTrue(programs.toString(), programs.containsAll(Arrays.asList("Пилатес", "Хатха-йога", "Аквааэробика", "Бокс", "Латина", "Функциональный тренинг")));
        assertTrue(programs.toString(), !programs.contains("Сайкл"));
        // With mornings off, classes before 12:00 go, and Сайкл goes at 18:30 and 19:00. Four of
        // the 13 adult classes remain.
        assertRows(page(activity, NEXT_TUESDAY), "13:00 Аквааэробика | Центральный | Елена Морозова | Бассейн",
                "18:00 Бокс | Центральный | Руслан Ахметов | Зал единоборств",
                "19:00 Латина | Речной | Ольга Павлова | Зал 2",
                "20:00 Латина | Парковый | Ольга Павлова | Зал 2");
    }

    @Test
    public void rowIconAddsTheClassToMyActivityAndASecondTapRemovesIt() throws Exception {
        MainActivity activity = openNextTuesday("c101", "c102", "c103");
        View row = page(activity, NEXT_TUESDAY).rv.getChildAt(0);
        // Next Tuesday's midnight plus 7 × 3600 seconds is the 07:00 class, which is the first
        // row.
        long start = Long.parseLong(new TimeMachine().StartEndDaily(NEXT_TUESDAY).split(";")[0]) + 7 * 3600;

        row.findViewById(R.id.shedul_add_to_active1).performClick();
        assertEquals("Занятие добавлено в раздел Моя активность", snackbar(activity));
        List<Map<String, String>> action = rows("action");
        assertEquals(1, action.size());
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        // The date part of the stored id is formatted in GMT+03, the same zone the day windows
        // use.
        day.setTimeZone(TimeZone.getTimeZone("GMT+03"));
        // The id joins the club guid, the date as yyyyMMdd and the start time as HHmm, for example
        // c103-<date>-0700.
        assertEquals("c103-" + day.format(new Date(start * 1000)) + "-0700", action.get(0).get("_id"));
        assertEquals("Функциональный тренинг", action.get(0).get("title"));
        assertEquals("Речной", action.get(0).get("club"));
        assertEquals("c103", action.get(0).get("club_id"));
        assertEquals("Дмитрий Орлов", action.get(0).get("trainer"));
        assertEquals("Тренажерный зал", action.get(0).get("place"));
        assertEquals(String.valueOf(start), action.get(0).get("time"));
        // The duration column is checked against start + 3600, the end of the one-hour class in
        // seconds, and not against a length.
        assertEquals(String.valueOf(start + 3600), action.get(0).get("duration"));

        // A second tap on the same icon removes the class, leaving the action table empty.
        row.findViewById(R.id.shedul_add_to_active1).performClick();
        assertEquals("Занятие удалено из раздела Моя активность", snackbar(activity));
        assertEquals(0, rows("action").size());
    }

    @Test
    public void rowIconAddsTheClassToTheDeviceCalendarAndASecondTapDeletesIt() throws Exception {
        MainActivity activity = openNextTuesday("c101", "c102", "c103");
        View row = page(activity, NEXT_TUESDAY).rv.getChildAt(0);
        long start = Long.parseLong(new TimeMachine().StartEndDaily(NEXT_TUESDAY).split(";")[0]) + 7 * 3600;

        row.findViewById(R.id.shedul_add_to_calendar1).performClick();
        assertEquals("Занятие добавлено в ваш календарь", snackbar(activity));
        Cursor events = app().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
        assertEquals(1, events.getCount());
        events.moveToFirst();
        assertEquals("Функциональный тренинг", events.getString(events.getColumnIndex(CalendarContract.Events.TITLE)));
        // The calendar stores milliseconds, so the stored start and end in seconds are multiplied
        // by 1000.
        assertEquals(start * 1000, events.getLong(events.getColumnIndex(CalendarContract.Events.DTSTART)));
        assertEquals((start + 3600) * 1000, events.getLong(events.getColumnIndex(CalendarContract.Events.DTEND)));
        // The event description is "WorldClass. " followed by the club name. The location is the
        // address of club c103.
        assertEquals("WorldClass. Речной", events.getString(events.getColumnIndex(CalendarContract.Events.DESCRIPTION)));
        assertEquals("Москва, Береговой пр-д, д. 5", events.getString(events.getColumnIndex(CalendarContract.Events.EVENT_LOCATION)));
        List<Map<String, String>> stored = rows("calendarevent");
        assertEquals(1, stored.size());
        // The calendarevent row keeps the provider's event _id, which is what a second tap uses to
        // delete the event.
        assertEquals(events.getString(events.getColumnIndex("_id")), stored.get(0).get("event"));
        events.close();

        row.findViewById(R.id.shedul_add_to_calendar1).performClick();
        assertEquals("Занятие удалено из вашего календаря", snackbar(activity));
        events = app().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null);
        assertEquals(0, events.getCount());
        events.close();
        assertEquals(0, rows("calendarevent").size());
    }

    @Test
    public void theTwoWeekWindowAndItsDayTabs() throws Exception {
        MainActivity activity = openToday("c101", "c102", "c103");
        TimeMachine time = new TimeMachine();
        Calendar monday = Calendar.getInstance(TimeZone.getTimeZone("GMT+03"));
        // Day 0's window starts at 00:00 on a Monday in GMT+03.
        monday.setTimeInMillis(Long.parseLong(time.StartEndDaily(0).split(";")[0]) * 1000);
        assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
        // Both hour and minute are zero or positive, so a sum of zero means both are zero.
        assertEquals(0, monday.get(Calendar.HOUR_OF_DAY) + monday.get(Calendar.MINUTE));
        // StartEnd spans the whole two weeks, from day 0's start to day 13's end.
        String[] all = time.StartEnd().split(";");
        assertEquals(time.StartEndDaily(0).split(";")[0], all[0]);
        assertEquals(time.StartEndDaily(13).split(";")[1], all[1]);
        List<String> labels = new ArrayList<>(), days = new ArrayList<>();
        for (int k = 0; k < 14; k++) {
            String[] w = time.StartEndDaily(k).split(";");
            // A day window runs from 00:00:00 to 23:59:59 inclusive, so end minus start is 86399
            // rather than 86400.
            assertEquals("day " + k + " is a day long", 86399, Long.parseLong(w[1]) - Long.parseLong(w[0]));
            // Each day starts one second after the previous day ends, so the 14 windows leave no
            // gap and do not overlap.
            if (k > 0) assertEquals(Long.parseLong(time.StartEndDaily(k - 1).split(";")[1]) + 1, Long.parseLong(w[0]));
            days.add(time.UnixTimeDaysConvertToString(Integer.parseInt(w[0])));
        }
        for (int week = 0; week < 2; week++) {
            for (Fragment f : current(activity).getChildFragmentManager().getFragments()) {
                // Week strip pages are the child fragments whose arguments hold arg_day_number.
                // arg_page_number tells week 0 from week 1.
                if (f.getArguments() != null && f.getArguments().containsKey("arg_day_number") && f.getArguments().getInt("arg_page_number") == week) {
                    for (int id : new int[]{R.id.calendar_day1, R.id.calendar_day2, R.id.calendar_day3, R.id.calendar_day4, R.id.calendar_day5, R.id.calendar_day6, R.id.calendar_day7}) {
                        labels.add(text(f.getView(), id));
                    }
                }
            }
        }
        // The 14 labels, read week by week and Monday to Sunday, must match the day names of the
        // 14 windows.
        assertEquals("the tabs show the window's days", days, labels);

        // today's page opens, and its classes all lie inside today's window
        int today = Schedule.mPager.getCurrentItem();
        String[] w = time.StartEndDaily(today).split(";");
        long now = System.currentTimeMillis() / 1000;
        // The pager opens on the page whose window holds the current time.
        assertTrue("today is page " + today, Long.parseLong(w[0]) <= now && now <= Long.parseLong(w[1]));
        assertClassesWithin(page(activity, today), w);
        tapDay(activity, Schedule.mTabs, 1, R.id.calendar_tab2);
        waitFor("next Tuesday's schedule", () -> page(activity, NEXT_TUESDAY) != null && page(activity, NEXT_TUESDAY).rv.getChildCount() > 0);
        assertClassesWithin(page(activity, NEXT_TUESDAY), time.StartEndDaily(NEXT_TUESDAY).split(";"));
    }

    /** After this week's Monday is loaded and shown, another day's tap still loads that day. */
    @Test
    public void aDayOpenedAfterMondaysLoadIsLoadedToo() throws Exception {
        MainActivity activity = openToday("c101", "c102", "c103");
        // Week 0, tab 1 is this week's Monday (page 0), and week 1, tab 5 is next Friday: 7 + 4 =
        // page 11.
        tapDay(activity, Schedule.mTabs, 0, R.id.calendar_tab1);
        waitFor("this week's Monday", () -> !Schedule.dialog.isShowing() && page(activity, 0) != null && page(activity, 0).rv.getChildCount() > 0);
        tapDay(activity, Schedule.mTabs, 1, R.id.calendar_tab5);
        waitFor("next Friday's schedule", () -> page(activity, 11) != null && page(activity, 11).rv.getChildCount() > 0);
    }

    @Test
    public void timeOfDayBoundaries() throws Exception {
        Filters filters = new Filters(app());
        // Filters.Times takes Unix seconds, so the offsets below are added to next Tuesday's
        // midnight.
        int midnight = Integer.parseInt(new TimeMachine().StartEndDaily(NEXT_TUESDAY).split(";")[0]);
        int[] at = {0, 5 * 3600 + 59 * 60, 6 * 3600, 11 * 3600 + 59 * 60, 12 * 3600, 16 * 3600 + 59 * 60, 17 * 3600, 23 * 3600 + 59 * 60};
        // Each triple is morning, day, evening. The last one turns all three off.
        String[][] flags = {{"yes", "yes", "yes"}, {"yes", "no", "no"}, {"no", "yes", "no"}, {"no", "no", "yes"}, {"no", "no", "no"}};
        List<String> passing = new ArrayList<>();
        for (String[] f : flags) {
            app().setFilterMorning(f[0].equals("yes"));
            app().setFilterDay(f[1].equals("yes"));
            app().setFilterEvening(f[2].equals("yes"));
            StringBuilder b = new StringBuilder();
            // Each offset adds "+" if it passes and "-" if not. Even with all three on, 00:00 and
            // 05:59 fail, so no range covers the hours before 06:00.
            for (int t : at) b.append(filters.Times(midnight + t) ? "+" : "-");
            passing.add(b.toString());
        }
        // 00:00 05:59 06:00 11:59 12:00 16:59 17:00 23:59
        assertEquals(Arrays.asList("--++++++", "--++----", "----++--", "------++", "--------"), passing);
    }

    @Test
    public void ageFilterShowsAdultsOrKids() throws Exception {
        MainActivity activity = openNextTuesday("c101", "c102", "c103");
        assertEquals(13, page(activity, NEXT_TUESDAY).rv.getChildCount());
        SheduleFilter filter = openFilter(activity);
        // filter_kids switches to children's classes. Its dialog must close before the choice is
        // applied.
        filter.getView().findViewById(R.id.filter_kids).performClick();
        waitFor("the kids' filter", () -> !filter.dialog.isShowing());
        apply(activity);
        assertRows(page(activity, NEXT_TUESDAY), "11:00 Детская гимнастика | Центральный | Наталья Соколова | Детский клуб",
                "12:30 Детская гимнастика | Речной | Наталья Соколова | Детский клуб",
                "15:00 Каратэ для детей | Парковый | Руслан Ахметов | Зал единоборств",
                "15:00 Каратэ для детей | Речной | Алексей Никитин | Зал единоборств",
                "16:00 Каратэ для детей | Центральный | Алексей Никитин | Зал единоборств");

        SheduleFilter again = openFilter(activity);
        // filter_aduits brings back the adult list of 13 classes.
        again.getView().findViewById(R.id.filter_aduits).performClick();
        waitFor("the adults' filter", () -> !again.dialog.isShowing());
        apply(activity);
        assertEquals(13, page(activity, NEXT_TUESDAY).rv.getChildCount());
    }

    @Test
    public void storedClubFilterAppliesAtTheNextStartAndAllBringsEveryClubBack() throws Exception {
        // A clubfilter row is stored before the activity starts, so the first load must already
        // keep only c102 (Парковый).
        ContentValues stored = new ContentValues();
        stored.put("club_id", "c102");
        SQLiteDatabase db = new CreateDB(app()).getWritableDatabase();
        db.insert("clubfilter", null, stored);
        db.close();
        MainActivity activity = openToday("c101", "c102", "c103");
        assertEquals("Парковый", activity.toolbar.getTitle().toString());
        int today = Schedule.mPager.getCurrentItem();
        assertEquals(Collections.singleton("Парковый"), clubsShown(page(activity, today)));

        activity.toolbar.performClick();
        shadowIdle();
        RecyclerView clubs = (RecyclerView) current(activity).getView().findViewById(R.id.recycler_view_clubfilter);
        // Child 0 is the "Все" box. Tapping it stores every club again, and the title lists all
        // three.
        clubs.getChildAt(0).findViewById(R.id.clubs_checkbox).performClick();
        shadowIdle();
        activity.toolbar.performClick();
        waitFor("every club's schedule", () -> page(activity, today) != null && clubsShown(page(activity, today)).size() == 3);
        assertEquals("Центральный,Парковый,Речной", activity.toolbar.getTitle().toString());
        assertEquals(Arrays.asList("c101", "c102", "c103"), column(rows("clubfilter"), "club_id"));
    }

    /** Starts at the drawer's schedule item with the clubs stored, and waits for today's classes. */
    private MainActivity openToday(String... clubs) throws Exception {
        // The user "1" is seeded with the given club guids before the activity starts.
        seedUser("1", clubs);
        MainActivity activity = start(MainActivity.class);
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.menu_shedule));
        // Today's page is ready only when Contract.prformFlag is 1, the loading dialog is closed
        // and the current pager page is resumed.
        waitFor("today's schedule", () -> Contract.prformFlag == 1 && !Schedule.dialog.isShowing()
                && page(activity, Schedule.mPager.getCurrentItem()) != null);
        return activity;
    }

    private MainActivity openNextTuesday(String... clubs) throws Exception {
        MainActivity activity = openToday(clubs);
        tapDay(activity, Schedule.mTabs, 1, R.id.calendar_tab2);
        // Tuesday's page counts as loaded only once its RecyclerView has child rows, not merely
        // when the fragment is resumed.
        waitFor("next Tuesday's schedule", () -> page(activity, NEXT_TUESDAY) != null && page(activity, NEXT_TUESDAY).rv.getChildCount() > 0);
        return activity;
    }

    /** Swipes the week strip to the week and taps the day. */
    private static void tapDay(MainActivity activity, ViewPager weeks, int week, int tabId) {
        // Setting the page and idling the main looper lets the strip page for that week be created
        // before its tab is looked up.
        weeks.setCurrentItem(week);
        shadowIdle();
        View tab = null;
        for (Fragment f : current(activity).getChildFragmentManager().getFragments()) {
            // If no strip page matches the week, tab stays null and the click below throws a
            // NullPointerException.
            if (f.getView() != null && f.getArguments().containsKey("arg_day_number") && f.getArguments().getInt("arg_page_number") == week) {
                tab = f.getView().findViewById(tabId);
            }
        }
        tab.performClick();
    }

    private static SheduleViewPagerCategory categoryPage(MainActivity activity) {
        for (Fragment f : current(activity).getChildFragmentManager().getFragments()) {
            // The page counts only once its list has an adapter. Until then this returns null, so
            // waitFor keeps polling.
            if (f instanceof SheduleViewPagerCategory && ((SheduleViewPagerCategory) f).pageNumber == NEXT_TUESDAY && f.isResumed()
                    && ((ExpandableListView) f.getView().findViewById(R.id.expandable_shedul_category)).getExpandableListAdapter() != null) {
                return (SheduleViewPagerCategory) f;
            }
        }
        return null;
    }

    private static SheduleFilter openFilter(MainActivity activity) throws Exception {
        // The same menu id opens the filter screen here, and inside that screen it applies the
        // choice (see apply).
        shadowOf(activity).clickMenuItem(R.id.menu_item_filter);
        shadowIdle();
        SheduleFilter filter = (SheduleFilter) current(activity);
        waitFor("the program list", () -> !filter.dialog.isShowing());
        return filter;
    }

    /** The filter screen's own filter item applies the choice and goes back to the schedule. */
    private static void apply(MainActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_item_filter);
        waitFor("the filtered schedule", () -> current(activity) instanceof Schedule && page(activity, NEXT_TUESDAY) != null);
    }

    private static CheckBox checkBox(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Program rows carry clubs_checkbox2. Only visible children are searched, and a
            // missing name fails with AssertionError.
            View box = list.getChildAt(i).findViewById(R.id.clubs_checkbox2);
            if (box != null && ((CheckBox) box).getText().toString().equals(name)) return (CheckBox) box;
        }
        throw new AssertionError(name + " is not in the list");
    }

    private static void assertClassesWithin(SheduleViewPager page, String[] window) {
        assertTrue("the page has classes", !page.content.isEmpty());
        for (ShedulJson c : page.content) {
            // Bounds are inclusive and in Unix seconds, matching the 00:00:00 to 23:59:59 windows.
            assertTrue(c.title + " at " + c.date, Long.parseLong(window[0]) <= c.date && c.date <= Long.parseLong(window[1]));
        }
    }

    private static Set<String> clubsShown(SheduleViewPager page) {
        Set<String> clubs = new HashSet<>();
        // A set of the club names on the rows, so three rows from one club count once.
        for (int i = 0; i < page.rv.getChildCount(); i++) clubs.add(text(page.rv.getChildAt(i), R.id.recycle_action_club));
        return clubs;
    }

    private static List<String> column(List<Map<String, String>> rows, String name) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> row : rows) values.add(row.get(name));
        return values;
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Only a resumed fragment with the page number is returned, otherwise null. Callers wait until
     * it is non-null.
     */
    private static SheduleViewPager page(MainActivity activity, int number) {
        for (Fragment f : current(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof SheduleViewPager && ((SheduleViewPager) f).pageNumber == number && f.isResumed()) return (SheduleViewPager) f;
        }
        return null;
    }

    /** The rows shown, as "time title | club | trainer | place", in time order (ties in any order). */
    private static void assertRows(SheduleViewPager page, String... expected) {
        RecyclerView rv = page.rv;
        // Each row is read as "HH:mm title | club | trainer | place", using the trainer and place
        // text views.
        List<String> shown = new ArrayList<>(), times = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            times.add(text(row, R.id.recycle_action_date));
            shown.add(text(row, R.id.recycle_action_date) + " " + text(row, R.id.recycle_action_title) + " | " + text(row, R.id.recycle_action_club)
                    + " | " + text(row, R.id.shedul_pic_coach) + " | " + text(row, R.id.shedul_pic_location));
        }
        List<String> sortedTimes = new ArrayList<>(times);
        Collections.sort(sortedTimes);
        // Times are zero-padded "HH:mm", so string order is time order: "07:00" sorts before
        // "10:00".
        assertEquals("rows in time order", sortedTimes, times);
        List<String> want = new ArrayList<>(Arrays.asList(expected));
        // Both lists are sorted before comparing, so rows with the same time may appear in any
        // order and still match.
        Collections.sort(want);
        Collections.sort(shown);
        assertEquals(want, shown);
    }

    private static String text(View row, int id) {
        // If the id is missing from the row, findViewById returns null and this throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void shadowIdle() {
        // Runs the tasks queued on the main looper, so posted UI work finishes before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTrainerNamedWithOneWordIsShown() throws Exception {
        MainActivity activity = openToday("c103");
        String[] window = new TimeMachine().StartEndDaily(NEXT_TUESDAY).split(";");
        // Posts the same form the app sends, to get the server's real answer for next Tuesday at
        // c103.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/mapi/100/clubSchedule").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("body[guid]=c103&body[startDate]=" + window[0] + "&body[endDate]=" + window[1]).getBytes("UTF-8"));
        // With the \A delimiter, the Scanner reads the whole response as one token.
        String tuesday = new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The next clubSchedule answer is that response with the trainer's name cut to one word.
        server.answerNext("clubSchedule", 200, tuesday.replace("Дмитрий Орлов", "Дмитрий"));
        tapDay(activity, Schedule.mTabs, 1, R.id.calendar_tab2);
        waitFor("next Tuesday's schedule", () -> page(activity, NEXT_TUESDAY) != null && page(activity, NEXT_TUESDAY).rv.getChildCount() > 0);
        // Row 0 is the 07:00 class of c103, whose trainer was renamed.
        assertEquals("Дмитрий", text(page(activity, NEXT_TUESDAY).rv.getChildAt(0), R.id.shedul_pic_coach));
    }

    /** A device without the calendar the app writes to: the provider adds no event. */
    public static class NoCalendar extends CalendarProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returning null means no event URI is created.
            return null;
        }
    }

    @Test
    public void calendarIconAddsNothingWithoutTheCalendarOrItsPermission() throws Exception {
        MainActivity activity = openNextTuesday("c101", "c102", "c103");
        // The provider is swapped after the screen opens, so the next calendar tap finds no
        // calendar.
        Robolectric.setupContentProvider(NoCalendar.class, CalendarContract.AUTHORITY);
        ImageView dated = (ImageView) page(activity, NEXT_TUESDAY).rv.getChildAt(0).findViewById(R.id.shedul_add_to_calendar1);
        dated.performClick();
        // A marked icon gets a color filter, so null means the class is shown as not added.
        assertNull("shown as not added", dated.getColorFilter());

        // by category: without the permission, then without the calendar, then with both
        shadowOf(activity).clickMenuItem(R.id.menu_item_category);
        shadowIdle();
        tapDay(activity, SheduleCategoty.mCTabs, 1, R.id.calendar_tab2);
        waitFor("next Tuesday by category", () -> current(activity) instanceof SheduleCategoty && categoryPage(activity) != null);
        ExpandableListView list = (ExpandableListView) categoryPage(activity).getView().findViewById(R.id.expandable_shedul_category);
        list.expandGroup(0);
        shadowIdle();
        // Child 1 is the first class of group 0, since the group header is child 0.
        View icon = list.getChildAt(1).findViewById(R.id.shedul_add_to_calendar1);
        shadowOf(app()).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        icon.performClick();
        // Binding with a null convertView gives a fresh row, which shows the state stored for that
        // class.
        View bound = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertNull("shown as not added", ((ImageView) bound.findViewById(R.id.shedul_add_to_calendar1)).getColorFilter());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // With the permission granted but NoCalendar still in place, no event is created and
        // nothing is stored.
        icon.performClick();
        assertEquals(0, rows("calendarevent").size());
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        // Once the real provider is back, the same tap stores exactly one event.
        icon.performClick();
        assertEquals(1, rows("calendarevent").size());

        // binding the row now in the calendar asks for no further rebind
        int[] asked = {0};
        // Counts notifications from the adapter, so any rebind request made while binding shows up
        // as a nonzero count.
        list.getExpandableListAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                asked[0]++;
            }
        });
        list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals(0, asked[0]);
    }

    /** A week that ends a month: only its days before today are dimmed. */
    @Test
    public void aMonthsLastDayIsDimmedOnlyOnceItIsPast() throws Exception {
        // The date view's first week strip, SheduleCalendarTabs, is checked.
        assertMonthEndWeek(current(openToday("c101")), SheduleCalendarTabs.class);
    }

    /**
     * Rebuilds the screen's first week strip on a week of Monday 25 to Sunday 31 (as in August 2025),
     * on a day other than Monday, and checks that exactly the tabs before today are dimmed.
     */
    static void assertMonthEndWeek(Fragment screen, Class<? extends Fragment> strip) {
        // the two zones are 26 hours apart, so one of them is past Monday or not yet there
        for (String zone : new String[]{"Pacific/Kiritimati", "Etc/GMT+12"}) {
            // If today is not Monday, the default zone is left alone. Otherwise Kiritimati
            // (UTC+14) is tried and then Etc/GMT+12, which is UTC−12. Monday in the first zone is
            // Saturday or Sunday in the second.
            if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) break;
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
        }
        shadowIdle();
        // The first 14 day numbers are overwritten so the strip draws the week from the 25th to
        // the 31st, then the 1st to the 7th.
        System.arraycopy(new int[]{25, 26, 27, 28, 29, 30, 31, 1, 2, 3, 4, 5, 6, 7}, 0, Contract.CalendartabsData, 0, 14);
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, and (d+5)%7 turns it into a tab index: Monday
        // 2→0, Tuesday 3→1, Sunday 1→6. Monday is excluded, so at least one tab is dimmed.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int[] tabs = {R.id.calendar_tab1, R.id.calendar_tab2, R.id.calendar_tab3, R.id.calendar_tab4, R.id.calendar_tab5, R.id.calendar_tab6, R.id.calendar_tab7};
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (!strip.isInstance(f) || f.getArguments().getInt("arg_page_number") != 0) continue;
            // Detaching and attaching again rebuilds the strip's view from the overwritten day
            // numbers.
            f.getFragmentManager().beginTransaction().detach(f).attach(f).commit();
            f.getFragmentManager().executePendingTransactions();
            StringBuilder want = new StringBuilder(), shown = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                want.append(i < today ? '-' : '+');
                // A tab is dimmed when its alpha is below 1. Tabs before today's index should be
                // dimmed, and today and later should not.
                shown.append(f.getView().findViewById(tabs[i]).getAlpha() < 1 ? '-' : '+');
            }
            assertEquals(want.toString(), shown.toString());
            return;
        }
        throw new AssertionError("no " + strip.getSimpleName());
    }
}
