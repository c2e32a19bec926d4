/*
 * Creates the local statistics database at schema version 1, with one table for each of six
 * StatType values. onCreate runs only when the database file is first created, and each table
 * takes its name from that type's getTableName. Every table is built with the same statement
 * shape, so the tables share a column layout. onUpgrade does nothing, so when the version number
 * rises, existing tables stay as they are.
 */
package app.tracking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventDatabase2 extends SQLiteOpenHelper {

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    public EventDatabase2(Context context) {
        super(context, StringDecoder.decode(""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper passes a database to onCreate; the repeated null checks only guard each
        // statement in turn.
        if (db != null) {
            db.execSQL(StringDecoder.decode("") + StatType.Request.getTableName() + StringDecoder.decode("")
                    + StringDecoder.decode("") + StringDecoder.decode(""));
        }

        if (db != null) {
            db.execSQL(StringDecoder.decode("") + StatType.Fill.getTableName() + StringDecoder.decode("")
                    + StringDecoder.decode("") + StringDecoder.decode(""));
        }

        if (db != null) {
            db.execSQL(StringDecoder.decode("") + StatType.NoFill.getTableName() + StringDecoder.decode("")
                    + StringDecoder.decode("") + StringDecoder.decode(""));
        }

        if (db != null) {
            db.execSQL(StringDecoder.decode("") + StatType.Impression.getTableName() + StringDecoder.decode("")
                    + StringDecoder.decode("") + StringDecoder.decode(""));
        }

        if (db != null) {
            db.execSQL(StringDecoder.decode("") + StatType.Click.getTableName() + StringDecoder.decode("")
                    + StringDecoder.decode("") + StringDecoder.decode(""));
        }
        if (db != null) {
            db.execSQL(StringDecoder.decode("") + StatType.FastClick.getTableName() + StringDecoder.decode("")
                    + StringDecoder.decode("") + StringDecoder.decode(""));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
