/*
 * Background task that keeps a Context plus database fields, while its doInBackground does no work
 * and returns null.
 */
package worldclass.ru.worldclass.Async;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.List;

import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;

public class MakeCoach extends AsyncTask<Void,Void,Void> {
    List<TrainersList> body;
    public Context context;
    public SQLiteDatabase db;
    public CreateDB base;

    public MakeCoach(Context con){
        this.context=con;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        return null;
    }
}
