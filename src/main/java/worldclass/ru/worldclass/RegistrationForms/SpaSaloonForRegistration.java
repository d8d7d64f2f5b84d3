/*
 * Shows the clubs from the local SQLite "clubs" table that are flagged as spa clubs, ordered by
 * club type, and hands a chosen club back to the activity that opened this screen. onCreate sets
 * up the toolbar and fonts and opens CreateDB. It then runs initializeData, which reads, filters
 * and sorts the rows into content, and initializeAdapter, which binds content to the list. The
 * floating button returns the club name, id and type held in Contract's static fields when it is
 * pressed.
 */
package worldclass.ru.worldclass.RegistrationForms;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Adapters.ClubForRegisterRecycleAdapter;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.GetClubTypeByName;

public class SpaSaloonForRegistration extends AppCompatActivity {


    /**
     * Database helper created in onCreate; initializeData reads through it, so it must exist
     * before that call.
     */
    public CreateDB base;
    /**
     * Opened and closed inside initializeData; it is not kept open between calls.
     */
    SQLiteDatabase db;
    RadioGroup rg;
    private RecyclerView rv;

    private List<GetClubJson> content;
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clubs_for_registration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.club_for_registration_root);
        ChangeFonts.overrideFonts(this,root);
        base = new CreateDB(this);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                intent.putExtra("club", Contract.ClubForRegistrationSelect);
                intent.putExtra("club_id", Contract.ClubIdForRegistration);
                intent.putExtra("club_type", Contract.ClubForRegistrationSelectType);
                // The three extras reach the caller only with RESULT_OK; finish() then closes this
                // screen.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        rv = (RecyclerView) findViewById (R.id.recycler_view_clubs_for_registration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);
        // Data must be loaded first, because initializeAdapter passes content to the adapter and
        // content stays null until initializeData fills it.
        initializeData();
        initializeAdapter();

    }

    private void initializeData(){
        db = base.getWritableDatabase();
        // Reads every column of every row; rows are filtered by their spa flag in the loop below,
        // not in the query.
        final Cursor clubCursor = db.query("clubs", null, null, null, null, null, "null");

        content = new ArrayList<>();

        while (clubCursor.moveToNext()) {


            // Indexes are looked up by column name, so the code does not depend on the column
            // order of the table.
            int clubIdIndex = clubCursor.getColumnIndex("club_id");
            int clubNameIndex = clubCursor.getColumnIndex("club_name");
            int clubAddressIndex = clubCursor.getColumnIndex("club_address");
            int clubTypeIndex= clubCursor.getColumnIndex("club_type");

            int isSpaIndex = clubCursor.getColumnIndex("isSpa");
            // Boolean.valueOf gives true only for the text "true" in any letter case. Any other
            // value, including a null column, counts as not spa and the row is skipped.
            Boolean isSpa = Boolean.valueOf(clubCursor.getString(isSpaIndex));

            ///Для сортировки///
            String sort = "9";
            // Sort key by club type: WorldClassVip and Outdoor get "6", WorldClass "7",
            // WorldClassLite "8", and any other type keeps "9". For example, a club whose name
            // maps to WorldClassLite is listed after every WorldClass club.
            if( new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClassVip")){
                sort = "6";
            }
            if( new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClass")){
                sort = "7";
            }
            if( new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClassLite")){
                sort = "8";
            }
            if( new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("Outdoor")){
                sort = "6";
            }
            if (isSpa) {
                // Only spa rows enter content, with the sort key as the first argument so the
                // comparator below can read it as sort_one.
                content.add(new GetClubJson(sort, clubCursor.getString(clubIdIndex), clubCursor.getString(clubNameIndex), clubCursor.getString(clubAddressIndex), clubCursor.getString(clubTypeIndex), false));
            }
        }
        clubCursor.close();
        // Both are closed before sorting, since content now holds only the values copied out of
        // the cursor with getString.
        db.close();
        // The keys are compared as text, not as numbers, so all are single digits: "6", "7",
        // "8", then "9". Clubs with equal keys keep the order they were read in, since
        // Collections.sort is stable.
        Collections.sort(content, new Comparator<GetClubJson>() {
            @Override
            public int compare(GetClubJson lhs, GetClubJson rhs) {
                return lhs.sort_one.compareTo(rhs.sort_one);
            }
        });
    }


    private void initializeAdapter(){
        ClubForRegisterRecycleAdapter adapter = new ClubForRegisterRecycleAdapter(content);
        rv.setAdapter(adapter);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                // The home arrow goes back first and still lets the superclass handle the item;
                // the superclass's return value is passed on.
                result = super.onOptionsItemSelected(item);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;

    }
}
