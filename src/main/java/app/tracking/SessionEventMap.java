/*
 * Final class with no members; it only declares the type.
 */
package app.tracking;

public final class SessionEventMap {

}
