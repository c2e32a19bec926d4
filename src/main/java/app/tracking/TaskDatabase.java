/*
 * Stores AdSession2 objects as rows of a SQLite table. open creates the helper and writable
 * database. save and delete hand a session to an AsyncTask run on NetworkChecks' executor, while
 * getAll and clear run on the caller's thread. A session's mode value is its row key: -1 means not
 * yet inserted, and after an insert it holds the new row id. Each data operation does nothing when
 * open has not set the database, and SQLiteExceptions there are printed, not thrown. A shared
 * instance is reached through holder.getInstance.
 */
package app.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskDatabase {

    private static String DATABASE_NAME = StringDecoder.decode("");
    /**
     * Null until open succeeds; every read and write path checks it first and does nothing while
     * it is null.
     */
    private SQLiteDatabase database;
    /**
     * Built from TaskDatabaseFactory.INSTANCE, whose invoke returns a new TaskDatabase;
     * holder.getInstance returns this lazy's value.
     */
    private static final Lazy<TaskDatabase> instanceLazy = LazyKt.lazy(
        LazyThreadSafetyMode.SYNCHRONIZED, TaskDatabaseFactory.INSTANCE
    );

    /**
     * Static entry point for the shared instance; see InstanceHolder.getInstance.
     */
    public static final InstanceHolder holder = new InstanceHolder(
        (DefaultConstructorMarker) null
    );

    // ------------------------  init  -------------------------
    public final void open(Context context) {
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
        SQLiteOpenHelper databaseHelper;
        try {
            // Version 2 is passed to the helper, so an existing file at a lower version gets
            // onUpgrade and a new file gets onCreate.
            databaseHelper = new DatabaseHelper(
                context,
                TaskDatabase.DATABASE_NAME,
                (SQLiteDatabase.CursorFactory) null,
                2
            );
            // Opens or creates the file and triggers onCreate or onUpgrade. If
            // SQLiteCantOpenDatabaseException is thrown, database keeps its previous value, null
            // on a first call, and later operations become no-ops.
            database = databaseHelper.getWritableDatabase();
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
        }
    }


    // ------------------------ save / update -------------------------
    public final void save(AdSession2 session) {
        Intrinsics.checkParameterIsNotNull(session, StringDecoder.decode(""));
        // A new task per call, since an AsyncTask instance can run only once. The write happens
        // off the calling thread, so getAll called right after save may not see it yet.
        SaveTask saveTask = new SaveTask();
        Executor executor = NetworkChecks.getExecutor();
        saveTask.executeOnExecutor(executor, session);
    }


    // ------------------------  delete  -------------------------
    public final void delete(AdSession2 session) {
        Intrinsics.checkParameterIsNotNull(session, StringDecoder.decode(""));
        // The row is chosen by the session's current mode, so deleting a session whose insert
        // hasn't run yet uses -1 as the key.
        DeleteTask deleteTask = new DeleteTask();
        Executor executor = NetworkChecks.getExecutor();
        deleteTask.executeOnExecutor(executor, session);
    }


    // ------------------------ fetch all -------------------------
    public final List<AdSession2> getAll() {
        String query;
        Cursor cursor = (Cursor) null;
        ArrayList<AdSession2> sessions;
        // Without an open database the result is an empty list, never null.
        if (database == null) {
            sessions = new ArrayList();
            return (List) sessions ;
        }
        sessions = new ArrayList();
        try {
            query = StringDecoder.decode("");
            cursor = database.rawQuery(query, null);
            // moveToNext starts before the first row, so an empty result ends the loop at once and
            // returns an empty list.
            while (cursor.moveToNext()) {
                AdSession2 session = new AdSession2();
                // Every column lookup tolerates a missing column: getColumnIndex returns -1 and
                // the setter is skipped, leaving that field as AdSession2 constructed it.
                int idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setMode(cursor.getInt(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setPosition(cursor.getInt(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setLevel(cursor.getInt(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setDepth(cursor.getInt(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                // Booleans are read back as integers, and any nonzero value reads as true;
                // ContentValues stores true as 1.
                if (idx != -1)
                    session.setStarted(cursor.getInt(idx) != 0);

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setCompleted(cursor.getInt(idx) != 0);

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setClosed(cursor.getInt(idx) != 0);

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setPaused(cursor.getInt(idx) != 0);

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setTimeoutMillis(cursor.getLong(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setCreatedAt(cursor.getLong(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setDurationMillis(cursor.getLong(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setLimit(cursor.getInt(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setLabel(cursor.getString(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setCount(cursor.getInt(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setRetries(cursor.getInt(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setErrorMessage(cursor.getString(idx));

                // Each timer is rebuilt from two columns, a long total and an int start count, the
                // pair toContentValues writes. The setter is called only when both columns exist.
                int idx2 = cursor.getColumnIndex(StringDecoder.decode(""));
                int idx21 = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx21 != -1 && idx2 != -1) {
                    AdSession2.StopWatch stopWatch = new AdSession2.StopWatch(cursor.getLong(idx2), cursor.getInt(idx21));
                    session.setImpressionTimer(stopWatch);
                }

                int idx12 = cursor.getColumnIndex(StringDecoder.decode(""));
                int idx31 = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx31 != -1 && idx12 != -1) {
                    AdSession2.StopWatch stopWatch = new AdSession2.StopWatch(cursor.getLong(idx12), cursor.getInt(idx31));
                    session.setViewTimer(stopWatch);
                }

                int idx13 = cursor.getColumnIndex(StringDecoder.decode(""));
                int idx32 = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx32 != -1 && idx13 != -1) {
                    AdSession2.StopWatch stopWatch = new AdSession2.StopWatch(cursor.getLong(idx13), cursor.getInt(idx32));
                    session.setPlayTimer(stopWatch);
                }

                int idx14 = cursor.getColumnIndex(StringDecoder.decode(""));
                int idx33 = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx33 != -1 && idx14 != -1) {
                    AdSession2.StopWatch stopWatch = new AdSession2.StopWatch(cursor.getLong(idx14), cursor.getInt(idx33));
                    session.setClickTimer(stopWatch);
                }

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setTag(cursor.getString(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setIndex(cursor.getInt(idx));

                idx = cursor.getColumnIndex(StringDecoder.decode(""));
                if (idx != -1)
                    session.setTimestamp(cursor.getLong(idx));

                sessions.add(session);
            }
        } catch(SQLiteException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on both paths; it stays null if rawQuery throws, hence the
            // check.
            if (cursor != null)
                cursor.close();
        }
        return (List) sessions;
    }


    // ------------------------ clear -------------------------
    public final void clear() {
        // Runs a single statement from StringDecoder against the database; with no database it
        // returns at once.
        if (database == null) return;
        try {
            if (database != null) {
                database.execSQL(StringDecoder.decode(""));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }


    // ---------------------- SQL ContentValues setup  ------------------
    private ContentValues toContentValues(AdSession2 session) {
        // Builds the row used by both insert and update. mode isn't included, so update never
        // rewrites the key and insert's returned row id becomes the new mode.
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), session.getPosition());
        values.put(StringDecoder.decode(""), session.getLevel());
        values.put(StringDecoder.decode(""), session.getDepth());
        values.put(StringDecoder.decode(""), session.isStarted());
        values.put(StringDecoder.decode(""), session.isCompleted());
        values.put(StringDecoder.decode(""), session.isClosed());
        values.put(StringDecoder.decode(""), session.isPaused());
        values.put(StringDecoder.decode(""), session.getTimeoutMillis());
        values.put(StringDecoder.decode(""), session.getCreatedAt());
        values.put(StringDecoder.decode(""), session.getDurationMillis());
        values.put(StringDecoder.decode(""), session.getLimit());
        values.put(StringDecoder.decode(""), session.getLabel());
        values.put(StringDecoder.decode(""), session.getCount());
        values.put(StringDecoder.decode(""), session.getRetries());
        values.put(StringDecoder.decode(""), session.getErrorMessage());
        // setup of Impression/ViewTimer/PlayTimer/ClickTimer
        values.put(StringDecoder.decode(""), session.getImpressionTimer().getTotalMillis());
        values.put(StringDecoder.decode(""), session.getImpressionTimer().getStartCount());
        values.put(StringDecoder.decode(""), session.getViewTimer().getTotalMillis());
        values.put(StringDecoder.decode(""), session.getViewTimer().getStartCount());
        values.put(StringDecoder.decode(""), session.getPlayTimer().getTotalMillis());
        values.put(StringDecoder.decode(""), session.getPlayTimer().getStartCount());
        values.put(StringDecoder.decode(""), session.getClickTimer().getTotalMillis());
        values.put(StringDecoder.decode(""), session.getClickTimer().getStartCount());
        values.put(StringDecoder.decode(""), session.getTag());
        values.put(StringDecoder.decode(""), session.getIndex());
        values.put(StringDecoder.decode(""), session.getTimestamp());
        return values;
    }


    // ---------------------------------------------------------------------
    // inner class InstanceHolder
    // ---------------------------------------------------------------------

    public static final class InstanceHolder {
        static final KProperty lazyRefs[] = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(InstanceHolder.class), StringDecoder.decode(""),
                StringDecoder.decode("")))
        };

        private InstanceHolder() { }

        /**
         * Returns the TaskDatabase held by instanceLazy; open must still be called on it before
         * data operations do anything.
         */
        public final TaskDatabase getInstance() {
            KProperty prop = lazyRefs[0];
            Lazy lazy = TaskDatabase.instanceLazy;
            return (TaskDatabase) lazy.getValue();
        }

        /**
         * Public constructor taking a marker argument, used by the static holder field; it only
         * delegates to the private one.
         */
        public InstanceHolder(DefaultConstructorMarker constructorMarker) { this(); }

    }


    // -------------------------------------------------------
    // inner class DatabaseHelper
    // -------------------------------------------------------

    public final class DatabaseHelper  extends SQLiteOpenHelper {
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Intrinsics.checkParameterIsNotNull(db, StringDecoder.decode(""));
            // The creation statement comes from Messages.HOLDER.getResolvedName and runs only when
            // the file is first created.
            db.execSQL(Messages.HOLDER.getResolvedName());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Intrinsics.checkParameterIsNotNull(db, StringDecoder.decode(""));
            // Runs one statement from StringDecoder and then the same creation statement as
            // onCreate, for any pair of old and new versions.
            db.execSQL(StringDecoder.decode(""));
            db.execSQL(Messages.HOLDER.getResolvedName());
        }
    }


    // -------------------------------------------------------
    // inner class SaveTask
    // -------------------------------------------------------

    public final class SaveTask extends AsyncTask<AdSession2, Object, Object> {

        /**
         * Runs on the executor thread and reads the database field there, so open must have
         * completed for the write to happen.
         */
        @Override
        public Object doInBackground(AdSession2... objects) {
            return insertOrUpdate(objects);
        }


        /**
         * Handles only sessions[0]; save always passes exactly one session.
         */
        protected Object insertOrUpdate(AdSession2... sessions) {
            Intrinsics.checkParameterIsNotNull(sessions, StringDecoder.decode(""));
            AdSession2 session = sessions[0];
            long id = -1;
            if (database == null) return null;
            // a value of -1 marks a session that has no row yet
            if (session.getMode() == -1) {
                try {
                    SQLiteDatabase database2 = database;
                    if (database2 != null)
                        id = database2.insert(StringDecoder.decode(""), (String) null, toContentValues(session));
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
                // insert returns -1 on error, and id also stays -1 if it throws, so the session
                // remains unsaved and the next save inserts again. On success the row id is cast
                // to int, e.g. 42L becomes mode 42.
                session.setMode((int) id);
            } else {
                try {
                    SQLiteDatabase database3 = database;
                    if (database3 != null) {
                        // Rewrites the row keyed by the current mode; if no row matches, nothing
                        // changes.
                        database3.update(
                            StringDecoder.decode(""), toContentValues(session),
                            StringDecoder.decode(""), new String[] { String.valueOf(session.getMode()) }
                        );
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    }


    // -------------------------------------------------------
    // inner class DeleteTask
    // -------------------------------------------------------

    public final class DeleteTask extends AsyncTask<AdSession2, Object, Object> {

        @Override
        public Object doInBackground(AdSession2... objects) {
            return deleteRow(objects);
        }


        protected Object deleteRow(AdSession2... sessions) {
            Intrinsics.checkParameterIsNotNull(sessions, StringDecoder.decode(""));
            AdSession2 session = sessions[0];
            if (database == null) return null;
            try {
                SQLiteDatabase database2 = database;
                if (database2 != null) {
                    // Removes the row keyed by the session's mode; the session object isn't
                    // changed, so its mode still holds the old id.
                    database2.delete(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        new String[] { String.valueOf(session.getMode()) }
                    );
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

}
