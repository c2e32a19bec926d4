/*
 * Opens a version 1 SQLite database whose single table comes from the fourth SchemaStatements
 * builder, rebuilding that table on upgrade.
 */
package app.tracking;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AuxiliaryDatabaseHelper extends SQLiteOpenHelper {
   public AuxiliaryDatabaseHelper(Context context) {
      super(context, StringDecoder.decode(""), null, 1);
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(db, StringDecoder.decode(""));
      db.execSQL(SchemaStatements.INSTANCE.buildFourthStatement());
   }

   /**
    * Ignores both version numbers: it runs one fixed statement and then the same creation
    * statement as onCreate, so every upgrade path ends with the same schema.
    */
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(db, StringDecoder.decode(""));
      db.execSQL(StringDecoder.decode(""));
      db.execSQL(SchemaStatements.INSTANCE.buildFourthStatement());
   }
}
