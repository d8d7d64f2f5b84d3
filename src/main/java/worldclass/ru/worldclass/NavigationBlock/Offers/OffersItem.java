/*
 * Shows the details of one offer from the Intent extras that opened it: a date line, the title, an
 * HTML body, an image and a phone number. The body goes into a WebView with a stylesheet from the
 * app's assets. Tapping the phone asks for confirmation and then dials through CallService. The
 * image loads through DownloadImageTask, and fonts come from Calligraphy, set up in onCreate and
 * attachBaseContext, plus ChangeFonts on the two containers.
 */
package worldclass.ru.worldclass.NavigationBlock.Offers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.CallService;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.DownloadImageTask;

public class OffersItem extends AppCompatActivity {

    //data field
    public String news_date = null;
    /**
     * Filled from the Intent extras in onCreate; each stays null until then.
     */
    public String news_title = null;
    public String news_body = null;
    public String image_url = null;
    public String news_phone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Fonts
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // After the Calligraphy default font is set, ChangeFonts is run over both the outer and
        // the inner layout.
        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.offers_root);
        LinearLayout subroot =(LinearLayout) findViewById(R.id.offers_subroot);

        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        //Views
        TextView dataActivity = (TextView)findViewById(R.id.news_activity_data);
        TextView titleActivity = (TextView)findViewById(R.id.news_activity_title);
        WebView bodyActivity  = (WebView) findViewById(R.id.news_activity_body);
        final TextView phoneActivity  = (TextView)findViewById(R.id.news_activity_phone);
        ImageView newsImage = (ImageView)findViewById(R.id.news_image);

        Intent intent = getIntent();
        // Values come from the Intent that opened this screen; the body extra must be present,
        // because replace is called on it below.
        news_date = intent.getStringExtra("id");
        news_title = intent.getStringExtra("title");
        news_body = intent.getStringExtra("body");
        image_url = intent.getStringExtra("image");
        news_phone = intent.getStringExtra("phone");

        // Removing strong tags drops bold text, so "<strong>50%</strong> off" renders as "50%
        // off"; the relative stylesheet link depends on the base URL passed to the WebView below.
        String htmlData = "<link rel=\"stylesheet\"  type=\"text/css\" href=\"traineritem.css\" />" + news_body.replace("<strong>", "").replace("</strong>", "");

        dataActivity.setText("До " + news_date);
        titleActivity.setText(news_title);
        bodyActivity.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null);
        // The shown text gets a leading "+", so "7000" shows as "+7000", and that same text, plus
        // sign included, is what gets dialed.
        phoneActivity.setText("+" + news_phone);

        phoneActivity.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                // ContextThemeWrapper applies DialogTheme to the confirmation dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.DialogTheme));

                builder.setTitle(R.string.call_question);
                // Back and outside taps don't close the dialog; only the two buttons do.
                builder.setCancelable(false);
                builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("Набрать", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        // The number is read from the view when the user taps, not taken from the
                        // extra.
                        CallService.ToCall(getBaseContext(), phoneActivity.getText().toString());
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                // getButton returns the buttons only after show(), so coloring has to come after
                // it.
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                nbutton.setTextColor(Color.rgb(255, 21, 30));
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(Color.rgb(255, 21, 30));
            }
        });

        // The image loads in the background and is set into newsImage when it is ready.
        new DownloadImageTask(newsImage).execute(image_url);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts when views are inflated; this has
        // to happen here because it runs before onCreate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
