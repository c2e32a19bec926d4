/*
 * A contract with one operation, dismiss, for objects that can be closed on request.
 */
package app.tracking;

public interface Dismissible {
    void dismiss();
}
