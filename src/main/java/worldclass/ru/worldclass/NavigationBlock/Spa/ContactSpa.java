/*
 * Tapping the salon text opens the SpaForRegistration picker for a result. onActivityResult writes
 * the picked club name into that text, looks up the club's spa number in the local database and
 * shows or hides the phone row. Tapping the phone text then asks for confirmation and passes the
 * number currently shown to CallService. The salon text, the phone text and spa_number carry the
 * state between these steps.
 */
package worldclass.ru.worldclass.NavigationBlock.Spa;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.RegistrationForms.SpaForRegistration;
import worldclass.ru.worldclass.Utils.CallService;
import worldclass.ru.worldclass.Utils.ChangeFonts;

/**
 * Contact of an SPA salon: the salon is picked from the spa clubs, then its spa number can be
 * called after a confirmation.
 */
public class ContactSpa extends AppCompatActivity {

    public TextView mGetSalon;
    public TextView spa;
    public LinearLayout spaLevel;
    /**
     * Number captured when the phone text is tapped; the dialog's call button reads it later.
     */
    public CharSequence spa_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_spa);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Default font for views inflated through the Calligraphy-wrapped context. ChangeFonts
        // then sets the regular typeface directly on the TextViews under the root.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("AvenirNextCyr-Regular_old.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        CoordinatorLayout root = (CoordinatorLayout) findViewById(R.id.contact_spa_root);
        ChangeFonts.overrideFonts(this, root);

        spaLevel = (LinearLayout) findViewById(R.id.contact_spa_phone_level);
        mGetSalon = (TextView) findViewById(R.id.contact_spa_salon);
        // Prompt shown until a salon is picked.
        mGetSalon.setText("Выберите салон");
        mGetSalon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SpaForRegistration.class);
                // Request code 1 is the only one this screen starts, and onActivityResult does not
                // check it.
                startActivityForResult(intent, 1);
            }
        });

        spa = (TextView) findViewById(R.id.contact_spa_phone);
        spa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the call uses whatever number onActivityResult wrote last,
                // including the added prefix.
                spa_number = spa.getText();
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.DialogTheme));
                builder.setTitle(R.string.call_question);
                // The dialog closes only through one of its two buttons; the cancel button does
                // nothing beyond closing it.
                builder.setCancelable(false);
                builder.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("Набрать", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getBaseContext is the Calligraphy-wrapped context from
                        // attachBaseContext, not the activity itself.
                        CallService.ToCall(getBaseContext(), spa_number);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                // The buttons exist only after show().
                Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                // Both buttons get the same red text.
                nbutton.setTextColor(Color.rgb(255,21,30));
                Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setTextColor(Color.rgb(255,21,30));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns the salon's club name; back without a choice gives no data. Slot 2 of
        // GetGlubsInfoByName is the spa number, null when the club has no clubsinfo row.
        if (data != null && data.getStringExtra("club") != null) {
            mGetSalon.setText(data.getStringExtra("club"));
            String spaPhone = new Operation(this).GetGlubsInfoByName(data.getStringExtra("club"))[2];
            if (spaPhone != null) {
                // A stored number without the country code gets it prepended, so 495 123-45-67
                // becomes +7 495 123-45-67. A number that already holds +7 anywhere is kept as it
                // is.
                if (!spaPhone.contains("+7")) spaPhone = "+7 " + spaPhone;
                spa.setText(spaPhone);
                spaLevel.setVisibility(View.VISIBLE);
            } else {
                // Without a spa number the whole phone row is hidden; the previous number stays in
                // the hidden text.
                spaLevel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home case still falls through to the default handling, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the fontPath attribute while views
        // inflate.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
