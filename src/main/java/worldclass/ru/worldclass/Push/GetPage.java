/*
 * Shows one page chosen by the "id" and "type" extras of the launching intent. onCreate titles the
 * toolbar by type, shows a progress dialog and requests the page through the REST client. The
 * asynchronous answer fills the date, title, image and WebView body from the first entry of the
 * returned page list. Stylesheet links are put before the body and resolve against the app's
 * assets. The dialog is kept in a field so both callbacks and onDestroy can close it, and the up
 * arrow opens MainActivity.
 */
package worldclass.ru.worldclass.Push;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.Model.Page.ApiPageJson;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.DownloadImageTask;
import worldclass.ru.worldclass.Utils.TimeMachine;

public class GetPage extends AppCompatActivity{
    List<GetPage> offers;
    private String image_url = null;
    /**
     * Shared by onCreate's callbacks and onDestroy; it is assigned before the request is enqueued,
     * so neither of them sees it unset.
     */
    private ProgressDialog dialog;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getpage);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.offers_root);
        LinearLayout subroot = (LinearLayout) findViewById(R.id.offers_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        TimeMachine time = new TimeMachine(this);

        final TextView dataActivity = (TextView) findViewById(R.id.news_activity_data);
        final TextView titleActivity = (TextView) findViewById(R.id.news_activity_title);
        final ImageView newsImage = (ImageView) findViewById(R.id.news_image);
        final WebView bodyActivity = (WebView) findViewById(R.id.event_activity_body);

        Intent intent = getIntent();
        // Either extra may be absent, in which case getStringExtra returns null.
        final String pageId = intent.getStringExtra("id");
        final String pageType = intent.getStringExtra("type");

        // A null type makes equals throw, and the catch then keeps the layout's default title; a
        // type other than "0", "1" or "2" also keeps it.
        try {
            if (pageType.equals("0")) {
                getSupportActionBar().setTitle("Новость");
            } else if (pageType.equals("1")) {
                getSupportActionBar().setTitle("Специальное предложение");
            } else if (pageType.equals("2")) {
                getSupportActionBar().setTitle("Мероприятие");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        System.out.println(pageId+" "+pageType);

        // The dialog is dismissed in both onResponse and onFailure, so every finished request
        // closes it; a screen left before the answer closes it in onDestroy.
        dialog = ProgressDialog.show(this, "","Загрузка...");

        RestClient.WorldClassApiInterface service = RestClient.getClient();
        System.out.println("PUSH"+pageId+" "+pageType);
        // Both extras are passed to the request unchanged.
        Call<ApiPageJson> call = service.getPage(pageId,pageType);
        call.enqueue(new Callback<ApiPageJson>() {
            @Override
            public void onResponse(final Response<ApiPageJson> response) {
                dialog.dismiss();
                final String TAG = "MainActivity";
                Log.d(TAG, "Status Code = " + response.code());
                // A status outside the success range skips every view update, so only the dialog
                // has been closed.
                if (response.isSuccess()){
                    final ApiPageJson result = response.body();
                    // The body is turned back into JSON only for the debug log line below.
                    String json = new Gson().toJson(result);
                    Log.d("Clubs", "response = "+json);
                    if(result != null) {
                        TimeMachine time = new TimeMachine(getBaseContext());
                        // Each link applies only at its device pixel ratio: a 2.0 screen loads
                        // xhdpi.css, a 1.5 screen loads hdpi.css and a 1.0 screen loads
                        // style2.css, while a ratio such as 3.0 matches none of them.
                        String css = "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio: 1.0)\" type=\"text/css\" href=\"style2.css\" />"+
                                "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio: 1.5)\" type=\"text/css\" href=\"hdpi.css\" />"+
                                "<link rel=\"stylesheet\" media=\"screen and (-webkit-device-pixel-ratio: 2)\" type=\"text/css\" href=\"xhdpi.css\" />";
                        try{
                            // The catch stops a bad field, an empty page list or missing details
                            // from crashing the app. Any view set before the failing step keeps
                            // its new value. Every "35px" in the details becomes "0", so
                            // "margin:35px" turns into "margin:0".
                            String news_body = css + result.getBody().getGetPage().get(0).getDetails().replace("35px","0");
                            // The datetime goes through String.valueOf before the converter,
                            // whatever its type in the model.
                            dataActivity.setText(time.UnixTimeConvertToString(String.valueOf(result.getBody().getGetPage().get(0).getDatetime())));
                            titleActivity.setText(result.getBody().getGetPage().get(0).getTitle());
                            // The asset base URL is what lets the relative stylesheet hrefs above
                            // load from the app's assets folder.
                            bodyActivity.loadDataWithBaseURL("file:///android_asset/", news_body, "text/html", "UTF-8", null);
                            image_url = result.getBody().getGetPage().get(0).getImageURL();
                            new DownloadImageTask(newsImage).execute("http://" + image_url);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {
                // A network or parsing failure only closes the dialog, so the screen keeps its
                // empty layout.
                dialog.dismiss();
            }
        });


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow starts a new MainActivity rather than only finishing this screen.
                final Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // If a callback has already closed the dialog, this second dismiss has no further effect.
        dialog.dismiss();
        super.onDestroy();
    }
}
