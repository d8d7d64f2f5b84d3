/*
 * Looks up a club's type by name. It reads the rows of the clubs table until club_name equals the
 * argument, then takes club_type from that first matching row; the database is opened and closed
 * on each call.
 */
package worldclass.ru.worldclass.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import worldclass.ru.worldclass.Db.CreateDB;

public class GetClubTypeByName {
    public Context context;
    public CreateDB base;
    private SQLiteDatabase db;
    /**
     * Not reset between calls, so when no row matches, GetClub returns what an earlier call on
     * this instance found, or null on the first call.
     */
    private String result;


    public GetClubTypeByName(Context context) {
        this.context = context;
    }

    public String GetClub(String clubName){
        //Получение типа клуба по его имени
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        int club_type, club_name;
        Cursor clubCursor = db.query("clubs", null, null, null, null, null, null);
        while (clubCursor.moveToNext()) {
            club_type = clubCursor.getColumnIndex("club_type");
            club_name = clubCursor.getColumnIndex("club_name");
            // clubName must not be null, since equals is called on it; the match is exact and
            // case-sensitive.
            if (clubName.equals(clubCursor.getString(club_name))) {
                result = clubCursor.getString(club_type);
                break;
            }
        }
        clubCursor.close();
        db.close();
        return result;
    }
}
