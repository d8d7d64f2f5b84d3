/*
 * Reads club names from the clubs table. GetClub maps a club id to its name, stopping at the first
 * row with that id, and GetAllClubName joins the names of all rows with commas. Both open a
 * readable database and close it, together with the cursor, before returning.
 */
package worldclass.ru.worldclass.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import worldclass.ru.worldclass.Db.CreateDB;

public class GetClubnameByGuid {
    public Context context;
    public CreateDB base;
    private SQLiteDatabase db;
    /**
     * Only GetClub writes this field, and it keeps the last match, so a call whose id is absent
     * returns the earlier name, or null if there was none.
     */
    private String result;


    public GetClubnameByGuid(Context context) {
        this.context = context;
    }

    public String GetClub(String clubId){
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        int club_id, club_name;
        Cursor clubCursor = db.query("clubs", null, null, null, null, null, null);
        while (clubCursor.moveToNext()) {
            club_id = clubCursor.getColumnIndex("club_id");
            club_name = clubCursor.getColumnIndex("club_name");
            if (clubId.equals(clubCursor.getString(club_id))) {
                result = clubCursor.getString(club_name);
                break;
            }
        }
        clubCursor.close();
        db.close();
        return result;
    }

    public String GetAllClubName(){
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        int club_name, count =0;
        Cursor clubCursor = db.query("clubs", null, null, null, null, null, null);
        StringBuilder names = new StringBuilder();
        while (clubCursor.moveToNext()) {
            count++;
            club_name = clubCursor.getColumnIndex("club_name");
            // A null name is appended as the text "null".
            names.append(clubCursor.getString(club_name));
                    // A comma follows every name except the last, so rows A, B and C give "A,B,C",
                    // a single row gives "A" and an empty table gives "". The single & evaluates
                    // both sides, which changes nothing here.
                    if ((count !=clubCursor.getCount()) & (clubCursor.getCount()!=1) ){
                        names.append(",");
                    }
         }
        clubCursor.close();
        db.close();
        return names.toString();
    }
}
