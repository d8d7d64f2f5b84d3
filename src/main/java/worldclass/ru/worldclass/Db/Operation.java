/*
 * Reads and writes the local SQLite store defined by CreateDB. Every method opens its own helper
 * and database handle, performs one insert, delete or full-table query, then closes or releases
 * the handle, so no connection outlives a call. The properties, city and contact writers delete
 * everything before inserting, which keeps those tables at one row. Lookups scan whole tables and
 * filter in Java rather than in SQL. The emptiness checks exist so callers can avoid the
 * single-row readers, which cannot handle an empty table.
 */
package worldclass.ru.worldclass.Db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.Fake.ClubsAllInfo;
import worldclass.ru.worldclass.Fake.TrainerList;

public class Operation {
    /**
     * Needed to build a new CreateDB on each call; it is set once, by the constructor.
     */
    public Context context;
    /**
     * Overwritten by every method, so after a call it holds the helper used last.
     */
    public CreateDB base;
    /**
     * Reassigned by every method, and by the end of a call it refers to a handle that has already
     * been closed or released.
     */
    public SQLiteDatabase db;

    public Operation(Context context) {
        this.context = context;
    }

    /**
     * Expects ten strings in this order: id, club, club type, description, time, duration,
     * trainer, title, place and club id. Passing fewer raises ArrayIndexOutOfBoundsException. Time
     * and duration go through Integer.parseInt, so non-numeric text throws NumberFormatException
     * before any row is inserted. For example, param[4] "1800" is stored as the integer 1800.
     */
    public Void PutToAction(String... param) {
        ContentValues action = new ContentValues();
        base = new CreateDB(context);
        db = base.getWritableDatabase();
        action.put("_id", param[0]);
        action.put("club", param[1]);
        action.put("club_type", param[2]);
        action.put("description", param[3]);
        action.put("time", Integer.parseInt(param[4]));
        action.put("duration", Integer.parseInt(param[5]));
        action.put("trainer", param[6]);
        action.put("title", param[7]);
        action.put("place", param[8]);
        action.put("club_id", param[9]);
        // Every new row gets a single-space training_id and notify set to 1.
        action.put("training_id", " ");
        action.put("notify", 1);
        // _id is unique, so a repeated id makes insert return -1 and the existing row stays
        // unchanged.
        db.insert("action", null, action);
        db.close();

        return null;
    }

    /**
     * checktraining._hash is unique, so storing the same hash twice keeps one row and the second
     * insert returns -1.
     */
    public Void PutToCheck(String param) {
        ContentValues action = new ContentValues();
        base = new CreateDB(context);
        db = base.getWritableDatabase();
        action.put("_hash", param);
        db.insert("checktraining", null, action);
        db.close();

        return null;
    }

    public Void PutNotificationTimer(String timer) {
        ContentValues action = new ContentValues();
        base = new CreateDB(context);
        db = base.getWritableDatabase();
        // Deleting first keeps properties at a single row, which GetNotificationTimer relies on
        // when it reads position 0.
        db.execSQL("delete from properties");
        action.put("item", timer);
        db.insert("properties", null, action);
        db.close();
        return null;
    }

    public Void PutCityId(String city) {
        ContentValues action = new ContentValues();
        base = new CreateDB(context);
        db = base.getWritableDatabase();
        // The same delete-then-insert pattern keeps a single city id for GetCityId to read.
        db.execSQL("delete from city");
        action.put("_id", city);
        db.insert("city", null, action);
        db.close();
        return null;
    }

    /**
     * On an empty table moveToPosition fails and getString throws, so callers check isTimerNull
     * first.
     */
    public String GetNotificationTimer() {
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        // The order argument is the literal text null, which gives ORDER BY null, so row order is
        // not fixed by the query. With one row this has no effect.
        Cursor cursor = db.query("properties", null, null, null, null, null, "null");
        cursor.moveToPosition(0);

        int itemColumn = cursor.getColumnIndex("item");

        String item = cursor.getString(itemColumn);
        cursor.close();
        db.close();
        return item;

    }

    /**
     * Reads the stored city id from row 0 without any emptiness check of its own, so an empty city
     * table makes getString throw.
     */
    public String GetCityId() {
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("city", null, null, null, null, null, "null");
        cursor.moveToPosition(0);

        int idColumn = cursor.getColumnIndex("_id");

        String result = cursor.getString(idColumn);
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Returns true only when properties has no rows, which makes it a guard for
     * GetNotificationTimer.
     */
    public Boolean isTimerNull() {
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("properties", null, null, null, null, null, "null");

        Boolean result = null;
        if (cursor.getCount() == 0) {
            result = true;
        } else {
            result = false;
        }
        cursor.close();
        db.close();
        return result;

    }

    /**
     * isClubsInfoNull, isCoachNull and ActionIsNull share one pattern: count every row of one
     * table and return true only for zero.
     */
    public Boolean isClubsInfoNull() {
        Boolean result = false;
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("clubsinfo", null, null, null, null, null, "null");
        if (cursor.getCount() == 0) {
            result = true;
        } else {
            result = false;
        }
        cursor.close();
        db.close();
        return result;
    }

    public Boolean isCoachNull() {
        Boolean result = false;
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("coach", null, null, null, null, null, "null");
        if (cursor.getCount() == 0) {
            result = true;
        } else {
            result = false;
        }
        cursor.close();
        db.close();
        return result;
    }

    public Boolean ActionIsNull() {
        Boolean result = false;
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("action", null, null, null, null, null, "null");

        if (cursor.getCount() == 0) {
            result = true;
        } else {
            result = false;
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Keeps exactly one contact row by deleting all contacts before the insert. The parameters
     * start with last name, while the table's columns start with name.
     */
    public Void PutContakt(String lastName, String name, String middleName, String email, String phone) {
        ContentValues action = new ContentValues();
        base = new CreateDB(context);
        db = base.getWritableDatabase();
        db.execSQL("delete from contact");
        action.put("name", name);
        action.put("lastname", lastName);
        action.put("middlename", middleName);
        action.put("email", email);
        action.put("phone", phone);
        db.insert("contact", null, action);
        db.close();

        return null;
    }

    /**
     * Scans every calendarevent row and returns the event of the first row whose hash equals the
     * argument, or 0 when none matches. A stored event of 0 therefore looks the same as no match.
     * For example, rows (a,5) and (b,7) with hash b return 7.
     */
    public int GetCalenderEvents(String hash) {
        int result = 0;

        int hashColumn;
        int eventColumn;
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("calendarevent", null, null, null, null, null, "null");

        while (cursor.moveToNext()) {
            hashColumn = cursor.getColumnIndex("hash");
            eventColumn = cursor.getColumnIndex("event");
            if (cursor.getString(hashColumn).equals(hash)) {
                result = cursor.getInt(eventColumn);
                break;
            }
        }

        cursor.close();
        db.releaseReference();

        return result;
    }

    /**
     * No coach column is unique, so calling this twice with the same data stores two rows.
     * ClearTable("coach") empties the table.
     */
    public Void PutCoach(String name, String club_id, String position, String spec, String achievements, String education, String photoURL) {
        ContentValues action = new ContentValues();
        base = new CreateDB(context);
        db = base.getWritableDatabase();

        action.put("name", name);
        action.put("club_id", club_id);
        action.put("position", position);
        action.put("spec", spec);
        action.put("achievements", achievements);
        action.put("education", education);
        action.put("photoURL", photoURL);
        db.insert("coach", null, action);
        db.releaseReference();

        return null;
    }


    /**
     * Collects club_id from every clubs row; an empty table yields an empty list rather than null.
     */
    public ArrayList<String> GetClubsIdArray() {
        ArrayList<String> result = new ArrayList<String>();
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("clubs", null, null, null, null, null, "null");

        while (cursor.moveToNext()) {
            int club_id = cursor.getColumnIndex("club_id");
            result.add(cursor.getString(club_id));
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Builds one TrainerList per coach row, passing position, spec, club id, name and photo URL in
     * that order. Achievements and education are stored but not read here.
     */
    public List<TrainerList> GetCoachs() {
        List<TrainerList> result = new ArrayList<TrainerList>();
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("coach", null, null, null, null, null, "null");

        while (cursor.moveToNext()) {
            int position = cursor.getColumnIndex("position");
            int spec = cursor.getColumnIndex("spec");
            int club_id = cursor.getColumnIndex("club_id");
            int name = cursor.getColumnIndex("name");
            int photoURL = cursor.getColumnIndex("photoURL");
            result.add(new TrainerList(cursor.getString(position), cursor.getString(spec), cursor.getString(club_id), cursor.getString(name), cursor.getString(photoURL)));
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Uses the same mapping as GetCoachs but keeps only rows whose club_id equals club exactly.
     * The match is case-sensitive and is made in Java after every row has been read.
     */
    public List<TrainerList> GetCoachsForClub(String club) {
        List<TrainerList> result = new ArrayList<TrainerList>();
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("coach", null, null, null, null, null, "null");

        while (cursor.moveToNext()) {
            int position = cursor.getColumnIndex("position");
            int spec = cursor.getColumnIndex("spec");
            int club_id = cursor.getColumnIndex("club_id");
            int name = cursor.getColumnIndex("name");
            int photoURL = cursor.getColumnIndex("photoURL");
            if (cursor.getString(club_id).equals(club)) {
                result.add(new TrainerList(cursor.getString(position), cursor.getString(spec), cursor.getString(club_id), cursor.getString(name), cursor.getString(photoURL)));
            }
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * The name is joined straight into the SQL text, so it has to be one of the table names
     * created in CreateDB. Every row of that table is removed.
     */
    public Void ClearTable(String table) {

        base = new CreateDB(context);
        db = base.getWritableDatabase();
        db.execSQL("delete from " + table);
        db.close();

        return null;

    }


    /**
     * Appends one clubsinfo row, with the fourteen values in table column order. No column is
     * unique, so repeated calls add duplicate rows.
     */
    public Void PutClubInfo(String club_name, String club_type, String club_address, String sort_key, String clubTel, String clubWeekDay, String clubHoliDay, String saleTel, String saleWeekDay, String saleHoliDay, String spaTel, String spaWeekDay, String spabHoliDay, String isSpa) {
        ContentValues action = new ContentValues();
        base = new CreateDB(context);
        db = base.getWritableDatabase();

        action.put("club_name", club_name);
        action.put("club_type", club_type);
        action.put("club_address", club_address);
        action.put("sort_key", sort_key);
        action.put("clubTel", clubTel);
        action.put("clubWeekDay", clubWeekDay);
        action.put("clubHoliDay", clubHoliDay);
        action.put("saleTel", saleTel);
        action.put("saleWeekDay", saleWeekDay);
        action.put("saleHoliDay", saleHoliDay);
        action.put("spaTel", spaTel);
        action.put("spaWeekDay", spaWeekDay);
        action.put("spabHoliDay", spabHoliDay);
        action.put("isSpa", isSpa);
        db.insert("clubsinfo", null, action);
        db.close();
        return null;
    }

    /**
     * Returns one ClubsAllInfo per clubsinfo row, with the fields in the same order that
     * PutClubInfo takes them.
     */
    public List<ClubsAllInfo> GetGlubsInfo() {
        List<ClubsAllInfo> result = new ArrayList<ClubsAllInfo>();

        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("clubsinfo", null, null, null, null, null, "null");

        while (cursor.moveToNext()) {
            int club_name = cursor.getColumnIndex("club_name");
            int club_type = cursor.getColumnIndex("club_type");
            int club_address = cursor.getColumnIndex("club_address");
            int sort_key = cursor.getColumnIndex("sort_key");
            int clubTel = cursor.getColumnIndex("clubTel");
            int clubWeekDay = cursor.getColumnIndex("clubWeekDay");
            int clubHoliDay = cursor.getColumnIndex("clubHoliDay");
            int saleTel = cursor.getColumnIndex("saleTel");
            int saleWeekDay = cursor.getColumnIndex("saleWeekDay");
            int saleHoliDay = cursor.getColumnIndex("saleHoliDay");
            int spaTel = cursor.getColumnIndex("spaTel");
            int spaWeekDay = cursor.getColumnIndex("spaWeekDay");
            int spabHoliDay = cursor.getColumnIndex("spabHoliDay");
            int isSpa = cursor.getColumnIndex("isSpa");
            // isSpa is stored as text and read back with Boolean.valueOf. That yields true only
            // for "true" in any letter case; null or any other text gives false.
            result.add(new ClubsAllInfo(cursor.getString(club_name),
                    cursor.getString(club_type),
                    cursor.getString(club_address),
                    cursor.getString(sort_key),
                    cursor.getString(clubTel),
                    cursor.getString(clubWeekDay),
                    cursor.getString(clubHoliDay),
                    cursor.getString(saleTel),
                    cursor.getString(saleWeekDay),
                    cursor.getString(saleHoliDay),
                    cursor.getString(spaTel),
                    cursor.getString(spaWeekDay),
                    cursor.getString(spabHoliDay),
                    Boolean.valueOf(cursor.getString(isSpa))));
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Returns the club phone, sales phone and spa phone at indexes 0, 1 and 2 for the row whose
     * club_name equals name. The loop does not stop at a match, so when two rows share the name
     * the later one wins. With no match, all three entries stay null.
     */
    public String[] GetGlubsInfoByName(String name) {
        String[] result = new String[3];
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("clubsinfo", null, null, null, null, null, "null");

        while (cursor.moveToNext()) {
            int club_name = cursor.getColumnIndex("club_name");
            int club_type = cursor.getColumnIndex("club_type");
            int club_address = cursor.getColumnIndex("club_address");
            int sort_key = cursor.getColumnIndex("sort_key");
            int clubTel = cursor.getColumnIndex("clubTel");
            int clubWeekDay = cursor.getColumnIndex("clubWeekDay");
            int clubHoliDay = cursor.getColumnIndex("clubHoliDay");
            int saleTel = cursor.getColumnIndex("saleTel");
            int saleWeekDay = cursor.getColumnIndex("saleWeekDay");
            int saleHoliDay = cursor.getColumnIndex("saleHoliDay");
            int spaTel = cursor.getColumnIndex("spaTel");
            int spaWeekDay = cursor.getColumnIndex("spaWeekDay");
            int spabHoliDay = cursor.getColumnIndex("spabHoliDay");
            int isSpa = cursor.getColumnIndex("isSpa");
            if (cursor.getString(club_name).equals(name)) {
                result[0] = cursor.getString(clubTel);
                result[1] = cursor.getString(saleTel);
                result[2] = cursor.getString(spaTel);
            }
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * True only when clubs holds exactly one row; zero rows or two or more give false.
     */
    public Boolean isSingleClub() {
        Boolean result = false;
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor = db.query("clubs", null, null, null, null, null, "null");

        if (cursor.getCount() == 1) {
            result = true;
        } else {
            result = false;
        }
        cursor.close();
        db.close();
        return result;
    }


}
