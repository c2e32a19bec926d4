/*
 * Listener told when an ad is shown, clicked or closed.
 */
package app.tracking;

public interface AdEventListener4 {

    void onShow();

    void onClick();

    void onClose();
}
