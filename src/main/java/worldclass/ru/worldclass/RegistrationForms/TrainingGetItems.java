/*
 * Shows a vertical list of distinct training names for one club, taken from the shared
 * Contract.apiContent and kept only when an entry is both pre-booked and pre-paid and its club id
 * equals the "club_id" extra. onCreate sets up the toolbar and fonts, reads the club id, then
 * fills content in initializeData before initializeAdapter hands that list to the RecyclerView.
 * The floating button closes the screen with RESULT_OK and an "item" extra holding
 * Contract.TrainingForRegistrationSelect.
 */
package worldclass.ru.worldclass.RegistrationForms;

import android.content.Intent;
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
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Adapters.TrainingForRegisterRecycleAdapter;
import worldclass.ru.worldclass.Fake.Trainings;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;

public class TrainingGetItems extends AppCompatActivity {

     public String item;
     /**
      * Filled by initializeData and passed as is to the adapter, so it must be built before
      * initializeAdapter runs.
      */
     private List<Trainings> content;
     private RecyclerView rv;
     SQLiteDatabase db;
     int i=0;
     String club_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training_get_items);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CoordinatorLayout root=(CoordinatorLayout)findViewById(R.id.root);
        RelativeLayout subroot=(RelativeLayout)findViewById(R.id.sub_root);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);
        // Read before initializeData, which filters on it; if the extra is absent this is null,
        // equals with null gives false, and the list stays empty.
        club_id=getIntent().getStringExtra("club_id");
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("item", Contract.TrainingForRegistrationSelect);
                setResult(RESULT_OK, intent);
                finish();
            }
        });  rv=(RecyclerView)findViewById(R.id.recycler_view_training_for_registration);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);
        // The order matters: the adapter takes whatever content holds when it is created, and
        // content is null until initializeData assigns it.
        initializeData();
        initializeAdapter();


    }
    private void initializeData(){
        // Remembers names already added, so each name appears once: three matching entries named
        // "Yoga" give one row.
        ArrayList<String> mTrainingList = new ArrayList<String>();
        content=new ArrayList<>();
        for(int j=0;j<Contract.apiContent.size();j++)
        {

            boolean sameClub = Contract.apiContent.get(j).getClub_id().equals(club_id);
            CharSequence name;
            boolean isPreBooked=Contract.apiContent.get(j).getIsPreBooked();
            boolean paid=Contract.apiContent.get(j).getIsPrePaid();
            // The non-short-circuit & evaluates all three flags, but the result is the same as
            // with &&: all three must be true.
            if(paid&isPreBooked&sameClub) {
                name=Contract.apiContent.get(j).get_name();
                    if(!mTrainingList.contains(name)) {
                        mTrainingList.add(Contract.apiContent.get(j).get_name());
                        // The name is passed for both constructor arguments of Trainings.
                        content.add(new Trainings(Contract.apiContent.get(j).get_name(), Contract.apiContent.get(j).get_name()));
                    }

            }

        }

     }

    private void initializeAdapter(){
        TrainingForRegisterRecycleAdapter adapter = new TrainingForRegisterRecycleAdapter(content);
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // After going back, the home item still falls through to the superclass, so the
                // result is whatever it returns.
                onBackPressed();

                result = super.onOptionsItemSelected(item);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
