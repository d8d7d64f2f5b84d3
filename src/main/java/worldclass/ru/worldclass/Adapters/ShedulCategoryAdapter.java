/*
 * Shows a class schedule as an expandable list: each group is a header string and holds a list of
 * ShedulJsonCategory classes, with one row per class. getChildView fills a row from its class and
 * then reads three local SQLite tables (action, checktraining, calendarevent) to turn on that
 * class's favourite, registration and calendar flags. Those flags, kept on the class objects
 * themselves, decide how the buttons are tinted. The row's click handlers change the flags and the
 * matching table rows, and can also write or delete a device calendar event, open a registration
 * screen or switch to the clubs screen. Each handler ends by calling notifyDataSetChanged, so the
 * list binds the rows again from the updated flags.
 */
package worldclass.ru.worldclass.Adapters;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract.Events;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Fake.ShedulJsonCategory;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.NavigationBlock.Clubs.Clubs;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.RegistrationForms.TrainingRegisner;
import worldclass.ru.worldclass.Utils.TimeMachine;
import worldclass.ru.worldclass.Utils.UniqHash;

/**
 * Group positions index parentItems and childtems in parallel, so both lists must have the same
 * length. Each childtems entry must itself be a list of ShedulJsonCategory, because
 * getChildrenCount and getChildView cast it to that type.
 */
public class ShedulCategoryAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private LayoutInflater inflater;
    /**
     * Header texts, one per group; getGroupCount and getGroupView read only this list.
     */
    private LinkedList<String> parentItems;
    /**
     * One entry per group, each a list of classes; entries are typed as Object only so that this
     * list can hold the inner lists.
     */
    private LinkedList<Object> childtems;
    FragmentActivity mFragmentActivity;
    private Activity activity;

    private LinearLayout root;
    private LinearLayout mshedulParent;
    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mTitle;
    private TextView mClub;
    private TextView mCoach;
    private TextView mOutdoor;

    private LinearLayout mClub_level;
    private LinearLayout outdoor_level;
    private LinearLayout mCoachLevel;

    private ImageView mPreBookedpic;
    private TextView mPreBookedText;
    private ImageView mPrePaidpic;
    private TextView mPrePaidText;
    private LinearLayout mPaidBooked;

    private LinearLayout mShedulLevelDescription;
    private TextView mShedulDescription;

    private TextView mPlace;
    private LinearLayout mShedulLevelPlace;

    private ImageView mTraining;
    private ImageView mAction;
    private ImageView mCalendar;

    private View mMarker;

    /**
     * Replaced with a new CreateDB on every child bind, and again inside the calendar handler, so
     * it refers to whichever helper was made last.
     */
    public CreateDB base;
    private SQLiteDatabase db;
    private List<ShedulJsonCategory> child;
    private String treiner;
    private ContentValues action;
    private TimeMachine time;
    /**
     * Provider id of the last calendar event inserted, parsed from the returned URI and saved next
     * to the class hash in calendarevent.
     */
    long eventID;
    private UniqHash hash;
    public String hash_string;

    /**
     * Keeps the caller's lists by reference rather than copying them, so any changes the caller
     * makes appear after the next notifyDataSetChanged. The FragmentActivity is used for the
     * database context and for the fragment switch to the clubs screen.
     */
    public ShedulCategoryAdapter(Context context, LinkedList<String> parents,
                       LinkedList<Object> childern, FragmentActivity fragmentActivity) {
        this.parentItems = parents;
        this.childtems = childern;
        this._context = context;
        this.mFragmentActivity = fragmentActivity;
    }

    /**
     * Stores an inflater and an activity for later; the view methods shown here get their inflater
     * from the context's system service instead.
     */
    public void setInflater(LayoutInflater inflater, Activity activity) {
        this.inflater = inflater;
        this.activity = activity;
    }
    /**
     * Captured once, when the adapter is built, and never advanced here, so every past or future
     * check compares against that moment rather than the current time.
     */
    Calendar c = Calendar.getInstance();

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Cast to a list to count the classes in the group; an entry that is not a list would
        // throw ClassCastException.
        return ((LinkedList<Object>) childtems.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every id is 0, which fits with hasStableIds below returning false.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
        String group = (String) getGroup(groupPosition);
        if (convertView == null) {
            // A new group header is inflated only when the list has no recycled view to hand over;
            // otherwise the old view is relabelled.
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.trainer_group_view, null);
        }
        // The font is loaded from assets on every call, and the header label is then set from
        // parentItems by position.
        Typeface tf = Typeface.createFromAsset(convertView.getContext().getAssets(),"AvenirNextCyr-Regular.otf");
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListItem);
        lblListHeader.setText(parentItems.get(groupPosition));
        lblListHeader.setTypeface(tf);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The row's own group: the click listeners below act on the class of the row they belong to.
        final List<ShedulJsonCategory> child = (List<ShedulJsonCategory>) childtems.get(groupPosition);

        // Helper used by the three flag lookups further down; the context comes from the fragment
        // activity rather than from _context.
        base = new CreateDB(mFragmentActivity.getBaseContext());
        time = new TimeMachine(_context);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.sheduler_list_element_category, null);
        }

        Typeface tf = Typeface.createFromAsset(convertView.getContext().getAssets(),"AvenirNextCyr-Regular.otf");

        // The views are looked up again on every bind because convertView may be a recycled row
        // that belonged to another class.
        mStartTime = (TextView) convertView.findViewById(R.id.recycle_action_date);

        mEndTime = (TextView) convertView.findViewById(R.id.recycle_action_time);

        mTitle = (TextView) convertView.findViewById(R.id.recycle_action_title);

        mClub = (TextView) convertView.findViewById(R.id.recycle_action_club);

        mCoach = (TextView) convertView.findViewById(R.id.shedul_pic_coach);

        mOutdoor = (TextView) convertView.findViewById(R.id.outdoor_text);

        mCoachLevel = (LinearLayout) convertView.findViewById(R.id.coach_level);

        mClub_level = (LinearLayout) convertView.findViewById(R.id.club_level);

        outdoor_level = (LinearLayout) convertView.findViewById(R.id.outdoor_level);

        mPreBookedpic = (ImageView) convertView.findViewById(R.id.shedul_isPreBooked_pic);
        mPrePaidpic = (ImageView) convertView.findViewById(R.id.shedul_isPrePaid_pic);
        mPreBookedText = (TextView) convertView.findViewById(R.id.shedul_isPreBooked_text);
        mPrePaidText = (TextView) convertView.findViewById(R.id.shedul_isPrePaid_text);
        mPaidBooked = (LinearLayout) convertView.findViewById(R.id.shedul_paid_broked);

        mshedulParent = (LinearLayout) convertView.findViewById(R.id.shedul_parent);

        mShedulLevelDescription = (LinearLayout) convertView.findViewById(R.id.shedul_level_description);
        mShedulDescription = (TextView) convertView.findViewById(R.id.shedul_description);

        mPlace = (TextView) convertView.findViewById(R.id.shedul_pic_location);
        mShedulLevelPlace = (LinearLayout) convertView.findViewById(R.id.shedul_level_place);

        root = (LinearLayout) convertView.findViewById(R.id.recycle_action_parentlayout);

        mAction = (ImageView) convertView.findViewById(R.id.shedul_add_to_active1);
        mCalendar = (ImageView) convertView.findViewById(R.id.shedul_add_to_calendar1);
        mTraining = (ImageView) convertView.findViewById(R.id.shedul_add_to_training1);

        mMarker = convertView.findViewById(R.id.clubs_color_marker2);

        mStartTime.setTypeface(tf);
        mEndTime.setTypeface(tf);
        mTitle.setTypeface(tf);
        mClub.setTypeface(tf);
        mCoach.setTypeface(tf);
        mPreBookedText.setTypeface(tf);
        mPrePaidText.setTypeface(tf);
        mShedulDescription.setTypeface(tf);
        mPlace.setTypeface(tf);
        mOutdoor.setTypeface(tf);


        // The date and time fields are Unix seconds (the calendar handler multiplies both by
        // 1000), and here each is formatted as an hour string for the start and end labels.
        mStartTime.setText(time.UnixTimeHoursConvertToString(child.get(childPosition).date));
        mEndTime.setText(time.UnixTimeHoursConvertToString(child.get(childPosition).time));
        // Title-cases the name, for example "YOGA flow" becomes "Yoga flow". It needs a non-empty
        // title, since substring(0, 1) throws on an empty string.
        mTitle.setText(child.get(childPosition).title.toLowerCase().substring(0, 1).toUpperCase() + child.get(childPosition).title.toLowerCase().substring(1).toLowerCase());
        mClub.setText(child.get(childPosition).club);
        mShedulDescription.setText(child.get(childPosition).description);
        mPlace.setText(child.get(childPosition).getPlace());

        // блок прошедших событий
        if(child.get(childPosition).date < c.getTimeInMillis()/1000){
            // The comparison is in seconds: with c at 2,000,000 ms (2000 s), a class starting at
            // 1000 s counts as past, so the row is dimmed to half opacity and all three buttons
            // are disabled. The else branch restores both settings because a recycled view may
            // have come from a past row.
            root.setAlpha(0.5f);
            mAction.setEnabled(false);
            mTraining.setEnabled(false);
            mCalendar.setEnabled(false);
        }

        else {
            root.setAlpha(1.0f);
            mAction.setEnabled(true);
            mTraining.setEnabled(true);
            mCalendar.setEnabled(true);
        }

        // блок уличной тренировки
        if(child.get(childPosition).getTraining_id().equals("00000003822")){
            // Rows whose training id equals this fixed value show the outdoor block instead of the
            // club block; every other row shows the club block.
            mClub_level.setVisibility(View.GONE);
            outdoor_level.setVisibility(View.VISIBLE);
        } else {
            mClub_level.setVisibility(View.VISIBLE);
            outdoor_level.setVisibility(View.GONE);
        }

        // блак маркера
        if(child.get(childPosition).getClub_type().equals("WorldClass")){
            // Each of the four club types paints the marker its own colour. Any other type leaves
            // the marker's background as it already was.
            mMarker.setBackgroundColor(Color.rgb(255, 21, 30));
        }
        if(child.get(childPosition).getClub_type().equals("WorldClassLite")){
            mMarker.setBackgroundColor(Color.rgb(35, 176, 95));
        }
        if(child.get(childPosition).getClub_type().equals("WorldClassVip")){
            mMarker.setBackgroundColor(Color.rgb(103, 47, 31));
        }
        if(child.get(childPosition).getClub_type().equals("Outdoor")){
            mMarker.setBackgroundColor(Color.rgb(119, 119, 119));
        }

        //Кнопка регистраци
        boolean isPreBooked = child.get(childPosition).getIsPreBooked();
        boolean isPrePaid = child.get(childPosition).getIsPrePaid();
        // The registration button appears only when the class is both pre-booked and pre-paid; the
        // non-short-circuit & has the same result here as && because both operands are plain
        // booleans.
        if(isPrePaid & isPreBooked) {
            mTraining.setVisibility(View.VISIBLE);
        } else {
            mTraining.setVisibility(View.GONE);
        }

        // проверка является ли запись в избранном
        db = base.getReadableDatabase();
        // Scans every favourites row. A row matches when its _id equals id_event with the double
        // quotes removed, for example an id_event of "\"42\"" matches _id 42, which is the same
        // key the favourite handler inserts.
        Cursor actionCursor = db.query("action", null, null, null, null, null, "null");
        while (actionCursor.moveToNext()) {
            int index = actionCursor.getColumnIndex("_id");
            String text = actionCursor.getString(index);
            // The !color_action test means a row that is already flagged neither sets the flag
            // again nor asks for another rebind. These loops only ever set flags to true; only the
            // click handlers clear them.
            if (text.equals(child.get(childPosition).id_event.replace("\"","")) && !child.get(childPosition).color_action) {
                child.get(childPosition).setAdd_action(true);
                // Calling notifyDataSetChanged from inside getChildView asks the list to rebind
                // again; only a newly found match asks for it, so the rebind asks no more.
                notifyDataSetChanged();
            }
        }
        actionCursor.close();

        // проверка записи на регистрацию
        Cursor trainingCursor = db.query("checktraining", null, null, null, null, null, "null");
        // Registration rows match on _hash against the class hash, and a match marks the class as
        // registered.
        while (trainingCursor.moveToNext()){
            int index = trainingCursor.getColumnIndex("_hash");
            String text = trainingCursor.getString(index);
            if(text.equals(child.get(childPosition).getHash()) && !child.get(childPosition).color_training){
                child.get(childPosition).setAdd_training(true);
                notifyDataSetChanged();
            }
        }
        trainingCursor.close();

        // проверка события на запись в календре
        Cursor cursor = db.query("calendarevent", null, null, null, null, null, "null");
        // Calendar rows match on the hash column, the same value the calendar handler inserts
        // together with the event id.
        while (cursor.moveToNext()){
            int index = cursor.getColumnIndex("hash");
            String text = cursor.getString(index);
            if(text.equals(child.get(childPosition).getHash()) && !child.get(childPosition).color_calendar){
                child.get(childPosition).setAdd_calendar(true);
                notifyDataSetChanged();
            }

        }
        cursor.close();
        // Closed only after all three cursors are finished, because they share this one handle.
        db.close();

        // Both states are set on purpose: a recycled view may still carry the red tint from
        // another class, so a cleared flag has to remove the filter.
        if(!child.get(childPosition).color_action){
            mAction.setColorFilter(null);
        }
        if(child.get(childPosition).color_action){
            mAction.setColorFilter(Color.rgb(255,0,0));
        }

        if(!child.get(childPosition).color_calendar){
            mCalendar.setColorFilter(null);
        }
        if(child.get(childPosition).color_calendar){
            mCalendar.setColorFilter(Color.rgb(255,0,0));
        }

        if(!child.get(childPosition).color_training){
            mTraining.setColorFilter(null);
        }
        if(child.get(childPosition).color_training){
            mTraining.setColorFilter(Color.rgb(255,0,0));
        }

        if(!child.get(childPosition).coach.equals("")){
            String[] coachWords = child.get(childPosition).coach.split(" ");
            // Keeps at most the first two space-separated words, for example "A B C" becomes "A
            // B"; a single word is shown as it is.
            treiner = coachWords.length > 1 ? coachWords[0] + " " + coachWords[1] : coachWords[0];
            mCoach.setText(treiner);
        } else {
            treiner = "";
            mCoach.setText(treiner);
        }

        // When goneDescription is false the description, coach and place blocks are hidden; when
        // it is true the description and place blocks are shown.
        if(!child.get(childPosition).goneDescription){
            mShedulLevelDescription.setVisibility(View.GONE);
            mCoachLevel.setVisibility(View.GONE);
            mShedulLevelPlace.setVisibility(View.GONE);
        }
        if(child.get(childPosition).goneDescription) {
            mShedulLevelDescription.setVisibility(View.VISIBLE);
            mShedulLevelPlace.setVisibility(View.VISIBLE);

            // The coach block is shown only when there is a coach name, so an expanded row never
            // shows an empty coach line.
            if(child.get(childPosition).coach.equals("")){
                mCoachLevel.setVisibility(View.GONE);
            } else {
                mCoachLevel.setVisibility(View.VISIBLE);
            }
        }

        // Отображение индикаторов
        boolean notPreBooked = !child.get(childPosition).isPreBooked;
        boolean notPrePaid = !child.get(childPosition).isPrePaid;
        // The indicator strip is hidden only when the class is neither pre-booked nor pre-paid;
        // otherwise each of the two indicators below is shown according to its own flag.
        if(notPreBooked & notPrePaid ){
            mPaidBooked.setVisibility(View.GONE);
        } else {
            mPaidBooked.setVisibility(View.VISIBLE);
        }

        if(child.get(childPosition).isPreBooked){
            mPreBookedpic.setVisibility(View.VISIBLE);
            mPreBookedText.setVisibility(View.VISIBLE);
        } else {
            mPreBookedpic.setVisibility(View.GONE);
            mPreBookedText.setVisibility(View.GONE);
        }
        if(child.get(childPosition).isPrePaid){
            mPrePaidpic.setVisibility(View.VISIBLE);
            mPrePaidText.setVisibility(View.VISIBLE);
        } else {
            mPrePaidpic.setVisibility(View.GONE);
            mPrePaidText.setVisibility(View.GONE);

        }

        // Показать больше
        View.OnClickListener showMoreByClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips goneDescription on the class object rather than on the view, so the
                // expanded state survives view recycling and is applied by the rebind that
                // notifyDataSetChanged triggers.
                if(!child.get(childPosition).goneDescription){
                    child.get(childPosition).setGoneDescription(true);
                    if(child.get(childPosition).coach.equals("")){

                    }
                } else {
                    child.get(childPosition).setGoneDescription(false);
                }
                notifyDataSetChanged();
            }
        };

        // The time labels, the title, the description, the place block and the row container all
        // share this toggle, so tapping most of the row expands or collapses it.
        mStartTime.setOnClickListener(showMoreByClick);
        mEndTime.setOnClickListener(showMoreByClick);
        mTitle.setOnClickListener(showMoreByClick);
        mShedulDescription.setOnClickListener(showMoreByClick);
        mShedulLevelPlace.setOnClickListener(showMoreByClick);

        mshedulParent.setOnClickListener(showMoreByClick);

        // нажатие на кнопку дабовить в избранное
        mAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only classes that start after the moment held in c react; past rows ignore the
                // tap even if their button were enabled.
                if(child.get(childPosition).date > c.getTimeInMillis()/1000){
                    if(!child.get(childPosition).color_action){
                        // Adds the class as a favourite: the flag is set first and a full row is
                        // stored under the quote-stripped id_event, with notify set to 1. The
                        // binding check depends on that key.
                        child.get(childPosition).setAdd_action(true);
                        db = base.getWritableDatabase();
                        action = new ContentValues();
                        action.put("_id",child.get(childPosition).id_event.replace("\"",""));
                        action.put("club",child.get(childPosition).club);
                        action.put("club_type", child.get(childPosition).getClub_type());
                        action.put("description",child.get(childPosition).description);
                        action.put("time",child.get(childPosition).date);
                        action.put("duration",child.get(childPosition).time);
                        action.put("trainer",child.get(childPosition).coach);
                        action.put("place",child.get(childPosition).place);
                        action.put("title",child.get(childPosition).title);
                        action.put("club_id",child.get(childPosition).club_id);
                        action.put("training_id", child.get(childPosition).getTraining_id());
                        action.put("notify", 1);
                        db.insert("action",null, action);
                        db.close();

                        Snackbar.make(v, "Занятие добавлено в раздел Моя активность", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else {
                        child.get(childPosition).setAdd_action(false);
                        db = base.getWritableDatabase();
                        // Removal deletes by the same quote-stripped key, so the binding check no
                        // longer finds a match; the flag was already cleared in memory the line
                        // before.
                        db.delete("action", "_id=?", new String[]{child.get(childPosition).id_event.replace("\"","")});
                        db.close();

                        Snackbar.make(v, "Занятие удалено из раздела Моя активность", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }
                    // Rebinds the list so the heart icon's tint follows the new flag.
                    notifyDataSetChanged();
                }
            }
        });

        // нажатие на кнопку "Дабовить в календарь"
        mCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds or removes a device calendar event, depending on whether the class already
                // carries the calendar flag.
                if(child.get(childPosition).date > c.getTimeInMillis()/1000){
                        if(!child.get(childPosition).color_calendar){
                        long calID = 3;
                        long startMillis = 0;
                        long endMillis = 0;
                        Calendar beginTime = Calendar.getInstance();
                        // Converts seconds to milliseconds, for example a date of 3600 becomes
                        // 3600000 ms. The end time likewise comes from the time field.
                        beginTime.setTimeInMillis(child.get(childPosition).date*1000L);
                        startMillis = beginTime.getTimeInMillis();
                        Calendar endTime = Calendar.getInstance();
                        endTime.setTimeInMillis(child.get(childPosition).time*1000L);
                        endMillis = endTime.getTimeInMillis();

                        ContentResolver cr = v.getContext().getContentResolver();
                        ContentValues values = new ContentValues();
                        values.put(Events.DTSTART, startMillis);
                        values.put(Events.DTEND, endMillis);
                        values.put(Events.TITLE, child.get(childPosition).title);
                        values.put(Events.DESCRIPTION, "WorldClass. " + child.get(childPosition).club);
                        values.put(Events.CALENDAR_ID, calID);
                        values.put(Events.EVENT_LOCATION, child.get(childPosition).club_address);
                        // The calendar id and the time zone are fixed values. The location comes
                        // from club_address and the description is a fixed prefix plus the club
                        // name.
                        values.put(Events.EVENT_TIMEZONE, "Europe/Moscow");
                        // On API 23 and above, the method returns without writing anything if
                        // calendar permission has not been granted; the add flag is set only once
                        // the event is written.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (v.getContext().checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                        Uri uri = cr.insert(Events.CONTENT_URI, values);
                        // No calendar with that id on the device: nothing was written.
                        if (uri == null) {
                            return;
                        }
                        child.get(childPosition).setAdd_calendar(true);
                        // The new event's id is the last path segment of the returned URI. It is
                        // saved with the class hash so that removal can find the event later.
                        eventID = Long.parseLong(uri.getLastPathSegment());

                        base = new CreateDB(v.getContext());
                        db = base.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("hash", child.get(childPosition).getHash());
                        contentValues.put("event", eventID);
                        db.insert("calendarevent", null, contentValues);
                        db.close();
                        Snackbar.make(v, "Занятие добавлено в ваш календарь", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();

                    } else {
                        child.get(childPosition).setAdd_calendar(false);
                        // The number Operation.GetCalenderEvents returns for the hash is used as
                        // the provider event id. That event is deleted from the calendar, and then
                        // the local calendarevent row is removed.
                        Long delete_key = (long) new Operation(v.getContext()).GetCalenderEvents(child.get(childPosition).getHash());
                        Uri deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI, delete_key);
                        v.getContext().getContentResolver().delete(deleteUri, null, null);
                        base = new CreateDB(v.getContext());
                        db = base.getWritableDatabase();
                        db.delete("calendarevent", "hash=?", new String[]{child.get(childPosition).getHash()});
                        db.close();
                        Snackbar.make(v, "Занятие удалено из вашего календаря", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }
                    // Runs only for future classes, after either branch, so the calendar icon's
                    // tint is refreshed.
                    notifyDataSetChanged();
                }
            }
        });

        // нажатие на кнопку записи
        mTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(child.get(childPosition).date > c.getTimeInMillis()/1000) {
                    if (!child.get(childPosition).color_training) {
                        // The flag is set as soon as the registration screen opens, so the button
                        // turns red on the next rebind. The intent carries the club, training and
                        // time fields, plus the hash that the checktraining lookup matches on.
                        child.get(childPosition).setAdd_training(true);
                        Intent intent = new Intent(v.getContext(), TrainingRegisner.class);
                        intent.putExtra("club_id", child.get(childPosition).getClub_id());
                        intent.putExtra("club_name", child.get(childPosition).club);
                        intent.putExtra("training_id", child.get(childPosition).getTraining_id());
                        intent.putExtra("training_type", child.get(childPosition).getTraining_type());
                        intent.putExtra("training_time", String.valueOf(child.get(childPosition).date));
                        intent.putExtra("training_title", String.valueOf(child.get(childPosition).title));
                        intent.putExtra("hash", child.get(childPosition).getHash());
                        v.getContext().startActivity(intent);
                    } else {
                        // If the class is already flagged, the screen is not opened and a message
                        // from resources is shown instead.
                        Snackbar.make(v, v.getResources().getString(R.string.shedule_training_register), Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }
                    notifyDataSetChanged();
                }
            }
        });

        mClub_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the club name in the static Contract.selectClub, then replaces the main
                // content with a new Clubs fragment and marks the clubs item in the navigation
                // menu.
                Contract.selectClub = child.get(childPosition).club;
                mFragmentActivity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, new Clubs()).commit();
                MainActivity.navigationView.setCheckedItem(R.id.menu_clubs);

            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as list items; every action goes through the click listeners
        // attached inside the row.
        return false;
    }

}
