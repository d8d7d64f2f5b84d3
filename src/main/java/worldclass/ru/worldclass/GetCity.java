/*
 * Shows the cities fetched from the server in a vertical list and moves on to club choice once one
 * is picked. onCreate sets up the toolbar, fonts and list, then starts an asynchronous city
 * request. The callback fills content and only then builds the adapter, so the list stays empty on
 * an error code or a failure. The floating button reads the city held on Contract, stores it
 * through Operation, empties Contract.toBaseClubs and opens GetClub.
 */
package worldclass.ru.worldclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import worldclass.ru.worldclass.Utils.ChangeFonts;

/**
 * First-run city choice. The adapter keeps the chosen id on Contract; the button stores it and
 * goes on to the clubs of that city.
 */
public class GetCity extends AppCompatActivity {

    /**
     * Gets a vertical layout manager in onCreate, but its adapter only after a successful
     * response.
     */
    private RecyclerView rv;
    /**
     * Set from the response body in onResponse. It is null until then and stays null if the call
     * fails or returns an error code.
     */
    private List<CitiesContent> content;
    Contract contract;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_city);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.getcity_root);
        ChangeFonts.overrideFonts(this, coordinatorLayout);

        contract = (Contract) getApplicationContext();
        // No row is checked until the user picks one.
        Contract.Step = -1;

        // Sets the default Calligraphy font for views inflated through the wrapped context; the
        // layout here was inflated earlier, so ChangeFonts is applied to it directly.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        rv = (RecyclerView) findViewById(R.id.recycler_view_cities);

        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no city chosen, the user only gets a prompt and stays on this screen.
                if (contract.getGetcity() == null) {
                    Snackbar.make(view, "Выберите город", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                } else {
                    new Operation(view.getContext()).PutCityId(contract.getGetcity());
                    // Empties the shared static club list before GetClub opens, so nothing
                    // collected under a previous city pick remains in it.
                    Contract.toBaseClubs.clear();
                    Intent intent = new Intent(getBaseContext(), GetClub.class);
                    startActivity(intent);
                }
            }
        });

        // Both callbacks dismiss the dialog, so it closes whether the request succeeds, returns an
        // error code or fails.
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Загрузка...");

        RestClient.WorldClassApiInterface service = RestClient.getClient();
        final Call<ApiCitiesJson> call = service.getPostCity("");
        // enqueue runs the request off the main thread, and the callbacks below come back on the
        // main thread, which lets them touch dialogs and views.
        call.enqueue(new Callback<ApiCitiesJson>() {

            @Override
            public void onResponse(Response<ApiCitiesJson> response) {
                ApiCitiesJson result;
                dialog.dismiss();
                // A reply outside the success range leaves result null and shows the "service
                // unavailable" toast, so no adapter is created.
                if (response.isSuccess()) {
                    result = response.body();
                } else {
                    result = null;
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.", Toast.LENGTH_SHORT);
                    toast.show();
                }

                if (result != null) {
                    // The cities list in Body starts empty, so an empty array still builds an
                    // adapter, which simply shows no rows.
                    content = result.getBody().getCities();
                    initializeAdapter();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(),
                        "Для корректного отображения данных настройте Интернет-соединение.", Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Hands the list and this activity to a new adapter, which replaces any adapter set before.
     */
    private void initializeAdapter() {
        GetCitiesRecycleAdapter adapter = new GetCitiesRecycleAdapter(content, this);
        rv.setAdapter(adapter);
    }

    /**
     * Wraps the base context so that Calligraphy can apply its font settings to views inflated by
     * this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
