/*
 * Fetches trainer lists for every stored club and writes each trainer to the database. Update gets
 * club ids from Operation.GetClubsIdArray and makes one blocking execute() request per id, so it
 * must run off the main thread. It passes each trainer's name, club id, position, spec,
 * achievements, education and photo URL to Operation.PutCoach, and it always returns null.
 */
package worldclass.ru.worldclass.DownloadsAndUpdate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;

import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Model.TrainerList.ApiTrainerlistJson;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;

public class GetCoach {
    ApiTrainerlistJson result;
    List<TrainersList> body;
    public CreateDB base;
    public SQLiteDatabase db;
    public Context context;


    public GetCoach(Context context) {
        this.context = context;
    }

    public Void Update()
    {

        ArrayList<String> clubIds = new Operation(context).GetClubsIdArray();
            for (int i = 0; i < clubIds.size(); i++) {
                RestClient.WorldClassApiInterface service = RestClient.getClient();
                Call<ApiTrainerlistJson> call = service.getPostClubTrainerlist(clubIds.get(i));
                // Captured per club so that every PutCoach call for this answer carries the id it
                // was requested with.
                final String club_id = clubIds.get(i);
                 try {
                        result = call.execute().body();
                    }catch (IOException e)
                    {
                        e.printStackTrace();
                        // The continue is needed because result is a field: without it, the
                        // previous club's answer would be stored again under this club.
                        continue;
                    }
                    // An unsuccessful answer, or one without a trainer list, skips only this club.
                    if (result == null || result.getBody() == null || result.getBody().getTrainersList() == null) continue;
                    body = result.getBody().getTrainersList();
                    for (int j = 0; j < body.size(); j++) {
                        // Each trainer is written in its own try, so one failing insert does not
                        // stop the rest.
                        try {
                            new Operation(context).PutCoach(body.get(j).getName(),club_id, body.get(j).getPosition(), body.get(j).getSpec(), body.get(j).getAchievements(), body.get(j).getEducation(), body.get(j).getPhotoURL());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

        return null;
    }
}
