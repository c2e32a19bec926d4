/*
 * Spreads scheduled work over a fixed set of PoolExecutor instances, handing them out in
 * round-robin order. Each scheduler keeps its current pool in an atomic reference that starts as a
 * shared empty pool; start() puts in a real pool of POOL_SIZE executors only if the empty one is
 * still there. A worker from createWorker() stays bound to the one executor picked when it was
 * made, and it passes its tasks along with containers that one dispose() reaches together. Direct
 * scheduling calls pick the next executor on every call. When a pool has no executors, work goes
 * to an executor that the static initializer has already disposed.
 */
package app.tracking;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class ComputationScheduler extends Scheduler {

    static final String DEFAULT_NAME = StringDecoder.decode("");
    private static final String THREAD_PREFIX = StringDecoder.decode("");
    /**
     * Shared factory used by the no-argument constructor. The static block builds it with a thread
     * limit clamped to 1..10, which is 5 when the property is unset, so a configured 20 becomes 10
     * and 0 becomes 1.
     */
    static final NamedThreadFactory THREAD_FACTORY;
    private static final String KEY_PROPERTY = StringDecoder.decode("");
    // processor count, unless a positive configured size not above it is set
    static final int POOL_SIZE = clampPoolSize(Runtime.getRuntime().availableProcessors(),
            Integer.getInteger(StringDecoder.decode(""), 0));
    /**
     * Executor handed out by a pool with no executors. The static block disposes it at once, so
     * work that reaches it lands on an executor that is already disposed.
     */
    static final PoolExecutor SHUTDOWN_POOL = new PoolExecutor(new NamedThreadFactory(StringDecoder.decode("")));
    /**
     * Size-zero pool, shut down in the static block. start() compares against this exact instance,
     * so a scheduler counts as not started for as long as it holds this pool.
     */
    static final RoundRobinPool EMPTY_POOL;

    final ThreadFactory threadFactory;
    /**
     * Current pool, read on every scheduling call and replaced only by start().
     */
    final AtomicReference<RoundRobinPool> pool;
    static {
       SHUTDOWN_POOL.dispose();

        int maxThreads = Math.max(1, Math.min(10, Integer.getInteger(StringDecoder.decode(""), 5)));

        THREAD_FACTORY = new NamedThreadFactory(StringDecoder.decode(""), maxThreads, true);

        EMPTY_POOL = new RoundRobinPool(0, THREAD_FACTORY);
        EMPTY_POOL.shutdown();
    }


    public ComputationScheduler() {
        this(THREAD_FACTORY);
    }

    /**
     * Keeps a configured size only when it lies in 1..core. With 8 cores, 4 stays 4, while 0, -2
     * or 12 all become 8.
     */
    static int clampPoolSize(int core, int size) {
        if (size <= 0 || size > core) {
            size = core;
        }
        return size;
    }

    public ComputationScheduler(ThreadFactory factory) {
        ThreadFactory threadFactory = factory;
        this.threadFactory = threadFactory;
        // Starts from the empty sentinel so that start() below can put in the real pool with a
        // compare-and-set.
        this.pool = new AtomicReference<RoundRobinPool>(EMPTY_POOL);
        start();
    }

    /**
     * Puts in a POOL_SIZE pool only if the empty sentinel is still in place. A second call builds
     * a pool, loses the compare-and-set and disposes that new pool again, which leaves the first
     * pool running.
     */
    @Override
    public void start() {
        RoundRobinPool next = new RoundRobinPool(POOL_SIZE, threadFactory);
        if (!pool.compareAndSet(EMPTY_POOL, next)) {
            next.shutdown();
        }
    }

    /**
     * Round-robin pool of executors that are disposed upon a call to shutdown().
     */
    static final class RoundRobinPool {
        final int size;
        final PoolExecutor[] executors;

        /**
         * Round-robin position shared by every caller of next() on this pool. With c = 3 the calls
         * return slots 0, 1, 2, 0, 1 and so on; a long keeps index % c non-negative far longer
         * than an int would.
         */
        long index;
        RoundRobinPool(int maxThreads, ThreadFactory threadFactory) {
            this.size = maxThreads;
            this.executors = new PoolExecutor[maxThreads];
            for (int i = 0; i < maxThreads; i++) {
                executors[i] = new PoolExecutor(threadFactory);
            }
        }
        public PoolExecutor next() {
            int c = size;
            // A zero-size pool, such as EMPTY_POOL, has no slots, so next() returns SHUTDOWN_POOL
            // instead of taking a modulo by zero.
            if (c == 0) {
                return SHUTDOWN_POOL;
            }
            // simple round robin
            return executors[(int)(index++ % c)];
        }

        public void shutdown() {
            for (PoolExecutor exec : executors) {
                exec.dispose();
            }
        }
    }

    @Override
    public Worker createWorker() {
        // The worker is bound to the single executor picked here, so all work scheduled through
        // that worker goes to it.
        return new PoolWorker(pool.get().next());
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        // Each direct call moves the round robin on, so consecutive tasks go to different
        // executors.
        return pool.get().next().schedule(run,(delay),unit);
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
        // The whole periodic task is handed to the next executor in turn.
        return pool.get().next().schedule(run, initialDelay,period,unit);
    }

    /**
     * Worker that forwards work to one executor and passes each task along with one of two
     * containers; composite holds both, so a single dispose() reaches them.
     */
    static final class PoolWorker extends Worker {
        private final CompositeDisposable tasks;
        private final SequentialDisposable timedTasks;
        private final CompositeDisposable composite;

        private final PoolExecutor pool;

        /**
         * Volatile, so a dispose() on one thread is seen by schedule() calls on other threads.
         * Once the flag is true, schedule() returns EmptyDisposable.INSTANCE without scheduling
         * anything.
         */
        volatile boolean disposed;

        PoolWorker(PoolExecutor pool) {
            this.pool = pool;
            this.tasks = new CompositeDisposable();
            this.timedTasks = new SequentialDisposable();
            this.composite = new CompositeDisposable();
            this.composite.add(tasks);
            this.composite.add(timedTasks);
        }

        @Override
        public void dispose() {
            // Calls made after the flag is set do nothing.
            if (!disposed) {
                disposed = true;
                composite.dispose();
            }
        }

        @Override
        public Disposable schedule(Runnable run) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            // Immediate work goes with a zero delay and the tasks container.
            return pool.scheduleActual(run, 0, TimeUnit.MILLISECONDS, tasks);
        }

        @Override
        public Disposable schedule(Runnable run, long time, TimeUnit unit) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            // Delayed work goes with the timedTasks container instead.
            return pool.scheduleActual(run, time, unit, timedTasks);

        }
    }
    static final class PoolExecutor extends ScheduledPoolExecutor {

        PoolExecutor(ThreadFactory threadFactory) {
            super( threadFactory);
        }

    }

}
