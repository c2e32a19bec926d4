/*
 * Opens one shared SQLite database at schema version 3 and builds or migrates its tables, with
 * every table name, column name and SQL text taken from decoded strings. getInstance hands out a
 * single helper per process. onCreate runs the four create statements for a fresh database, and
 * onUpgrade applies stepwise migrations keyed on the old version. Each runs inside one transaction
 * that commits only if every statement succeeds, and onConfigure turns on foreign key enforcement
 * first.
 */
package app.tracking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

class DatabaseHelper extends SQLiteOpenHelper {
    private static final String logTag = StringDecoder.decode("");
    /**
     * Created on the first getInstance call and kept for the life of the process, so only the
     * first caller's Context is used to build it and later contexts are ignored.
     */
    private static DatabaseHelper instance;

    /**
     * Shared table and column names that fill the SQL format strings below; other classes in the
     * package can read them too.
     */
    static final String mainTable = StringDecoder.decode("");
    static final String idColumn = StringDecoder.decode("");
    static final String nameColumn = StringDecoder.decode("");
    static final String eventTable = StringDecoder.decode("");
    static final String sessionTable = StringDecoder.decode("");
    static final String valueColumn = StringDecoder.decode("");
    static final String timestampColumn = StringDecoder.decode("");
    static final String typeColumn = StringDecoder.decode("");
    static final String countColumn = StringDecoder.decode("");
    static final String createdColumn = StringDecoder.decode("");
    static final String updatedColumn = StringDecoder.decode("");
    static final String statusColumn = StringDecoder.decode("");
    static final String detailColumn = StringDecoder.decode("");
    static final String ownerColumn = StringDecoder.decode("");
    static final String sourceColumn = StringDecoder.decode("");
    static final String targetColumn = StringDecoder.decode("");
    static final String flagColumn = StringDecoder.decode("");
    static final String versionColumn = StringDecoder.decode("");

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * helpers.
     */
    public static synchronized DatabaseHelper getInstance(final Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }

        return instance;
    }

    DatabaseHelper(Context context) {
        // Version 3 must match the highest branch in onUpgrade; raising it without adding a
        // matching branch lets the upgrade pass with no statements run.
        super(context, StringDecoder.decode(""), null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger8.logInfo(logTag, StringDecoder.decode(""));

        // All statements share one transaction. If any throws, setTransactionSuccessful is skipped
        // and endTransaction rolls back the whole schema, while the error is reported and logged
        // rather than rethrown.
        try {
            db.beginTransaction();

            db.execSQL(createSessionTable());
            db.execSQL(createEventTable());

            db.execSQL(createDebugTable());

            db.execSQL(createIndexTable());

            db.setTransactionSuccessful();
        } catch (Exception e) {
            AnalyticsReporter.logMessage(StringDecoder.decode(""), e.getMessage());
            Logger8.logException(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger8.logInfo(logTag, StringDecoder.decode(""), oldVersion, newVersion);

        try {
            db.beginTransaction();

            // Branches are cumulative, not exclusive. Upgrading from version 1 runs both blocks in
            // order, and from version 2 only the second, so each step must work on the schema the
            // previous step left.
            if (oldVersion < 2) {
                // One decoded format is applied three times, each time with idColumn and a
                // different second column.
                final String updateFormat = StringDecoder.decode("");
                String query = String.format(updateFormat, idColumn, ownerColumn);
                db.execSQL(query);

                query = String.format(updateFormat, idColumn, sourceColumn);
                db.execSQL(query);

                query = String.format(updateFormat, idColumn, targetColumn);
                db.execSQL(query);
            }

            if (oldVersion < 3) {
                final String updateFormat = StringDecoder.decode("");
                String query = String.format(updateFormat, idColumn, timestampColumn);
                db.execSQL(query);

                query = String.format(updateFormat, idColumn, versionColumn);
                db.execSQL(query);

                // The same index statement also runs in onCreate, so a fresh version 3 database
                // and an upgraded one end up with the same index.
                query = createIndexTable();
                db.execSQL(query);
            }

            // Reached only when every migration statement succeeded; otherwise endTransaction
            // rolls back the changes and the exception is logged, not rethrown.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AnalyticsReporter.logMessage(StringDecoder.decode(""), e.getMessage());
            Logger8.logException(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // setForeignKeyConstraintsEnabled exists only from API 16, so older devices run a decoded
        // SQL statement instead.
        if (Build.VERSION.SDK_INT < 16){
            db.execSQL(StringDecoder.decode(""));
        } else {
            db.setForeignKeyConstraintsEnabled(true);
        }
    }


    /**
     * Each builder fills a decoded format with column names in positional order, so the argument
     * order must match the placeholders in that format.
     */
    private static String createSessionTable() {
        return String.format(StringDecoder.decode(""), idColumn, valueColumn, createdColumn, updatedColumn, ownerColumn, sourceColumn, targetColumn, timestampColumn, versionColumn);
    }

    /**
     * createdColumn is passed three times, once for each placeholder in the format that refers to
     * it.
     */
    private static String createEventTable() {
        return String.format(StringDecoder.decode(""),
                nameColumn, typeColumn,
                createdColumn, statusColumn, detailColumn,
                updatedColumn, createdColumn,
                idColumn, createdColumn);
    }

    private static String createDebugTable() {
        return String.format(StringDecoder.decode(""), eventTable, countColumn, statusColumn, detailColumn, updatedColumn);
    }

    private static String createIndexTable() {
        return String.format(StringDecoder.decode(""), sessionTable, flagColumn, versionColumn, updatedColumn);
    }
}
