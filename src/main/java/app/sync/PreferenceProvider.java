package app.sync;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.tracking.SdkHost;
import app.tracking.StringDecoder;

import java.util.List;
import java.util.Map;

/**
 * Settings that every process of the app reads and writes (PrefsAccessor): a value's uri is
 * {@code content://<package><hidden suffix>/<kind>/<key>}; each is kept as text, which the cursor
 * hands back as text or as a number.
 */
public class PreferenceProvider extends ContentProvider {
    public static final UriBuilder uriBuilder = new UriBuilder();
    /** The kinds a value's uri names (SettingsStore2). */
    public static final String TYPE_STRING = StringDecoder.decode("");
    public static final String TYPE_LONG = StringDecoder.decode("");
    private static final String prefsName = StringDecoder.decode("");
    private static final String column = StringDecoder.decode("");

    public static final class UriBuilder {
        private UriBuilder() {
        }

        public Uri buildUri(String key, String prefix) {
            return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(SdkHost.serviceHub.getContext().getPackageName() + StringDecoder.decode(""))
                    .appendPath(prefix).appendPath(key).build();
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(prefsName, 0);
    }

    private static String keyOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.isEmpty() ? "" : segments.get(segments.size() - 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String value = prefs().getString(keyOf(uri), null);
        if (value == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{column});
        cursor.addRow(new Object[]{value});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            editor.putString(keyOf(uri), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        editor.commit();
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        prefs().edit().remove(keyOf(uri)).commit();
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        insert(uri, values);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
