package app.tracking;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/** Delivers the source's signals on a worker of the scheduler, in order. */
public final class ObserveOnOperator<T> extends Observable2<T> {
    private final ObservableSource<T> source;
    private final Scheduler scheduler;
    private final boolean delayError;

    public ObserveOnOperator(ObservableSource<T> source, Scheduler scheduler, boolean delayError, int bufferSize) {
        this.source = source;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    protected void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(new ObserveOnObserver<T>(observer, scheduler.createWorker(), delayError));
    }

    static final class ObserveOnObserver<T> implements Observer2<T>, Disposable, Runnable {
        private final Observer2<? super T> downstream;
        private final Scheduler.Worker worker;
        private final boolean delayError;
        private final Queue<T> queue = new ConcurrentLinkedQueue<>();
        private final AtomicInteger wip = new AtomicInteger();
        private final SequentialDisposable upstream = new SequentialDisposable();
        private volatile boolean done;
        private volatile boolean disposed;
        private Throwable error;

        ObserveOnObserver(Observer2<? super T> downstream, Scheduler.Worker worker, boolean delayError) {
            this.downstream = downstream;
            this.worker = worker;
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream.add(d);
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            queue.offer(t);
            drainLater();
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
            drainLater();
        }

        @Override
        public void onComplete() {
            done = true;
            drainLater();
        }

        @Override
        public void dispose() {
            disposed = true;
            upstream.dispose();
            worker.dispose();
            queue.clear();
        }

        private void drainLater() {
            if (wip.getAndIncrement() == 0) {
                worker.schedule(this);
            }
        }

        @Override
        public void run() {
            int missed = 1;
            while (true) {
                while (true) {
                    if (disposed) {
                        queue.clear();
                        return;
                    }
                    boolean ended = done;
                    T value = queue.poll();
                    if (ended && error != null && (!delayError || value == null)) {
                        dispose();
                        downstream.onError(error);
                        return;
                    }
                    if (ended && value == null) {
                        dispose();
                        downstream.onComplete();
                        return;
                    }
                    if (value == null) {
                        break;
                    }
                    downstream.onNext(value);
                }
                missed = wip.addAndGet(-missed);
                if (missed == 0) {
                    return;
                }
            }
        }
    }
}
