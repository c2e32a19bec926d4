package app.tracking;

/** Passes on the source's first count items, then completes and lets the source go. */
public final class TakeOperator<T> extends Observable2<T> {
    private final ObservableSource<T> source;
    private final long count;

    public TakeOperator(ObservableSource<T> source, long count) {
        this.source = source;
        this.count = count;
    }

    @Override
    protected void subscribeActual(final Observer2<? super T> observer) {
        source.subscribe(new Observer2<T>() {
            private Disposable upstream;
            private long remaining = count;

            @Override
            public void onSubscribe(Disposable d) {
                upstream = d;
                observer.onSubscribe(d);
                if (remaining <= 0) {
                    d.dispose();
                    observer.onComplete();
                }
            }

            @Override
            public void onNext(T t) {
                if (remaining > 0) {
                    observer.onNext(t);
                    if (--remaining == 0) {
                        upstream.dispose();
                        observer.onComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (remaining > 0) {
                    remaining = 0;
                    observer.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (remaining > 0) {
                    remaining = 0;
                    observer.onComplete();
                }
            }
        });
    }
}
