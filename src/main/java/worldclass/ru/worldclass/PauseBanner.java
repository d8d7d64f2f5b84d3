/*
 * Waits two seconds on a background thread, then checks the local "reset" table on the UI thread
 * to choose the next screen. An empty table turns all three time-of-day filters on in settings and
 * opens the city picker. Any row opens MainActivity directly.
 */
package worldclass.ru.worldclass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.concurrent.TimeUnit;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;

public class PauseBanner extends AsyncTask<Void, Void, Void> {

    public CreateDB base;
    SQLiteDatabase db;
    Context context;
    public PauseBanner(Context context){this.context = context;}

    @Override
    protected Void doInBackground(Void... params) {
        // pause the thread for 2 sec
        try {
            // An interrupt only cuts the pause short; the result is still null.
            TimeUnit.SECONDS.sleep(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // once the execution is finished send the intent
        Contract contract = (Contract) context.getApplicationContext();
        base = new CreateDB(context);
        db = base.getReadableDatabase();
        Cursor resetCursor = db.query("reset", null, null, null, null, null, null);
        // Writing "yes" to all three keys makes MainActivity's restore step set every time filter
        // to true.
        if(resetCursor.getCount() == 0)
        {
            SharedPreferences.Editor editor = contract.getmSettings().edit();
            editor.putString(contract.getAPP_PREFERENCES_FILTER_IS_DAY(), "yes");
            editor.putString(contract.getAPP_PREFERENCES_FILTER_IS_MORNING(), "yes");
            editor.putString(contract.getAPP_PREFERENCES_FILTER_IS_EVENING(), "yes");
            editor.apply();
            Intent intent = new Intent(context, GetCity.class);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
        resetCursor.close();
        // The cursor is closed and the database reference is dropped only after the next activity
        // has been started.
        db.releaseReference();
    }
}
