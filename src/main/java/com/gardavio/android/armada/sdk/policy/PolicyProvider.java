/*
 * ContentProvider that exposes the tables of EventDatabase2 through URIs whose path selects a
 * table. Insert, update, query and delete each resolve the path through tableForPath against the
 * StatType values, open the database with the read or write helper and run on that table. Caught
 * open failures and SQL errors are reported through AdManager2.eventLogger as an event with the
 * exception class name and message. The call then returns an id of -1, zero rows or a null cursor.
 * onCreate must run first, because both helpers depend on dbHelper.
 */
package com.gardavio.android.armada.sdk.policy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import app.tracking.AdManager2;
import app.tracking.Checks;
import app.tracking.ConstructorMarker;
import app.tracking.EventDatabase2;
import app.tracking.EventTracker2;
import app.tracking.StatType;
import app.tracking.StringDecoder;

public final class PolicyProvider extends ContentProvider {
    public static final String authority = StringDecoder.decode("");
    public static final Companion companion = new Companion(null);
    /**
     * Created in onCreate. Before then it is null, so both helpers return null and every operation
     * returns its empty result.
     */
    private EventDatabase2 dbHelper;

    /**
     * Returns null when dbHelper is unset or opening fails with a can't-open or disk I/O error.
     * Other SQLiteExceptions thrown while opening reach the caller.
     */
    private final SQLiteDatabase getReadDatabase() {
        SQLiteDatabase db = (SQLiteDatabase)null;

        try {
            db = (this.dbHelper != null ? this.dbHelper.getReadableDatabase() : null);
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            // The event carries two entries: the exception's simple class name and its message. A
            // null message is replaced by an empty string, so the map never holds null.
            Map parameters = (Map)(new HashMap());
            String key = StringDecoder.decode("");
            String simpleName = e.getClass().getSimpleName();
            Checks.checkNotNullExpressionValue(simpleName, StringDecoder.decode(""));
            parameters.put(key, simpleName);
            key = StringDecoder.decode("");
            String message = e.getMessage();
            if (message == null) {
                message = "";
            }

            parameters.put(key, message);
            // When no logger is installed, reporting is skipped and the failure is only printed.
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.track(StringDecoder.decode(""), parameters);
            }
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
            Map parameters = (Map)(new HashMap());
            String key = StringDecoder.decode("");
            String simpleName = e.getClass().getSimpleName();
            Checks.checkNotNullExpressionValue(simpleName, StringDecoder.decode(""));
            parameters.put(key, simpleName);
            key = StringDecoder.decode("");
            String message = e.getMessage();
            if (message == null) {
                message = "";
            }

            parameters.put(key, message);
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.track(StringDecoder.decode(""), parameters);
            }
        }

        return db;
    }

    /**
     * Works the same as getReadDatabase but opens the database for writing. insert, update and
     * delete use it.
     */
    private final SQLiteDatabase getWriteDatabase() {
        SQLiteDatabase db = (SQLiteDatabase)null;

        try {
            db = (this.dbHelper != null ? this.dbHelper.getWritableDatabase() : null);
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            Map parameters = (Map)(new HashMap());
            String key = StringDecoder.decode("");
            String simpleName = e.getClass().getSimpleName();
            Checks.checkNotNullExpressionValue(simpleName, StringDecoder.decode(""));
            parameters.put(key, simpleName);
            key = StringDecoder.decode("");
            String message = e.getMessage();
            if (message == null) {
                message = "";
            }

            parameters.put(key, message);
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.track(StringDecoder.decode(""), parameters);
            }
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
            Map parameters = (Map)(new HashMap());
            String key = StringDecoder.decode("");
            String simpleName = e.getClass().getSimpleName();
            Checks.checkNotNullExpressionValue(simpleName, StringDecoder.decode(""));
            parameters.put(key, simpleName);
            key = StringDecoder.decode("");
            String message = e.getMessage();
            if (message == null) {
                message = "";
            }

            parameters.put(key, message);
            EventTracker2 tracker = AdManager2.eventLogger;
            if (tracker != null) {
                tracker.track(StringDecoder.decode(""), parameters);
            }
        }

        return db;
    }

    // Maps a policy URI path to its table, or null when no event type matches
    private final String tableForPath(String path) {
        // Linear scan over the StatType values. The first type whose policy path equals the URI
        // path wins.
        StatType[] events = StatType.values();
        int i = 0;

        for(int count = events.length; i < count; ++i) {
            StatType eventType = events[i];
            if (Checks.areEqual(eventType.getPolicyPath(), path)) {
                return eventType.getTableName();
            }
        }

        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Checks.checkNotNullParameter(uri, StringDecoder.decode(""));
        // The whole URI path is compared. A path with an extra segment, such as an appended id,
        // matches no table unless a StatType declares that exact path.
        String policyPath = uri.getPath();
        SQLiteDatabase db = this.getWriteDatabase();
        String tableName = this.tableForPath(policyPath);
        // The id stays -1 when the table or database is missing or the insert throws.
        // SQLiteDatabase.insert itself also returns -1 on error.
        long id = -1L;
        if (tableName != null && db != null) {
            try {
                id = db.insert(tableName, (String)null, values);
            } catch (SQLException e) {
                e.printStackTrace();
                Map parameters = (Map)(new HashMap());
                String key = StringDecoder.decode("");
                String simpleName = e.getClass().getSimpleName();
                Checks.checkNotNullExpressionValue(simpleName, StringDecoder.decode(""));
                parameters.put(key, simpleName);
                key = StringDecoder.decode("");
                String message = e.getMessage();
                if (message == null) {
                    message = "";
                }

                parameters.put(key, message);
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.track(StringDecoder.decode(""), parameters);
                }
            }
        }

        // Built from the path alone, without scheme or authority. Path /p with id 42 gives /p/42,
        // and a failure gives /p/-1.
        return Uri.parse(policyPath + "/" + id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Checks.checkNotNullParameter(uri, StringDecoder.decode(""));
        String policyPath = uri.getPath();
        SQLiteDatabase db = this.getWriteDatabase();
        String tableName = this.tableForPath(policyPath);
        // Returns the number of rows changed. Zero also covers a missing table, no database and an
        // SQL error.
        if (db != null && tableName != null) {
            try {
                return db.update(tableName, values, selection, selectionArgs);
            } catch (SQLException e) {
                e.printStackTrace();
                Map parameters = (Map)(new HashMap());
                String key = StringDecoder.decode("");
                String simpleName = e.getClass().getSimpleName();
                Checks.checkNotNullExpressionValue(simpleName, StringDecoder.decode(""));
                parameters.put(key, simpleName);
                key = StringDecoder.decode("");
                String message = e.getMessage();
                if (message == null) {
                    message = "";
                }

                parameters.put(key, message);
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.track(StringDecoder.decode(""), parameters);
                }

                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Checks.checkNotNullParameter(uri, StringDecoder.decode(""));
        String policyPath = uri.getPath();
        SQLiteDatabase db = this.getReadDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String tableName = this.tableForPath(policyPath);
        if (db != null && tableName != null) {
            try {
                builder.setTables(tableName);
                // selection and selectionArgs go straight to SQLite, with no grouping. The cursor
                // is returned open, and the caller must close it.
                return builder.query(db, projection, selection, selectionArgs, (String)null, (String)null, sortOrder);
            } catch (SQLiteException e) {
                // Only SQLiteException is caught here, and unlike the other operations this path
                // does not print the stack trace.
                Map parameters = (Map)(new HashMap());
                String key = StringDecoder.decode("");
                String simpleName = e.getClass().getSimpleName();
                Checks.checkNotNullExpressionValue(simpleName, StringDecoder.decode(""));
                parameters.put(key, simpleName);
                key = StringDecoder.decode("");
                String message = e.getMessage();
                if (message == null) {
                    message = "";
                }

                parameters.put(key, message);
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.track(StringDecoder.decode(""), parameters);
                }
            }
        }

        // null means the table was unknown, the database was unavailable or the query failed.
        return (Cursor)null;
    }

    @Override
    public String getType(Uri uri) {
        Checks.checkNotNullParameter(uri, StringDecoder.decode(""));
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper. The database is requested later through getReadableDatabase
        // or getWritableDatabase.
        this.dbHelper = new EventDatabase2(this.getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Checks.checkNotNullParameter(uri, StringDecoder.decode(""));
        String policyPath = uri.getPath();
        SQLiteDatabase db = this.getWriteDatabase();
        String tableName = this.tableForPath(policyPath);
        if (db != null && tableName != null) {
            try {
                // Returns the number of rows deleted. With a null selection, SQLiteDatabase.delete
                // removes every row of the table.
                return db.delete(tableName, selection, selectionArgs);
            } catch (SQLException e) {
                e.printStackTrace();
                Map parameters = (Map)(new HashMap());
                String key = StringDecoder.decode("");
                String simpleName = e.getClass().getSimpleName();
                Checks.checkNotNullExpressionValue(simpleName, StringDecoder.decode(""));
                parameters.put(key, simpleName);
                key = StringDecoder.decode("");
                String message = e.getMessage();
                if (message == null) {
                    message = "";
                }

                parameters.put(key, message);
                EventTracker2 tracker = AdManager2.eventLogger;
                if (tracker != null) {
                    tracker.track(StringDecoder.decode(""), parameters);
                }

                return 0;
            }
        } else {
            return 0;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
