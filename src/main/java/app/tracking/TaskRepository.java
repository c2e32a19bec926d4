/*
 * Reads cached data from SQLite through DatabaseHelper. loadNames returns a set of names from one
 * column, loadValues returns a key/value map, and loadTasks returns CacheRecord2 objects built
 * from a multi-table query. On an exception, each load logs it and returns whatever it collected
 * before the failure. Cursors are closed in finally blocks. loadNames and loadValues also call
 * SystemUtil.backupDatabase after every read, whether the read succeeded or not; loadTasks does
 * not.
 */
package app.tracking;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

class TaskRepository {
    private final Context context;
    private final DatabaseHelper dbHelper;

    private static final String LOG_TAG = StringDecoder.decode("");

    TaskRepository(Context con, DatabaseHelper dbh) {
        this.context = con;
        this.dbHelper = dbh;
    }

    HashSet<String> loadNames() {
        HashSet<String> names = new HashSet<String>();
        Cursor cursor = null;
        try {
            // A failure opening the database is caught below and yields an empty set.
            SQLiteDatabase db = this.dbHelper.getReadableDatabase();
            cursor = db.query(StringDecoder.decode(""), new String[]{StringDecoder.decode("")}, null,
                    null, null, null, null);
            // moveToFirst is false for an empty result, so no rows leaves the set empty. Repeated
            // names collapse into one entry.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    names.add(cursor.getString(cursor.getColumnIndex(StringDecoder.decode(""))));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger8.logException(e);
        } finally {
            SystemUtil.closeCursor(cursor);
            SystemUtil.backupDatabase(this.context, StringDecoder.decode(""));
        }
        return names;
    }

    HashMap<String, String> loadValues() {
        HashMap<String, String> hashMap = new HashMap<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(StringDecoder.decode(""), new String[]{StringDecoder.decode(""),
                    StringDecoder.decode("")}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String key = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    String value = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    // Rows whose key is null or empty are skipped. Null values are kept, and for a
                    // repeated key the last row read wins.
                    if (!TextUtils.isEmpty(key)) {
                        hashMap.put(key, value);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger8.logException(e);
        } finally {
            SystemUtil.closeCursor(cursor);
            SystemUtil.backupDatabase(this.context, StringDecoder.decode(""));
        }
        return hashMap;
    }

    HashMap<String, CacheRecord2> loadTasks() {
        HashMap<String, CacheRecord2> hashMap = new HashMap<>();
        Cursor cursor = null;
        try {
            // The table expression is built by formatting four decoded parts. The query selects
            // seven formatted columns with no selection, ordered by one formatted column.
            String rawSQL = String.format(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(rawSQL);
            cursor = builder.query(this.dbHelper.getReadableDatabase(), new String[]{formatKey(
                    StringDecoder.decode(""), StringDecoder.decode("")), formatKey(StringDecoder.decode(""),
                    StringDecoder.decode("")), formatKey(StringDecoder.decode(""), StringDecoder.decode("")),
                    formatKey(StringDecoder.decode(""), StringDecoder.decode("")), formatKey(StringDecoder.decode(""),
                    StringDecoder.decode("")), formatKey(StringDecoder.decode(""), StringDecoder.decode("")),
                    formatKey(StringDecoder.decode(""), StringDecoder.decode(""))}, null, null, null, null, formatKey(
                    StringDecoder.decode(""), StringDecoder.decode("")));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String key = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    int level = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
                    // This default type is kept when the stored type column is null or empty.
                    String typeName = CacheRecord2.typeName(3);
                    String storedType = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    if (!TextUtils.isEmpty(storedType)) {
                        typeName = storedType;
                    }
                    long timestamp = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
                    String extraKey = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    String extraValue = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    String detail = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    // Several rows can share a key, one per extra. The first valid row creates the
                    // record with its type, level, detail and timestamp; later rows only add
                    // extras. Example: rows (k, extra a=1) and (k, extra b=2) give one record
                    // holding both extras.
                    CacheRecord2 record = hashMap.get(key);
                    Logger8.logDebug(LOG_TAG, StringDecoder.decode(""), key,
                            typeName, extraKey);
                    // A row with a level outside 0 to 3 is skipped whole, extras included. If a
                    // later row for the same key is valid, that row creates the record.
                    if (level < 0 || level > 3) {
                        Logger8.logWarn(LOG_TAG, StringDecoder.decode(""), Integer.valueOf(level));
                    } else {
                        if (!hashMap.containsKey(key)) {
                            record = new CacheRecord2(key, CacheRecord2.typeCode(typeName),
                                    level, detail, timestamp);
                            hashMap.put(key, record);
                        }
                        // Rows with a null or empty extra key add no extra.
                        if (!TextUtils.isEmpty(extraKey)) {
                            record.extras.put(extraKey, extraValue);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger8.logException(e);
        } finally {
            SystemUtil.closeCursor(cursor);
        }
        return hashMap;
    }

    /**
     * Builds a column reference from a table name and a column name using a decoded format string.
     */
    private static String formatKey(String tab, String key) {
        return String.format(StringDecoder.decode(""), tab, key);
    }
}
