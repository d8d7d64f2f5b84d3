/*
 * Shows one trainer's profile. Name, club id, photo address and club name arrive as intent extras.
 * The name and the club label appear at once. An asynchronous getPostTrainer call for the club and
 * coach then fills in position, specialisation, education and achievements and loads the photo. A
 * null body, an unsuccessful response and a network failure all fall back to the NO_DATA text with
 * the photo from the intent. The HTML fields are shown in WebViews that take a stylesheet from the
 * app assets through getHtml. The registration button passes the coach name and the club label
 * shown on screen to CoachItemRegistration.
 */
package worldclass.ru.worldclass.NavigationBlock.Coach;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import retrofit.Call;
import retrofit.Response;

import worldclass.ru.worldclass.API.RestClient;
import worldclass.ru.worldclass.Model.trainer.ApiTrainerJson;
import worldclass.ru.worldclass.Model.trainer.Body;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.RegistrationForms.CoachItemRegistration;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.GetClubnameByGuid;
import worldclass.ru.worldclass.Utils.NotNull;

public class CoachItem extends AppCompatActivity {
    ImageView imageView;
    TextView mTrainerName, mTrainerTitle, mTrainerClub, mTrainerAchivement;
    WebView mTrainerEducation, mTrainerSpec;
    String mName, mTrainer, mPhotoUrl, mEducation, mAchive, mSpec;
    private String coach_name, club_name, club_id;
    /**
     * Extra keys that callers must use when they start this activity; CLUB_ID_TAG and
     * COACH_NAME_TAG also form the request.
     */
    public static final String COACH_NAME_TAG = "coach_name";
    public static final String CLUB_NAME_TAG = "club_name";
    public static final String CLUB_ID_TAG = "club_id";
    public static final String COACH_PHOTO_TAG = "coach_photo";
    public final String uri = "http://media.example/data/trainer.jpg";
    WebView achivement;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainer_item);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.treiner_item_root);
        LinearLayout subroot = (LinearLayout) findViewById(R.id.treiner_item_subroot);
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);
        final ImageLoader imageLoader = ImageLoader.getInstance();

        Intent intent = getIntent();
        club_id = intent.getStringExtra(CLUB_ID_TAG);
        coach_name = intent.getStringExtra(COACH_NAME_TAG);
        club_name = intent.getStringExtra(CLUB_NAME_TAG);
        mPhotoUrl = intent.getStringExtra(COACH_PHOTO_TAG);
        if (mPhotoUrl.contains("http://")) {
        } else {
            mPhotoUrl = "http://" + mPhotoUrl;
        }


        imageView = (ImageView) findViewById(R.id.trainer_item_image);
        mTrainerName = (TextView) findViewById(R.id.trainer_item_name);
        mTrainerTitle = (TextView) findViewById(R.id.trainer_item_title);
        mTrainerClub = (TextView) findViewById(R.id.trainers_club_items);
        mTrainerEducation = (WebView) findViewById(R.id.trainers_formation_items);
        mTrainerSpec = (WebView) findViewById(R.id.trainers_direction_items);
        achivement = (WebView) findViewById(R.id.trainers_achivment_items);

        mTrainerName.setText(coach_name);
        // The club label comes from looking up the club id, not from the CLUB_NAME_TAG extra.
        mTrainerClub.setText(new GetClubnameByGuid(getBaseContext()).GetClub(club_id));

        final NotNull reformat = new NotNull();

        // The dialog is dismissed on both success and failure, and in onDestroy, so it outlives
        // neither the request nor the screen.
        dialog = ProgressDialog.show(CoachItem.this, "", "Загрузка...");
        final RestClient.WorldClassApiInterface service = RestClient.getClient();
        final Call<ApiTrainerJson> call = service.getPostTrainer(club_id, coach_name);
        call.enqueue(new retrofit.Callback<ApiTrainerJson>() {

            @Override
            public void onResponse(Response<ApiTrainerJson> response) {
                // The dialog is dismissed before any parsing, so it closes even if filling the
                // views throws.
                dialog.dismiss();
                if (response.isSuccess()) {
                    ApiTrainerJson result = response.body();
                    Log.d("MainActivity", "response = " + new Gson().toJson(result));
                    // A successful response with an empty body is treated like a failure and shows
                    // NO_DATA.
                    if (result != null && result.getBody() != null) {
                        try {
                            // Line breaks are stripped only from position and specialisation;
                            // education and achievements keep theirs. The position is rendered
                            // through Html.fromHtml in a TextView, and the other three go to
                            // WebViews.
                            mTrainer = reformat.Replace(result.getBody().getPosition()).replace("\r", "").replace("\n", "");
                            mEducation = reformat.Replace(result.getBody().getEducation());
                            mAchive = reformat.Replace(result.getBody().getAchievements());
                            mSpec = reformat.Replace(result.getBody().getSpec()).replace("\r", "").replace("\n", "");
                            // Here the scheme is always prepended, with no check, because the
                            // server photo address is expected without it. This replaces the photo
                            // from the intent.
                            mPhotoUrl = "http://" + result.getBody().getPhotoURL();
                            mTrainerTitle.setText(Html.fromHtml(mTrainer));
                            achivement.loadDataWithBaseURL("file:///android_asset/", getHtml(mAchive), "text/html", "UTF-8", null);
                            mTrainerSpec.loadDataWithBaseURL("file:///android_asset/", getHtml(mSpec), "text/html", "UTF-8", null);
                            mTrainerEducation.loadDataWithBaseURL("file:///android_asset/", getHtml(mEducation), "text/html", "UTF-8", null);
                            imageLoader.displayImage(mPhotoUrl, imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            fillCoachInfoWithNoData(imageLoader);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                } else {
                    try {
                        fillCoachInfoWithNoData(imageLoader);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                dialog.dismiss();
                try {
                    fillCoachInfoWithNoData(imageLoader);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button button = (Button) findViewById(R.id.trainer_item_registration2);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoachItem.this.getBaseContext(), CoachItemRegistration.class);
                intent.putExtra("from_trainer", coach_name);
                // Sends the club label as displayed, which is the lookup result from the club id.
                intent.putExtra("clubName", mTrainerClub.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is created in onCreate, so it exists here even if the request is still
        // running.
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Fills all four fields with the same NO_DATA string and still loads the photo from the
     * intent, so the screen is never left blank after a failure.
     */
    private void fillCoachInfoWithNoData(ImageLoader imageLoader) {
        mTrainer = getString(R.string.NO_DATA);
        mEducation = getString(R.string.NO_DATA);
        mAchive = getString(R.string.NO_DATA);
        mSpec = getString(R.string.NO_DATA);
        mTrainerTitle.setText(Html.fromHtml(mTrainer));
        achivement.loadDataWithBaseURL("file:///android_asset/", getHtml(mAchive), "text/html", "UTF-8", null);
        mTrainerSpec.loadDataWithBaseURL("file:///android_asset/", getHtml(mSpec), "text/html", "UTF-8", null);
        mTrainerEducation.loadDataWithBaseURL("file:///android_asset/", getHtml(mEducation), "text/html", "UTF-8", null);
        imageLoader.displayImage(mPhotoUrl, imageView);


    }

    List<Body> trainer;

    public String getHtml(String response) {
        String htmlData = "";
        final boolean not_null = (response != null) & (response != "") & (response != " ");
        if (not_null) {
            final String name = "traineritem.css";
            htmlData = "<link rel=\"stylesheet\"  type=\"text/css\" href=\"" + name + "\" />" + response;
        }
        return htmlData;
    }



}
