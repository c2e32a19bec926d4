/*
 * Wraps a single SharedPreferences file, chosen by name, and forwards every read and listener call
 * to it unchanged. The only added behavior is in edit(), which creates one Editor on first use and
 * hands that same Editor to every later caller.
 */
package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.Set;

/**
 * 支持指定名字的偏好存储
 *
 */
public final class NamedPreferences implements SharedPreferences {
    @NonNull
    private final SharedPreferences delegate;
    private SharedPreferences.Editor editor;

    public NamedPreferences(@NonNull Context context, @NonNull String name) {
        // An empty or null name is rejected before any preferences file is opened.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException(StringCipher.decode(""));
        } else {
            // Mode 0 is the platform's private mode, so only the owning app can read the file.
            SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
            this.delegate = sharedPreferences;
        }
    }

    @Override
    public boolean contains(@NonNull String key) {
        return this.delegate.contains(key);
    }

    @Override
    @NonNull
    public Map<String, ?> getAll() {
        Map<String, ?> all = this.delegate.getAll();
        return all;
    }

    @Override
    public String getString(@NonNull String key, String defValue) {
        return this.delegate.getString(key, defValue);
    }

    @Override
    public Set<String> getStringSet(@NonNull String key, Set<String> defValues) {
        return this.delegate.getStringSet(key, defValues);
    }

    @Override
    public int getInt(@NonNull String key, int defValue) {
        return this.delegate.getInt(key, defValue);
    }

    @Override
    public long getLong(@NonNull String key, long defValue) {
        return this.delegate.getLong(key, defValue);
    }

    @Override
    public float getFloat(@NonNull String key, float defValue) {
        return this.delegate.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return this.delegate.getBoolean(key, defValue);
    }

    /**
     * Each caller shares one Editor, so changes put by one caller stay pending until someone
     * commits or applies them, and they are then written together with any other caller's pending
     * changes.
     */
    @Override
    @NonNull
    public SharedPreferences.Editor edit() {
        SharedPreferences.Editor editor = this.editor;
        if (editor == null) {
            // The null check is repeated inside the lock so that two threads racing on the first
            // call cannot each create an Editor.
            synchronized (this) {
                editor = this.editor;
                if (editor == null) {
                    editor = this.delegate.edit();
                    this.editor = editor;
                }
            }
        }
        return editor;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(@NonNull SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(@NonNull SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
