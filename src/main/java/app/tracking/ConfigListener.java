/*
 * Marker interface with no methods. NoOpListener implements it together with PreferenceStore4.
 */
package app.tracking;

public interface ConfigListener {
}
