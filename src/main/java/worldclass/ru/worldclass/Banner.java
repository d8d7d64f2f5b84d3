package worldclass.ru.worldclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Service.RegistrationIntentService;
import worldclass.ru.worldclass.Service.ReminderService;

/**
 * Launcher: shows the banner, starts the reminder and push-token services, and hands over to
 * PauseBanner, which opens GetCity or MainActivity after its pause. It finishes at once, so Back
 * from the next screen does not land here.
 */
public class Banner extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        Contract contract = (Contract) getApplicationContext();
        // Set before the services and PauseBanner start, so everything launched after this line
        // finds the preferences already on Contract.
        contract.setmSettings(getSharedPreferences(contract.getAPP_PREFERENCES(), MODE_PRIVATE));
        startService(new Intent(this, ReminderService.class));
        startService(new Intent(this, RegistrationIntentService.class));
        // finish() on the next line only closes this screen; the PauseBanner task still runs its
        // pause and opens the next screen.
        new PauseBanner(this).execute();
        finish();
    }
}
