package app.tracking;

import java.util.concurrent.TimeUnit;

/** Emits 0 once after the delay, on the scheduler, then completes. */
public final class TimerObservable extends Observable2<Long> {
    private final long delay;
    private final TimeUnit unit;
    private final Scheduler scheduler;

    public TimerObservable(long delay, TimeUnit unit, Scheduler scheduler) {
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(final Observer2<? super Long> observer) {
        CompositeDisposable timer = new CompositeDisposable();
        observer.onSubscribe(timer);
        timer.add(scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                observer.onNext(0L);
                observer.onComplete();
            }
        }, delay, unit));
    }
}
