/*
 * An AsyncTask whose background step only runs an empty counting loop. On the UI thread it then
 * resets the clubs updater count to 0, dismisses the passed dialog and triggers back navigation on
 * the stored activity.
 */
package worldclass.ru.worldclass.DownloadsAndUpdate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import com.squareup.okhttp.MediaType;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Utils.Filters;
import worldclass.ru.worldclass.Utils.UniqHash;

public class ClubUpdate  extends AsyncTask<ProgressDialog, Void, ProgressDialog> {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    SQLiteDatabase db;
    int mSettingsFlag;
    public Activity fram;
    public CreateDB base;

    Filters filters;
    private UniqHash hash;


    public ClubUpdate(Activity fragment) {
        fram = fragment;
    }




    public ClubUpdate() {

    }



    @Override
    protected void onPreExecute(){
        super.onPreExecute();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected ProgressDialog doInBackground(ProgressDialog... params) {
        ProgressDialog dialog = params[0];


        // The loop body is empty; running through 500000000 iterations is the only work before the
        // dialog is returned.
        for (int i = 0; i < 500000000; i++) {
        }
        return dialog;
    }

    @Override
    protected void onPostExecute(ProgressDialog dialog) {
        // These calls need a non-null dialog and fram set through the Activity constructor.
        Contract.setClubsUpdaterCount(0);
        dialog.dismiss();
        fram.onBackPressed();
    }
}
