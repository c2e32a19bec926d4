/*
 * String and int key-value storage in which each getter takes a default value.
 */
package app.tracking;

public interface PreferenceStore4 {
    String getString(String key, String defaultValue);

    void putString(String key, String value);

    int getInt(String key, int defaultValue);

    void putInt(String key, int value);
}
