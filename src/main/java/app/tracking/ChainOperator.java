package app.tracking;

/** Subscribes to the source only once the other source emits or completes. */
public final class ChainOperator<T, U> extends Observable2<T> {
    private final ObservableSource<T> source;
    private final ObservableSource<U> other;

    public ChainOperator(ObservableSource<T> source, ObservableSource<U> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    protected void subscribeActual(final Observer2<? super T> observer) {
        final SequentialDisposable current = new SequentialDisposable();
        observer.onSubscribe(current);
        other.subscribe(new Observer2<U>() {
            private Disposable upstream;
            private boolean done;

            @Override
            public void onSubscribe(Disposable d) {
                upstream = d;
                current.add(d);
            }

            @Override
            public void onNext(U value) {
                upstream.dispose();
                onComplete();
            }

            @Override
            public void onError(Throwable e) {
                if (!done) {
                    done = true;
                    observer.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (!done) {
                    done = true;
                    source.subscribe(new Forwarder<T>(observer, current));
                }
            }
        });
    }

    /** Passes the signals on to the observer, and the upstream into the holder. */
    static final class Forwarder<T> implements Observer2<T> {
        private final Observer2<? super T> downstream;
        private final CompositeDisposable holder;

        Forwarder(Observer2<? super T> downstream, CompositeDisposable holder) {
            this.downstream = downstream;
            this.holder = holder;
        }

        @Override
        public void onSubscribe(Disposable d) {
            holder.add(d);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
