package app.tracking;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Lazy filter and map over an Iterable, like Kotlin's sequences: each item is looked at only when asked for. */
public final class SequencesKt {

    private SequencesKt() {
    }

    public static <T> Iterable<T> filter(final Iterable<T> sequence, final Function1<? super T, Boolean> predicate) {
        return () -> new Iterator<T>() {
            private final Iterator<T> source = sequence.iterator();
            private T next;
            private boolean ready;

            @Override
            public boolean hasNext() {
                while (!ready && source.hasNext()) {
                    T item = source.next();
                    if (predicate.invoke(item)) {
                        next = item;
                        ready = true;
                    }
                }
                return ready;
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                ready = false;
                return next;
            }
        };
    }

    public static <T, R> Iterable<R> map(final Iterable<T> sequence, final Function1<? super T, ? extends R> transform) {
        return () -> new Iterator<R>() {
            private final Iterator<T> source = sequence.iterator();

            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public R next() {
                return transform.invoke(source.next());
            }
        };
    }

    public static <T> T firstOrNull(Iterable<T> sequence) {
        Iterator<T> iterator = sequence.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }
}
