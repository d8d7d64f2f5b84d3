/*
 * The About screen shows a short text and a support link. Tapping the link asks EmailService to
 * start a message to the address held in the support_development string resource. The toolbar's up
 * arrow acts like the back button. Fonts are set through ChangeFonts on both containers and
 * through the Calligraphy config and context wrapper.
 */
package worldclass.ru.worldclass.NavigationBlock.Settings;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.ChangeFonts;
import worldclass.ru.worldclass.Utils.EmailService;

/**
 * About screen: a short text and a link that writes to the support address.
 */
public class SettingsAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.settings_about_root);
        LinearLayout subroot = (LinearLayout) findViewById(R.id.settings_about_subroot);
        // The font override runs on the outer and the inner container, so every text view under
        // either one is covered.
        ChangeFonts.overrideFonts(this, root);
        ChangeFonts.overrideFonts(this, subroot);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        TextView support = (TextView) findViewById(R.id.settings_about_support);
        support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is read from resources at tap time and passed to EmailService with
                // the clicked view's context.
                EmailService.ToSend(v.getContext(), getResources().getString(R.string.support_development));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, which closes this screen. Both branches return
        // whatever the superclass returns.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts during inflation.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
