package app.tracking;

/** What an {@link AdViewController} tells its source: shown (reset), hidden (start) and cleared (finish). */
public interface SourceLifecycle<T> {
    void onReset();

    void onStart();

    void onFinish();
}
