package worldclass.ru.worldclass.Service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import worldclass.ru.worldclass.API.Contract;

/**
 * Gets this install's push token and keeps it in Contract.token, which the push registration in
 * RushOPeration sends.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        // TAG also names the service's worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // The package name is the authorized entity and "GCM" the scope. getToken blocks,
            // which the IntentService worker thread allows.
            Contract.token = InstanceID.getInstance(this).getToken(getPackageName(), "GCM");
        } catch (Exception e) {
            // Without a token the registration sends the empty default.
            Log.d(TAG, "Failed to get the token", e);
        }
    }
}
