package app.tracking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the stall monitor's report work off the main thread. */
public final class Dispatcher {
    public enum DispatchType { IO }

    private static final ExecutorService io = Executors.newSingleThreadExecutor();

    private Dispatcher() {
    }

    public static void dispatch(Runnable task, DispatchType type) {
        io.execute(task);
    }
}
