/*
 * Answers two questions about the clubs table of the CreateDB database: whether any club is marked
 * as a spa, and whether exactly one club is stored. Each method opens its own readable database
 * and closes both the cursor and the database before it returns.
 */
package worldclass.ru.worldclass.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import worldclass.ru.worldclass.Db.CreateDB;

public class Commands {

    public Commands(){}

    public CreateDB base;
    public SQLiteDatabase db;

    public Boolean isSpaCheck(Context context) {
        Boolean result = false;
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        int club_name, isSpa;

        Cursor clubCursor = db.query("clubs", null, null, null, null, null, "null");
        while (clubCursor.moveToNext()) {
            System.out.println();
            club_name = clubCursor.getColumnIndex("club_name");
            isSpa = clubCursor.getColumnIndex("isSpa");
            // Boolean.valueOf is true only for the text "true" in any letter case, so "1", "yes"
            // or null count as not a spa.
            if (Boolean.valueOf(clubCursor.getString(isSpa)) == true){
                result = true;
                // One spa row is enough, so the scan stops at the first one.
                break;
            }
        }
        clubCursor.close();
        db.close();
        return result;
    }

    public Boolean aloneClub(Context context) {
        base = new CreateDB(context);
        db = base.getReadableDatabase();

        Cursor clubCursor = db.query("clubs", null, null, null, null, null, "null");
        int count = clubCursor.getCount();
        clubCursor.close();
        db.close();
        // An empty table, or one with two or more rows, gives false.
        if (count == 1) {
            return true;
        } else {
            return false;
        }
    }
}
