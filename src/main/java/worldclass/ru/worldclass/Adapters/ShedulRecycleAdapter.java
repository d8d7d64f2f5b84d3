/*
 * Binds a list of schedule entries to RecyclerView rows, showing times, title, coach, club, place,
 * status icons and three buttons: reminder, device calendar and registration. On each bind the
 * code scans the local SQLite tables action, checktraining and calendarevent to mark which entries
 * the user has already added, and it dims and disables the rows whose start lies before the
 * adapter was created. The reminder button inserts or deletes a row in action. The calendar button
 * writes or removes an event through the CalendarContract provider and keeps that event's id,
 * keyed by the entry's hash, in calendarevent, so the provider and that table change together. The
 * registration button opens TrainingRegisner with the entry's details, and tapping the club name
 * switches to the Clubs fragment.
 */
package worldclass.ru.worldclass.Adapters;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Fake.ShedulJson;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.NavigationBlock.Clubs.Clubs;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.RegistrationForms.TrainingRegisner;
import worldclass.ru.worldclass.Utils.TimeMachine;
import worldclass.ru.worldclass.Utils.UniqHash;

/**
 * Адаптер обекта расписания
 */

public class ShedulRecycleAdapter extends RecyclerView.Adapter<SheduleListViewHolder> {

    /**
     * Request code sent with the calendar permission request, so the hosting activity's permission
     * result callback can tell this request apart from others.
     */
    public static final int REQUEST_WRITE_CALENDAR = 1;

    /**
     * Rebuilt on every reminder click before it is inserted into the action table.
     */
    ContentValues action;
    /**
     * Recreated on every bind and again in the calendar path; db holds whichever database was
     * opened last and is closed after each use.
     */
    public CreateDB base;
    SQLiteDatabase db;
    public String hash_string;
    /**
     * The current moment is captured once, when the adapter is built, so every past/future check
     * in bind and in the click handlers compares against this fixed time, not the time of the
     * click.
     */
    Calendar c = Calendar.getInstance();
    FragmentActivity mFragmentActivity;
    Activity mActivity;
    /**
     * Held by reference, so the expanded and added flags that binding and clicks write into these
     * items are also seen by whoever owns the list.
     */
    List<ShedulJson> content;
    TimeMachine time;
    private String treiner;
    private final static String DEBUG_TAG = "MyActivity";
    /**
     * Id of the last event inserted into the device calendar, parsed from the URI the provider
     * returns.
     */
    long eventID;

    /**
     * fragmentActivity supplies the context and the fragment manager; activity is used for
     * permission checks and requests, and is cast to MainActivity when a club is opened.
     */
    public ShedulRecycleAdapter(List<ShedulJson> content,FragmentActivity fragmentActivity, Activity activity) {
            this.content = content;
            this.mFragmentActivity = fragmentActivity;
            this.mActivity = activity;
    }
    private UniqHash hash;

    @Override
    public SheduleListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sheduler_list_element, parent, false);
        return new SheduleListViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final SheduleListViewHolder holder, final int position) {

        time = new TimeMachine(mFragmentActivity.getBaseContext());
        //Настройка полупрозрачности полей объекта расписания, если его время уже прошло
        if(content.get(position).date < c.getTimeInMillis()/1000){
            holder.sub_root.setAlpha(0.5f);
            holder.myaction.setEnabled(false);
            holder.mytraining.setEnabled(false);
            holder.mycalendar.setEnabled(false);
        } else {
            holder.sub_root.setAlpha(1f);
            holder.myaction.setEnabled(true);
            holder.mytraining.setEnabled(true);
            holder.mycalendar.setEnabled(true);
        }
        base = new CreateDB(mFragmentActivity.getBaseContext());
        holder.time_start.setText(time.UnixTimeHoursConvertToString(content.get(position).date));
        holder.time_end.setText(time.UnixTimeHoursConvertToString(content.get(position).time));
        // Lowercases the whole title and then uppercases its first character, so "yOGA FLOW"
        // becomes "Yoga flow"; the title must have at least one character.
        holder.title.setText(content.get(position).title.toLowerCase().substring(0, 1).toUpperCase() + content.get(position).title.toLowerCase().substring(1).toLowerCase());
        holder.shedulDescription.setText(content.get(position).description);

        // The divider appears only under the last row, found by comparing with the item count.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // goneDescription true means the row is expanded. On rebind the place line stays hidden
        // even when the row is expanded, while the click handler below does show it.
        if (!content.get(position).goneDescription) {
            holder.shedulLevelDescription.setVisibility(View.GONE);
            holder.coach_level.setVisibility(View.GONE);
            holder.shedulLevelPlace.setVisibility(View.GONE);
        }

        if (content.get(position).goneDescription) {
            holder.shedulLevelPlace.setVisibility(View.GONE);
            holder.shedulLevelDescription.setVisibility(View.VISIBLE);
            if (content.get(position).coach.equals("")) {
                holder.coach_level.setVisibility(View.GONE);
            } else {
                holder.coach_level.setVisibility(View.VISIBLE);
            }
        }

        //Окрашивание маркеров событий в соответствии с типом клуба
        if (content.get(position).getClub_type().equals("WorldClass")){
            // A club type other than these three leaves the marker with whatever background the
            // recycled view already had.
            holder.marker.setBackgroundColor(Color.rgb(255,21,30));
        }

        if (content.get(position).getClub_type().equals("WorldClassLite")){
            holder.marker.setBackgroundColor(Color.rgb(35,176,95));
        }

        if (content.get(position).getClub_type().equals("WorldClassVip")){
            holder.marker.setBackgroundColor(Color.rgb(103,47,31));
        }

        // This check runs after the club-type checks, so for this training id the gray marker
        // replaces any club color.
        if(content.get(position).getTraining_id().equals("00000003822")){
            holder.marker.setBackgroundColor(Color.rgb(119, 119, 119));
        }

        //отображение имени посещаемого клуба или локации для занятий на открытом воздухе
        if (content.get(position).getTraining_id().equals("00000003822")){
            // This is the same training id for which the registration screen is given the club
            // name "Outdoor", so the club name is hidden and the outdoor label is shown instead.
            holder.club_level.setVisibility(View.GONE);
            holder.outdoor_level.setVisibility(View.VISIBLE);
        } else{
            holder.club_level.setVisibility(View.VISIBLE);
            holder.outdoor_level.setVisibility(View.GONE);
        }

        //функция настройки событий по клику на страницу расписания
        View.OnClickListener showMoreByClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles on the description's visibility and writes the new state into the item,
                // so a later rebind restores it through the goneDescription branches above.
                if (holder.shedulLevelDescription.getVisibility() == View.GONE) {
                    holder.shedulLevelDescription.setVisibility(View.VISIBLE);
                    content.get(position).setGoneDescription(true);
                    holder.shedulLevelPlace.setVisibility(View.VISIBLE);
                    if (content.get(position).coach.equals("")) {
                        holder.coach_level.setVisibility(View.GONE);
                    } else {
                        holder.coach_level.setVisibility(View.VISIBLE);

                    }

                } else {
                    holder.shedulLevelDescription.setVisibility(View.GONE);
                    content.get(position).setGoneDescription(false);
                    holder.coach_level.setVisibility(View.GONE);
                    holder.shedulLevelPlace.setVisibility(View.GONE);
                }

            }
        };

        //Настройка перехода на страницу клуба по клику на его название
        holder.club_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Clubs fragment is given the club through the static Contract.selectClub, so
                // it is set before the transaction; adding to the back stack lets Back return to
                // the schedule.
                Contract.selectClub = content.get(position).club;
                mFragmentActivity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, new Clubs())
                        .addToBackStack(null)
                        .commit();
                // If the activity is not a MainActivity, the cast throws and the exception is only
                // printed; the fragment switch has already been committed by then.
                try {
                    MainActivity.navigationView.setCheckedItem(R.id.menu_clubs);
                    ((MainActivity)mActivity).enableNavigationDrawer(false);
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // One listener is shared by all these views, so tapping anywhere on the row except the
        // club name and the buttons toggles the expanded state.
        holder.title.setOnClickListener(showMoreByClick);
        holder.time_start.setOnClickListener(showMoreByClick);
        holder.time_end.setOnClickListener(showMoreByClick);
        holder.place.setOnClickListener(showMoreByClick);
        holder.shedulDescription.setOnClickListener(showMoreByClick);
        holder.shedulisPreBooked_text.setOnClickListener(showMoreByClick);
        holder.shedulisPrePaid_text.setOnClickListener(showMoreByClick);
        holder.shedulParent.setOnClickListener(showMoreByClick);

        // Only the first two space-separated words of the coach's name are shown, for example
        // "Ivanova Anna Petrovna" is shown as "Ivanova Anna"; a one-word name is shown whole.
        if (!content.get(position).coach.equals("")) {
            String[] coachWords = content.get(position).coach.split(" ");
            treiner = coachWords.length > 1 ? coachWords[0] + " " + coachWords[1] : coachWords[0];
            holder.coach.setText(treiner);
        } else {
            treiner = "";
            holder.coach.setText(treiner);
        }

        holder.club.setText(content.get(position).club);

        holder.place.setText(content.get(position).place);

        //отображение статусов "Оплачено" или "Запись"
        if (content.get(position).isPreBooked || content.get(position).isPrePaid) {
            // The status row is shown when either flag is set; the two checks below then choose
            // which icons and labels appear inside it.
            holder.shedulPaidBroked.setVisibility(View.VISIBLE);
        } else {
            holder.shedulPaidBroked.setVisibility(View.GONE);
        }

        if (content.get(position).isPreBooked) {
            holder.shedulisPreBooked_pic.setVisibility(View.VISIBLE);
            holder.shedulisPreBooked_text.setVisibility(View.VISIBLE);
        } else {
            holder.shedulisPreBooked_pic.setVisibility(View.GONE);
            holder.shedulisPreBooked_text.setVisibility(View.GONE);
        }

        if (content.get(position).isPrePaid) {
            holder.shedulisPrePaid_pic.setVisibility(View.VISIBLE);
            holder.shedulisPrePaid_text.setVisibility(View.VISIBLE);
        } else {
            holder.shedulisPrePaid_pic.setVisibility(View.GONE);
            holder.shedulisPrePaid_text.setVisibility(View.GONE);
        }
        //Проверка запросом к различным таблицам базы данных:
        //Содержатся ли уникальные ключи расписания в таблице напоминаний
        //Содержатся ли хеш-ключи расписания в таблице записей на занятие
        //Содержатся ли хеш-ключи расписания в таблице событий календаря
        db = base.getReadableDatabase();
        // Scans every row of the table. Ids in action are stored with double quotes removed, so an
        // id_event of "\"42\"" matches a stored "42". These loops only set flags to true; a
        // missing row leaves the item's flag unchanged.
        Cursor actionCursor = db.query("action", null, null, null, null, null, "null");
        while (actionCursor.moveToNext()) {
            int idColumn = actionCursor.getColumnIndex("_id");
            if (actionCursor.getString(idColumn).equals(content.get(position).id_event.replace("\"", ""))) {
                content.get(position).setAdd_action(true);
            }
        }

        // Registration rows are matched on the entry hash, the same value passed to
        // TrainingRegisner.
        Cursor trainingCursor = db.query("checktraining", null, null, null, null, null, "null");
        while (trainingCursor.moveToNext()) {
            int hashColumn = trainingCursor.getColumnIndex("_hash");
            if (trainingCursor.getString(hashColumn).equals(content.get(position).getHash())) {
                content.get(position).setAdd_training(true);
            }
        }

        actionCursor.close();
        trainingCursor.close();
        db = base.getReadableDatabase();
        // Matched on the hash that addEventToCalendar stores next to the provider event id.
        Cursor cursor = db.query("calendarevent", null, null, null, null, null, "null");
        while (cursor.moveToNext()) {
            int hashColumn = cursor.getColumnIndex("hash");
            if (cursor.getString(hashColumn).equals(content.get(position).getHash())) {
                content.get(position).setAdd_calendar(true);
            }
        }

        cursor.close();
        // Closed here because each click handler opens its own writable database when it needs
        // one.
        db.close();


        //Проверка статуса прохождения предывдущих фаз регистрации по записи на тренировку
        //До отображения кнопки записи на тренировку

        boolean isPreBooked = content.get(position).getIsPreBooked();
        // The non-short-circuit & evaluates both getters, which gives the same result as &&: the
        // button shows only when the entry is both prepaid and prebooked.
        if ((content.get(position).getIsPrePaid() & isPreBooked) ) {
            holder.mytraining.setVisibility(View.VISIBLE);
        } else {
            holder.mytraining.setVisibility(View.GONE);
        }

        //Настройка отображения кнопок Напомнить, Календарь и Запись в зависимости от статуса
        if (!content.get(position).color_action) {
            // The tint follows the item's color_* flags; both the set and the clear branch are
            // needed because recycled buttons keep their previous filter.
            holder.myaction.setColorFilter(null);
        }
        if (content.get(position).color_action) {
            holder.myaction.setColorFilter(Color.rgb(255, 0, 0));
        }

        if (!content.get(position).color_calendar) {
            holder.mycalendar.setColorFilter(null);
        }
        if (content.get(position).color_calendar) {
            holder.mycalendar.setColorFilter(Color.rgb(255, 0, 0));
        }

        if (!content.get(position).color_training) {
            holder.mytraining.setColorFilter(null);
        }
        if (content.get(position).color_training) {
            holder.mytraining.setColorFilter(Color.rgb(255, 0, 0));
        }

        //Настройка кнопок по клику на Напомнить и Календарь: изменение состояния, работы с базами данных
        holder.myaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Past entries are ignored on click, which adds to the disabled state set during
                // bind and uses the same fixed current time.
                if (content.get(position).date > c.getTimeInMillis()/1000) {
                    if (!content.get(position).color_action) {
                        holder.myaction.setColorFilter(Color.rgb(255, 0, 0));
                        content.get(position).setAdd_action(true);
                        db = base.getWritableDatabase();
                        action = new ContentValues();
                        // The quote-stripped id must stay the same here, in the bind lookup and in
                        // the delete below, or the reminder state would no longer match.
                        action.put("_id", content.get(position).id_event.replace("\"", ""));
                        action.put("club", content.get(position).club);
                        action.put("club_type", content.get(position).getClub_type());
                        action.put("description", content.get(position).description);
                        action.put("time", content.get(position).date);
                        // The "duration" column receives the item's time field, which
                        // addEventToCalendar treats as the end time in unix seconds.
                        action.put("duration", content.get(position).time);
                        action.put("trainer", content.get(position).coach);
                        action.put("place", content.get(position).place);
                        action.put("title", content.get(position).title);
                        action.put("club_id", content.get(position).club_id);
                        action.put("training_id", content.get(position).getTraining_id());
                        action.put("notify", 1);
                        db.insert("action", null, action);
                        db.close();
                        Snackbar.make(v, "Занятие добавлено в раздел Моя активность", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else {
                        holder.myaction.setColorFilter(null);
                        content.get(position).setAdd_action(false);
                        db = base.getWritableDatabase();
                        // Deletes by the same stripped id, removing every action row that carries
                        // it.
                        db.delete("action", "_id=?", new String[]{content.get(position).id_event.replace("\"", "")});
                        db.close();
                        Snackbar.make(v, "Занятие удалено из раздела Моя активность", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }
                }

            }
        });



        holder.mycalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content.get(position).date > c.getTimeInMillis()/1000) {
                    // Runtime permissions apply from API 23 (M); on older versions the permission
                    // is granted at install, so the event is added directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (v.getContext().checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                            // The request is asynchronous and this click does not retry after it
                            // is granted; the user has to tap the button again.
                            requestPermission();
                            Snackbar.make(v, "Отстутствуют разрешения на запись в календарь", Snackbar.LENGTH_SHORT).show();
                        } else {
                            addEventToCalendar(v,holder,position);
                        }
                    } else {
                        addEventToCalendar(v,holder,position);
                    }
                }
            }
        });
        //кнопка записи на тренировку через активность TrainingRegisner
        holder.mytraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (content.get(position).date > c.getTimeInMillis()/1000) {
                    // The item is marked as registered through setAdd_training before the
                    // registration screen opens; a tap while color_training is set only shows the
                    // already-registered message.
                    if (!content.get(position).color_training) {
                        content.get(position).setAdd_training(true);
                        Intent intent = new Intent(v.getContext(), TrainingRegisner.class);
                        intent.putExtra("club_id", content.get(position).getClub_id());
                        if(content.get(position).getTraining_id().equals("00000003822")) intent.putExtra("club_name", "Outdoor");
                        else intent.putExtra("club_name", content.get(position).club);
                        intent.putExtra("training_id", content.get(position).getTraining_id());
                        intent.putExtra("training_type", content.get(position).getTraining_type());
                        // The start time is sent as a string of unix seconds, not milliseconds.
                        intent.putExtra("training_time", String.valueOf(content.get(position).date));
                        intent.putExtra("training_title", String.valueOf(content.get(position).title));
                        // The hash is the key that checktraining rows are matched against on the
                        // next bind.
                        intent.putExtra("hash", content.get(position).getHash());
                        v.getContext().startActivity(intent);
                    } else {
                        Snackbar.make(v, v.getResources().getString(R.string.shedule_training_register), Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Also used during bind to detect the last row for the divider.
        return content.size();
    }

    //функция добавления событий в локальный календарь устройства
    private void addEventToCalendar(final View v, final SheduleListViewHolder holder, final int position){
        // Works as a toggle: an entry not yet added is inserted, otherwise its event is removed.
        // The tint and the item flag change before any provider call.
        if (!content.get(position).color_calendar) {
            holder.mycalendar.setColorFilter(Color.rgb(255, 0, 0));
            content.get(position).setAdd_calendar(true);
            ContentResolver cr = v.getContext().getContentResolver();
            // The event goes to the calendar with id 1.
            long calID = 1;

            Calendar beginTime = Calendar.getInstance();
            // Seconds are turned into milliseconds: a date of 1000 becomes 1,000,000 ms. The long
            // literal keeps the product in long arithmetic.
            beginTime.setTimeInMillis(content.get(position).date * 1000L);
            long startMillis = beginTime.getTimeInMillis();
            Calendar endTime = Calendar.getInstance();
            endTime.setTimeInMillis(content.get(position).time * 1000L);
            long endMillis = endTime.getTimeInMillis();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.put(CalendarContract.Events.TITLE, content.get(position).title);
            values.put(CalendarContract.Events.DESCRIPTION, "WorldClass. " + content.get(position).club);
            values.put(CalendarContract.Events.CALENDAR_ID, calID);
            values.put(CalendarContract.Events.EVENT_LOCATION, content.get(position).club_address);
            // The calendar provider requires a time zone for events that are not all-day, so a
            // fixed zone is always supplied.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "Europe/Moscow");
            // Permission is checked again just before the write; without it no event and no
            // calendarevent row are written.
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR)== PackageManager.PERMISSION_GRANTED) {

                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                // No calendar with that id on the device: nothing was written, so the class is
                // shown as not added.
                if (uri == null) {
                    holder.mycalendar.setColorFilter(null);
                    content.get(position).setAdd_calendar(false);
                    return;
                }
                // The URI returned by the provider ends with the new event's row id, which is
                // stored with the hash so that event can be found and deleted later.
                eventID = Long.parseLong(uri.getLastPathSegment());
                base = new CreateDB(v.getContext());
                db = base.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("hash", content.get(position).getHash());
                contentValues.put("event", eventID);
                db.insert("calendarevent", null, contentValues);
                db.close();
                Snackbar.make(v, "Занятие добавлено в ваш календарь", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }

        } else {
            holder.mycalendar.setColorFilter(null);
            content.get(position).setAdd_calendar(false);
            // The provider event id is looked up by the entry hash through Operation and converted
            // to long to build the delete URI.
            Long delete_key = (long) new Operation(v.getContext()).GetCalenderEvents(content.get(position).getHash());

            Uri deleteUri = null;
            // Produces the events content URI with the id appended as its last path segment.
            deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, delete_key);
            int rows = 0;

            // A SecurityException, for example after the permission has been revoked, is only
            // logged, so the local mapping below is still removed and the button stays in step
            // with the table.
            try {
                rows = v.getContext().getContentResolver().delete(deleteUri, null, null);
                Log.i(DEBUG_TAG, "Rows deleted: " + rows);
            } catch (SecurityException e) {
                Log.e("Delete cal event Error", e.getMessage());
            }

            base = new CreateDB(v.getContext());
            db = base.getWritableDatabase();
            // Removes the hash-to-event mapping, so the next bind no longer marks this entry as
            // added to the calendar.
            db.delete("calendarevent", "hash=?", new String[]{content.get(position).getHash()});
            db.close();
            Snackbar.make(v, "Занятие удалено из вашего календаря", Snackbar.LENGTH_SHORT)
                    .setAction("Action", null).show();
        }
    }

    /**
     * Запрос разрешений на доступ к календарю устройства
     */
    private void  requestPermission() {
        // The result is delivered to mActivity's onRequestPermissionsResult together with
        // REQUEST_WRITE_CALENDAR.
        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_CALENDAR}, REQUEST_WRITE_CALENDAR);
    }
}
