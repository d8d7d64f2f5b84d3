/*
 * Lets the user pick a city from a list the server sends. At start, the stored city id is copied
 * into Contract's getcity. The cities adapter then marks that row and reads the shared value. The
 * button compares Contract's getcity with the id stored at launch. When they differ, ChangeCity
 * saves the new id and clears the club data held in the database and in memory before the screen
 * closes. Back and the up arrow put the stored id back on Contract, so an unsaved choice is
 * dropped. onDestroy dismisses the loading dialog if it is still showing.
 */
package worldclass.ru.worldclass.NavigationBlock.Settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Adapters.GetCitiesRecycleAdapter;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Model.Cities.ApiCitiesJson;
import worldclass.ru.worldclass.Model.CitiesContent;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;

/**
 * City choice from the settings. The stored city starts selected; saving another city drops the
 * clubs of the old one, so the settings screen asks for clubs again.
 */
public class SettingsGetCity extends AppCompatActivity {

    private RecyclerView rv;
    private List<CitiesContent> content;
    /**
     * The application object cast to Contract. This requires Contract to be the app's Application
     * class. It is the shared place where the chosen city lives while this screen is open.
     */
    Contract contract;
    /**
     * The city id stored when the screen opened. It is the baseline for the save check and the
     * value restored on back.
     */
    private String cityID = null;
    // the loading dialog, dismissed by the answer or, before it, in onDestroy
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_get_city);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.setting_get_city_root);
        ChangeFonts.overrideFonts(this, root);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        contract = (Contract) getBaseContext().getApplicationContext();

        cityID = new Operation(this).GetCityId();
        // The adapter checks the row whose id equals the city held on Contract.
        contract.setGetcity(cityID);

        rv = (RecyclerView) findViewById(R.id.recycler_view_cities);
        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the selection still equals the stored id, the screen closes without writing
                // anything.
                if (!cityID.equals(contract.getGetcity())) {
                    ChangeCity(view.getContext());
                }
                // The screen closes through finish, not onBackPressed, so a city that was just
                // saved is not overwritten by the old one.
                finish();
            }
        });

        dialog = ProgressDialog.show(this, "", "Загрузка...");
        RestClient.WorldClassApiInterface service = RestClient.getClient();
        final Call<ApiCitiesJson> call = service.getPostCity("");
        call.enqueue(new Callback<ApiCitiesJson>() {
            @Override
            public void onResponse(Response<ApiCitiesJson> response) {
                dialog.dismiss();
                // A non-success status shows the "service unavailable" toast. A success with no
                // body leaves the list empty without any message.
                if (response.isSuccess()) {
                    ApiCitiesJson result = response.body();
                    if (result != null) {
                        // The server's city list is used as it stands, and a new adapter is built
                        // over it.
                        content = result.getBody().getCities();
                        initializeAdapter();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.",
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(), "Для корректного отображения данных настройте Интернет-соединение",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    private void initializeAdapter() {
        GetCitiesRecycleAdapter adapter = new GetCitiesRecycleAdapter(content, this);
        rv.setAdapter(adapter);
    }

    /**
     * Stores the new city and empties the club tables and caches the way SettingsGetGlub.StartSystem
     * does before it writes a new club set.
     */
    private void ChangeCity(Context context) {
        // The new id is written first. The five club-related tables are emptied next, then every
        // in-memory club and filter cache is cleared. Last, setShedulerUploadFlag(0) is called.
        // SheduleCategotyForClubStep starts a schedule download when contract.shedulerUploadFlag
        // is 0.
        new Operation(context).PutCityId(contract.getGetcity());

        new Operation(context).ClearTable("clubs");
        new Operation(context).ClearTable("clubfilter");
        new Operation(context).ClearTable("clubsinfo");
        new Operation(context).ClearTable("coach");
        new Operation(context).ClearTable("bigfilter");

        Contract.apiContent.clear();
        Contract.apiFiltered.clear();
        Contract.parentItems_contact.clear();
        Contract.childItems_contact.clear();
        Contract.clubAllcontacts.clear();
        Contract.toBaseClubsSettings.clear();
        // The big-filter list is cleared through the instance getter, while the other caches are
        // static fields.
        contract.getBigfilterItems().clear();
        Contract.FilterClub.clear();
        Contract.FilterClubTrainer.clear();
        Contract.setShedulerUploadFlag(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, which also restores the stored city on
        // Contract.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving without saving puts the stored city (and its time zone) back on Contract.
        contract.setGetcity(cityID);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The dialog is created in onCreate, so it exists here. Dismissing it keeps it from
        // outliving the window when the activity closes before the reply arrives.
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts during inflation.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
