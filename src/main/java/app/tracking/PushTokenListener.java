/*
 * Callback receiving a channel's current token when PushTokenMonitor sees it change.
 */
package app.tracking;

public interface PushTokenListener {
    void onTokenChanged(PushChannel channel, String token);
}
