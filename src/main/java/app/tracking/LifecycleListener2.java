package app.tracking;

/** Told when the event queue has closed a file that is ready to send. */
interface LifecycleListener2 {
    void onEvent(String reason);
}
