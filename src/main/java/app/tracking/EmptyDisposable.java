package app.tracking;

/** Stands for a task that was never scheduled. */
public enum EmptyDisposable implements Disposable {
    INSTANCE;

    @Override
    public void dispose() {
    }
}
