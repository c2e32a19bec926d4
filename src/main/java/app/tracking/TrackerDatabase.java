/*
 * SQLite helper at schema version 1 whose create step runs a single statement and whose version
 * changes rebuild through onCreate.
 */
package app.tracking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrackerDatabase extends SQLiteOpenHelper {
    private static final String tableName = StringDecoder.decode("");
    public TrackerDatabase(Context context) {
        super(context, StringDecoder.decode(""), null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(""));
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Handled like an upgrade, so opening with a lower version rebuilds the schema instead of
        // failing with SQLiteOpenHelper's default exception.
        onUpgrade(db, oldVer, newVer);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        // Runs one statement, then re-runs onCreate to rebuild the schema.
        db.execSQL(StringDecoder.decode(""));
        onCreate(db);
    }
}
