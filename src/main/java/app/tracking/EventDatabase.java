/*
 * Stores push events as JSON text in a single SQLite table keyed by push id, through a lazily
 * created singleton helper. The table is not created in onCreate; ensureTable runs a create
 * statement until it succeeds once, and the query, update, insert and delete calls depend on that
 * table existing. saveEvents converts each event to JSON and either updates the row with the same
 * id or inserts a new one. getAllEvents reads every row back through JsonConverter, and
 * deleteEvent removes one row by id. Database errors are logged or printed and swallowed, so
 * callers get an empty or partial list, or no change, instead of an exception.
 */
package app.tracking;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenreto.opa.response.PushEvent;

import java.util.ArrayList;
import java.util.List;

class EventDatabase extends SQLiteOpenHelper {

    private static final String TABLE_KEY_COLUMN = StringDecoder.decode("");
    private static final String tableName = StringDecoder.decode("");

    private static final String TAG = EventDatabase.class.getSimpleName();

    /**
     * Set only after the create statement succeeds, so a failure lets the next ensureTable call
     * try again.
     */
    private boolean tableCreated;

    /**
     * INSTANCE is built on the first getInstance call, which requires PushDispatcher to already
     * return a usable Context.
     */
    private static class Holder {
        private static final EventDatabase INSTANCE = new EventDatabase();
    }

    private EventDatabase() {
        // Version 1, together with the empty onCreate and onUpgrade, means the table comes only
        // from ensureTable.
        super(PushDispatcher.getInstance().getContext(), StringDecoder.decode(""), null, 1);
    }

    static EventDatabase getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The flag is checked again under the class lock, so concurrent first callers run the create
     * statement at most once between them.
     */
    void ensureTable() {
        if (!tableCreated) {
            synchronized (EventDatabase.class) {
                if (!tableCreated) {
                    String sql = StringDecoder.decode("");

                    try {
                        getWritableDatabase().execSQL(sql);
                        tableCreated = true;
                    } catch (Exception e) {
                        Logger9.logError(TAG, StringDecoder.decode("") + e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No-op
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No-op
    }

    List<PushEvent> getAllEvents() {
        List<PushEvent> result = new ArrayList<PushEvent>();
        Cursor cursor = null;

        try {
            // Selects all columns and reads index 1 as the JSON, so the table's second column must
            // hold the JSON text.
            cursor = getReadableDatabase().query(tableName, null, null, null, null, null, null);

            while (cursor.moveToNext()) {
                String json = cursor.getString(1);

                if (json != null) {
                    JsonConverter serializer = new JsonConverter();
                    PushEvent event = serializer.fromJson(json, PushEvent.class);

                    // Null JSON and events that convert to null are skipped. An exception stops
                    // the loop, and the events gathered so far are still returned.
                    if (event != null) {
                        result.add(event);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Events are written one by one, so a failing row is logged and the rest still get saved. Null
     * events and events with a null or empty push id are skipped.
     */
    void saveEvents(PushEvent[] events) {
        for (PushEvent event : events) {
            if (event == null || event.getPushId() == null || event.getPushId().length() == 0) {
                continue;
            }

            JsonConverter serializer = new JsonConverter();
            String json = serializer.toJson(event);

            try {
                // Checking for an existing id first means that saving an event already stored
                // replaces its JSON instead of adding a second row.
                if (hasEvent(event.getPushId())) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""), json);
                    getWritableDatabase().update(tableName, values, StringDecoder.decode(""), new String[]{event.getPushId()});
                } else {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(""), event.getPushId());
                    values.put(StringDecoder.decode(""), json);
                    getWritableDatabase().insert(tableName, StringDecoder.decode(""), values);
                }
            } catch (Throwable t) {
                Logger9.logError(TAG, StringDecoder.decode("") + t.toString());
            }
        }
    }

    /**
     * A null or empty id does nothing.
     */
    void deleteEvent(String id) {
        if (id != null && id.length() != 0) {
            try {
                getWritableDatabase().delete(tableName, StringDecoder.decode(""), new String[]{id});
            } catch (Exception e) {
                Logger9.logError(TAG, StringDecoder.decode("") + e.getMessage());
            }
        }
    }

    /**
     * Returns false both when no row matches and when the query throws, so a query error leads
     * saveEvents to insert.
     */
    private boolean hasEvent(String id) {
        Cursor cursor = null;

        try {
            cursor = getWritableDatabase().query(tableName, null, StringDecoder.decode(""), new String[]{id}, null, null, null);

            if (cursor.moveToFirst()) {
                return true;
            }

            Logger9.logDebug(TAG, StringDecoder.decode("") + id);
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }
}
