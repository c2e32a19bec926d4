package app.tracking;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Disposes all it holds at once; what is added after that is disposed on arrival. */
public class CompositeDisposable implements Disposable {
    private final Set<Disposable> resources = new HashSet<>();
    private boolean disposed;

    public void add(Disposable d) {
        synchronized (this) {
            if (!disposed) {
                resources.add(d);
                return;
            }
        }
        d.dispose();
    }

    public synchronized void delete(Disposable d) {
        resources.remove(d);
    }

    @Override
    public void dispose() {
        ArrayList<Disposable> list;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            list = new ArrayList<>(resources);
            resources.clear();
        }
        for (Disposable d : list) {
            d.dispose();
        }
    }
}
