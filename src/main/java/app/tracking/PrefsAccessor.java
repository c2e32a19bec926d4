/*
 * Reads and writes typed values by key through a content provider, using URIs that
 * PreferenceProvider.uriBuilder builds from the key and a path for each type. Strings use
 * binaryPath, longs use longPath and ints use uriPath. Each read queries the ContentResolver and
 * takes the first column of the first row through CursorReader, falling back to the caller's
 * default when the cursor is null, the result is empty or an exception is thrown. Each write
 * inserts a ContentValues holding the key and value, and any exception is printed and swallowed.
 */
package app.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.sync.PreferenceProvider;

public final class PrefsAccessor {

   private static String uriPath;

   private static String longPath;

   private static String metaPath;

   private static String boolPath;

   private static String binaryPath;



   public static final String getLongPath() {
      return longPath;
   }

   public static final String getBoolPath() {
      return boolPath;
   }

   public static final String getBinaryPath() {
      return binaryPath;
   }

   public static final String getMetaPath() {
      return metaPath;
   }

   public static final String getUriPath() {
      return uriPath;
   }

   public static final class CursorReader {
      private CursorReader() {
      }

      public CursorReader(ConstructorMarker marker) {
         this();
      }

      public final String getUriPath() {
         return PrefsAccessor.getUriPath();
      }

      public final String getLongPath() {
         return PrefsAccessor.getLongPath();
      }

      public final String getMetaPath() {
         return PrefsAccessor.getMetaPath();
      }

      public final String getBoolPath() {
         return PrefsAccessor.getBoolPath();
      }

      public final String getBinaryPath() {
         return PrefsAccessor.getBinaryPath();
      }

      /**
       * Takes column 0 of the first row and closes the cursor; for example, a query with no rows
       * returns def.
       */
      private final String readString(Cursor cursor, String def) {
         if (cursor == null) return def;
         String value = cursor.moveToFirst() ? cursor.getString(0) : def;
         cursor.close();
         return value;
      }

      private final int readInt(Cursor cursor, int def) {
         if (cursor == null) return def;
         int value = cursor.moveToFirst() ? cursor.getInt(0) : def;
         cursor.close();
         return value;
      }

      private final long readLong(Cursor cursor, long def) {
         if (cursor == null) return def;
         long value = cursor.moveToFirst() ? cursor.getLong(0) : def;
         cursor.close();
         return value;
      }
   }

   static {
      uriPath = StringDecoder.decode("");
      longPath = StringDecoder.decode("");
      metaPath = StringDecoder.decode("");
      boolPath = StringDecoder.decode("");
      binaryPath = StringDecoder.decode("");
   }

   /**
    * Its ContentResolver is used for every read and write.
    */
   private final Context context;

   private final Uri buildUri(String key, String prefix) {
      return PreferenceProvider.uriBuilder.buildUri(key, prefix);
   }

   public PrefsAccessor(Context context) {
      this.context = context;
   }

   /**
    * The default is returned both when no value is found and when the query throws.
    */
   public final String getString(String paramName, String defVal) {
      try {
         Uri targetUri = buildUri(paramName, binaryPath);
         Cursor cursor = context.getContentResolver().query(targetUri, null, null, null, null);
         return cursorReader.readString(cursor, defVal);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return defVal;
   }

   public final long getLong(String paramName, long defVal) {
      try {
         Uri targetUri = buildUri(paramName, longPath);
         Cursor cursor = context.getContentResolver().query(targetUri, null, null, null, null);
         return cursorReader.readLong(cursor, defVal);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return defVal;
   }

   /**
    * Ints use uriPath, so an int and a string saved under the same key go to different URIs.
    */
   public final int getInt(String paramName, int defVal) {
      try {
         Uri targetUri = buildUri(paramName, uriPath);
         Cursor cursor = context.getContentResolver().query(targetUri, null, null, null, null);
         return cursorReader.readInt(cursor, defVal);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return defVal;
   }

   public final void putString(String name, String val) {
      ContentValues values = new ContentValues();
      // The key is stored both in the ContentValues and in the URI that
      // PreferenceProvider.uriBuilder builds.
      values.put(name, val);
      try {
         Uri targetUri = buildUri(name, binaryPath);
         context.getContentResolver().insert(targetUri, values);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void putLong(String name, long val) {
      ContentValues values = new ContentValues();
      values.put(name, val);
      try {
         Uri targetUri = buildUri(name, longPath);
         context.getContentResolver().insert(targetUri, values);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void putInt(String name, int val) {
      ContentValues values = new ContentValues();
      values.put(name, val);
      try {
         Uri targetUri = buildUri(name, uriPath);
         context.getContentResolver().insert(targetUri, values);
      } catch (Exception e) {
      e.printStackTrace();
      }
   }

   /**
    * One shared reader used by every instance; its helpers keep no state between calls.
    */
   public static final CursorReader cursorReader = new CursorReader(null);
}
