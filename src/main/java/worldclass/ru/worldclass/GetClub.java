/*
 * Shows the fitness clubs of the city stored in the local database as a vertical list, loaded
 * asynchronously from the remote API. onCreate reads the city id and sets up the toolbar, fonts,
 * list and floating button, then enqueues the request. The response callback builds the rows:
 * group rows for cities "1" and "2", then one row per club with a guid. It sorts them, counts the
 * rows per division, and passes everything to the adapter. The floating button reads the shared
 * Contract.toBaseClubs collection, which this activity never fills, to decide whether to move on
 * to ContactData.
 */
package worldclass.ru.worldclass;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import retrofit.Callback;
import retrofit.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Adapters.ClubsRecycleAdapter;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.Fake.GetClubJson;
import worldclass.ru.worldclass.Model.club.ApiClubsJson;
import worldclass.ru.worldclass.Model.club.Club;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.Mnemoniks;

public class GetClub extends AppCompatActivity {

    Application application;
    private RecyclerView rv;
    /**
     * Number of group rows put at the head of the list: 4 for city "1", 3 for city "2", and 0 for
     * any other city; the adapter receives it.
     */
    public int triger = 0;
    /**
     * Rows for the list, created anew by each successful response before the adapter is built.
     */
    private List<GetClubJson> content;
    public final String APP_PREFERENCES = "mysettings"; // Наименование файла настроек
    public final String APP_PREFERENCES_NAME = "city"; // Наименование параметра
    /**
     * Filled from the local database in onCreate; used both as the request parameter and to choose
     * the group rows.
     */
    private String cityID;
    List<Club> club;
    List<String> mClubs;
    /**
     * Per-division row counters, incremented only in the response callback and never reset by this
     * class; all three go to the adapter.
     */
    public int Luxury = 0, stand = 0, LITE = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_club);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.getclub_root);
        ChangeFonts.overrideFonts(this, coordinatorLayout);

        Operation db = new Operation(this);
        // Read before the request because the request and the group-row choice both depend on it.
        cityID = db.GetCityId();

        application = getApplication();
        mClubs = new ArrayList<>();

        // Sets the default font Calligraphy applies through the context wrapped in
        // attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        rv = (RecyclerView) findViewById(R.id.recycler_view_clubs);

        LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip some layout passes.
        rv.setHasFixedSize(true);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three outcomes by collection size: 0 shows a snackbar, 1 to 3 opens ContactData
                // directly, and 4 or more asks for confirmation first.
                if (Contract.toBaseClubs.size() == 0) {
                    Snackbar.make(view, "Укажите один или несколько клубов", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                } else if (Contract.toBaseClubs.size() > 3) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(view.getContext(),
                            R.style.DialogTheme));
                    builder.setTitle(R.string.many_clubs);
                    // Back and outside taps do not close the dialog, so the user must press one of
                    // the two buttons.
                    builder.setCancelable(false);
                    // The negative button only closes the dialog, which AlertDialog buttons do by
                    // default, so the user stays on this screen.
                    builder.setNegativeButton("Отмена",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    builder.setPositiveButton("Выбрать",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getBaseContext(), ContactData.class);
                                    startActivity(intent);
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                    // getButton returns the buttons only once the dialog is shown, which is why
                    // the colours are set after show().
                    Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                    nbutton.setTextColor(Color.rgb(255, 21, 30));

                    Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    pbutton.setTextColor(Color.rgb(255, 21, 30));

                } else {
                    Intent intent = new Intent(getBaseContext(), ContactData.class);
                    startActivity(intent);
                }
            }
        });

            // Stays on screen until either callback dismisses it, on success and failure alike.
            final ProgressDialog dialog = ProgressDialog.show(this, "", "Загрузка...");

            RestClient.WorldClassApiInterface service = RestClient.getClient();
            final Call<ApiClubsJson> call = service.getPostClub(cityID);
            call.enqueue(new Callback<ApiClubsJson>() {

                @Override
                public void onResponse(Response<ApiClubsJson> response) {
                    ApiClubsJson result;
                    dialog.dismiss();
                    // On an unsuccessful HTTP status the result stays null, a toast is shown, and
                    // no adapter is set, so the list stays empty.
                    if (response.isSuccess()) {
                        result = response.body();
                    } else {
                        result = null;
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Извините, сервис пока недоступен. Мы исправим это в ближайшее время.", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    if (result != null) {
                        content = new ArrayList<>();

                        // Group rows depend on the city: city "1" gets four rows including the
                        // Luxury one, city "2" gets three without it, and other cities get none.
                        if (cityID.equals("1")) {
                            content.add(new GetClubJson("1", "", "Все клубы", "", "all", false, false));
                            content.add(new GetClubJson("2", "", "Все клубы World Class Luxury", "", "Luxury", false, false));
                            content.add(new GetClubJson("3", "", "Все клубы World Class", "", "Class", false, false));
                            content.add(new GetClubJson("4", "", "Все клубы World Class LITE", "", "LITE", false, false));
                            triger = 4;
                        }else if (cityID.equals("2")){
                            content.add(new GetClubJson("1", "", "Все клубы", "", "all", false, false));
                            content.add(new GetClubJson("3", "", "Все клубы World Class", "", "Class", false, false));
                            content.add(new GetClubJson("4", "", "Все клубы World Class LITE", "", "LITE", false, false));
                            triger = 3;
                        }


                        club = result.getBody().getClubs();
                        int clubCount = club.size();

                        // The sort runs inside the loop, once per club, so the final order comes
                        // from the last pass. With zero clubs no sort happens and the group rows
                        // keep their insertion order.
                        for (int i = 0; i < clubCount; i++) {
                            // Clubs whose guid is null or empty are skipped and produce no row.
                            if (club.get(i).getGuid() != null && !club.get(i).getGuid().equals("")) {
                                // The division picks the type code, with "10" for any division not
                                // matched. For example, "WorldClassLite" gives "9" and "Outdoor"
                                // gives "6".
                                String type = "10";

                                if (club.get(i).getDivision().equals("WorldClassVip")) {
                                    type = "7";
                                }
                                if (club.get(i).getDivision().equals("WorldClass")) {
                                    type = "8";
                                }
                                if (club.get(i).getDivision().equals("WorldClassLite")) {
                                    type = "9";
                                }
                                if (club.get(i).getDivision().equals("Outdoor")) {
                                    type = "6";
                                }

                                // The gym address passes through Mnemoniks.clearing before it is
                                // stored in the row.
                                String address = new Mnemoniks().clearing(club.get(i).getGymAddress());
                                // The club's division is stored alongside the code, and the final
                                // flag comes from the club's spa marker.
                                content.add(new GetClubJson(type, club.get(i).getGuid(), club.get(i).getName(), address, club.get(i).getDivision(), false, club.get(i).getIsSpa()));
                            }
                            Collections.sort(content, new Comparator<GetClubJson>() {
                                @Override
                                public int compare(GetClubJson lhs, GetClubJson rhs) {
                                    return lhs.sort_one.compareTo(rhs.sort_one);
                                }
                            });
                        }

                        // Counts rows whose type exactly equals a division name. For example, two
                        // "WorldClassVip" clubs and one "WorldClassLite" club give Luxury 2, stand
                        // 0 and LITE 1. Outdoor and unmatched divisions add to no counter.
                        for (int k = 0; k < content.size(); k++){
                            if (content.get(k).getType().equals("WorldClassVip")){
                                Luxury++;
                            }else if (content.get(k).getType().equals("WorldClass")){
                                stand++;
                            }else if (content.get(k).getType().equals("WorldClassLite")) {
                                LITE++;
                            }
                        }

                        // Called only after the rows, triger and counters are final, because the
                        // adapter takes them all at construction.
                        initializeAdapter();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // On a network failure only the progress dialog and a toast appear; no adapter
                    // is set.
                    dialog.dismiss();
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Для корректного отображения данных настройте Интернет-соединение.", Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }

    private void initializeAdapter() {
        // A fresh adapter replaces any earlier one each time this runs.
        ClubsRecycleAdapter adapter = new ClubsRecycleAdapter(content, this, triger, Luxury, stand, LITE);
        rv.setAdapter(adapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured fonts to the views of
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate; it behaves like the back button, and
        // the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
