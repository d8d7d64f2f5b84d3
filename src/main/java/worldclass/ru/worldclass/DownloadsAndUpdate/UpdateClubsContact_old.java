/*
 * Collects contact data for every non-Outdoor club into in-memory lists held by Contract, using
 * only static state. Before UpdatefromApi is called, a caller must assign the static context,
 * because the database is opened from it. The method reads the clubs table in sortkey order, skips
 * Outdoor clubs, and enqueues one asynchronous contact request per remaining club. Each successful
 * answer adds a ClubPhones entry to Contract.clubPhones and a ClubsAllInfo entry to
 * Contract.clubAllcontacts. No database writes happen here, so the results exist only in those
 * lists and grow with each call.
 */
package worldclass.ru.worldclass.DownloadsAndUpdate;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Fake.ClubsAllInfo;
import worldclass.ru.worldclass.Fake.ClubsExpParentType;
import worldclass.ru.worldclass.Model.ClubPhones;
import worldclass.ru.worldclass.Model.ClubsInformation.ApiClubsContactJson;
import worldclass.ru.worldclass.Utils.NotNull;

public class UpdateClubsContact_old extends AppCompatActivity {


    /**
     * Static and never set in this class, so a caller must assign it before UpdatefromApi, or the
     * CreateDB built from it gets null.
     */
    public static Context context;
    public static int i;
    public static CreateDB base;
    public static SQLiteDatabase db;
    public static Cursor mDBcontact;
    public static String club_id, club_name, club_address, address_club, club_type, isSpa;

    /**
     * Static scratch fields shared by every callback: a callback fills them and then reads them
     * back when building its club's ClubsAllInfo.
     */
    public static String clubinfo_1_title = null;
    public static String clubinfo_1_tel = null;
    public static String clubinfo_1_weekdaysTime = null;
    public static String clubinfo_1_holidaysTime = null;
    public static String clubinfo_2_title = null;
    public static String clubinfo_2_tel = null;
    public static String clubinfo_2_weekdaysTime = null;
    public static String clubinfo_2_holidaysTime = null;
    public static String clubinfo_3_title = null;
    public static String clubinfo_3_tel = null;
    public static String clubinfo_3_weekdaysTime = null;
    public static String clubinfo_3_holidaysTime = null;




    public static List<ClubsExpParentType> parentItems;
    public static ArrayList<String> child = new ArrayList<>();
    /**
     * Static, so it is shared by every caller; UpdatefromApi clears it before refilling it from
     * the table.
     */
    public static ArrayList<String>  contactClubs = new ArrayList<>();

    /**
     * Returns as soon as all requests are enqueued; the Contract lists fill in later as answers
     * arrive.
     */
    public static void UpdatefromApi() {

        base = new CreateDB(context);
        db = base.getWritableDatabase();

        // Rows come in sortkey order and requests are enqueued in that order, but answers may
        // arrive in any order.
        mDBcontact = db.query("clubs", null, null, null, null, null,
                "sortkey ASC");
        // i is set but not read afterward.
        i = 0;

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

            // The Outdoor check ignores case, so "outdoor" is excluded as well; excluded clubs get
            // no request and no entry.
            if (!club_type.equalsIgnoreCase("Outdoor")) {
                // Joined with ";", so any ";" inside a field breaks the indexes read from clubFields.
                contactClubs.add(club_id + ";" + club_name + ";" + club_address + ";" + club_type + ";" + isSpa);
            }
        }

        mDBcontact.close();

        for (int j = 0; j < contactClubs.size(); j++) {

            final String[] clubFields = contactClubs.get(j).split(";");
            // A new local list for each club that holds only that club's name and type; it shadows
            // the static parentItems, which this method leaves as is.
            List<ClubsExpParentType> parentItems = new ArrayList<>();

            RestClient.WorldClassApiInterface service = RestClient.getClient();
            Call<ApiClubsContactJson> call;

                // A request is sent for each club, each with its own callback bound to that club's
                // clubFields.
                call = service.getPostClubContakt(clubFields[0]);
                //Add club contacts
                parentItems.add(new ClubsExpParentType(clubFields[1], clubFields[3]));

                call.enqueue(new retrofit.Callback<ApiClubsContactJson>() {
                    @Override
                    public void onResponse(Response<ApiClubsContactJson> response) {
                        // A non-success HTTP answer or a null body adds nothing to either Contract
                        // list.
                        if (response.isSuccess()) {
                            ApiClubsContactJson result = response.body();
                            if (result != null) {
                                try {
                                    NotNull reformat = new NotNull();

                                    // The static clubinfo fields are shared by every callback, so
                                    // each starts at null: a parse failure leaves the rest empty,
                                    // not another club's.
                                    clubinfo_1_title = clubinfo_1_tel = clubinfo_1_weekdaysTime = clubinfo_1_holidaysTime = null;
                                    clubinfo_2_title = clubinfo_2_tel = clubinfo_2_weekdaysTime = clubinfo_2_holidaysTime = null;
                                    clubinfo_3_title = clubinfo_3_tel = clubinfo_3_weekdaysTime = clubinfo_3_holidaysTime = null;
                                    clubinfo_1_title = reformat.Replace(result.getBody().getDevisions().getDevisions().get1().getTitle());
                                    // Dashes in each phone become spaces, for example "12-34"
                                    // becomes "12 34".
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
                                    // exception; the ClubsAllInfo entry below is added either way.
                                    Contract.clubPhones.add(new ClubPhones(clubFields[1], clubinfo_1_tel, clubinfo_2_tel, clubinfo_3_tel));

                                } catch (Exception e) {
                                    System.out.println(e.getMessage());
                                }


                                String key;
                                // Outdoor clubs were dropped earlier, so key "4" goes only to
                                // types other than the three matched names, with case ignored.
                                if (clubFields[3].equalsIgnoreCase("WorldClassVip")){
                                    key = "1";
                                } else if (clubFields[3].equalsIgnoreCase("WorldClass")){
                                    key = "2";
                                } else if (clubFields[3].equalsIgnoreCase("WorldClassLite")){
                                    key = "3";
                                } else { key = "4";}

                                // Boolean.valueOf is true only for "true" in any case, so a spa
                                // flag stored as "1" becomes false.
                                Contract.clubAllcontacts.add(new ClubsAllInfo(clubFields[1], clubFields[3], clubFields[2], key,
                                        clubinfo_1_tel, clubinfo_1_weekdaysTime, clubinfo_1_holidaysTime,
                                        clubinfo_2_tel, clubinfo_2_weekdaysTime, clubinfo_2_holidaysTime,
                                        clubinfo_3_tel, clubinfo_3_weekdaysTime, clubinfo_3_holidaysTime, Boolean.valueOf(clubFields[4])));
                            }
                        }
                    }

                    // A transport failure is dropped, and nothing is added for that club.
                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
        }
    }

}
