/*
 * Shows one news item whose date, title and body all come from intent extras. The body is rendered
 * from HTML with clickable links. Only the picture is fetched, by DownloadImageTask, into the
 * ImageView. Fonts come from Calligraphy, through the wrapped base context and the default config,
 * and from ChangeFonts applied to both layout containers.
 */
package worldclass.ru.worldclass.NavigationBlock.News;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.DownloadImageTask;

/**
 * One news item; everything arrives as intent extras from NewsRecycleAdapter, only the image is
 * downloaded here.
 */
public class NewsItem extends AppCompatActivity {

    private String news_date = null;
    private String news_title = null;
    private String news_body = null;
    private String image_url = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Sets the default font path and attribute that Calligraphy-wrapped contexts use when
        // inflating views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.news_content_root);
        LinearLayout subroot = (LinearLayout) findViewById(R.id.news_content_subroot);
        // Both the root and the inner container get the font override, so text in either is
        // covered.
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        TextView dataActivity = (TextView) findViewById(R.id.news_activity_data);
        TextView titleActivity = (TextView) findViewById(R.id.news_activity_title);
        TextView bodyActivity = (TextView) findViewById(R.id.news_activity_body);
        ImageView newsImage = (ImageView) findViewById(R.id.news_image);

        Intent intent = getIntent();
        // The adapter puts the formatted date under "id".
        news_date = intent.getStringExtra("id");
        news_title = intent.getStringExtra("title");
        news_body = intent.getStringExtra("body");
        image_url = intent.getStringExtra("image");

        dataActivity.setText(news_date);
        titleActivity.setText(news_title);
        // The body text is HTML and is rendered as styled text. LinkMovementMethod makes its
        // anchor links clickable.
        bodyActivity.setText(Html.fromHtml(news_body));
        bodyActivity.setMovementMethod(LinkMovementMethod.getInstance());

        // The image URL goes to DownloadImageTask together with the target ImageView, and the task
        // fills that view itself.
        new DownloadImageTask(newsImage).execute(image_url);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font when views are
        // inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
