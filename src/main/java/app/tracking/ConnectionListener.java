/*
 * Connection callbacks type with no members of its own.
 */
package app.tracking;

public interface ConnectionListener extends ConnectionHandlers.ConnectionCallbacks {
}
