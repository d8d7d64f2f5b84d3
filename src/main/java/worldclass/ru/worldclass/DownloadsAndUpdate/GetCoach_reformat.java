/*
 * Requests the trainer list for every club id from Operation.GetClubsIdArray with blocking
 * execute() calls. It only logs each whole response, serialized to JSON with Gson under the tag
 * "MainActivity", and stores nothing. Before the requests, the clubs table is read and each
 * club_id is appended to the shared Contract.SelectetClubs list.
 */
package worldclass.ru.worldclass.DownloadsAndUpdate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Model.TrainerList.ApiTrainerlistJson;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;

public class GetCoach_reformat {
    List<TrainersList> body;
    public CreateDB base;
    public SQLiteDatabase db;
    public Context context;


    public GetCoach_reformat(Context context) {
        this.context = context;
    }

    public Void Update()
    {

        ArrayList<String> clubIds = new Operation(context).GetClubsIdArray();
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        // This cursor pass only fills Contract.SelectetClubs; the request loop below iterates
        // clubIds.
        Cursor cursor=db.query("clubs",null,null,null,null,null,null);
        while (cursor.moveToNext())
        {
            int club_id=cursor.getColumnIndex("club_id");
            Contract.SelectetClubs.add(cursor.getString(club_id));
        }
        cursor.close();
        db.releaseReference();

            for (int i = 0; i < clubIds.size(); i++) {
                RestClient.WorldClassApiInterface service = RestClient.getClient();
                Call<ApiTrainerlistJson> call = service.getPostClubTrainerlist(clubIds.get(i));
                try {
                    // execute() blocks, so Update must run off the main thread; an IOException is
                    // logged and the loop moves on to the next id.
                    Response<ApiTrainerlistJson> response = call.execute();
                    Log.d("MainActivity","response = "+new Gson().toJson(response));
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }

     return null;
    }
}
