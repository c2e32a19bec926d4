/*
 * Callback contract with onShow and onHide notifications for a panel.
 */
package app.tracking;

public interface PanelListener {
    void onShow();

    void onHide();

}
