/*
 * Lists the SPA clubs from the local "clubs" table so the user can pick one during registration.
 * initializeData drops rows named "Outdoor" and rows whose isSpa value is not "true", and gives
 * each remaining club a one-character sort key from its type. It then sorts the list, which
 * initializeAdapter passes to ClubForRegisterRecycleAdapter, so initializeData must run first. The
 * floating button returns whatever Contract's static selection fields hold as a RESULT_OK intent
 * with "club", "club_id" and "club_type", then finishes.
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

public class SpaForRegistration extends AppCompatActivity {

    /**
     * Built by initializeData and handed as-is to the adapter.
     */
    private List<GetClubJson> content;
    private RecyclerView rv;
    public CreateDB base;
    SQLiteDatabase db;
    RadioGroup rg;


int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clubs_for_registration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.club_for_registration_root);
        ChangeFonts.overrideFonts(this, root);
        base = new CreateDB(this);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                // The selection is read from Contract's static fields rather than from this
                // activity's state.
                intent.putExtra("club", Contract.ClubForRegistrationSelect);
                intent.putExtra("club_id", Contract.ClubIdForRegistration);
                intent.putExtra("club_type", Contract.ClubForRegistrationSelectType);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        rv = (RecyclerView) findViewById(R.id.recycler_view_clubs_for_registration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);

        // Order matters: the adapter is created from the list that initializeData fills.
        initializeData();
        initializeAdapter();

    }

    private void initializeData(){

        // Reads every column of every row; the order argument is the literal text "null".
        db = base.getWritableDatabase();
        Cursor clubCursor = db.query("clubs", null, null, null, null, null, "null");

        content = new ArrayList<>();



        while (clubCursor.moveToNext()) {

            int clubIdIndex = clubCursor.getColumnIndex("club_id");
            int isSpaIndex = clubCursor.getColumnIndex("isSpa");
            int clubNameIndex = clubCursor.getColumnIndex("club_name");
            int clubAddressIndex = clubCursor.getColumnIndex("club_address");
            int clubTypeIndex = clubCursor.getColumnIndex("club_type");

            // Only SPA clubs, without Outdoor
            if (clubCursor.getString(clubNameIndex).equalsIgnoreCase("Outdoor")
                    | !clubCursor.getString(isSpaIndex).equalsIgnoreCase("true")) {
                continue;
            }

            // Sort keys are compared as strings, so all keys are single digits (6 < 7 < 8 < 9) and
            // unmatched types come last.
            String sort = "9";
            // GetClubTypeByName maps the club name to a type: WorldClassVip gets 6, WorldClass 7
            // and WorldClassLite 8, so a Lite club lands after every WorldClass one.
            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClassVip")){
                sort = "6";
            }
            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClass")){
                sort = "7";
            }
            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClassLite")){
                sort = "8";
            }

            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("Outdoor")){
                sort = "6";
            }


            content.add(new GetClubJson(sort,
                    clubCursor.getString(clubIdIndex),
                    clubCursor.getString(clubNameIndex),
                    clubCursor.getString(clubAddressIndex),
                    clubCursor.getString(clubTypeIndex),
                    false));

        }



        // Collections.sort is stable, so clubs with the same key keep the order in which the
        // cursor returned them.
        Collections.sort(content, new Comparator<GetClubJson>() {

            @Override
            public int compare(GetClubJson lhs, GetClubJson rhs) {

                return lhs.sort_one.compareTo(rhs.sort_one);
            }
        });


        // Cursor and database are closed only after the list is complete.
        clubCursor.close();
        db.close();
    }

    private void initializeAdapter(){
        ClubForRegisterRecycleAdapter adapter = new ClubForRegisterRecycleAdapter(content);
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // The toolbar's up arrow acts as back and sets no result.
                onBackPressed();
                return super.onOptionsItemSelected(item);

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
