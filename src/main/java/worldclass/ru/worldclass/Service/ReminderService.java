package worldclass.ru.worldclass.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

/**
 * Runs LocalNotification once a minute while the app's process lives, so a reminder comes at most
 * a minute after its action enters the lead time.
 */
public class ReminderService extends Service {

    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        // First run at once (delay 0), then every 60 000 ms.
        timer.schedule(new LocalNotification(this), 0, 60 * 1000);
    }

    @Override
    public void onDestroy() {
        // Stops further runs; a run already in progress finishes.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: null refuses binding.
        return null;
    }
}
