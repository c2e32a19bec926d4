/*
 * Callback receiving a result as a key and value pair of strings.
 */
package app.tracking;

public interface ValueListener {
    void onResult(String key, String value);
}
