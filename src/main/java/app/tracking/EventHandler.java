/*
 * Declares a handler that receives an empty marker callback type.
 */
package app.tracking;

public interface EventHandler {

    void handle(Callback2 callback);

    public interface Callback2 {
    }
}
