/*
 * ThreadFactory that names each thread from the caller's prefix, a process-wide pool number and a
 * per-factory thread counter. It gives every thread the configured priority and daemon flag.
 */
package app.tracking;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public static final Defaults DEFAULT = new Defaults(null);

    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    private final ThreadGroup group;

    private final AtomicInteger threadNumber = new AtomicInteger(1);

    private final String namePrefix;

    private final int priority;

    private final boolean daemon;

    public NamedThreadFactory(String th) {
        this(th, Thread.NORM_PRIORITY, false);
    }

    public NamedThreadFactory(String th, int priority, boolean daemon) {
        Preconditions.checkNotNullParameter(th, StringDecoder.decode(""));

        SecurityManager securityManager = System.getSecurityManager();
        // Threads join the security manager's group when one is installed; otherwise they join the
        // constructing thread's group.
        group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        Preconditions.checkNotNullExpressionValue(group, StringDecoder.decode(""));

        // poolNumber is static, so each factory built in the process takes the next pool number,
        // starting at 1. Its threads then count up from 1, which keeps names apart across
        // factories that share a prefix.
        namePrefix = th + StringDecoder.decode("") + poolNumber.getAndIncrement() + StringDecoder.decode("");
        this.priority = priority;
        this.daemon = daemon;
    }


    @Override
    public Thread newThread(Runnable runnable) {
        Preconditions.checkNotNullParameter(runnable, StringDecoder.decode(""));

        // A stack size of 0 leaves the size to the VM default. A new thread inherits daemon status
        // and priority from the thread that creates it, so each is reset only when it differs from
        // the configured value.
        Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
        if (thread.isDaemon() != daemon) thread.setDaemon(daemon);
        if (thread.getPriority() != priority) thread.setPriority(priority);

        return thread;
    }


    /**
     * Holder type for DEFAULT. It carries no state, and its public constructor ignores the marker
     * argument.
     */
    public static final class Defaults {
        private Defaults() {
        }

        public Defaults(ConstructorMarker marker) {
            this();
        }
    }

}
