/*
 * An AdController that can show itself, report readiness and placement id, and react to detach.
 */
package app.tracking;

public interface AdView2 extends app.tracking.AdController {
    void showAd();

    void onDetached();

    boolean isReady();

    int getPlacementId();
}
