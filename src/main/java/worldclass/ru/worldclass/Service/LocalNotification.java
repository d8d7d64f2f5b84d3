/*
 * Posts local reminders for rows of the "action" table whose time falls within a lead window, and
 * runs as a TimerTask, but only while Contract reports neither the action nor the schedule screen
 * as visible. On the first run it stores "yes" for the push events, push news and notification
 * settings and marks first start as done, and later runs post nothing unless the notification
 * setting is "yes". The lead time in hours is 24 when Operation reports no timer, otherwise the
 * first space-separated token of the stored timer. Each row that fires has notify reset to 0, so
 * it produces one reminder, and tapping that reminder opens MainActivity with the formatted time
 * in the "action" extra.
 */
package worldclass.ru.worldclass.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;
import java.util.Random;
import java.util.TimerTask;

import worldclass.ru.worldclass.API.Contract;
import worldclass.ru.worldclass.Db.CreateDB;
import worldclass.ru.worldclass.Db.Operation;
import worldclass.ru.worldclass.MainActivity;
import worldclass.ru.worldclass.R;
import worldclass.ru.worldclass.Utils.TimeMachine;

public class LocalNotification extends TimerTask {
        /**
         * Only the context is set here; contract, db, base and timer are filled in during run.
         */
        LocalNotification(Context context){
                this.context = context;
        }
        public Context context;
        public SQLiteDatabase db;
        public Contract contract;
        public CreateDB base;
        /**
         * Lead time in hours, compared below against seconds, hence the multiplication by 3600.
         */
        public Long timer;
        @Override
        public void run() {
                if (!(contract.isActionVisible()||contract.isScheduleVisible())){

                        // The application object is cast to Contract and given its private
                        // preferences file before any setting is read.
                        contract = ((Contract)context.getApplicationContext());
                        contract.setmSettings(context.getSharedPreferences(contract.getAPP_PREFERENCES(), Context.MODE_PRIVATE));
                        // A missing key reads as "" and so counts as a first start.
                        if( !(contract.getmSettings().getString(contract.APP_FIRST_START_HAPPENED, ""))
                                .equals("yes")) {
                                // The first start, do initialization stuff here and remember it
                                SharedPreferences.Editor editor = contract.getmSettings().edit();
                                editor.putString(contract.getAPP_PREFERENCES_PUSH_EVENTS(), "yes");
                                editor.putString(contract.getAPP_PREFERENCES_PUSH_NEWS(), "yes");
                                editor.putString(contract.getAPP_PREFERENCES_NOTIFICATION(), "yes");
                                editor.putString(contract.APP_FIRST_START_HAPPENED,"yes");
                                // apply updates the in-memory preferences at once, so the contains
                                // check just below already sees the notification key.
                                editor.apply();
                        }

                        if(contract.getmSettings().contains(contract.getAPP_PREFERENCES_NOTIFICATION()))
                        {
                                if((contract.getmSettings().getString(contract.getAPP_PREFERENCES_NOTIFICATION(),""))
                                        .equals("yes"))
                                {
                                        if (new Operation(context).isTimerNull()){
                                                timer=24L;
                                        }
                                        else {
                                                String sTimer= new Operation(context).GetNotificationTimer();
                                                String[] timerParts = sTimer.split(" ");
                                                // Only the first token is parsed, so a stored "12 x"
                                                // gives 12; a first token that is not a number makes
                                                // Long.valueOf throw NumberFormatException.
                                                timer =Long.valueOf(timerParts[0]);
                                        }
                                        Calendar now = Calendar.getInstance();
                                        System.out.println("Уведомлять за "+ timer);
                                        base = new CreateDB(context);
                                        db = base.getReadableDatabase();
                                        int timeIndex;
                                        int notifyIndex;
                                        int titleIndex;
                                        int descriptionIndex;
                                        int time;
                                        int notify;
                                        String title;
                                        String message;
                                        ContentValues updatedValues = new ContentValues();
                                        // No selection is given, so every row of "action" is read
                                        // and checked.
                                        Cursor actionCursor = db.query("action", null, null, null, null,
                                                null,"null");
                                        while (actionCursor.moveToNext()) {
                                                // Column indexes are looked up again for each row;
                                                // getColumnIndex gives -1 for a column the table
                                                // lacks.
                                                timeIndex = actionCursor.getColumnIndex("time");
                                                notifyIndex = actionCursor.getColumnIndex("notify");
                                                titleIndex=actionCursor.getColumnIndex("title");
                                                descriptionIndex=actionCursor.getColumnIndex("description");
                                                time=actionCursor.getInt(timeIndex);
                                                notify=actionCursor.getInt(notifyIndex);
                                                title=actionCursor.getString(titleIndex);
                                                message=actionCursor.getString(descriptionIndex);
                                                String toPush="Моя активность: "+title;
                                                // seconds left until the action
                                                long range=time-now.getTimeInMillis()/1000;
                                                // A row fires only when notify is 1 and the seconds
                                                // left are at most timer hours: with timer 24 the
                                                // window is 86400 s, so an action 10 h away (36000
                                                // s) fires, and past times have a negative range and
                                                // fire too.
                                                if (!(notify == 1 & range <= timer*60*60)) continue;
                                                // notify is cleared before the notification is
                                                // built, so the row will not fire on a later run
                                                // even if posting fails.
                                                updatedValues.put("notify", 0);
                                                db.update("action", updatedValues, "_id=?", new String[]{actionCursor.getString(actionCursor.getColumnIndex("_id"))});
                                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_launcher);
                                                // The cast requires the launcher drawable to be a
                                                // BitmapDrawable, or ClassCastException is thrown.
                                                Bitmap icon = ((BitmapDrawable) drawable).getBitmap();
                                                TimeMachine localTime = new TimeMachine(context);
                                                // The stored Unix time in seconds becomes the date
                                                // string that MainActivity gets as the "action"
                                                // extra.
                                                String date= localTime.UnixTimeConvertToString(String.valueOf(time));
                                                Intent intent = new Intent(context, MainActivity.class);
                                                intent.putExtra("action",date);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                                Random r = new Random();
                                                // Ids fall in 1000..9998, so reminders usually stack
                                                // instead of replacing each other, though two may
                                                // collide. The id is also the request code, so each
                                                // reminder opens its own day.
                                                int notificationId=r.nextInt(8999)+1000;
                                                // FLAG_UPDATE_CURRENT replaces the extras of a
                                                // matching pending intent, and FLAG_ONE_SHOT allows
                                                // it to be sent only once.
                                                PendingIntent pi = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_ONE_SHOT);
                                                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                                NotificationCompat.Builder builder =
                                                        new NotificationCompat.Builder(context)
                                                                .setLargeIcon(icon)
                                                                .setSmallIcon(R.drawable.ic_alarm_on_white_36dp)
                                                                .setContentTitle(toPush)
                                                                .setContentText(message)
                                                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                                                .setAutoCancel(true)
                                                                .setContentIntent(pi)
                                                                .setSound(alarmSound);

                                                // BigTextStyle shows the whole description when the
                                                // notification is expanded, not just one line.
                                                Notification n =
                                                        new NotificationCompat.BigTextStyle(builder)
                                                                .bigText(message).build();

                                                NotificationManager notificationManager = (NotificationManager) context
                                                        .getSystemService(Context.NOTIFICATION_SERVICE);
                                                notificationManager.notify(notificationId, n);
                                        }
                                        actionCursor.close();
                                        // The cursor is closed before the database, and both are
                                        // closed only after the last row has been handled.
                                        db.close();
                                }
                        }

                }

        }
}
