/*
 * Lets the user pick a trainer for a club from a list grouped by program. The "club_id" extra is
 * turned into a club id and passed, with the list view and the lists, to
 * MakeCoachActivityForClubs, which loads the trainers. A progress dialog is shown first if the
 * local trainer table is empty. Only one group stays expanded at a time. The floating button
 * returns Contract.TrainerForRegistration as the "trainer" extra, or asks for a choice while it is
 * null.
 */
package worldclass.ru.worldclass.RegistrationForms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.DownloadsAndUpdate.MakeCoachActivityForClubs;
import worldclass.ru.worldclass.Fake.TrainerList;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.GetClubguidByName;

/**
 * класс для выбора тренера для регистрации
 */

public class TrainerForRegistration extends AppCompatActivity {
ExpandableListView expandable;
    private List<TrainerList> child;
    /**
     * Static, so the loading task can reach it. It stays null when trainers are already stored,
     * and that null is what the task receives.
     */
    public static ProgressDialog dialog;
    private ExpandableListAdapter listAdapter;
    private ArrayList<String > parentItems=new ArrayList<>();
    private ArrayList<Object> childItems=new ArrayList<>();
     ArrayList<String> parentProgramm=new ArrayList<>();
private String photo="";
    /**
     * Index of the open group, or -1 while no group has been expanded.
     */
    private int lastExpandedPosition = -1;


    String[]programs={"Тренажерный зал;тренаж",
            "Групповые программы;групп",
            "Водные программы;водн",
            "Outdoor программы;outdoor",
            "Танцевальные программы;танц",
            "Игровые программы;игров",
            "Детский клуб;детск",
            "Боевые искусства;боев"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainer_for_registration);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CoordinatorLayout root= (CoordinatorLayout)findViewById(R.id.select_trainer_root_reg);
        ChangeFonts.overrideFonts(this,root);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //если тренер не выбран, просим его выбрать
                if (Contract.TrainerForRegistration==null) {
                    Snackbar.make(view, "Выберите тренера", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }else{
                    Intent intent = new Intent();
                    // The caller reads the result from the "trainer" extra; this is the only place
                    // that sets a result before finishing.
                    intent.putExtra("trainer", Contract.TrainerForRegistration);
                    setResult(RESULT_OK, intent);
                    //возвращаемся с выбранным тренером
                    finish();
                }

            }
        });
        GetClubguidByName getIdclub=new GetClubguidByName(this);
        // The extra is passed through the same name-to-id lookup that the spa form uses on its
        // club name.
        String club =getIdclub.GetClub(getIntent().getStringExtra("club_id"));

        expandable = (ExpandableListView) findViewById(R.id.expandableListView);
        // Null indicators and a null child divider remove the list's default arrows and lines
        // between children.
        expandable.setGroupIndicator(null);
        expandable.setChildIndicator(null);
        expandable.setChildDivider(null);
        expandable.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Opening another group collapses the previous one: with group 0 open, expanding
                // group 2 collapses 0 and stores 2.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    expandable.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
                //если тренеров в базе нет, показываем загрузку
        if (new Operation(this).isCoachNull()) {
            dialog = ProgressDialog.show(this, "",
                    "Загрузка...");
        }
        new MakeCoachActivityForClubs(listAdapter,expandable,parentProgramm,childItems,this,dialog,club).execute();



    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow behaves like Back, so no result is set and the caller receives
                // RESULT_CANCELED without data.
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
