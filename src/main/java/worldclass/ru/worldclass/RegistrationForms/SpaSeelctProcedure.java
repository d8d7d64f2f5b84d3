/*
 * Shows a fixed list of eight spa procedures, each starting unchecked, for the user to tick.
 * onCreate sets up the toolbar and fonts, then initializeData fills content and initializeAdapter
 * binds it to the list through SpaRecycleAdapter. The floating button only goes back, and nothing
 * in this class sets an activity result or reads the ticked items.
 */
package worldclass.ru.worldclass.RegistrationForms;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import worldclass.ru.worldclass.Adapters.SpaRecycleAdapter;
import worldclass.ru.worldclass.Model.SpaCheked;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;

public class SpaSeelctProcedure extends AppCompatActivity {


    private RecyclerView rv;
    /**
     * Filled only by initializeData and then handed to the adapter.
     */
    private List<SpaCheked> content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spa_seelct_procedure);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.spa_select_procedure);
        ChangeFonts.overrideFonts(this,root);

        rv = (RecyclerView) findViewById (R.id.recycler_view_spa_procedure);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);
        // Order matters here: the adapter is built from content, which is null until
        // initializeData runs.
        initializeData();
        initializeAdapter();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // No setResult call comes before this, so a caller that started this screen
                    // for a result receives RESULT_CANCELED.
                    onBackPressed();

            }
        });

        // This class does not override onOptionsItemSelected, so a press on the home arrow is left
        // to the superclass.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void initializeData(){
        // A new list on each call; the order of the add calls below is the order shown on screen.
        content = new ArrayList<>();
        content.add(new SpaCheked("Эндосфера", false));
        content.add(new SpaCheked("LPG", false));
        content.add(new SpaCheked("Маникюр", false));
        content.add(new SpaCheked("Укладка", false));
        content.add(new SpaCheked("Стрижка", false));
        content.add(new SpaCheked("Массаж", false));
        content.add(new SpaCheked("Педикюр", false));
        content.add(new SpaCheked("Другое", false));
    }


    private void initializeAdapter(){
        SpaRecycleAdapter adapter = new SpaRecycleAdapter(content);
        rv.setAdapter(adapter);
    }
}
