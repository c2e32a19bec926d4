package app.tracking;

public interface AdView2 extends app.tracking.AdController {
    void onAttached();

    void onDetached();

    boolean isReady();
}
