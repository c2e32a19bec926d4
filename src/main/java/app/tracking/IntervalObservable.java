package app.tracking;

import java.util.concurrent.TimeUnit;

/** Emits 0, 1, 2, ... on the scheduler, first after the initial delay and then every period, until disposed. */
public final class IntervalObservable extends Observable2<Long> {
    private final long initialDelay;
    private final long period;
    private final TimeUnit unit;
    private final Scheduler scheduler;

    public IntervalObservable(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(final Observer2<? super Long> observer) {
        CompositeDisposable ticks = new CompositeDisposable();
        observer.onSubscribe(ticks);
        ticks.add(scheduler.schedulePeriodicallyDirect(new Runnable() {
            private long count;

            @Override
            public void run() {
                observer.onNext(count++);
            }
        }, initialDelay, period, unit));
    }
}
