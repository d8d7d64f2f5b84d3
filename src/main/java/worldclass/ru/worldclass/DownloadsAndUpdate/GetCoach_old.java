/*
 * Builds an in-memory trainer list instead of writing to the database. Update appends each club_id
 * from the clubs table to the shared Contract.SelectetClubs list and replaces
 * Contract.trainersActivity with a new empty list. It then enqueues one asynchronous trainer-list
 * request per listed id. Each successful response appends TrainerList entries to
 * Contract.trainersActivity, so the list keeps growing after Update has returned null and may
 * still be incomplete when callers read it.
 */
package worldclass.ru.worldclass.DownloadsAndUpdate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.Model.TrainerList.ApiTrainerlistJson;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;

public class GetCoach_old {
    List<TrainersList> body;
    public CreateDB base;
    public SQLiteDatabase db;
    public Context context;


    public GetCoach_old(Context context) {
        this.context = context;
    }

    public Void Update()
    {
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor cursor=db.query("clubs",null,null,null,null,null,null);

        while (cursor.moveToNext())
        {
            int club_id=cursor.getColumnIndex("club_id");
            // Ids are appended after any entries already in SelectetClubs, and those earlier ids
            // are requested as well.
            Contract.SelectetClubs.add(cursor.getString(club_id));
        }

        cursor.close();
        db.releaseReference();

        // A fresh list is assigned before any request starts, so the callbacks from this run add
        // to it.
        Contract.trainersActivity =new ArrayList<TrainerList>();
        for (int i = 0; i < Contract.SelectetClubs.size(); i++) {
            RestClient.WorldClassApiInterface service = RestClient.getClient();
            Call<ApiTrainerlistJson> call = service.getPostClubTrainerlist(Contract.SelectetClubs.get(i));
            final String club_id = Contract.SelectetClubs.get(i);
            // enqueue returns at once; each callback runs later, when its answer arrives, and
            // answers from different clubs can arrive in any order.
            call.enqueue(new Callback<ApiTrainerlistJson>() {
                @Override
                public void onResponse(Response<ApiTrainerlistJson> response) {
                    if (response.isSuccess()) {
                        ApiTrainerlistJson result = response.body();
                        if (result != null) {
                            body = result.getBody().getTrainersList();
                            for (int j = 0; j < body.size(); j++) {
                                // This TrainerList constructor takes position, spec, club id, name
                                // and photo URL, in that order.
                                Contract.trainersActivity.add(new TrainerList(body.get(j).getPosition(), body.get(j).getSpec(), club_id, body.get(j).getName(), body.get(j).getPhotoURL()));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }

     return null;
    }
}
