package app.tracking;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The characters from first to last, both included, like Kotlin's 'a'..'z'. */
public final class CharRange implements Iterable<Character> {
    private final char first;
    private final char last;

    public CharRange(char first, char last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator<Character> iterator() {
        return new Iterator<Character>() {
            private int next = first;

            @Override
            public boolean hasNext() {
                return next <= last;
            }

            @Override
            public Character next() {
                if (next > last) {
                    throw new NoSuchElementException();
                }
                return (char) next++;
            }
        };
    }
}
