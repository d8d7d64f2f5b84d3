/*
 * Shows one event. onCreate shows a progress dialog and asks the REST client for the event with
 * fixed arguments. The asynchronous answer copies the first event's image, contacts, date, title
 * and details into fields and renders the details in a WebView with density-specific stylesheets.
 * It then adds one tappable TextView for each e-mail address and each phone number. Tapping an
 * address passes it and the event title to EmailService; tapping a number first asks for
 * confirmation and only then passes it to CallService.
 */
package worldclass.ru.worldclass.Push;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Model.event.ApiEventJson;
import worldclass.ru.worldclass.Model.event.Event;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.CallService;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.DownloadImageTask;
import worldclass.ru.worldclass.Utils.EmailService;
import worldclass.ru.worldclass.Utils.NotNull;

public class PushEventActivity  extends AppCompatActivity{
    /**
     * Holds the last successful list; only its first entry is copied into the fields below.
     */
    List<Event> events;
    private String image_url = null;
    private List<String> phones = null;
    private List<String> emails = null;
    private String date = null;
    /**
     * Read by every e-mail listener at tap time, which comes after onResponse has set it.
     */
    private String title = null;
    private String body = null;
    private ProgressDialog dialog;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.event_root);
        LinearLayout subroot = (LinearLayout) findViewById(R.id.event_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        final TextView dataActivity = (TextView) findViewById(R.id.event_activity_data);
        final TextView titleActivity = (TextView) findViewById(R.id.event_activity_title);
        final WebView bodyActivity = (WebView) findViewById(R.id.event_activity_body);
        final ImageView newsImage = (ImageView) findViewById(R.id.news_image);
        final LinearLayout emailsLayout = (LinearLayout) findViewById(R.id.event_emails);
        final LinearLayout phonesLayout = (LinearLayout) findViewById(R.id.event_phones);
        // A single helper instance, used here for the event details.
        final NotNull notNull = new NotNull();

        // Closed by the answer, or in onDestroy when the screen is left before it.
        dialog = ProgressDialog.show(this, "","Загрузка...");

        // The arguments are fixed, so the same event request is made every time, whatever opened
        // the screen.
        Call<ApiEventJson> call = RestClient.getClient().getPostClubEventPush("4","1");
        call.enqueue(new Callback<ApiEventJson>() {
            @Override
            public void onResponse(final Response<ApiEventJson> response) {
                dialog.dismiss();
                final String TAG = "MainActivity";
                Log.d(TAG, "Status Code = " + response.code());
                // A status outside the success range leaves every field and view as it was; only
                // the dialog has been closed.
                if (response.isSuccess()){
                    final ApiEventJson result = response.body();
                    String json = new Gson().toJson(result);
                    Log.d("Clubs", "response = "+json);
                    // A null body or an empty event list leaves the layout unchanged; missing
                    // details show an empty body.
                    if(result != null && result.getBody().getEvents() != null && !result.getBody().getEvents().isEmpty()) {
                        events = result.getBody().getEvents();
                        image_url = events.get(0).getImageURL();
                        emails = events.get(0).getEmails();
                        phones = events.get(0).getPhones();
                        date = events.get(0).getDatetime();
                        title = events.get(0).getTitle();
                        // Newlines, tabs and carriage returns are removed before rendering; for
                        // example "<p>a</p>\n\t<p>b</p>" becomes "<p>a</p><p>b</p>".
                        body = notNull.Replace(events.get(0).getDetails()).replace("\n","").replace("\t","").replace("\r","");
                        String css = "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio: 1.0)\" type=\"text/css\" href=\"style2.css\" />"+
                                "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio: 1.5)\" type=\"text/css\" href=\"hdpi.css\" />"+
                                "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio: 2)\" type=\"text/css\" href=\"xhdpi.css\" />";
                        // The stylesheet links choose style2.css, hdpi.css or xhdpi.css by device
                        // pixel ratio, and the "35px" swap runs on the body after it has been
                        // cleaned.
                        String htmlData = css+ body.replace("35px","0");
                        // With the asset base URL, those relative stylesheet hrefs resolve inside
                        // the app's assets folder.
                        bodyActivity.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null);
                        // The date is shown exactly as received, with no time conversion.
                        dataActivity.setText(date);
                        titleActivity.setText(title);
                        new DownloadImageTask(newsImage).execute("http://" + image_url);
                        // A null list adds nothing; otherwise each address becomes one view, added
                        // in list order after whatever the layout already holds.
                        if (emails != null)
                            for (final String value : emails) {
                                final TextView email = new TextView(getBaseContext());
                                email.setText(value);
                                email.setPadding(0,0,0,12);
                                email.setTextSize(14);
                                // Only the display is capitalised; the listener still passes the
                                // original value.
                                email.setAllCaps(true);

                                email.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // value is the final loop variable, so each view sends its
                                        // own address together with the event title.
                                        EmailService.ToSendEvents(v.getContext(),value,title);
                                    }
                                });

                                emailsLayout.addView(email);
                            }


                        // A null list adds nothing; otherwise each number becomes one view, added
                        // in list order.
                        if (phones != null)
                            for (final String value : phones) {
                                final TextView phone = new TextView(getBaseContext());
                                phone.setText(value);
                                phone.setPadding(0,0,0,12);
                                phone.setTextSize(14);
                                phone.setAllCaps(true);

                                phone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        // The theme wrapper gives the confirmation dialog the
                                        // DialogTheme style.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(),R.style.DialogTheme));
                                        builder.setTitle(R.string.call_question);
                                        // Because the dialog cannot be cancelled, back presses and
                                        // taps outside it do not close it; only its two buttons
                                        // do.
                                        builder.setCancelable(false);
                                        builder.setNegativeButton("Отмена",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // User cancelled the dialog
                                                    }
                                                });
                                        builder.setPositiveButton("Набрать",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        // Only this button reaches CallService, and it
                                                        // passes the number shown on the tapped view.
                                                        CallService.ToCall(getBaseContext(),value);
                                                    }
                                                });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                        // The buttons are looked up after show(), by which point
                                        // the dialog has built them, and both get the same red.
                                        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        nbutton.setTextColor(Color.rgb(255,21,30));
                                        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                        pbutton.setTextColor(Color.rgb(255,21,30));
                                    }
                                });

                                phonesLayout.addView(phone);

                            }
                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {
                // A network or parsing failure only closes the dialog, so no contacts or body
                // appear.
                dialog.dismiss();
            }
        });


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_item, menu);
        // The superclass result decides whether the inflated menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // If the answer has already closed the dialog, calling dismiss again has no further
        // effect.
        dialog.dismiss();
        super.onDestroy();
    }
}
