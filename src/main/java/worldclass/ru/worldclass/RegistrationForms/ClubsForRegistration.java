/*
 * Lets the user pick a club during registration and hands the choice back to the calling activity.
 * onCreate applies ChangeFonts to the whole layout and wires the floating button. It then builds
 * the RecyclerView, fills content from the clubs table and binds the list to
 * ClubForRegisterRecycleAdapter. The list is built and ordered as in ClubsChoose, except that a
 * club named Outdoor is left out. The choice itself is not read from the list. The button reads it
 * from static fields of Contract at the moment it is tapped.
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

public class ClubsForRegistration extends AppCompatActivity {

    private RecyclerView rv;
    private List<GetClubJson> content;
    SQLiteDatabase db;
    public CreateDB base;
    RadioGroup rg;
    int i = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clubs_for_registration);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout)findViewById(R.id.club_for_registration_root);
        ChangeFonts.overrideFonts(this, root);

        base = new CreateDB(this);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the selection into the extras club, club_id and club_type, sets RESULT_OK
                // and closes the screen, so the caller receives it as an activity result. The
                // extras carry whatever Contract's static fields hold when the button is tapped.
                Intent intent = new Intent();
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

        initializeData();

        initializeAdapter();
    }

    private void initializeData() {
        db = base.getWritableDatabase();
        Cursor clubCursor = db.query("clubs", null, null, null, null, null, "null");
        content = new ArrayList<>();

        while (clubCursor.moveToNext()) {
            int clubIdIndex = clubCursor.getColumnIndex("club_id");
            int clubNameIndex = clubCursor.getColumnIndex("club_name");
            int clubAddressIndex = clubCursor.getColumnIndex("club_address");
            int clubTypeIndex = clubCursor.getColumnIndex("club_type");

            // The name test ignores case, so "outdoor" and "OUTDOOR" are skipped as well. A name
            // that merely contains the word still passes, because the whole name must match.
            if (!clubCursor.getString(clubNameIndex).equalsIgnoreCase("Outdoor")){
            // Sort keys are compared as text. "9" comes after "6", "7" and "8", so clubs of an
            // unrecognised type are listed last.
            String sort = "9";
            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClassVip")) { sort = "6"; }
            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClass")) { sort = "7"; }
            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClassLite")) { sort = "8";}
            // These checks look at the type that GetClubTypeByName derives from the name, while
            // the filter above looked at the raw name. VIP maps to "6", standard to "7" and lite
            // to "8". An Outdoor type also maps to "6" and sorts together with VIP.
            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("Outdoor")) { sort = "6";}
            content.add(new GetClubJson(sort, clubCursor.getString(clubIdIndex), clubCursor.getString(clubNameIndex), clubCursor.getString(clubAddressIndex), clubCursor.getString(clubTypeIndex), false));
            }

        }
        // The sort is stable and compares text. Keys 8, 6, 9, 7 become 6, 7, 8, 9, and clubs with
        // equal keys keep the cursor's order.
        Collections.sort(content, new Comparator<GetClubJson>() {
            @Override
            public int compare(GetClubJson lhs, GetClubJson rhs) {
                return lhs.sort_one.compareTo(rhs.sort_one);
            }
        });

        // The list is complete at this point, so the cursor and the database can be released
        // before the adapter is built.
        clubCursor.close();
        db.close();
    }

    private void initializeAdapter() {
        ClubForRegisterRecycleAdapter adapter = new ClubForRegisterRecycleAdapter(content);
        rv.setAdapter(adapter);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow calls onBackPressed, so the screen closes without the
            // RESULT_OK intent that the floating button sends.
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);

            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
