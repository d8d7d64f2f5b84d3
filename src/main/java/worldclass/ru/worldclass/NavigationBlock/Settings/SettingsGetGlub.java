/*
 * Lets the user choose which clubs are stored locally for the current city. On creation it reads
 * the saved rows of the clubs table into the shared selection list Contract.toBaseClubsSettings
 * and into three name lists by club type. It then asks the server for the city's clubs, marks the
 * ones whose names were saved, sorts them into groups under optional summary rows and hands the
 * result to the list adapter. The floating button checks how many rows the shared selection holds
 * at that moment, and StartSystem replaces the clubs table with them, empties other tables and
 * shared Contract collections, and starts GetClubsInfo behind a progress dialog.
 */
package worldclass.ru.worldclass.NavigationBlock.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Adapters.ClubsRecycleAdapterMenu;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.DownloadsAndUpdate.GetClubsInfo;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.Model.club.ApiClubsJson;
import worldclass.ru.worldclass.Model.club.Club;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.Mnemoniks;

public class SettingsGetGlub extends AppCompatActivity {
    private RecyclerView rv;

    Contract contract;
   private List<Club> club;
   private List<GetClubJson> content = new ArrayList<>();
    //data base
    private SQLiteDatabase db;
    public CreateDB base;
    private ContentValues clubsDB;
    private List<String> mClubs;
    private String clubID = null;

    /**
     * Reused for each club in the response loop: true when that club's name is in any of the saved
     * name lists.
     */
    private Boolean chechFlag = false;
    private Boolean chekeds = false;
    private ArrayList<String> susfulClubs = new ArrayList<>();
    private String cityID = null;
    /**
     * Set in StartSystem and handed to GetClubsInfo; being static, it is shared by every instance
     * of this activity.
     */
    public static ProgressDialog dialog;
    // the loading dialog of the club list, dismissed by the answer or, before it, in onDestroy
    private ProgressDialog loading;
    public Activity activity;
    public Context context;
    /**
     * Number of summary rows placed at the top of content: 4 for city "1", 3 for city "2" and 0
     * for any other city.
     */
    public int triger = 0;

    // club counts per category
    public int Luxury = 0;
    public int stand = 0;
    public int LITE = 0;

    // saved club names per category
    ArrayList<String> wClass = new ArrayList<>();
    ArrayList<String> wVip = new ArrayList<>();
    ArrayList<String> wLite = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_get_club);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.setting_get_club_root);
        ChangeFonts.overrideFonts(this, root);

        // Sets the default font for Calligraphy, which applies it through the context wrapped in
        // attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        mClubs = new ArrayList<>();
        activity = this;

        base = new CreateDB(this);

     // The cast succeeds only if the application object is a Contract; otherwise it throws
     // ClassCastException and the screen never opens.
     contract = (Contract)getBaseContext().getApplicationContext();

        // The stored city id selects both the clubs requested from the server and which summary
        // rows are added.
        cityID = new Operation(this).GetCityId();

        rv = (RecyclerView)findViewById(R.id.recycler_view_clubs);
        final LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);



    context = this;
    FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
    fab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Accepts one to three selected rows. Examples: 2 rows saves at once, 5 rows opens the
          // confirmation dialog, 0 rows shows the snackbar.
          boolean success = (Contract.toBaseClubsSettings.size() != 0) & ((Contract.toBaseClubsSettings.size() > 3) ? false : true);
            if (success) {
                StartSystem(view);
            } else if (Contract.toBaseClubsSettings.size() > 3){
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(view.getContext(), R.style.DialogTheme));

                builder.setTitle(R.string.many_clubs);
                builder.setCancelable(false);
                // Cancel only closes the dialog and leaves the selection as it is.
                builder.setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                               }
                        });
                // Choose saves the oversized selection anyway through the same StartSystem path.
                builder.setPositiveButton("Выбрать",

                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                StartSystem(view);

                                        }
                        });

                AlertDialog alert = builder.create();
                alert.show();

                // The buttons exist only after show(), so they are recoloured here and not on the
                // builder.
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);

                nbutton.setTextColor(Color.rgb(255, 21, 30));
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(Color.rgb(255, 21, 30));

            } else {
                // Reached only when the selection is empty.
                Snackbar.make(view, "Укажите один или несколько клубов",
                        Snackbar.LENGTH_SHORT).setAction("Action", null).show();
            }
        }
    });
    db = base.getReadableDatabase();

    // Every saved club row is read here, before the network request, so the saved name lists are
    // complete when the response arrives. The selection starts out holding them once each.
    Contract.toBaseClubsSettings.clear();
    Cursor cursor = db.query("clubs", null, null, null, null, null, "null");
    while (cursor.moveToNext()) {

        int getId = cursor.getColumnIndex("club_id");
        int getName = cursor.getColumnIndex("club_name");
        int getAddress = cursor.getColumnIndex("club_address");
        int getType = cursor.getColumnIndex("club_type");
        int isSpa = cursor.getColumnIndex("isSpa");


        // Rows whose type matches none of the three names still go into the selection, but they
        // are never marked as checked in the list.
        if (cursor.getString(getType).equals("WorldClass")){
            wClass.add(cursor.getString(getName));
        } else  if (cursor.getString(getType).equals("WorldClassVip")){
            wVip.add(cursor.getString(getName));
        } else  if (cursor.getString(getType).equals("WorldClassLite")){
            wLite.add(cursor.getString(getName));
        }

            // id;name;address;type;isSpa
            String clubRow = (cursor.getString(getId)) + ";" + (cursor.getString(getName)) + ";" + (cursor.getString(getAddress)) + ";" + (cursor.getString(getType)) + ";" + (cursor.getString(isSpa));

            Contract.toBaseClubsSettings.add(clubRow);

    }
    cursor.close();
    db.releaseReference();

    // The callbacks dismiss this local dialog, not the static field of the same name.
    ProgressDialog dialog = ProgressDialog.show(this, "", "Загрузка...");
    loading = dialog;
    RestClient.WorldClassApiInterface service = RestClient.getClient();
        final Call<ApiClubsJson> call = service.getPostClub(cityID);
        call.enqueue(new retrofit.Callback<ApiClubsJson>() {
        @Override
        public void onResponse(Response<ApiClubsJson> response) {
            // The dialog is closed before the result is checked, so it also closes when the body
            // is empty.
            dialog.dismiss();
            if (response.isSuccess()) {

                ApiClubsJson result = response.body();
                if (result != null) {
                    // Replaces the list rather than appending to it, so only the summary rows
                    // built below and this response's clubs are shown.
                    content = new ArrayList<>();

                    // Summary rows get sort keys "1" to "4", and clubs get "5" to "9", so the
                    // summary rows always sort to the top. City "2" has no Luxury row.
                    if (cityID.equals("1")){
                        content.add(new GetClubJson("1", "", "Все клубы", "","all",false, false));
                        content.add(new GetClubJson("2", "", "Все клубы World Class Luxury", "","Luxury",false, false));
                        content.add(new GetClubJson("3", "", "Все клубы World Class", "","Class",false, false));
                        content.add(new GetClubJson("4", "", "Все клубы World Class LITE", "","LITE",false, false));
                        triger = 4;
                    } else  if (cityID.equals("2")){
                        content.add(new GetClubJson("1", "", "Все клубы", "","all",false, false));
                        content.add(new GetClubJson("3", "", "Все клубы World Class", "","Class",false, false));
                        content.add(new GetClubJson("4", "", "Все клубы World Class LITE", "","LITE",false, false));
                        triger = 3;
                    }
                    club = result.getBody().getClubs();
                    int len = club.size();

                    for (int i = 0; i < len; i++) {

                        // Clubs with a null or empty guid are left out of the list entirely.
                        boolean hasGuid = club.get(i).getGuid() != null && !club.get(i).getGuid().equals("");
                        boolean addRow = hasGuid & club.get(i).getGuid()!=null;

                        if (addRow){
                            // The sort key puts groups in order. Keys are compared as strings, not
                            // numbers, so all are single digits: clubs of an unlisted division get
                            // "9" and come after Outdoor and the World Class groups.
                            String sort = "9";
                            if (club.get(i).getDivision().equals("WorldClassVip")) sort = "6";
                            if (club.get(i).getDivision().equals("WorldClass")) sort = "7";
                            if (club.get(i).getDivision().equals("WorldClassLite")) sort = "8";
                            if (club.get(i).getDivision().equals("Outdoor")) sort = "5";

                            // Saved clubs are matched by name, not by guid. A renamed club
                            // therefore shows as unchecked even though its row was saved.
                            if (wClass.contains(club.get(i).getName()) ||
                                    wVip.contains(club.get(i).getName())  || wLite.contains(club.get(i).getName())
                                    ) {
                                chechFlag = true;
                            } else {
                                chechFlag = false;
                            }

                            Mnemoniks mnemonikobj = new Mnemoniks();
                            // The address is passed through Mnemoniks.clearing before display; the
                            // name and division are used as received.
                            String address = mnemonikobj.clearing(club.get(i).getGymAddress());

                            content.add(new GetClubJson(sort,club.get(i).getGuid(), club.get(i).getName(), address , club.get(i).getDivision(), chechFlag, club.get(i).getIsSpa()));

                        }
                    }

                    // Collections.sort is stable, so clubs that share a key keep the order the
                    // server sent them in.
                    Collections.sort(content, new Comparator<GetClubJson>() {
                        @Override
                        public int compare(GetClubJson t1, GetClubJson t2) {
                            return t1.sort_one.compareTo(t2.sort_one);
                        }});

                }
                // The summary rows' types ("all", "Luxury", "Class", "LITE") match none of these,
                // so only real clubs are counted. For example, two WorldClassVip clubs give Luxury
                // = 2. When the body was null, content is still the empty initial list and all
                // counts stay 0.
                for (int i =0; i < content.size(); i++) {
                    if (content.get(i).getType().equals("WorldClassVip")){
                        Luxury++;
                    } else  if (content.get(i).getType().equals("WorldClass")){
                        stand++;
                    } else  if (content.get(i).getType().equals("WorldClassLite")){
                        LITE++;
                    }
                }
                initializeAdapter();

            } else {
                dialog.dismiss();

                Toast toast = Toast.makeText(getApplicationContext(), "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        @Override
        public void onFailure(Throwable t) {
            // On a network failure no adapter is set, so the list stays empty.
            dialog.dismiss();
            Toast toast = Toast.makeText(getApplicationContext(), "Для корректного отображения данных настройте Интернет-соединение",
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    });


}

                    /**
                     * Each boolean is true when the number of saved names for a type equals the
                     * number of listed clubs of that type. For example, 3 saved WorldClassVip
                     * names and Luxury = 3 give true. A type with no saved and no listed clubs
                     * also gives true (0 == 0).
                     */
                    private void initializeAdapter(){
                        ClubsRecycleAdapterMenu adapter = new ClubsRecycleAdapterMenu(content, this, triger,
                                Luxury, stand, LITE, wClass, wVip, wLite, wVip.size() == Luxury,wClass.size() == stand,
                                wLite.size() == LITE);
                        rv.setAdapter(adapter);
                         }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like the back button. The super call still runs after it.
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

     @Override
     public void onResume() {
        super.onResume();
     }

    @Override
    protected void onDestroy() {
        // Assumes onCreate got far enough to create the loading dialog; dismissing it here keeps
        // its window from outliving the activity.
        loading.dismiss();
        super.onDestroy();
    }

    public void StartSystem(View view){

        // Opens a fresh helper on the button's context for writing, in place of the read-only
        // handle used in onCreate.
        base = new CreateDB(view.getContext());
        db = base.getWritableDatabase ();
        clubsDB = new ContentValues();

        // The saved tables are emptied before the new rows are inserted, so the clubs table ends
        // up holding exactly the current selection.
        new Operation(context).ClearTable("clubs");
        new Operation(context).ClearTable("clubfilter");
        new Operation(context).ClearTable("clubsinfo");
        new Operation(context).ClearTable("coach");
        new Operation(context).ClearTable("bigfilter");

        for (int i=0; i < Contract.toBaseClubsSettings.size(); i++) {

            // Each row must split into five fields in the order id;name;address;type;isSpa. A name
            // or address containing ";" would shift the columns.
            String[] builds = Contract.toBaseClubsSettings.get(i).split(";");
            // One ContentValues is reused across rows; every put overwrites the same five keys, so
            // each insert carries only the current row.
            clubsDB.put("club_id", builds[0]);
            clubsDB.put("club_name", builds[1]);
            clubsDB.put("club_address", builds[2]);
            clubsDB.put("club_type", builds[3]);
            clubsDB.put("isSpa", builds[4]);

            db.insert("clubs", null, clubsDB);
        }

        Contract.apiContent.clear();
        Contract.apiFiltered.clear();
        Contract.parentItems_contact.clear();
        Contract.childItems_contact.clear();
        susfulClubs.clear();
        Contract.clubAllcontacts.clear();
        // The selection is cleared only after all of its rows have been written to the table.
        Contract.toBaseClubsSettings.clear();
        contract.getBigfilterItems().clear();
        Contract.FilterClub.clear();
        Contract.FilterClubTrainer.clear();
        // Resets the shared scheduler upload flag to 0 along with the cleared collections.
        Contract.setShedulerUploadFlag(0);

        // Stored in the static field so the same dialog can be passed to GetClubsInfo.
        dialog = ProgressDialog.show(view.getContext(), "", "Обновление...");

        new GetClubsInfo(getBaseContext(), dialog, activity).execute();

    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
