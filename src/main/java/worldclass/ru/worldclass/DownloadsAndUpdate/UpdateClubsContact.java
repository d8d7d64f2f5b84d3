/*
 * Refreshes the stored contact data of every club from the server. UpdatefromApi reads the clubs
 * table in sortkey order and packs each row into a ";"-joined string. For each club it then
 * enqueues an asynchronous contact request. Each successful answer fills the shared clubinfo
 * fields with the phone numbers and hours of up to three divisions and adds a ClubPhones entry to
 * Contract.clubPhones. It then writes the club through Operation.PutClubInfo with a key derived
 * from its type and reports progress through Contract.setClubsUpdaterCount. The method returns
 * before any answer arrives, so results are seen only through the database and Contract.
 */
package worldclass.ru.worldclass.DownloadsAndUpdate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Model.ClubPhones;
import worldclass.ru.worldclass.Model.ClubsInformation.ApiClubsContactJson;
import worldclass.ru.worldclass.Utils.NotNull;

public class UpdateClubsContact {

    public Context context;
    public int i;
    public  CreateDB base;
    public  SQLiteDatabase db;
    /**
     * Cursor over the clubs table; it is closed once all rows are copied into contactClubs, before
     * any request is sent.
     */
    public  Cursor mDBcontact;
    public  String club_id, club_name, club_address, club_type, isSpa;

    /**
     * Scratch fields shared by every response callback: each callback writes them and then reads
     * them back when storing its own club.
     */
    public  String clubinfo_1_title = null;
    public  String clubinfo_1_tel = null;
    public  String clubinfo_1_weekdaysTime = null;
    public  String clubinfo_1_holidaysTime = null;
    public  String clubinfo_2_title = null;
    public  String clubinfo_2_tel = null;
    public  String clubinfo_2_weekdaysTime = null;
    public  String clubinfo_2_holidaysTime = null;
    public  String clubinfo_3_title = null;
    public  String clubinfo_3_tel = null;
    public  String clubinfo_3_weekdaysTime = null;
    public  String clubinfo_3_holidaysTime = null;



    public ArrayList<String> child = new ArrayList<>();

    /**
     * One ";"-joined entry per club row, in sortkey order; it drives the request loop.
     */
    public ArrayList<String>  contactClubs = new ArrayList<>();

    public UpdateClubsContact(Context con){
        this.context = con;
    }

    /**
     * Always returns null, right after enqueuing the requests; the callbacks finish later.
     */
    public Void UpdatefromApi() {

        // Opens a writable database handle from a new CreateDB on every call.
        base = new CreateDB(context);
        db = base.getWritableDatabase();

        // The rows are read in sortkey order and the requests are enqueued in that order, but the
        // answers may arrive in any order.
        mDBcontact = db.query("clubs", null, null, null, null, null,
                "sortkey ASC");
        // i is set but not read later in this method.
        i = 0;

        // Cleared first, so a second call requests only the clubs now stored and not the previous
        // call's list again.
        contactClubs.clear();

        while (mDBcontact.moveToNext()) {
            int mGetClubId = mDBcontact.getColumnIndex("club_id");
            int mGetClubName = mDBcontact.getColumnIndex("club_name");
            int mGetClubAddress = mDBcontact.getColumnIndex("club_address");
            int mGetClubType = mDBcontact.getColumnIndex("club_type");
            int mIsSpa = mDBcontact.getColumnIndex("isSpa");


            //ClubId loader
            club_id = mDBcontact.getString(mGetClubId);
            club_name = mDBcontact.getString(mGetClubName);
            club_address = mDBcontact.getString(mGetClubAddress);
            club_type = mDBcontact.getString(mGetClubType);
            isSpa = mDBcontact.getString(mIsSpa);

            // Fields are joined with ";", so a name or address holding ";" shifts the later
            // indexes in clubFields.
            contactClubs.add(club_id + ";" + club_name + ";" + club_address + ";" + club_type + ";" + isSpa);
        }

        mDBcontact.close();

        for (int j = 0; j < contactClubs.size(); j++) {

            final String[] clubFields = contactClubs.get(j).split(";");

            // A client is fetched for each club, and each request gets its own callback bound to
            // that club's clubFields.
            RestClient.WorldClassApiInterface service = RestClient.getClient();
            Call<ApiClubsContactJson> call;

                // clubFields[0] is the club id, [1] name, [2] address, [3] type, [4] the spa flag as
                // stored.
                call = service.getPostClubContakt(clubFields[0]);


                call.enqueue(new Callback<ApiClubsContactJson>() {
                    @Override
                    public void onResponse(Response<ApiClubsContactJson> response) {
                        // A non-success HTTP answer or a null body leaves the club unwritten and
                        // uncounted.
                        if (response.isSuccess()) {
                            ApiClubsContactJson result = response.body();
                            if (result != null) {
                                try {
                                    NotNull reformat = new NotNull();

                                    // The clubinfo fields are shared by all callbacks, so each
                                    // starts at null: a parse that throws partway leaves the rest
                                    // empty, not an earlier club's.
                                    clubinfo_1_title = clubinfo_1_tel = clubinfo_1_weekdaysTime = clubinfo_1_holidaysTime = null;
                                    clubinfo_2_title = clubinfo_2_tel = clubinfo_2_weekdaysTime = clubinfo_2_holidaysTime = null;
                                    clubinfo_3_title = clubinfo_3_tel = clubinfo_3_weekdaysTime = clubinfo_3_holidaysTime = null;
                                    clubinfo_1_title = reformat.Replace(result.getBody().getDevisions().getDevisions().get1().getTitle());
                                    // Dashes in the phone become spaces, for example "12-34"
                                    // becomes "12 34"; the same applies to the second and third
                                    // numbers.
                                    clubinfo_1_tel = reformat.Replace(result.getBody().getDevisions().getDevisions().get1().getTel()).replace("-", " ");
                                    clubinfo_1_weekdaysTime = reformat.Replace(result.getBody().getDevisions().getDevisions().get1().getWeekdaysTime());
                                    clubinfo_1_holidaysTime = reformat.Replace(result.getBody().getDevisions().getDevisions().get1().getHolidaysTime());
                                    clubinfo_2_title = reformat.Replace(result.getBody().getDevisions().getDevisions().get2().getTitle());
                                    clubinfo_2_tel = reformat.Replace(result.getBody().getDevisions().getDevisions().get2().getTel()).replace("-", " ");
                                    clubinfo_2_weekdaysTime = reformat.Replace(result.getBody().getDevisions().getDevisions().get2().getWeekdaysTime());
                                    clubinfo_2_holidaysTime = reformat.Replace(result.getBody().getDevisions().getDevisions().get2().getHolidaysTime());
                                    clubinfo_3_title = reformat.Replace(result.getBody().getDevisions().getDevisions().get3().getTitle());
                                    clubinfo_3_tel = reformat.Replace(result.getBody().getDevisions().getDevisions().get3().getTel()).replace("-", " ");
                                    clubinfo_3_weekdaysTime = reformat.Replace(result.getBody().getDevisions().getDevisions().get3().getWeekdaysTime());
                                    clubinfo_3_holidaysTime = reformat.Replace(result.getBody().getDevisions().getDevisions().get3().getHolidaysTime());

                                    // Added only when all three divisions were read without an
                                    // exception; a failure skips this entry but not the database
                                    // write below.
                                    Contract.clubPhones.add(new ClubPhones(clubFields[1], clubinfo_1_tel, clubinfo_2_tel, clubinfo_3_tel));

                                } catch (Exception e) {
                                    System.out.println(e.getMessage());
                                }

                                //Обновление телефонов
                                String key;
                                // The type match ignores case but needs the whole word, so
                                // "worldclasslite" gives "3", while any other type, including an
                                // empty one, gives "4".
                                if (clubFields[3].equalsIgnoreCase("WorldClassVip")){
                                    key = "1";
                                } else if (clubFields[3].equalsIgnoreCase("WorldClass")){
                                    key = "2";
                                } else if (clubFields[3].equalsIgnoreCase("WorldClassLite")){
                                    key = "3";
                                } else { key = "4";}

                                // This runs even when parsing above failed, so the club is still
                                // written, with the values read before the failure.
                                new Operation(context).PutClubInfo(clubFields[1], clubFields[3], clubFields[2], key,
                                        clubinfo_1_tel, clubinfo_1_weekdaysTime, clubinfo_1_holidaysTime,
                                        clubinfo_2_tel, clubinfo_2_weekdaysTime, clubinfo_2_holidaysTime,
                                        clubinfo_3_tel, clubinfo_3_weekdaysTime, clubinfo_3_holidaysTime, clubFields[4]);
                                //Конец обновления телефонов

                                Contract.setClubsUpdaterCount(1);
                            }
                        }
                    }

                    // A transport failure does nothing: the club is not written and the updater
                    // count is not changed.
                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
        }
        return null;
    }
}
