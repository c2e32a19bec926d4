/*
 * Stores and reads text and long values through PreferenceProvider, using the application
 * ContentResolver. Each value is addressed by a URI built from the name joined to a column suffix,
 * so the same name under the text, URL, number or time column gives separate entries. Reads fall
 * back to the given default when there is no context or resolver, the cursor is empty, or anything
 * throws. Writes in those same cases do nothing beyond printing the stack trace. Instance getters
 * and static setters share one eagerly created instance.
 */
package app.tracking;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.sync.PreferenceProvider;

public final class SettingsStore2 {

    public static final SettingsStore2 instance;
    private static String textColumn;
    private static String nameColumn;
    private static String numberColumn;
    private static String urlColumn;
    private static String timeColumn;
    private static String tokenColumn;
    private static String idColumn;

    private SettingsStore2() {
    }

    static {
        textColumn = StringDecoder.decode("");
        nameColumn = StringDecoder.decode("");
        numberColumn = StringDecoder.decode("");
        urlColumn = StringDecoder.decode("");
        timeColumn = StringDecoder.decode("");
        tokenColumn = StringDecoder.decode("");
        idColumn = StringDecoder.decode("");

        SettingsStore2 store = new SettingsStore2();
        instance = store;

        textColumn = StringDecoder.decode("");
        nameColumn = StringDecoder.decode("");
        numberColumn = StringDecoder.decode("");
        urlColumn = StringDecoder.decode("");
        timeColumn = StringDecoder.decode("");
        tokenColumn = StringDecoder.decode("");
        idColumn = StringDecoder.decode("");
    }

    /**
     * Uses the application's package name as the setting name; without a context or package name
     * the decoded fallback name is used instead.
     */
    public final String getAppSetting() {
        Context context = AdManager2.appContext;
        String packageName = StringDecoder.decode("");
        if (context != null) {
            String str = context.getPackageName();
            if (str != null) {
                packageName = str;
            }
        }

        return getSetting(packageName);
    }

    public final String getSetting(String setting) {
        Intrinsics.checkNotNullParameter(setting, StringDecoder.decode(""));
        return this.queryText(setting, textColumn, "");
    }

    public static void putSetting(String setting, String text) {
        Intrinsics.checkNotNullParameter(setting, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(text, StringDecoder.decode(""));
        instance.insertText(setting, textColumn, text);
    }

    public final long getNumber(String name) {
        Intrinsics.checkNotNullParameter(name, StringDecoder.decode(""));
        return queryNumber(name, numberColumn, 0L);
    }

    public static void putNumber(String name, long number) {
        Intrinsics.checkNotNullParameter(name, StringDecoder.decode(""));
        instance.insertNumber(name, numberColumn, number);
    }

    public final String getUrl(String url) {
        Intrinsics.checkNotNullParameter(url, StringDecoder.decode(""));
        return queryText(url, urlColumn, "");
    }

    public static void putUrl(String url, String text) {
        Intrinsics.checkNotNullParameter(url, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(text, StringDecoder.decode(""));
        instance.insertText(url, urlColumn, text);
    }

    public final long getTime(String setting) {
        Intrinsics.checkNotNullParameter(setting, StringDecoder.decode(""));
        return queryNumber(setting, timeColumn, 0L);
    }

    public static void putTime(String setting, long time) {
        Intrinsics.checkNotNullParameter(setting, StringDecoder.decode(""));
        instance.insertNumber(setting, timeColumn, time);
    }

    /**
     * Queries text from the preference provider through the content resolver, returning the
     * default value when errors occur.
     */
    private final String queryText(String name, String columnName, String defaultText) {
        try {
            Uri uri = buildUri(name, columnName, PreferenceProvider.TYPE_STRING);
            Cursor cursor = null;
            Context context = AdManager2.appContext;
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    cursor = resolver.query(uri, null, null, null, null);
                }
            }
            return this.readText(cursor, defaultText);
        } catch (Exception ex) {
            ex.printStackTrace();
            return defaultText;
        }
    }

    /**
     * The ContentValues key is the column name, and the value type matches TYPE_STRING in the URI;
     * failures are printed and not rethrown.
     */
    private final void insertText(String name, String columnName, String text) {
        ContentValues values = new ContentValues();
        values.put(columnName, text);

        try {
            Uri uri = this.buildUri(name, columnName, PreferenceProvider.TYPE_STRING);
            Context context = AdManager2.appContext;
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    resolver.insert(uri, values);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private final long queryNumber(String name, String columnName, long number) {
        try {
            Uri uri = buildUri(name, columnName, PreferenceProvider.TYPE_LONG);
            Cursor cursor = null;
            Context context = AdManager2.appContext;
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    cursor = resolver.query(uri, null, null, null, null);
                }
            }

            return readNumber(cursor, number);
        } catch (Exception ex) {
            ex.printStackTrace();
            return number;
        }
    }

    /**
     * Like insertText, but the value is a long under TYPE_LONG, so queryNumber must use the same
     * column to read it back.
     */
    private final void insertNumber(String name, String columnName, long number) {
        ContentValues values = new ContentValues();
        values.put(columnName, number);

        try {
            Uri uri = this.buildUri(name, columnName, PreferenceProvider.TYPE_LONG);
            Context context = AdManager2.appContext;
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                if (resolver != null) {
                    resolver.insert(uri, values);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plain concatenation with no separator: name "ab" with column "c" and name "a" with column
     * "bc" both produce the key "abc".
     */
    private final Uri buildUri(String name, String columnName, String type) {
        return PreferenceProvider.uriBuilder.buildUri(name + columnName, type);
    }

    /**
     * Takes column 0 of the first row, or the default when there are no rows. A null stored string
     * makes the check throw, and queryText then catches it and returns the default.
     */
    private final String readText(Cursor cursor, String defaultText) {
        if (cursor == null) {
            return defaultText;
        }

        String text = defaultText;
        if (cursor.moveToFirst()) {
            text = cursor.getString(0);
            Intrinsics.checkNotNullExpressionValue(text, StringDecoder.decode(""));
        }

        cursor.close();
        return text;
    }

    /**
     * Same cursor handling as readText, reading column 0 of the first row as a long and keeping
     * the default when there are no rows.
     */
    private final long readNumber(Cursor cursor, long defaultNumber) {
        if (cursor == null) {
            return defaultNumber;
        }

        long number = defaultNumber;
        if (cursor.moveToFirst()) {
            number = cursor.getLong(0);
        }

        cursor.close();
        return number;
    }
}
