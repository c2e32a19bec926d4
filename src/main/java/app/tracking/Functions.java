package app.tracking;

public final class Functions {
    private Functions() {
    }

    public static <T> Consumer<T> emptyConsumer() {
        return new Consumer<T>() {
            @Override
            public void accept(T t) {
            }
        };
    }
}
