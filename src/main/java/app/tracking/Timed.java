/*
 * Contract for items that expose a long timestamp and a string key.
 */
package app.tracking;

public interface Timed {
    long getTimestamp();
    
    String getKey();
}
