/*
 * PreferenceStore backed by one SharedPreferences file, opened in private mode (0) at
 * construction. Callers take an editor from getEditor, make their changes and pass it to
 * applyEditor.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class FileStore implements PreferenceStore {
    private final SharedPreferences preferences;
    private final String prefsName;
    private final Context context;

    public FileStore(Context context, String prefsName) {
        if (context == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        this.context = context;
        this.prefsName = prefsName;
        this.preferences = this.context.getSharedPreferences(prefsName, 0);
    }

    @Deprecated
    public FileStore(AppContext appContext) {
        // The AppContext's runtime class name becomes the file name, so different AppContext
        // subclasses get different files.
        this(appContext.getContext(), appContext.getClass().getName());
    }

    @Override
    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    @Override
    public SharedPreferences.Editor getEditor() {
        return this.preferences.edit();
    }

    @Override
    public boolean applyEditor(SharedPreferences.Editor editor) {
        // apply() exists from API level 9 and only queues the write, so true here means the write
        // was scheduled; commit() writes synchronously and returns the real outcome.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
            return true;
        }
        return editor.commit();
    }
}
