/*
 * Refreshes the stored contact details of every club in the background. doInBackground reads each
 * row of the clubs table in sortkey order and packs it into a semicolon-joined string. For each
 * club it then makes a blocking API request for contacts and writes the club and three divisions'
 * phone and hours through Operation.PutClubInfo. The clubinfo_* fields are shared scratch state,
 * reset before each request and read right after it. onPostExecute then sets the Contract clubs
 * updater count to 0, closes the progress dialog and backs out of the activity.
 */
package worldclass.ru.worldclass.DownloadsAndUpdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.Model.ClubsInformation.ApiClubsContactJson;
import worldclass.ru.worldclass.Model.TrainerList.TrainersList;

public class GetClubsInfo extends AsyncTask<Void,Void,Void> {
    public ExpandableListAdapter listAdapter;
    public ExpandableListView expandable;
    public  ArrayList<String>  parentProgramm;
    private  List<TrainerList> child;
    private  ArrayList<Object> childItems;
    public Context context;
    public ProgressDialog dialog;
    public Activity activity;
    public CreateDB base;
    public SQLiteDatabase db;
    public List<TrainersList> body;
    public ApiClubsContactJson result;
    /**
     * Holds one entry per clubs row, filled by the cursor loop and read by the request loop in the
     * same order; a null column is concatenated as the text "null".
     */
    public ArrayList<String> contactClubs=new ArrayList<>();

    public String club_id;//0
    public String club_name;//1
    public String club_address;//2
    public String club_type;//3
    public String isSpa;//4



    /**
     * The contact fields are instance fields, not locals; each club's request starts them at null,
     * so a failed request or a missing division stores no contact values, not the previous club's.
     */
    public String clubinfo_1_title=null;
    public String clubinfo_1_tel=null;
    public String clubinfo_1_weekdaysTime=null;
    public String clubinfo_1_holidaysTime=null;

    public String clubinfo_2_title=null;
    public String clubinfo_2_tel=null;
    public String clubinfo_2_weekdaysTime=null;
    public String clubinfo_2_holidaysTime=null;

    public String clubinfo_3_title=null;
    public String clubinfo_3_tel=null;
    public String clubinfo_3_weekdaysTime=null;
    public String clubinfo_3_holidaysTime=null;

    /**
     * The context opens the database and each Operation; dialog and activity are used only in
     * onPostExecute, on the UI thread.
     */
    public GetClubsInfo(Context context, ProgressDialog dialog, Activity activity) {
        this.context = context;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        base = new CreateDB(context);
        db = base.getWritableDatabase();
        // Ordering by sortkey fixes the order in which clubs are requested and stored.
        Cursor cursor=db.query("clubs",null,null,null,null,null,"sortkey ASC");
        int mGetClubId;
        int mGetClubName;
        int mGetClubAddress;
        int mGetClubType;
        int mIsSpa;
        while (cursor.moveToNext())
        {
            // Column indexes are looked up by name on every row; getColumnIndex returns -1 for a
            // column the table lacks.
            mGetClubId=cursor.getColumnIndex("club_id");
            mGetClubName=cursor.getColumnIndex("club_name");
            mGetClubAddress =cursor.getColumnIndex("club_address");
            mGetClubType=cursor.getColumnIndex("club_type");
            mIsSpa=cursor.getColumnIndex("isSpa");

            club_id=cursor.getString(mGetClubId);
            club_name=cursor.getString(mGetClubName);
            club_address=cursor.getString(mGetClubAddress);
            club_type=cursor.getString(mGetClubType);
            isSpa=cursor.getString(mIsSpa);

            // Values are packed as "id;name;address;type;isSpa" and split again later; a ';'
            // inside any value shifts the later fields, and an empty trailing isSpa makes clubFields[4]
            // absent.
            contactClubs.add(club_id+";"+club_name+";"+club_address+";"+club_type+";"+isSpa);
        }
        // The cursor is closed before any network work starts, so no query stays open while the
        // requests run.
        cursor.close();
        db.releaseReference();

        for (int j = 0; j < contactClubs.size(); j++) {
            String[] clubFields = contactClubs.get(j).split(";");
            RestClient.WorldClassApiInterface service = RestClient.getClient();
            // The request carries only the club id, and execute() below blocks this worker thread
            // until the answer arrives, so clubs are fetched strictly one after another.
            Call<ApiClubsContactJson> call = service.getPostClubContakt(clubFields[0]);
            clubinfo_1_title = clubinfo_1_tel = clubinfo_1_weekdaysTime = clubinfo_1_holidaysTime = null;
            clubinfo_2_title = clubinfo_2_tel = clubinfo_2_weekdaysTime = clubinfo_2_holidaysTime = null;
            clubinfo_3_title = clubinfo_3_tel = clubinfo_3_weekdaysTime = clubinfo_3_holidaysTime = null;
            try {
                result = call.execute().body();
                // Only three divisions are read, fixed as get1, get2 and get3; a missing division
                // or a null body (an error answer) throws NullPointerException, caught below.
                clubinfo_1_title = result.getBody().getDevisions().getDevisions().get1().getTitle();
                // Hyphens in the phone become spaces, so "12-34" is stored as "12 34"; a null
                // phone throws here, and this club's remaining contact fields stay null from the
                // reset.
                clubinfo_1_tel = result.getBody().getDevisions().getDevisions().get1().getTel().replace("-"," ");
                clubinfo_1_weekdaysTime = result.getBody().getDevisions().getDevisions().get1().getWeekdaysTime();
                clubinfo_1_holidaysTime = result.getBody().getDevisions().getDevisions().get1().getHolidaysTime();

                clubinfo_2_title = result.getBody().getDevisions().getDevisions().get2().getTitle();
                clubinfo_2_tel = result.getBody().getDevisions().getDevisions().get2().getTel().replace("-"," ");
                clubinfo_2_weekdaysTime = result.getBody().getDevisions().getDevisions().get2().getWeekdaysTime();
                clubinfo_2_holidaysTime = result.getBody().getDevisions().getDevisions().get2().getHolidaysTime();

                clubinfo_3_title = result.getBody().getDevisions().getDevisions().get3().getTitle();
                clubinfo_3_tel = result.getBody().getDevisions().getDevisions().get3().getTel().replace("-"," ");
                clubinfo_3_weekdaysTime = result.getBody().getDevisions().getDevisions().get3().getWeekdaysTime();
                clubinfo_3_holidaysTime = result.getBody().getDevisions().getDevisions().get3().getHolidaysTime();
            }catch (IOException | RuntimeException e)
            {
                // Errors are only logged; the club is still stored below with whatever contact
                // fields were read before the failure, the rest null.
                e.printStackTrace();
            }
            String key;
            // The type maps to a key ignoring case: "worldclassvip" gives "1", "WorldClass" gives
            // "2", "WorldClassLite" gives "3", and any other type, an empty one included, gives
            // "4".
            if(clubFields[3].equalsIgnoreCase("WorldClassVip")){key="1";}
            else if(clubFields[3].equalsIgnoreCase("WorldClass")){key="2";}
            else if(clubFields[3].equalsIgnoreCase("WorldClassLite")){key="3";}
            else {key="4";}

            // The arguments go as name, then type before address, then the key, then phone,
            // weekday hours and holiday hours for each of the three divisions, then isSpa;
            // division titles are not passed.
            new Operation(context).PutClubInfo(
                    clubFields[1],
                    clubFields[3],
                    clubFields[2],
                    key,
                    clubinfo_1_tel,
                    clubinfo_1_weekdaysTime,
                    clubinfo_1_holidaysTime,
                    clubinfo_2_tel,
                    clubinfo_2_weekdaysTime,
                    clubinfo_2_holidaysTime,
                    clubinfo_3_tel,
                    clubinfo_3_weekdaysTime,
                    clubinfo_3_holidaysTime,
                    clubFields[4]
            );
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread once every club has been stored.
        Contract.setClubsUpdaterCount(0);
        // Any exception from dismiss is logged, so onBackPressed below still runs.
        try {
            dialog.dismiss();
        }catch (Exception e)
        {e.printStackTrace();}
        activity.onBackPressed();
    }


}
