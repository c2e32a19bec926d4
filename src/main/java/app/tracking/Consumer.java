package app.tracking;

public interface Consumer<T> {
    void accept(T t);
}
