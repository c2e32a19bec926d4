/*
 * Creates the SQLite database behind the content cache at schema version 1. It takes the database,
 * table and key, path and time column names from ContentCache.names, so both classes share one set
 * of schema names.
 */
package app.tracking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

public final class CacheDbHelper extends SQLiteOpenHelper {
    public CacheDbHelper(Context context) {
        super(context,
                ContentCache.names.getDatabaseName(),
                null /* factory */,
                1);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, StringDecoder.decode(""));
        // The CREATE statement interleaves fixed fragments with the table name and the key, path
        // and time column names in that order, which fixes the column order of the new table.
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder.decode(""));
        builder.append(ContentCache.names.getTableName());
        builder.append(StringDecoder.decode(""));
        builder.append(ContentCache.names.getKeyColumn());
        builder.append(StringDecoder.decode(""));
        builder.append(ContentCache.names.getPathColumn());
        builder.append(StringDecoder.decode(""));
        builder.append(ContentCache.names.getTimeColumn());
        builder.append(StringDecoder.decode(""));
        db.execSQL(builder.toString());
    }

    /**
     * Only version 1 exists, so an upgrade does nothing beyond the null check on db.
     */
    @Override
    public void onUpgrade(
            SQLiteDatabase db,
            int oldVersion,
            int newVersion) {
        Intrinsics.checkNotNullParameter(db, StringDecoder.decode(""));
    }
}
