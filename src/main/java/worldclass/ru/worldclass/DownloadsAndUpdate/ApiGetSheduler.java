/*
 * Downloads the class timetable for every club stored in the local clubs table and spreads the
 * result into the per-day lists held by the application-wide Contract. onPreExecute resets those
 * lists on the UI thread. doInBackground hands each club row to a Worker on a thread pool; each
 * Worker posts the club id and a date range to the schedule endpoint and turns the JSON into
 * ShedulerItems, which are merged and sorted into contract.apiContent. That content then feeds the
 * bigfilter table and the fourteen day buckets through Procesed, and onPostExecute dismisses the
 * dialog and swaps in a schedule fragment chosen by flag.
 */
package worldclass.ru.worldclass.DownloadsAndUpdate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Model.Sheduler.ShedulerItems;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.Schedule;
import worldclass.ru.worldclass.NavigationBlock.Sheduler.SheduleCategoty;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.Filters;
import worldclass.ru.worldclass.Utils.TimeMachine;
import worldclass.ru.worldclass.Utils.UniqHash;

/**
 * The ProgressDialog given to execute passes unchanged through doInBackground to onPostExecute,
 * which dismisses it. onPreExecute sets contract, and the background step relies on it.
 */
public class ApiGetSheduler extends AsyncTask<ProgressDialog, Void, ProgressDialog> {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    OkHttpClient client = new OkHttpClient();
    ContentValues items;
    private UniqHash hash, hash2;
    Filters filters;
    private TimeMachine time;
    public FragmentActivity fram;
    public Activity active;
    public int flag;
    public Context context;
    public Contract contract;
    /**
     * Day tab that the range and selection refer to; it is copied to Contract.selectedScheduleTab
     * after loading and passed to each Worker's request instance.
     */
    private int currentTab;
    public CreateDB base;
    private Cursor mDBcontact;
    SQLiteDatabase db,db2,db3;
    /**
     * Start and end of the loaded range, split from a "start;end" string returned by TimeMachine.
     * onPostExecute parses both parts as longs and compares them with the current Unix time.
     */
    String arr[];

    public ApiGetSheduler(FragmentActivity fragment, Integer flag) {
        fram = fragment;
        this.flag = flag;

    }

    public ApiGetSheduler(FragmentActivity fragment, Integer flag, int currentTabGlobal) {
        fram = fragment;
        this.flag = flag;
        // Range of the single day belonging to the chosen tab.
        arr = new TimeMachine(fram.getBaseContext()).StartEndDaily(currentTabGlobal).split(";");
        this.currentTab = currentTabGlobal;
    }

    public ApiGetSheduler(FragmentActivity fragment, Integer flag, Context con, int chosenDate) {
        fram = fragment;
        this.flag = flag;
        context = con;
        arr = new TimeMachine(fram.getBaseContext()).StartEndDaily(chosenDate).split(";");
        this.currentTab = chosenDate;
    }

    /**
     * Used by Worker to get a separate instance whose post builds the range for the same tab.
     */
    public ApiGetSheduler(int currentTabGlobal) {
        this.currentTab = currentTabGlobal;
    }

    public ApiGetSheduler() {

    }

    public ApiGetSheduler(Activity act) {

        active = act;
    }

    public ApiGetSheduler(FragmentActivity fragment, Integer flag, Context con) {
        fram = fragment;
        this.flag = flag;
        context = con;
        // Whole range from TimeMachine.StartEnd instead of a single day; currentTab keeps its
        // default of 0.
        arr = new TimeMachine(fram.getBaseContext()).StartEnd().split(";");

    }

    /**
     * Sends a form-encoded POST with the club guid and the day range of currentTab, then blocks
     * until the whole body is read as a string. It overwrites arr on every call, so the range
     * follows currentTab and not what a constructor stored.
     */
    String post(String url, String Club) throws IOException {
        arr = new TimeMachine().StartEndDaily(currentTab).split(";");
        RequestBody formBody = new FormEncodingBuilder().addEncoded("body[guid]",Club).addEncoded("body[startDate]", arr[0]).addEncoded("body[endDate]", arr[1]).build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();
        // execute runs synchronously on the calling thread, which is a pool thread when Worker
        // calls it.
        Response response = client.newCall(request).execute();
        return response.body().string();
        }


    /**
     * Runs on the UI thread before doInBackground, so every day list filled later starts empty.
     * apiContent is not reset here and keeps what it already held.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        contract = (Contract) fram.getBaseContext().getApplicationContext();
        contract.apiFiltered = new ArrayList<ShedulerItems>();

        contract.apiFilteredPerform1 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform2 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform3 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform4 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform5 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform6 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform7 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform8 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform9 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform10 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform11 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform12 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform13 = new ArrayList<ShedulerItems>();
        contract.apiFilteredPerform14 = new ArrayList<ShedulerItems>();

        contract.apiPerform1 = new ArrayList<ShedulerItems>();
        contract.apiPerform2 = new ArrayList<ShedulerItems>();
        contract.apiPerform3 = new ArrayList<ShedulerItems>();
        contract.apiPerform4 = new ArrayList<ShedulerItems>();
        contract.apiPerform5 = new ArrayList<ShedulerItems>();
        contract.apiPerform6 = new ArrayList<ShedulerItems>();
        contract.apiPerform7 = new ArrayList<ShedulerItems>();
        contract.apiPerform8 = new ArrayList<ShedulerItems>();
        contract.apiPerform9 = new ArrayList<ShedulerItems>();
        contract.apiPerform10 = new ArrayList<ShedulerItems>();
        contract.apiPerform11 = new ArrayList<ShedulerItems>();
        contract.apiPerform12 = new ArrayList<ShedulerItems>();
        contract.apiPerform13 = new ArrayList<ShedulerItems>();
        contract.apiPerform14 = new ArrayList<ShedulerItems>();


    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected ProgressDialog doInBackground(ProgressDialog... params) {
        ProgressDialog dialog = params[0];

        // Shared by all workers; it holds a key for each group-00000003822 entry already taken, so
        // another club returning the same time and name skips that entry.
        CopyOnWriteArrayList<String> tmpUnique = new CopyOnWriteArrayList<String>();

        base = new CreateDB(fram.getBaseContext());
        db2 = base.getReadableDatabase();

        mDBcontact = db2.query("clubs", null, null, null, null, null, "null");

        Log.i("ApiGetSheduler", String.valueOf(mDBcontact.getCount()));

        Log.i("ApiGetSheduler", "started loading ");

        // The pool has twice as many threads as there are processors, e.g. 8 threads on a 4-core
        // device; further rows queue until a thread is free.
        int coreCount = Runtime.getRuntime().availableProcessors();

        // one worker per club row; each worker takes the next row from the shared cursor
        ExecutorService threadPool = Executors.newFixedThreadPool(coreCount * 2);
        List<Worker> taskList = new ArrayList<Worker>();
        // Workers carry no row of their own, only the shared cursor, so creating exactly getCount
        // workers lets each one advance the cursor once.
        for (int i = 0; i < mDBcontact.getCount(); i++) {
            taskList.add(new Worker(mDBcontact, tmpUnique));
        }

        try {
            // invokeAll blocks until every worker has finished, and the futures come back in task
            // order, not in the order the rows were read.
            for (Future<List<ShedulerItems>> future : threadPool.invokeAll(taskList)) {
                List<ShedulerItems> lsi = future.get();
                for (ShedulerItems sh : lsi) {
                    contract.apiContent.add(sh);
                    // Re-sorting after each insert keeps apiContent ordered by value_toSort at
                    // every step; the final order matches a single sort at the end.
                    Collections.sort(contract.apiContent, new Comparator<ShedulerItems>() {
                        @Override
                        public int compare(ShedulerItems c1, ShedulerItems c2) {
                            return c1.value_toSort.compareTo(c2.value_toSort);
                        }
                    });
                }
            }
        } catch (Exception e) {
            // An exception from any future stops the merge at that point; items already added stay
            // in apiContent.
            e.printStackTrace();
        }
        // All tasks are complete here, so shutdown only releases the pool threads.
        threadPool.shutdown();

        Log.i("ApiGetSheduler", "finished loading ");


        mDBcontact.close();
        db2.releaseReference();
        // Set to 1 once downloading and merging have run.
        Contract.setShedulerUploadFlag(1);
        time = new TimeMachine();
        filters = new Filters(fram.getBaseContext());


        db = base.getReadableDatabase();
        Cursor DB = db.query("clubsinfo", null, null, null, null, null, "null");
        // An empty clubsinfo table triggers a synchronous club contact download on this background
        // thread before filtering continues.
        if (DB.getCount() == 0) {
            UpdateClubsContact client = new UpdateClubsContact(context);
            client.UpdatefromApi();
        }


        DB.close();
        db.releaseReference();

        db3 = base.getWritableDatabase();
        Cursor DBfilter = db3.query("bigfilter", null, null, null, null, null, "null");


        // One ContentValues is reused for every insert; put overwrites "program", so each row
        // carries only the current name.
        items = new ContentValues();


        for (int h = 0; h < contract.apiContent.size(); h++) {
            boolean value1 = contract.apiContent.get(h).get_name() != null;
            boolean value2 = contract.apiContent.get(h).get_name() != "";


            // The non-short-circuit & evaluates both tests every time.
            if (value1 & value2) {
                // Names already in the in-memory list are skipped, so each program name is
                // inserted into bigfilter at most once while that list is kept.
                if (!contract.getBigfilterItems().contains(contract.apiContent.get(h).get_name())) {
                    contract.getBigfilterItems().add(contract.apiContent.get(h).get_name());

                    items.put("program", contract.apiContent.get(h).get_name());

                    db3.insert("bigfilter", null, items);
                }
            }
        }


        // Each item is placed by the day its time falls on. The converted day is matched against
        // CalendartabsData in order: a match at index 2 puts the item in apiPerform3 and possibly
        // apiFilteredPerform3. Items that match none of the 14 days go into no list.
        for (int u = 0; u < contract.apiContent.size(); u++) {
            int value_of_time = Integer.valueOf(time.UnixTimeDaysConvertToString(contract.apiContent.get(u).get_time()));
            if (value_of_time == contract.CalendartabsData[0]) {
                Procesed(contract.apiFilteredPerform1, contract.apiPerform1, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[1]) {
                Procesed(contract.apiFilteredPerform2, contract.apiPerform2, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[2]) {
                Procesed(contract.apiFilteredPerform3, contract.apiPerform3, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[3]) {
                Procesed(contract.apiFilteredPerform4, contract.apiPerform4, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[4]) {
                Procesed(contract.apiFilteredPerform5, contract.apiPerform5, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[5]) {
                Procesed(contract.apiFilteredPerform6, contract.apiPerform6, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[6]) {
                Procesed(contract.apiFilteredPerform7, contract.apiPerform7, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[7]) {
                Procesed(contract.apiFilteredPerform8, contract.apiPerform8, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[8]) {
                Procesed(contract.apiFilteredPerform9, contract.apiPerform9, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[9]) {
                Procesed(contract.apiFilteredPerform10, contract.apiPerform10, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[10]) {
                Procesed(contract.apiFilteredPerform11, contract.apiPerform11, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[11]) {
                Procesed(contract.apiFilteredPerform12, contract.apiPerform12, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[12]) {
                Procesed(contract.apiFilteredPerform13, contract.apiPerform13, u);
                continue;
            } else if (value_of_time == contract.CalendartabsData[13]) {
                Procesed(contract.apiFilteredPerform14, contract.apiPerform14, u);
                continue;
            }

        }

        // The contact lists are emptied after each schedule load.
        contract.parentItems_contact.clear();
        contract.childItems_contact.clear();

        DBfilter.close();
        db2.close();

        return dialog;
    }

    /**
     * Runs on the UI thread. A failing dismiss, e.g. when the dialog is no longer shown, is
     * ignored.
     */
    @Override
    protected void onPostExecute(ProgressDialog dialog) {

        try {
            dialog.dismiss();
        } catch (Exception e) {
        }

        // prformFlag and selectedScheduleTab are set before the fragment swap, so the new fragment
        // can read them.
        Contract.prformFlag = 1;

        Contract.selectedScheduleTab = currentTab;
        // If the loaded range does not contain the current time, e.g. for a future day,
        // scheduleStartingAfterApiGetScheduler is set.
        if (TimeMachine.UnixTimeNow() < Long.valueOf(arr[0]) || TimeMachine.UnixTimeNow() > Long.valueOf(arr[1])) {
            Contract.scheduleStartingAfterApiGetScheduler = true;
        }



        try {
            // flag 0 shows Schedule and any other value shows SheduleCategoty, both in
            // content_frame.
            if (flag == 0) {
                // for one
                fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Schedule()).commit();
            } else {
                // for alls
                fram.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new SheduleCategoty()).commit();
            }


        } catch (Exception e) {
            System.out.print(e.getMessage());

        }


    }

    /**
     * Handles one club row: it reads the next row under a lock on the shared cursor, requests that
     * club's schedule and returns its entries as ShedulerItems.
     */
    private class Worker implements Callable<List<ShedulerItems>> {

        private final Cursor DBContact;
        private CopyOnWriteArrayList<String> tmpUnique;

        public Worker(Cursor DBContact, CopyOnWriteArrayList<String> tmpUnique) {
            this.DBContact = DBContact;
            this.tmpUnique = tmpUnique;
        }

        @Override
        public List<ShedulerItems> call() throws Exception {
            String key;

            String club_name;
            String club_address;
            String club_type;

            List<ShedulerItems> clubShedulerItems = new ArrayList<ShedulerItems>();

            // Cursor position is shared state, so moving to the row and reading it happen inside
            // one lock; without the lock two workers could read the same row or skip one.
            synchronized (DBContact) {



                if((DBContact.moveToNext())) {
                int mGetClubId = DBContact.getColumnIndex("club_id");
                    int mGetClubName = DBContact.getColumnIndex("club_name");
                    int mGetClubAddress = DBContact.getColumnIndex("club_address");
                    int mGetClubType = DBContact.getColumnIndex("club_type");
                    key = DBContact.getString(mGetClubId);
                    club_name = DBContact.getString(mGetClubName);
                    club_address = DBContact.getString(mGetClubAddress);
                    club_type = DBContact.getString(mGetClubType);



                } else {
                    // When no row is left, the worker returns null rather than an empty list.
                    return null;
                }


            }

            // A new instance per worker, so each request builds its own arr and no field is
            // written by two threads.
            ApiGetSheduler apiGetter = new ApiGetSheduler(currentTab);
            try {
                String response = null;
                try {
                    // If the request fails, response stays null and the parsing below throws. The
                    // outer catch then returns the list as it stands.
                    response = apiGetter.post(Contract.serverUrl("https://api.fitclub.example/mapi/100/clubSchedule"), key);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Expected shape: body.schedule holds two arrays, schedule and exerciseGroups.
                JsonElement jelement = new JsonParser().parse(response);
                JsonObject jobjectLevelOne = jelement.getAsJsonObject();

                jobjectLevelOne = jobjectLevelOne.getAsJsonObject("body");

                JsonObject jobjectLevelTwo = jobjectLevelOne.getAsJsonObject("schedule");


                JsonArray jarraySheduler = jobjectLevelTwo.getAsJsonArray("schedule");
                JsonArray jarrayExercise = jobjectLevelTwo.getAsJsonArray("exerciseGroups");

                JsonObject jobjectShedul;
                JsonObject jobjectexercise;
                JsonObject jobjectAge;
                for (int k = 0; k < jarraySheduler.size(); k++) {
                    jobjectShedul = jarraySheduler.get(k).getAsJsonObject();
                    // exerciseGroups is read at the same index k as schedule, so the two arrays
                    // are paired by position.
                    jobjectexercise = jarrayExercise.get(k).getAsJsonObject();

                    JsonArray jarrayAge = (JsonArray) jobjectShedul.get("ageGroups");
                    // Only the first age group of each entry is kept.
                    jobjectAge = jarrayAge.get(0).getAsJsonObject();

                    UniqHash wHash = new UniqHash();


                    // The item id is the MD5 of club id, unquoted name and integer time, so the
                    // same class at another club or time gets a different id.
                    String Unhash = wHash.md5(key + jobjectShedul.get("name").toString().replace("\"", "") + jobjectShedul.get("time").getAsInt());
                    // unhash2 and unhash3 are equal when groupId is 00000003822: time 1500000000
                    // and name Yoga give 1500000000Yoga00000003822 for both.
                    String unhash2 = jobjectShedul.get("time").toString() + jobjectShedul.get("name").toString().replace("\"", "") + "00000003822";
                    String unhash3 = jobjectShedul.get("time").toString() + jobjectShedul.get("name").toString().replace("\"", "") + jobjectShedul.get("groupId").toString().replace("\"", "");



                    // entries of group 00000003822 are taken only once across all clubs
                    if (!tmpUnique.contains(unhash3)) {

                        // Only entries of group 00000003822 record a key, so entries of other
                        // groups are not deduplicated across clubs.
                        if (jobjectShedul.get("groupId").toString().replace("\"", "").equals("00000003822")) {

                         tmpUnique.add(unhash2);
                        }

                        // value_of_time keeps the raw JSON text of time, and value_time keeps its
                        // integer value.
                        String value_of_time = jobjectShedul.get("time").toString();
                        String value_id = jobjectShedul.get("id").toString();
                        String value_groupId = jobjectShedul.get("groupId").toString();
                        int value_time = jobjectShedul.get("time").getAsInt();
                        String value_name = jobjectShedul.get("name").toString().replace("\"", "");
                        // toString keeps JSON escapes, so this strips quotes and escaped \r
                        // sequences and turns escaped \n into real line breaks.
                        String value_discription = jobjectShedul.get("description").toString().replace("\"", "").replace("\\r", "").replace("\\n", "\n");
                        String value_place = jobjectShedul.get("place").toString().replace("\"", "");
                        String value_trainer = jobjectShedul.get("trainer").toString().replace("\"", "");
                        String value_studentlevel = jobjectShedul.get("studentLevel").toString();
                        int value_duration = jobjectShedul.get("duration").getAsInt();
                        Boolean value_isbooked = jobjectShedul.get("isPreBooked").getAsBoolean();
                        Boolean value_isprapaid = jobjectShedul.get("isPrePaid").getAsBoolean();
                        String value_age_group = jobjectAge.get("ageGroup").toString().replace("\"", "");


                        String value_programid = jobjectexercise.get("programID").toString().replace("\"", "");
                        String value_programtype = jobjectexercise.get("programType").toString().replace("\"", "");

                        clubShedulerItems.add(new ShedulerItems(Unhash, club_address, club_type, value_of_time, value_id, club_name, key, value_groupId, value_time, value_name, value_discription, value_place, value_trainer, value_studentlevel, value_duration, value_isbooked, value_isprapaid, value_age_group, value_programid, value_programtype));
                    }
                }


            } catch (Exception e) {
                // A missing field or a wrong JSON type ends this club's loop; items built so far
                // are still returned.
                e.printStackTrace();
            }
            Log.i("ApiGetSheduler", "proccesed 1 cursor item ");
            return clubShedulerItems;
        }
    }

    /**
     * Always appends item i to the full day list. The filtered list gets the item when the
     * program-name, time and age filters pass and the club filter is empty or accepts its club id.
     * With exactly one club selected, it also gets the item when it belongs to group 00000003822.
     */
    private Void Procesed(List<ShedulerItems> filteredList, List<ShedulerItems> fullList, Integer i) {


        fullList.add(contract.apiContent.get(i));

        if (Contract.FilterClub.size() == 1) {
            if (contract.apiContent.get(i).getGroupId().replace("\"", "").equals("00000003822")) {
                filteredList.add(contract.apiContent.get(i));
            }
        }

        // Single & and | evaluate every operand, so filters.Times runs even when the name test
        // fails. An empty age group passes whatever AGE_Filter holds.
        Boolean value = contract.getBigfilterItems().contains(contract.apiContent.get(i).get_name()) & filters.Times(contract.apiContent.get(i).get_time()) &
                (contract.apiContent.get(i).getAgeGroup().equals(Contract.AGE_Filter) | contract.apiContent.get(i).getAgeGroup().equals(""));

        boolean valueClubs = false;
        if (Contract.FilterClub.size() == 0) {
            valueClubs = true;
        } else {
            if (filters.Clubs(contract.apiContent.get(i).getClub_id())) {
                valueClubs = true;
            }
        }
        if (value & valueClubs) {
            filteredList.add(contract.apiContent.get(i));
        }


        // The return type is Void, so null is the only possible value.
        return null;

    }


}
