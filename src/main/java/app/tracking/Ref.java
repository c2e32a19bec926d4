package app.tracking;

/** Holders for a local variable that a nested class changes, like Kotlin's Ref. */
public final class Ref {

    private Ref() {
    }

    public static class ObjectRef<T> {
        public T element;
    }
}
