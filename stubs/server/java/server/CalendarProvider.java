/*
 * Stands in for the device's calendar (the provider behind CalendarContract, authority
 * "com.android.calendar") in tests: it keeps events in memory. insert gives each event the next
 * id and answers content://com.android.calendar/events/ID; delete takes such a URI; query lists
 * the events with their id in "_id". Register it with
 * Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar").
 */
package server;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarProvider extends ContentProvider {

    private final Map<Long, ContentValues> events = new LinkedHashMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        events.put(++lastId, new ContentValues(values));
        return ContentUris.withAppendedId(uri, lastId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return events.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    /**
     * Projection, selection and sort order are ignored, unlike the platform provider.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> columns = new ArrayList<>();
        columns.add("_id");
        for (ContentValues values : events.values()) {
            for (String key : values.keySet()) {
                if (!columns.contains(key)) {
                    columns.add(key);
                }
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
        for (Map.Entry<Long, ContentValues> event : events.entrySet()) {
            Object[] row = new Object[columns.size()];
            row[0] = event.getKey();
            for (int i = 1; i < row.length; i++) {
                row[i] = event.getValue().get(columns.get(i));
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Changes nothing, unlike the platform provider.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
