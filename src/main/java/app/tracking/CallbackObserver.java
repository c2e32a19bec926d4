package app.tracking;

/** Hands a stream's signals to callbacks, until it ends or is disposed. */
public final class CallbackObserver<T> implements Observer2<T>, Disposable {
    private final Consumer<? super T> onNext;
    private final Consumer<? super Throwable> onError;
    private final Action onComplete;
    private final Consumer<? super Disposable> onSubscribe;
    private final SequentialDisposable upstream = new SequentialDisposable();
    private volatile boolean done;

    public CallbackObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Consumer<? super Disposable> onSubscribe) {
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void onSubscribe(Disposable d) {
        upstream.add(d);
        try {
            onSubscribe.accept(this);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            d.dispose();
            onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        try {
            onNext.accept(t);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            upstream.dispose();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (done) {
            RxPlugins.onError(e);
            return;
        }
        done = true;
        try {
            onError.accept(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxPlugins.onError(ex);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        try {
            onComplete.run();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxPlugins.onError(e);
        }
    }

    @Override
    public void dispose() {
        done = true;
        upstream.dispose();
    }
}
