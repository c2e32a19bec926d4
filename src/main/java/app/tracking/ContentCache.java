/*
 * Keeps a key-to-file-path index with last-access times behind a content provider and trims it by
 * recency. get looks up a key, returns its path and bumps the entry's time. put first evicts
 * entries older than the newest ones that reach the entry or byte limit, deleting both their rows
 * and their files, and then replaces the key's row. get and put are synchronized on the instance,
 * but remove is not, although put calls it. Failures in get and put are printed and swallowed, so
 * callers see null or a write that did not happen.
 */
package app.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.sync.DatabaseProvider;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public class ContentCache implements KeyValueStore {
    private final Context context;

    public ContentCache(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        this.context = context;
    }

    /**
     * Returns the stored path for key, or null when the query throws, no row matches or the path
     * column is absent. A hit also rewrites the row's time to now, so recent reads move the entry
     * to the end that put's eviction scan keeps.
     */
    @Override
    public synchronized String get(String key) {
        Intrinsics.checkNotNullParameter(key, StringDecoder.decode(""));
        Cursor cursor = null;
        try {
            cursor =
                    context.getContentResolver().query(
                            DatabaseProvider.uriFactory.buildUri(context),
                            null,
                            keyColumn + StringDecoder.decode(""),
                            new String[] {key},
                            null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String result = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int pathIndex = cursor.getColumnIndex(pathColumn);
                if (pathIndex >= 0) {
                    result = cursor.getString(pathIndex);
                }
            }

            cursor.close();
        }

        // Only a found entry gets its time refreshed; a miss issues no update.
        if (result != null) {
            ContentValues values = new ContentValues();
            values.put(timeColumn, Time.now());
            try {
                context.getContentResolver().update(
                        DatabaseProvider.uriFactory.buildUri(context),
                        values,
                        keyColumn + StringDecoder.decode(""),
                        new String[] {key});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Rows come back sorted by time with the newest last. The first loop walks backward from the
     * newest row, counting each row with a non-empty path and adding its file's length. The loop
     * ends when no earlier row exists or when the count reaches maxEntries or the size reaches
     * maxSizeBytes. For example, with 2,000,000-byte files the size reaches 6,000,000 bytes, past
     * the 5,242,880 limit, once the third newest row is counted.
     */
    @Override
    public synchronized void put(String key, String path) {
        Intrinsics.checkNotNullParameter(key, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(path, StringDecoder.decode(""));
        Cursor cursor = null;

        try {
            cursor =
                    context.getContentResolver().query(
                            DatabaseProvider.uriFactory.buildUri(context),
                            null,
                            null,
                            null,
                            timeColumn);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<String> oldKeys = new ArrayList();
        ArrayList<String> oldPaths = new ArrayList();

        // When the query fails, cursor stays null, so eviction is skipped but the new row is still
        // written below.
        if (cursor != null) {
            int freeEntries = 0;
            long freeSize = 0;
            if (cursor.moveToLast()) {
                while (true) {
                    int tmpPathIndex = cursor.getColumnIndex(pathColumn);
                    if (tmpPathIndex >= 0) {

                        String curPath = cursor.getString(tmpPathIndex);

                        if (!TextUtils.isEmpty(curPath)) {
                            File curFile = new File(curPath);
                            freeEntries++;
                            freeSize += curFile.length();
                        }
                    }

                    // moveToPrevious runs before the limit checks, so when it succeeds the cursor
                    // has already stepped one row back by the time the loop breaks; the second
                    // loop continues stepping back from that position.
                    if (!cursor.moveToPrevious()
                            || freeEntries >= maxEntries
                            || freeSize >= maxSizeBytes) {
                        break;
                    }
                }

                // Every row the cursor reaches from here back to the oldest is collected for
                // removal, but only when both the key and path columns exist.
                while (cursor.moveToPrevious()) {
                    int tmpKeyIndex = cursor.getColumnIndex(keyColumn);
                    int tmpPathIndex = cursor.getColumnIndex(pathColumn);
                    if (tmpPathIndex >= 0 && tmpKeyIndex >= 0) {
                        oldKeys.add(cursor.getString(tmpKeyIndex));
                        oldPaths.add(cursor.getString(tmpPathIndex));
                    }
                }

                // Rows are deleted by key first and their files afterwards; entries with an empty
                // key or an empty path are skipped in the matching pass.
                for (String oldKey : oldKeys) {
                    if (!TextUtils.isEmpty(oldKey)) {
                        Intrinsics.checkNotNullExpressionValue(
                                oldKey, StringDecoder.decode(""));
                        remove(oldKey);
                    }
                }

                for (String oldPath : oldPaths) {
                    if (!TextUtils.isEmpty(oldPath)) {
                        new File(oldPath).delete();
                    }
                }
            }
            cursor.close();
        }

        // Deleting any existing row for key first makes put a replace, so repeated puts of the
        // same key leave one row with the latest path and time.
        remove(key);

        ContentValues values = new ContentValues();
        values.put(keyColumn, key);
        values.put(pathColumn, path);
        values.put(timeColumn, Time.now());
        try {
            context.getContentResolver().insert(
                    DatabaseProvider.uriFactory.buildUri(context),
                    values
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the rows matching key. It catches only IllegalArgumentException, so other provider
     * errors reach the caller, including put.
     */
    @Override
    public void remove(String key) {
        Intrinsics.checkNotNullParameter(key, StringDecoder.decode(""));
        try {
            context.getContentResolver().delete(
                    DatabaseProvider.uriFactory.buildUri(context),
                    keyColumn + StringDecoder.decode(""),
                    new String[] {key}
            );
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Count limit for put's eviction scan; reaching it, or the byte limit below, ends the scan.
     */
    private static int maxEntries = 50;

    /**
     * Byte limit of 5 * 1024 * 1024 = 5,242,880, compared against the summed lengths of the files
     * the scanned rows point to.
     */
    private static long maxSizeBytes = 5 * 1024 * 1024;

    public static final Names names = new Names();

    /**
     * Instance view of the same static schema names; CacheDbHelper reads them through it to build
     * the table.
     */
    public static final class Names {
        private Names() {}

        public final String getDatabaseName() {
            return databaseName;
        }

        public final String getTableName() {
            return tableName;
        }

        public final String getKeyColumn() {
            return keyColumn;
        }

        public final String getPathColumn() {
            return pathColumn;
        }

        public final String getTimeColumn() {
            return timeColumn;
        }
    }

    /**
     * These names are used both by the queries in this class and by the table creation in
     * CacheDbHelper, so changing one changes both.
     */
    private static String databaseName = StringDecoder.decode("");
    private static String tableName = StringDecoder.decode("");
    private static String keyColumn = StringDecoder.decode("");
    private static String pathColumn = StringDecoder.decode("");
    private static String timeColumn = StringDecoder.decode("");

    public static final String getDatabaseName() {
        return databaseName;
    }

    public static final String getTableName() {
        return tableName;
    }

    public static final String getKeyColumn() {
        return keyColumn;
    }

    public static final String getPathColumn() {
        return pathColumn;
    }

    public static final String getTimeColumn() {
        return timeColumn;
    }
}
