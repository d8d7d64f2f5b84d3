package worldclass.ru.worldclass.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import worldclass.ru.worldclass.Db.CreateDB;

public class GetClubguidByName {
    public Context context;
    public CreateDB base;
    private SQLiteDatabase db;
    private String result;


    public GetClubguidByName(Context con) {
        this.context = con;
    }

    /**
     * Returns the club_id of the first club whose name matches exactly. When nothing matches, the
     * value from an earlier call on this instance is returned, or null.
     */
    public String GetClub(String clubName){
        //Получение guid клуба по его имени
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        int club_id, club_name;
        Cursor Club = db.query("clubs", null, null, null, null, null, null);
        while (Club.moveToNext()) {
            club_id = Club.getColumnIndex("club_id");
            club_name = Club.getColumnIndex("club_name");
            if (clubName.equals(Club.getString(club_name))) {
                result = Club.getString(club_id);
                break;
            }
        }
        Club.close();
        db.close();
        return result;
    }
}
