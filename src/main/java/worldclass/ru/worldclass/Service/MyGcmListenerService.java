/*
 * Turns each incoming GCM message into a system notification. onMessageReceived reads title, body,
 * PIT and id from the data bundle and chooses a small icon and a tap target from PIT, storing both
 * in fields that sendNotification reads afterwards, so the two methods must run in that order. PIT
 * values "0", "1" and "2" open GetPage with the id and with PIT as "type"; any other value opens
 * MainActivity.
 */
package worldclass.ru.worldclass.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.Random;

import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.Push.GetPage;
import worldclass.ru.worldclass.R;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Set by onMessageReceived for each message and read by sendNotification, so they carry state
     * from one call to the next.
     */
    int icon;
    Intent intent;
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String title = data.getString("title");
        String body = data.getString("body");
        String pit = data.getString("PIT");
        String id = data.getString("id");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "title: " + title);
        Log.d(TAG, "Body: " + body);
        Log.d(TAG, "PIT: " + pit);
        Log.d(TAG, "id: " + id);

        try {
            // A missing PIT makes this throw NullPointerException, which is caught, leaving icon
            // and intent from the previous message or, on the first message, intent null.
            if (pit.equals("0"))
            {
                icon = R.drawable.ic_today_white_36dp;
                intent = new Intent(this, GetPage.class);
                intent.putExtra("id",id);
                intent.putExtra("type",pit);

            }
            else if(pit.equals("1") )
            {
                // PIT "1" differs from "0" and "2" only in its icon.
                icon=R.drawable.ic_assignment_grey600_36dp;
                intent = new Intent(this, GetPage.class);
                intent.putExtra("id",id);
                intent.putExtra("type",pit);
            }
            else if (pit.equals("2"))
            {
                icon=R.drawable.ic_today_white_36dp;
                intent = new Intent(this, GetPage.class);
                intent.putExtra("id",id);
                intent.putExtra("type",pit);
            }
            else
            {
                // An unknown PIT has no page of its own, so a tap opens the app.
                icon = R.drawable.ic_stat_ic_notification;
                intent = new Intent(this, MainActivity.class);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // topic and downstream messages are handled the same way
        try {
            from.startsWith("/topics/");
        } catch (Exception e) {}


        // This runs even when the PIT branch threw, so the notification relies on whatever icon
        // and intent the fields hold.
        sendNotification(body, title);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message, String title) {
        try {

            // A null intent throws here, and the catch below means no notification is shown for
            // that message.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Random r = new Random();
            // Random ids in 1000..9998 let several pushes stay visible at once; the id is also the
            // request code, so each notification opens its own page.
            int notificationId = r.nextInt(8999) + 1000;
            // FLAG_ONE_SHOT lets the pending intent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Context context = getApplicationContext();
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this)
                            .setLargeIcon(bitmap)
                            .setSmallIcon(icon)
                            .setContentTitle(title)
                            .setContentText(message)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                    ;

            // BigTextStyle lets the full body show when the notification is expanded.
            Notification n =
                    new NotificationCompat.BigTextStyle(builder)
                            .bigText(message).build();


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, n);
        }catch (Exception e)
        {e.printStackTrace();}

    }
}
