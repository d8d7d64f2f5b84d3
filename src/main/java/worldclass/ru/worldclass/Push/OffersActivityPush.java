/*
 * Shows one special offer. onCreate shows a progress dialog and asks the REST client for the
 * offers list with fixed arguments. The asynchronous answer fills the date, title, HTML body and
 * image from the first offer. The body is rendered as HTML in a TextView with tappable links. The
 * dialog field is shared between the callbacks and onDestroy, and the offers field keeps the last
 * list received.
 */
package worldclass.ru.worldclass.Push;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Model.off.ApiOffersJson;
import worldclass.ru.worldclass.Model.off.Offer;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.DownloadImageTask;
import worldclass.ru.worldclass.Utils.NotNull;
import worldclass.ru.worldclass.Utils.TimeMachine;

public class OffersActivityPush extends AppCompatActivity{
    /**
     * Holds the last successful list, of which only the first entry is shown.
     */
    List<Offer> offers;
    private String image_url = null;
    private ProgressDialog dialog;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.offers_root);
        LinearLayout subroot = (LinearLayout) findViewById(R.id.offers_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        // Declared final so the callback can use it to format the date.
        final TimeMachine time = new TimeMachine(this);

        final TextView dataActivity = (TextView) findViewById(R.id.news_activity_data);
        final TextView titleActivity = (TextView) findViewById(R.id.news_activity_title);
        final TextView bodyActivity = (TextView) findViewById(R.id.news_activity_body);
        final ImageView newsImage = (ImageView) findViewById(R.id.news_image);

        // Closed by the answer, or in onDestroy when the screen is left before it.
        dialog = ProgressDialog.show(this, "","Загрузка...");


        // The arguments are fixed, so every launch makes the same request no matter how the screen
        // was opened.
        Call<ApiOffersJson> call = RestClient.getClient().getPostClubOffersListPush("3","1");
        call.enqueue(new Callback<ApiOffersJson>() {
            @Override
            public void onResponse(final Response<ApiOffersJson> response) {
                dialog.dismiss();
                final String TAG = "MainActivity";
                // The status is logged before the success check, so failed answers show up in the
                // log too.
                Log.d(TAG, "Status Code = " + response.code());
                if (response.isSuccess()){
                    final ApiOffersJson result = response.body();
                    String json = new Gson().toJson(result);
                    Log.d("Clubs", "response = "+json);
                    // A null body or an empty offers list leaves the layout unchanged.
                    if(result != null && result.getBody().getOffers() != null && !result.getBody().getOffers().isEmpty()) {
                        offers = result.getBody().getOffers();
                        // The datetime goes through String.valueOf before it reaches the
                        // converter.
                        dataActivity.setText(time.UnixTimeConvertToString(String.valueOf(offers.get(0).getDatetime())));
                        titleActivity.setText(offers.get(0).getTitle());
                        // Html.fromHtml turns the tags into styled spans; without the
                        // LinkMovementMethod on the next line, links would be drawn but would not
                        // react to taps.
                        bodyActivity.setText(Html.fromHtml((new NotNull().Replace(offers.get(0).getDetails()))));
                        bodyActivity.setMovementMethod(LinkMovementMethod.getInstance());
                        image_url = offers.get(0).getImageURL();
                        new DownloadImageTask(newsImage).execute("http://" + image_url);
                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {
                // A network or parsing failure only closes the dialog and leaves the layout empty.
                dialog.dismiss();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // If the answer has already closed the dialog, calling dismiss again has no further
        // effect.
        dialog.dismiss();
        super.onDestroy();
    }
}
