/*
 * Opens a version 1 SQLite database whose single table comes from the third SchemaStatements
 * builder, and recreates that table on upgrade.
 */
package app.tracking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SecondaryDatabaseHelper extends SQLiteOpenHelper {
   public SecondaryDatabaseHelper(Context context) {
      super(context, StringDecoder.decode(""), null, 1);
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(db, StringDecoder.decode(""));
      db.execSQL(SchemaStatements.INSTANCE.buildThirdStatement());
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(db, StringDecoder.decode(""));
      db.execSQL(StringDecoder.decode(""));
      db.execSQL(SchemaStatements.INSTANCE.buildThirdStatement());
   }
}
