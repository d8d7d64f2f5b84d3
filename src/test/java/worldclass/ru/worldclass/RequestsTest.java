/*
 * Robolectric tests that drive the app's request forms through real activities: group class
 * booking from the schedule, a message to a club, individual trainer sign-up and spa booking. Each
 * test then checks what the app posted to the recording test server, the snackbar it showed and
 * the local table rows it wrote. A test seeds a user, starts an activity, and follows each screen
 * the app opens by building it from the intent the previous activity fired (open). Pickers'
 * answers go back through returnResult. Snackbars are read by running the main looper in steps,
 * and static app fields such as Contract's are read and asserted directly.
 */
package worldclass.ru.worldclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.ReplacementServer.Recorded;
import worldclass.ru.worldclass.API.AppealRequest;
import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.GroupTrainingRequest;
import worldclass.ru.worldclass.API.IndividualTrainingRequest;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.API.SpaRequest;
import worldclass.ru.worldclass.Model.Requests.ClubContactRequest;
import worldclass.ru.worldclass.NavigationBlock.Coach.CoachItem;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.ContactClub;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.Schedule;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleViewPager;
import worldclass.ru.worldclass.NavigationBlock.Spa.ContactSpa;
import worldclass.ru.worldclass.RegistrationForms.ClubsForRegistration;
import worldclass.ru.worldclass.RegistrationForms.CoachItemRegistration;
import worldclass.ru.worldclass.RegistrationForms.SpaForRegistration;
import worldclass.ru.worldclass.RegistrationForms.SpaSaloonForRegistration;
import worldclass.ru.worldclass.RegistrationForms.SpaSeelctProcedure;
import worldclass.ru.worldclass.RegistrationForms.StaItemRegistration;
import worldclass.ru.worldclass.RegistrationForms.TrainerForRegistration;
import worldclass.ru.worldclass.RegistrationForms.TrainingRegisner;
import worldclass.ru.worldclass.Utils.UniqHash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The requests a user sends to a club, and the checks of their forms. */
public class RequestsTest extends AppTestCase {

    /**
     * Books the first bookable class on the next weekday page of the schedule and checks the
     * form's prefilled fields, the posted fields, the snackbar with the server's request number,
     * and the hash stored in checktraining.
     */
    @Test
    public void bookingAPrePaidClassFromTheScheduleSendsTheRequestAndRecordsIt() throws Exception {
        seedUser("1", "c101", "c102");
        MainActivity main = start(MainActivity.class);
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.menu_shedule));
        // Polls until the static flag the schedule sets reads 1, so the pager and its pages exist
        // before the test turns to a page.
        waitFor("the schedule", () -> Contract.prformFlag == 1);
        // the next day with pre-booked, pre-paid classes (none on Sundays); pages are the 14 days from this Monday
        Calendar day = tomorrowAt(0, 0);
        int ahead = day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 2 : 1;
        day.add(Calendar.DATE, ahead - 1);
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7, and (dow + 5) % 7 turns that into a
        // Monday-based index (Monday 0, Sunday 6). For example, today Saturday gives (7+5)%7 = 5,
        // plus ahead 2 = page 7, next Monday; today Wednesday gives 9%7 = 2, plus 1 = page 3,
        // Thursday.
        int page = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + ahead;
        Schedule.mPager.setCurrentItem(page);
        // A one-element array lets the polling lambda store the row it finds, since a lambda can
        // only capture effectively final locals.
        View[] row = new View[1];
        // bookableRow returns null until the page fragment has a view and its rows are laid out,
        // so waitFor keeps polling until then.
        waitFor("a class to book", () -> (row[0] = bookableRow(main, page)) != null);
        String time = ((TextView) row[0].findViewById(R.id.recycle_action_date)).getText().toString();
        String title = ((TextView) row[0].findViewById(R.id.recycle_action_title)).getText().toString();
        String club = ((TextView) row[0].findViewById(R.id.recycle_action_club)).getText().toString();
        row[0].findViewById(R.id.shedul_add_to_training1).performClick();

        TrainingRegisner form = open(main, TrainingRegisner.class).get();
        // The form shows the date zero-padded as dd.MM.yyyy, e.g. day 5 of month index 2 becomes
        // 05.03.<year>; Calendar.MONTH is zero-based, hence the +1.
        String date = String.format("%02d.%02d.%d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
        assertEquals(Arrays.asList(title, club, date, time), Arrays.asList(text(form, R.id.training_register_title_field),
                text(form, R.id.training_register_club_field), text(form, R.id.training_register_date_field), text(form, R.id.training_register_time_field)));
        ((TextView) form.findViewById(R.id.training_register_phone_field)).setText("+7 903 555-12-34");
        // requestAfter returns the first request to this path recorded after the click, so earlier
        // requests from other tests don't match.
        Recorded request = requestAfter("request/groupTraining", () -> form.findViewById(R.id.training_register_send).performClick());
        // The expected gym id follows the row's club name, in the same order the clubs were
        // seeded.
        String guid = club.equals("Центральный") ? "c101" : "c102";
        // Name and email come from the seeded profile; only the phone is what the test typed.
        assertEquals(Arrays.asList(guid, "Петров Иван Сергеевич", "ivan@example.com", "+7 903 555-12-34", title, date, time),
                Arrays.asList(request.fields.get("gymId"), request.fields.get("customerName"), request.fields.get("customerEmail"),
                        request.fields.get("customerPhone"), request.fields.get("training"), request.fields.get("date"), request.fields.get("time")));
        // The snackbar must end with the number the server gave this very request; latestSnackbar
        // may see null or older text on early polls.
        waitFor("the request number", () -> ("Ваша заявка на тренировку на рассмотрении. Номер заявки " + request.number).equals(latestSnackbar(form)));
        // The class time "HH:mm" from the row is set on the booked day; seconds and milliseconds
        // stay zero from tomorrowAt, so the epoch seconds are exact.
        String[] hm = time.split(":");
        day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        day.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        // The stored hash is the md5 of gym id, class title and start time in epoch seconds,
        // concatenated in that order.
        assertEquals(new UniqHash().md5(guid + title + day.getTimeInMillis() / 1000), rows("checktraining").get(0).get("_hash"));
    }

    /**
     * Sends a message to a club: refused with no club chosen, then sent after picking the second
     * club; also checks the reception call and the second REST client's hotline path.
     */
    @Test
    public void contactingAClubSendsTheMessageAndCallsItsReception() throws Exception {
        seedUser("1", "c101", "c102");
        MainActivity main = start(MainActivity.class);
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.menu_shedule));
        // Two rows in clubsinfo, one per seeded club, mean the contacts the form reads are stored.
        waitFor("the clubs' contacts", () -> rows("clubsinfo").size() == 2);
        shadowOf(main).clickMenuItem(R.id.menu_item_contact);
        ContactClub form = open(main, ContactClub.class).get();
        ((TextView) form.findViewById(R.id.contactclub_mesenge_field)).setText("Прошу перезвонить насчёт продления карты");
        int sent = server.requests("hotline").size();
        assertEquals("Выберите клуб", send(form, R.id.contactclub_click));
        assertEquals(sent, server.requests("hotline").size());

        // In this form the view with id trainer_item_title opens the club picker.
        form.findViewById(R.id.trainer_item_title).performClick();
        ClubsForRegistration clubs = open(form, ClubsForRegistration.class).get();
        View list = clubs.findViewById(R.id.recycler_view_clubs_for_registration);
        assertEquals(Arrays.asList("Центральный", "Парковый"), texts(list));
        withText(list, "Парковый").performClick();
        clubs.findViewById(R.id.fab).performClick();
        // The club picker only finishes; the form gets its choice in onActivityResult through
        // returnResult.
        returnResult(form, clubs);
        // After the pick, both phone fields show the chosen club's numbers.
        assertEquals(Arrays.asList("+7 495 200 20 01", "+7 495 200 20 02"),
                Arrays.asList(text(form, R.id.contactclub_reception_phone), text(form, R.id.contactclub_sale_phone)));
        assertEquals("tel:+7 495 200 20 01", callAfterConfirm(form, R.id.contactclub_reception_phone).getData().toString());

        ((TextView) form.findViewById(R.id.field_email)).setText("i.petrov@example.net");
        // No phone is typed here, so the posted phone is the seeded profile's.
        Recorded request = requestAfter("hotline", () -> form.findViewById(R.id.contactclub_click).performClick());
        assertEquals(Arrays.asList("c102", "Петров Иван Сергеевич", "i.petrov@example.net", "+7(912)345-67-89", "Прошу перезвонить насчёт продления карты"),
                Arrays.asList(request.fields.get("gymId"), request.fields.get("customerName"), request.fields.get("customerEmail"),
                        request.fields.get("customerPhone"), request.fields.get("content")));
        waitFor("the confirmation", () -> "Ваше обращение отправлено".equals(latestSnackbar(form)));
        // The email typed in the form is kept in the contact table.
        assertEquals("i.petrov@example.net", rows("contact").get(0).get("email"));

        // the hotline call of the second client keeps that client's base path
        int asked = server.requests("hotline").size();
        // execute() runs the call synchronously on the test thread, so the request is recorded
        // before the next line reads it.
        RestClient.getClient2().clubContact(new ClubContactRequest()).execute();
        assertEquals("/services/mobile/v1.0/hotline", server.requests("hotline").get(asked).path);
    }

    /**
     * Opens a trainer profile, signs up from it, switches club (which clears the trainer) and
     * picks a trainer from a grouped list, then checks the posted individual training request.
     */
    @Test
    public void signingUpWithATrainerSendsTheIndividualTrainingRequest() throws Exception {
        seedUser("1", "c101", "c102");
        Intent profile = new Intent(app(), CoachItem.class).putExtra("club_id", "c101").putExtra("club_name", "Центральный")
                .putExtra("coach_name", "Анна Смирнова").putExtra("coach_photo", server.url().substring(7) + "/images/trainers/0.png");
        CoachItem coach = Robolectric.buildActivity(CoachItem.class, profile).setup().get();
        // The title becoming non-empty shows the profile has loaded.
        waitFor("the profile", () -> text(coach, R.id.trainer_item_title).length() > 0);
        coach.findViewById(R.id.trainer_item_registration2).performClick();
        CoachItemRegistration form = open(coach, CoachItemRegistration.class).get();
        // The form opens prefilled with the profile's club and trainer.
        assertEquals(Arrays.asList("Центральный", "Анна Смирнова"),
                Arrays.asList(text(form, R.id.trainer_item_register_club_field), text(form, R.id.trainer_item_register_coach_field)));

        form.findViewById(R.id.trainer_item_register_club).performClick();
        ClubsForRegistration clubs = open(form, ClubsForRegistration.class).get();
        withText(clubs.findViewById(R.id.recycler_view_clubs_for_registration), "Парковый").performClick();
        clubs.findViewById(R.id.fab).performClick();
        returnResult(form, clubs);
        // Choosing another club resets the trainer field to its prompt, so a trainer of the old
        // club can't be sent.
        assertEquals("Выберите тренера", text(form, R.id.trainer_item_register_coach_field));
        form.findViewById(R.id.trainer_item_trainer_club).performClick();
        TrainerForRegistration trainers = open(form, TrainerForRegistration.class).get();
        ExpandableListView groups = (ExpandableListView) trainers.findViewById(R.id.expandableListView);
        waitFor("the club's trainers", () -> groups.getExpandableListAdapter() != null);
        // Group headers are found by text, and texts() lists them in order, so indexOf gives the
        // group position to expand.
        groups.expandGroup(texts(groups).indexOf("Водные программы"));
        // Expanding only marks the group; settle lets a layout pass create the child rows that
        // withText searches.
        settle();
        withText(groups, "Елена Морозова").performClick();
        trainers.findViewById(R.id.fab).performClick();
        returnResult(form, trainers);

        // 19:05 checks that the posted time pads the minute to two digits.
        Calendar when = tomorrowAt(19, 5);
        pickDateAndTime(form, R.id.trainer_item_register_date, R.id.trainer_item_register_time_field, when);
        ((TextView) form.findViewById(R.id.trainer_item_register_lastname_field)).setText("Петрова");
        ((TextView) form.findViewById(R.id.trainer_item_register_name_field)).setText("Анна");
        ((TextView) form.findViewById(R.id.trainer_item_register_middlename_field)).setText("Викторовна");
        Recorded request = requestAfter("request/individualTraining", () -> form.findViewById(R.id.trainer_item_registration2).performClick());
        // customerName joins the typed last, first and middle names with spaces; the date uses
        // dayText, with no zero padding, unlike the group form.
        assertEquals(Arrays.asList("c102", "Петрова Анна Викторовна", "ivan@example.com", "+7(912)345-67-89",
                "Елена Морозова", dayText(when), "19:05"),
                Arrays.asList(request.fields.get("gymId"), request.fields.get("customerName"), request.fields.get("customerEmail"),
                        request.fields.get("customerPhone"), request.fields.get("trainer"), request.fields.get("date"), request.fields.get("time")));
        waitFor("the request number", () -> ("Ваша заявка на тренировку на рассмотрении. Номер заявки " + request.number).equals(latestSnackbar(form)));
    }

    /**
     * Books a spa visit with two procedures preselected on the spa screen and a third added in the
     * procedure picker, then checks the request, the snackbar, the stored email and the call to a
     * salon from the spa contact form.
     */
    @Test
    public void spaBookingSendsTheRequestAndShowsItsNumberAndTheSalonCanBeCalled() throws Exception {
        seedUser("1", "c101", "c102", "c103");
        MainActivity main = start(MainActivity.class);
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.menu_shedule));
        // Three clubsinfo rows, one per seeded club, must be stored before the spa forms list
        // salons.
        waitFor("the clubs' contacts", () -> rows("clubsinfo").size() == 3);
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.menu_SPA));
        // Running the main looper lets the fragment switch to the spa screen finish, so its views
        // can be found.
        idle();
        // Tapping these two tiles preselects massage and manicure, which the posted treatment
        // lists first.
        main.findViewById(R.id.spa_item_masssage).performClick();
        main.findViewById(R.id.spa_item_nail).performClick();
        main.findViewById(R.id.spa_item_registration).performClick();
        // The controller is kept so the form can be paused and resumed later.
        ActivityController<StaItemRegistration> controller = open(main, StaItemRegistration.class);
        StaItemRegistration form = controller.get();
        assertEquals("Выберите салон", text(form, R.id.spa_item_register_club_field));

        form.findViewById(R.id.trainer_item_register_club).performClick();
        SpaSaloonForRegistration salons = open(form, SpaSaloonForRegistration.class).get();
        View list = salons.findViewById(R.id.recycler_view_clubs_for_registration);
        assertEquals(Arrays.asList("Центральный", "Парковый"), texts(list));
        withText(list, "Парковый").performClick();
        salons.findViewById(R.id.fab).performClick();
        returnResult(form, salons);

        form.findViewById(R.id.spa_item_register_item).performClick();
        SpaSeelctProcedure procedures = open(form, SpaSeelctProcedure.class).get();
        withText(procedures.findViewById(R.id.recycler_view_spa_procedure), "Педикюр").performClick();
        procedures.findViewById(R.id.fab).performClick();
        // The procedure picker's result is not handed back here; the form is cycled through pause
        // and resume instead, and the posted treatment still ends with the third procedure.
        controller.pause().resume();

        Calendar when = tomorrowAt(12, 30);
        pickDateAndTime(form, R.id.trainer_item_register_date, R.id.spa_item_register_time_field, when);
        ((TextView) form.findViewById(R.id.spa_item_register_email_field)).setText("anna.petrova@example.org");
        ((TextView) form.findViewById(R.id.spa_item_register_phone_field)).setText("+7 916 123-45-67");
        Recorded request = requestAfter("request/spa", () -> form.findViewById(R.id.spa_item_registration).performClick());
        // Each chosen procedure is followed by two spaces in the treatment string, in the order
        // chosen.
        assertEquals(Arrays.asList("c102", "Петров Иван Сергеевич", "anna.petrova@example.org", "+7 916 123-45-67",
                "Массаж  Маникюр  Педикюр  ", dayText(when), "12:30"),
                Arrays.asList(request.fields.get("gymId"), request.fields.get("customerName"), request.fields.get("customerEmail"),
                        request.fields.get("customerPhone"), request.fields.get("treatment"), request.fields.get("date"), request.fields.get("time")));
        waitFor("the request number", () -> ("Ваша заявка на SPA-процедуру на рассмотрении. Номер заявки " + request.number).equals(latestSnackbar(form)));
        assertEquals("anna.petrova@example.org", rows("contact").get(0).get("email"));

        shadowOf(main).clickMenuItem(R.id.menu_item_contact);
        // The spa contact form opens from the same menu item as the club one, here over the spa
        // screen.
        ContactSpa contact = open(main, ContactSpa.class).get();
        contact.findViewById(R.id.contact_spa_salon).performClick();
        SpaForRegistration spaSalons = open(contact, SpaForRegistration.class).get();
        withText(spaSalons.findViewById(R.id.recycler_view_clubs_for_registration), "Центральный").performClick();
        spaSalons.findViewById(R.id.fab).performClick();
        returnResult(contact, spaSalons);
        assertEquals("Центральный", text(contact, R.id.contact_spa_salon));
        // The call goes to the phone of the salon just chosen.
        assertEquals("tel:+7 495 100 10 03", callAfterConfirm(contact, R.id.contact_spa_phone).getData().toString());
    }

    /**
     * The spa form's checks run in this order: empty field, past time, no salon, then email and
     * phone. Each is reached by fixing the one before it, and nothing may be posted.
     */
    @Test
    public void spaFormRefusesAnEmptyFieldAPastTimeNoSalonABadEmailAndAShortPhone() throws Exception {
        seedUser("1", "c101", "c102");
        StaItemRegistration form = start(StaItemRegistration.class);
        int sent = server.requests("request/spa").size();
        TextView middleName = (TextView) form.findViewById(R.id.spa_item_register_middlename_field);
        // Clearing the middle name, which the form fills from the profile, triggers the first
        // check.
        middleName.setText("");
        assertEquals("Заполните поле:  Ваше отчество", send(form, R.id.spa_item_registration));
        middleName.setText("Сергеевич");
        // Midnight on the form's date lies before the current time, so the past-time check fires.
        pickTime(form, R.id.spa_item_register_time_field, 0, 0);
        assertEquals("Выбранное время уже прошло", send(form, R.id.spa_item_registration));
        pickDateAndTime(form, R.id.trainer_item_register_date, R.id.spa_item_register_time_field, tomorrowAt(11, 0));
        assertEquals("Выберите салон.", send(form, R.id.spa_item_registration));
        form.findViewById(R.id.trainer_item_register_club).performClick();
        SpaSaloonForRegistration salons = open(form, SpaSaloonForRegistration.class).get();
        withText(salons.findViewById(R.id.recycler_view_clubs_for_registration), "Центральный").performClick();
        salons.findViewById(R.id.fab).performClick();
        returnResult(form, salons);
        assertEmailAndPhoneChecked(form, R.id.spa_item_register_email_field, R.id.spa_item_register_phone_field, R.id.spa_item_registration);
        // With every send refused, the spa request count is unchanged.
        assertEquals(sent, server.requests("request/spa").size());
    }

    /**
     * Checks the individual form's trainer, time, email and phone checks and the group form's
     * email and phone checks, with no request posted from either.
     */
    @Test
    public void trainingFormsRefuseNoTrainerAPastTimeABadEmailAndAShortPhone() throws Exception {
        seedUser("1", "c101", "c102");
        int sent = server.requests("request/individualTraining").size() + server.requests("request/groupTraining").size();
        CoachItemRegistration individual = Robolectric.buildActivity(CoachItemRegistration.class, new Intent(app(), CoachItemRegistration.class)
                .putExtra("clubName", "Центральный").putExtra("from_trainer", "Анна Смирнова")).setup().get();
        individual.findViewById(R.id.trainer_item_trainer_club).performClick();
        TrainerForRegistration trainers = open(individual, TrainerForRegistration.class).get();
        waitFor("the club's trainers", () -> ((ExpandableListView) trainers.findViewById(R.id.expandableListView)).getExpandableListAdapter() != null);
        // Pressing the picker's button with no trainer chosen shows a prompt and leaves the picker
        // open.
        assertEquals("Выберите тренера", send(trainers, R.id.fab));
        assertFalse(trainers.isFinishing());
        pickTime(individual, R.id.trainer_item_register_time_field, 0, 0);
        assertEquals("Выбранное время уже прошло", send(individual, R.id.trainer_item_registration2));
        pickDateAndTime(individual, R.id.trainer_item_register_date, R.id.trainer_item_register_time_field, tomorrowAt(10, 0));
        assertEmailAndPhoneChecked(individual, R.id.trainer_item_register_email_field, R.id.trainer_item_register_phone_field, R.id.trainer_item_registration2);

        // the extras a schedule row puts for a class tomorrow at 18:00
        TrainingRegisner group = Robolectric.buildActivity(TrainingRegisner.class, new Intent(app(), TrainingRegisner.class)
                .putExtra("club_id", "c101").putExtra("club_name", "Центральный").putExtra("training_title", "Бокс")
                .putExtra("training_time", String.valueOf(tomorrowAt(18, 0).getTimeInMillis() / 1000)).putExtra("hash", "h")).setup().get();
        // The group form takes its class from the intent extras, so only email and phone are left
        // to check.
        assertEmailAndPhoneChecked(group, R.id.training_register_email_field, R.id.training_register_phone_field, R.id.training_register_send);
        assertEquals(sent, server.requests("request/individualTraining").size() + server.requests("request/groupTraining").size());
    }

    /**
     * Of three seeded clubs, the first two get bad trainer list answers; the trainer list must
     * still show the third club's groups and store only its trainers.
     */
    @Test
    public void aClubWhoseTrainersFailToLoadIsSkippedInTheTrainerChoice() throws Exception {
        seedUser("1", "c101", "c102", "c103");
        // c101 gets an error answer, c102 an answer without a trainer list, c103 its trainers
        server.answerNext("trainersList", 500, "{}");
        server.answerNext("trainersList", 200, "{\"body\":{}}");
        server.answerNext("trainersList", 0, null);
        TrainerForRegistration trainers = Robolectric.buildActivity(TrainerForRegistration.class,
                new Intent(app(), TrainerForRegistration.class).putExtra("club_id", "Речной")).setup().get();
        ExpandableListView groups = (ExpandableListView) trainers.findViewById(R.id.expandableListView);
        waitFor("the club's trainers", () -> groups.getExpandableListAdapter() != null);
        // The list of group texts serves as the failure message, so a mismatch shows what was
        // listed.
        assertTrue(texts(groups).toString(), texts(groups).contains("Outdoor программы"));
        // Only the trainers of the club that answered properly end up in the coach table.
        assertEquals(9, rows("coach").size());
    }

    /**
     * Feeds four request tasks three unusable answers and checks each shows the same unavailable
     * message without marking a class; a message ending in a number is then shown and marks the
     * class.
     */
    @Test
    public void theServersRefusalIsShownAsServiceUnavailable() throws Exception {
        seedUser("1", "c101");
        // a request the server refuses (it lacks the fields), and its answer
        String refusal = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/services/mobile/v1.0/request/spa")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"body\":{}}")).build()).execute().body().string();
        StaItemRegistration form = start(StaItemRegistration.class);
        View v = form.findViewById(R.id.spa_item_registration);
        // each request task given that answer, an error page, and a message too short to hold a
        // request number, as its AsyncTask hands them over
        for (String answer : Arrays.asList(refusal, "<html><body>502 Bad Gateway</body></html>", "{\"body\":{\"message\":\"Ошибка сервера\"}}")) {
            // All four tasks are built against the same form and button view, so their snackbars
            // appear in that form's window.
            for (AsyncTask<String, Void, String> task : Arrays.<AsyncTask<String, Void, String>>asList(new SpaRequest(v, null, form),
                    new GroupTrainingRequest(v, "h", form, null, form), new IndividualTrainingRequest(v, null, form), new AppealRequest(v, null, form))) {
                // onPostExecute is protected, so it is called through reflection on the test
                // thread, with the answer as if the background step had returned it.
                Method done = task.getClass().getDeclaredMethod("onPostExecute", String.class);
                done.setAccessible(true);
                // The assertion message names the task class and answer, so a failure shows which
                // pair broke.
                assertEquals(task.getClass().getSimpleName() + " " + answer, "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.",
                        newSnackbar(form, () -> done.invoke(task, answer)));
            }
        }
        // No failed answer may add a row to checktraining.
        assertEquals("no class is marked as requested", 0, rows("checktraining").size());
        // a request number that ends the message is shown as it is
        GroupTrainingRequest accepted = new GroupTrainingRequest(v, "h", form, null, form);
        Method done = GroupTrainingRequest.class.getDeclaredMethod("onPostExecute", String.class);
        done.setAccessible(true);
        assertEquals("Ваша заявка на тренировку на рассмотрении. Номер заявки 2001",
                newSnackbar(form, () -> done.invoke(accepted, "{\"body\":{\"message\":\"Заявка принята в работу, номер 2001\"}}")));
        // The accepted group request stores the hash it was given in checktraining.
        assertEquals("h", rows("checktraining").get(0).get("_hash"));
    }

    // ---- helpers ----

    private static void idle() {
        // Runs every task already queued on the main looper, without moving the clock ahead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run a little, so layout passes and animations happen. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The first row of the schedule's day page that offers booking. */
    private static View bookableRow(MainActivity main, int page) {
        // Settling on each poll lets the pager create and lay out the page before its rows are
        // checked.
        settle();
        Fragment schedule = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The content frame may still hold another fragment while the schedule loads; null makes
        // waitFor try again.
        if (!(schedule instanceof Schedule)) return null;
        for (Fragment f : schedule.getChildFragmentManager().getFragments()) {
            // Only the fragment for the asked page with a created view is searched; other pages
            // kept by the pager are skipped.
            if (f instanceof SheduleViewPager && ((SheduleViewPager) f).pageNumber == page && f.getView() != null) {
                RecyclerView rv = ((SheduleViewPager) f).rv;
                for (int i = 0; i < rv.getChildCount(); i++) {
                    // The first row whose booking button is visible is returned; rows without it
                    // can't be booked.
                    if (rv.getChildAt(i).findViewById(R.id.shedul_add_to_training1).getVisibility() == View.VISIBLE) return rv.getChildAt(i);
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        // The id must belong to a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the activity that the given one started last, keeping its controller. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // The started intent is looked up on the activity first, then on the application.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(app()).getNextStartedActivity();
        // A missing intent, or one for another class, fails the test naming both, rather than
        // building the wrong screen.
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // setup() takes the new activity through create, start and resume, like a real launch.
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Hands the picker's result back to the activity that asked for it, as the system does. */
    private static void returnResult(Activity to, Activity picker) {
        // The picker must have called finish; returnResult only makes sense once it has.
        assertTrue(picker.isFinishing());
        // The picker's own launch intent, result code and result data are delivered to the
        // caller's onActivityResult.
        shadowOf(to).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Idling runs the UI updates that the result triggers.
        idle();
    }

    /** The first view under root whose text is the given one. */
    private static View withText(View root, String text) {
        // Depth-first search in child order; null when nothing matches, so a caller's performClick
        // then throws.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Calendar tomorrowAt(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so the last day of a month gives the first
        // of the next.
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static String dayText(Calendar c) {
        // No zero padding: day 5 of month index 2 gives "5.3.<year>"; the +1 turns the zero-based
        // month into its number.
        return c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR);
    }

    private static String send(Activity form, int button) throws Exception {
        // Returns the snackbar the click showed, or null if none appeared.
        return newSnackbar(form, () -> form.findViewById(button).performClick());
    }

    /**
     * Like Runnable, but run() may throw checked exceptions such as those from reflective calls.
     */
    interface Action {
        void run() throws Exception;
    }

    /**
     * The text of the snackbar the action shows, once it has gone again (the support library holds a
     * snackbar waiting behind another only weakly, so the next one could be lost).
     */
    private static String newSnackbar(Activity a, Action action) throws Exception {
        // The action runs first, so any snackbar it shows is picked up by the loop below.
        action.run();
        String text = null;
        // Up to 50 steps of 100 ms, five seconds of looper time; the loop stops early once a seen
        // snackbar has gone again.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<View> shown = new ArrayList<>();
            collect(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_text, shown);
            // Empty before any text was seen means the snackbar is still to come, so polling goes
            // on.
            if (shown.isEmpty() && text != null) break;
            // The text is taken on each step while a snackbar shows, so the last one seen is
            // returned even if it never goes within the time.
            if (!shown.isEmpty()) text = ((TextView) shown.get(0)).getText().toString();
        }
        return text;
    }

    /** A bad email, then a 15-character phone: each gets the form's own message. */
    private static void assertEmailAndPhoneChecked(Activity form, int emailField, int phoneField, int button) throws Exception {
        TextView email = (TextView) form.findViewById(emailField), phone = (TextView) form.findViewById(phoneField);
        // An address with nothing after @ must be refused.
        email.setText("ivan@");
        assertEquals("Проверьте введенные данные", send(form, button));
        email.setText("ivan@example.com");
        phone.setText("+7 912 345-67-8");
        // The length is asserted so the check really covers a 15-character phone, one short of the
        // correct one in the test above.
        assertEquals(15, phone.length());
        assertEquals("Проверьте введенные данные", send(form, button));
    }

    /** Taps the day in the form's calendar dialog (turning to the next month if needed) and sets the time in its time picker. */
    private static void pickDateAndTime(Activity form, int dateTab, int timeField, Calendar when) throws Exception {
        // The date tab opens a dialog holding the calendar view.
        form.findViewById(dateTab).performClick();
        idle();
        MaterialCalendarView calendar = ShadowDialog.getLatestDialog().findViewById(R.id.calendarView);
        // The date is always tomorrow, so at most one step to the next month is needed.
        if (calendar.getCurrentDate().getMonth() != when.get(Calendar.MONTH)) calendar.goToNext();
        idle();
        // dayView matches only enabled day cells, so a disabled day fails the assertNotNull below.
        View day = dayView(calendar, CalendarDay.from(when));
        assertNotNull("no day " + CalendarDay.from(when) + " in the calendar", day);
        day.performClick();
        // The dialog's apply button confirms the tapped day.
        ShadowDialog.getLatestDialog().findViewById(R.id.apply_dates).performClick();
        pickTime(form, timeField, when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
    }

    private static void pickTime(Activity form, int timeField, int hour, int minute) {
        ((View) form.findViewById(timeField).getParent()).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set on the dialog, then its positive button sends it to the form's listener.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static View dayView(View v, CalendarDay date) throws Exception {
        // Day cells are matched by the calendar library's class name DayView; getDate is called
        // through reflection.
        if (v.getClass().getSimpleName().equals("DayView") && v.isEnabled()) {
            Method getDate = v.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            // CalendarDay equality compares the date, so only the cell for that day matches.
            if (date.equals(getDate.invoke(v))) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = dayView(((ViewGroup) v).getChildAt(i), date);
                if (found != null) return found;
            }
        }
        // Returns null when no enabled cell holds the date.
        return null;
    }

    /** The request to the path that the action makes the app send. */
    private static Recorded requestAfter(String path, Action action) throws Exception {
        // Requests already recorded for the path are counted so the first one after the action can
        // be returned.
        int before = server.requests(path).size();
        action.run();
        waitFor("a request to " + path, () -> server.requests(path).size() > before);
        // If the action makes several requests, only the first new one is returned.
        return server.requests(path).get(before);
    }

    /** The text of the snackbar shown last in the activity. */
    private static String latestSnackbar(Activity a) {
        // Half a second of looper time lets a snackbar appear; callers poll this inside waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<View> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_text, found);
        // The last snackbar in view order is taken; null when none shows.
        return found.isEmpty() ? null : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(View v, int id, List<View> out) {
        // Collects every view under v with the id, in depth-first order, the root included.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** Taps the number, confirms the dialog, and returns the call the app started. */
    private static Intent callAfterConfirm(Activity a, int numberId) {
        a.findViewById(numberId).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        idle();
        // The call is started from the application, so it is read from the application's started
        // intents.
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no call started", call);
        // The call must be placed directly with ACTION_CALL, not only shown in a dialer.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }

    /**
     * Feeds one club three trainers in two groups by position, and checks that picking in one
     * group and then another keeps only the last pick in Contract and red in the list, and that a
     * one-word name shows unchanged.
     */
    @Test
    public void trainerChoiceMarksOnlyTheLastPickAcrossGroupsAndShowsAOneWordName() throws Exception {
        seedUser("1", "c103");
        // Template for one trainer, with name and position filled by String.format and the photo
        // served by the test server.
        String trainer = "{\"name\":\"%s\",\"position\":\"%s\",\"spec\":\"\",\"education\":\"\",\"achievements\":\"\",\"photoURL\":\""
                + server.url().substring(7) + "/images/trainers/0.png\"}";
        // Two gym instructors and one outdoor trainer; the position decides the group, so the
        // adapter has two groups.
        server.answerNext("trainersList", 200, "{\"body\":{\"trainersList\":[" + String.format(trainer, "Игорь Волков", "Инструктор тренажерного зала")
                + "," + String.format(trainer, "Тимур", "Инструктор тренажерного зала") + "," + String.format(trainer, "Павел Егоров", "Тренер Outdoor программ") + "]}}");
        TrainerForRegistration trainers = Robolectric.buildActivity(TrainerForRegistration.class,
                new Intent(app(), TrainerForRegistration.class).putExtra("club_id", "Речной")).setup().get();
        ExpandableListView groups = (ExpandableListView) trainers.findViewById(R.id.expandableListView);
        waitFor("the club's trainers", () -> groups.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // the gym's second trainer, then the outdoor group's only one
        TextView timur = (TextView) adapter.getChildView(0, 1, false, null, groups).findViewById(R.id.recycle_trainer_name);
        TextView pavel = (TextView) adapter.getChildView(1, 0, false, null, groups).findViewById(R.id.recycle_trainer_name);
        assertEquals("Тимур", timur.getText().toString());
        timur.performClick();
        // The picked name is kept in the static Contract field, replaced by each later pick.
        assertEquals("Тимур", Contract.TrainerForRegistration);
        pavel.performClick();
        assertEquals("Павел Егоров", Contract.TrainerForRegistration);
        // Opaque red (255, 30, 21) marks the chosen trainer's name.
        int red = Color.argb(255, 255, 30, 21);
        // Views are fetched from the adapter again so their colour reflects the state after both
        // picks.
        assertEquals(red, ((TextView) adapter.getChildView(1, 0, false, null, groups).findViewById(R.id.recycle_trainer_name)).getCurrentTextColor());
        assertFalse(red == ((TextView) adapter.getChildView(0, 1, false, null, groups).findViewById(R.id.recycle_trainer_name)).getCurrentTextColor());
    }
}
