package app.tracking;

import java.util.concurrent.TimeUnit;

/** Subscribes to the source on the scheduler. */
public final class SubscribeOnOperator<T> extends Observable2<T> {
    private final ObservableSource<T> source;
    private final Scheduler scheduler;

    public SubscribeOnOperator(ObservableSource<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(Observer2<? super T> observer) {
        CompositeDisposable resources = new CompositeDisposable();
        observer.onSubscribe(resources);
        final ChainOperator.Forwarder<T> parent = new ChainOperator.Forwarder<T>(observer, resources);
        resources.add(scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                source.subscribe(parent);
            }
        }, 0L, TimeUnit.MILLISECONDS));
    }
}
