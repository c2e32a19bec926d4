/*
 * Adds configuring, event handling, uploading and purging to the Lifecycle operations.
 */
package app.tracking;

interface SessionHandler extends Lifecycle {
    void upload();
    void purge();
    void handleEvent(AdCallbacks.Callback2 ad);
    void configure(AdAction ad, String dataApi);
}
