/*
 * Shows one news item. onCreate shows a progress dialog and asks the REST client for news with
 * fixed arguments. The asynchronous answer fills the date, title, HTML body and image from the
 * first news entry, and renders the body in a TextView with tappable links. The dialog field is
 * shared between the callbacks and onDestroy, and the news field keeps the last list received.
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
import worldclass.ru.worldclass.Model.news.ApiNewsJson;
import worldclass.ru.worldclass.Model.news.News;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.DownloadImageTask;
import worldclass.ru.worldclass.Utils.NotNull;
import worldclass.ru.worldclass.Utils.TimeMachine;

public class PushNewsActivity extends AppCompatActivity{
    /**
     * Holds the last successful list, of which only the first entry is shown.
     */
    List<News> news;
    private String news_date = null;
    private String news_title = null;
    private String news_body = null;
    private String image_url = null;
    private ProgressDialog dialog;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.news_content_root);
        LinearLayout subroot = (LinearLayout) findViewById(R.id.news_content_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        // Declared final so the callback can format the date with it.
        final TimeMachine time = new TimeMachine(this);

        final TextView dataActivity = (TextView) findViewById(R.id.news_activity_data);
        final TextView titleActivity = (TextView) findViewById(R.id.news_activity_title);
        final TextView bodyActivity = (TextView) findViewById(R.id.news_activity_body);
        final ImageView newsImage = (ImageView) findViewById(R.id.news_image);

        // Closed by the answer, or in onDestroy when the screen is left before it.
        dialog = ProgressDialog.show(this, "","Загрузка...");


        // The arguments are fixed, so every launch makes the same request, whatever opened the
        // screen.
        Call<ApiNewsJson> call = RestClient.getClient().getPostNewsPush("7","1");
        call.enqueue(new Callback<ApiNewsJson>() {
            @Override
            public void onResponse(final Response<ApiNewsJson> response) {
                dialog.dismiss();
                final String TAG = "MainActivity";
                Log.d(TAG, "Status Code = " + response.code());
                // A failed status, a null body or an empty news list leaves the layout unchanged.
                if (response.isSuccess()){
                    final ApiNewsJson result = response.body();
                    // The body is turned back into JSON only for the debug log line that follows.
                    String json = new Gson().toJson(result);
                    Log.d("Clubs", "response = "+json);
                    if(result != null && result.getBody().getNews() != null && !result.getBody().getNews().isEmpty()) {
                        news = result.getBody().getNews();
                        // The datetime value is passed to the converter as is, with no
                        // String.valueOf step.
                        dataActivity.setText(time.UnixTimeConvertToString(news.get(0).getDatetime()));
                        titleActivity.setText(news.get(0).getTitle());
                        // Html.fromHtml turns the tags into spans, and the LinkMovementMethod on
                        // the next line makes the links in them react to taps.
                        bodyActivity.setText(Html.fromHtml((new NotNull().Replace(news.get(0).getDetails()))));
                        bodyActivity.setMovementMethod(LinkMovementMethod.getInstance());
                        image_url = news.get(0).getImageURL();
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
