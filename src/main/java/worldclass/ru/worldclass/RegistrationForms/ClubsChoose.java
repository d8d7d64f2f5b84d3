/*
 * Shows every row of the local clubs table as a vertical list, ordered by a one-character sort key
 * worked out from each club's name. onCreate sets up the toolbar with an up arrow, the database
 * helper and the RecyclerView. It then calls initializeData, which fills content and closes the
 * database, and only after that initializeAdapter, which hands the filled list to
 * MyClubsRecycleAdapter.
 */
package worldclass.ru.worldclass.RegistrationForms;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import worldclass.ru.worldclass.Adapters.MyClubsRecycleAdapter;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.GetClubTypeByName;

public class ClubsChoose extends AppCompatActivity {

    private RecyclerView rv;
    private List<GetClubJson> content;
    SQLiteDatabase db;
    public CreateDB base;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clab_choosing);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        base = new CreateDB(this);


        rv = (RecyclerView) findViewById(R.id.recycler_view_myclubs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);

        initializeData();

        initializeAdapter();

    }

    private void initializeData() {
        db = base.getWritableDatabase();
        // Reads every column of every row. Column indexes are looked up by name inside the loop,
        // so the code relies on the column names and not on their position in the table.
        Cursor clubCursor = db.query("clubs", null, null, null, null, null, "null");
        content = new ArrayList<>();

        while (clubCursor.moveToNext()) {
            int clubIdIndex = clubCursor.getColumnIndex("club_id");
            int clubNameIndex = clubCursor.getColumnIndex("club_name");
            int clubAddressIndex = clubCursor.getColumnIndex("club_address");
            int clubTypeIndex = clubCursor.getColumnIndex("club_type");


            // Sort keys are strings, so ordering is by text and not by number. "9" sorts after
            // "6", "7" and "8", so clubs whose type matches none of the names below come last.
            String sort = "9";
            // The type comes from club_name, not from the club_type column. A VIP club gets "6", a
            // standard club "7" and a lite club "8". Outdoor also gets "6", so Outdoor and VIP
            // clubs form one group at the top.
            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClassVip")) { sort = "6"; }
            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClass")) { sort = "7"; }
            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("WorldClassLite")) { sort = "8";}
            if (new GetClubTypeByName(this).GetClub(clubCursor.getString(clubNameIndex)).equals("Outdoor")) { sort = "6";}
            content.add(new GetClubJson(sort, clubCursor.getString(clubIdIndex), clubCursor.getString(clubNameIndex), clubCursor.getString(clubAddressIndex), clubCursor.getString(clubTypeIndex), false));

        }
        // Collections.sort is stable, so clubs with equal keys keep the order the cursor returned
        // them in. For example, keys 7, 6, 9, 6 become 6, 6, 7, 9, and the two 6s stay in the
        // order they were read.
        Collections.sort(content, new Comparator<GetClubJson>() {
            @Override
            public int compare(GetClubJson lhs, GetClubJson rhs) {
                return lhs.sort_one.compareTo(rhs.sort_one);
            }
        });

        // Both are closed only after the loop. The list holds Strings that getString has already
        // returned, so the adapter needs neither the cursor nor the database.
        clubCursor.close();
        db.close();
    }

    private void initializeAdapter() {
        MyClubsRecycleAdapter adapter = new MyClubsRecycleAdapter(content, getApplicationContext());
        rv.setAdapter(adapter);
    }
}
