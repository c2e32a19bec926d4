package app.tracking;

/** Run once the crash core's init marker shows a run that had begun. */
public interface ActionHook {
    void onTrigger();
}
