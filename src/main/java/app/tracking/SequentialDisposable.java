package app.tracking;

/** Holds only the latest disposable added; the one it replaces is let go, not disposed. */
public final class SequentialDisposable extends CompositeDisposable {
    private Disposable current;

    @Override
    public synchronized void add(Disposable d) {
        if (current != null) {
            delete(current);
        }
        current = d;
        super.add(d);
    }
}
