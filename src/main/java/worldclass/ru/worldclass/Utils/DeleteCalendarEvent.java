/*
 * Deletes one event from the system calendar provider by appending the given id to the events URI
 * and passing that URI to the content resolver, which this class gets by being an activity.
 */
package worldclass.ru.worldclass.Utils;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.app.AppCompatActivity;

public class DeleteCalendarEvent extends AppCompatActivity {

    private static final String DEBUG_TAG = "MyActivity";

    public void DeleteEvent(int calID) {
        // The int id is widened to the long that ContentUris expects.
        long eventID = calID;

        Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
        getContentResolver().delete(deleteUri, null, null);
    }

}
