package app.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the A/B state that {@link TaskRepository} reads back, in the tables {@link DatabaseHelper} creates:
 * the experiments (key, value, state, flags, time), their parameters, the server's values, and the diversion
 * keys seen so far. A {@link TagStatus} says what to do with its experiment: 1 insert, 2 delete, 3 new state,
 * 4 new parameters; a {@link PushRecord} with a value: 0 insert, 1 update, 2 delete.
 */
class CacheStore {
    private static final String EXPERIMENTS = DatabaseHelper.idColumn;
    private static final String PARAMS = DatabaseHelper.nameColumn;
    private static final String VALUES = DatabaseHelper.eventTable;
    private static final String KEYS = DatabaseHelper.sessionTable;
    private static final String KEY = DatabaseHelper.createdColumn;

    private final Context context;
    private final DatabaseHelper dbHelper;

    CacheStore(Context context, DatabaseHelper dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
    }

    void saveKeysAndRecords(ArrayList<String> keys, HashMap<String, TagStatus> updates) {
        write(updates, null, keys);
    }

    void persistWithActions(HashMap<String, TagStatus> updates, HashMap<String, PushRecord> values) {
        write(updates, values, null);
    }

    void persist(HashMap<String, TagStatus> updates) {
        write(updates, null, null);
    }

    private void write(HashMap<String, TagStatus> updates, HashMap<String, PushRecord> values, ArrayList<String> keys) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            if (keys != null) {
                for (String key : keys) {
                    ContentValues row = new ContentValues();
                    row.put(DatabaseHelper.flagColumn, key);
                    db.insertWithOnConflict(KEYS, null, row, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            for (Map.Entry<String, TagStatus> entry : updates.entrySet()) {
                writeTag(db, entry.getKey(), entry.getValue());
            }
            if (values != null) {
                for (PushRecord record : values.values()) {
                    String[] where = {record.key};
                    if (record.type == 2) {
                        db.delete(VALUES, DatabaseHelper.statusColumn + "=?", where);
                    } else {
                        ContentValues row = new ContentValues();
                        row.put(DatabaseHelper.statusColumn, record.key);
                        row.put(DatabaseHelper.detailColumn, record.value);
                        db.insertWithOnConflict(VALUES, null, row, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AnalyticsReporter.logMessage(CacheStore.class.getSimpleName(), e.getMessage());
            Logger8.logException(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
            SystemUtil.backupDatabase(context, dbHelper.getDatabaseName());
        }
    }

    private void writeTag(SQLiteDatabase db, String key, TagStatus status) {
        CacheRecord2 tag = status.tag;
        String[] where = {key};
        switch (status.state) {
            case 1:
                ContentValues row = new ContentValues();
                row.put(KEY, key);
                row.put(DatabaseHelper.valueColumn, tag.value);
                row.put(DatabaseHelper.updatedColumn, CacheRecord2.typeName(tag.type));
                row.put(DatabaseHelper.ownerColumn, tag.flags);
                row.put(DatabaseHelper.timestampColumn, System.currentTimeMillis());
                db.insertWithOnConflict(EXPERIMENTS, null, row, SQLiteDatabase.CONFLICT_REPLACE);
                writeParams(db, key, tag);
                break;
            case 2:
                db.delete(PARAMS, KEY + "=?", where);
                db.delete(EXPERIMENTS, KEY + "=?", where);
                break;
            case 3:
                ContentValues state = new ContentValues();
                state.put(DatabaseHelper.updatedColumn, CacheRecord2.typeName(tag.type));
                state.put(DatabaseHelper.timestampColumn, System.currentTimeMillis());
                db.update(EXPERIMENTS, state, KEY + "=?", where);
                break;
            case 4:
                db.delete(PARAMS, KEY + "=?", where);
                writeParams(db, key, tag);
                break;
            default:
                break;
        }
    }

    private void writeParams(SQLiteDatabase db, String key, CacheRecord2 tag) {
        for (Map.Entry<String, String> param : tag.extras.entrySet()) {
            ContentValues row = new ContentValues();
            row.put(KEY, key);
            row.put(DatabaseHelper.statusColumn, param.getKey());
            row.put(DatabaseHelper.detailColumn, param.getValue());
            db.insert(PARAMS, null, row);
        }
    }
}
