package app.tracking;

/** The hook points of the streams; none is set, so they pass things through. */
public final class RxPlugins {
    private RxPlugins() {
    }

    public static <T> Observable2<T> onAssembly(Observable2<T> source) {
        return source;
    }

    public static <T> Observer2<? super T> onSubscribe(Observable2<T> source, Observer2<? super T> observer) {
        return observer;
    }

    /** Takes the errors that no observer can receive any more. */
    public static void onError(Throwable error) {
        error.printStackTrace();
    }
}
