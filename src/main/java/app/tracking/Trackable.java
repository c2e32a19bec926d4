/*
 * Empty marker interface; declares no methods for implementers to provide.
 */
package app.tracking;

public interface Trackable {
}
