package app.tracking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** List helpers in the shape of Kotlin's collection functions. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    public static <T> List<T> take(Iterable<T> items, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested element count " + count + " is less than zero.");
        }
        List<T> list = new ArrayList<>();
        for (T item : items) {
            if (list.size() == count) {
                break;
            }
            list.add(item);
        }
        return list;
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    public static <T> List<T> plus(Iterable<T> items, Iterable<T> more) {
        List<T> list = toList(items);
        list.addAll(toList(more));
        return list;
    }

    public static <T> List<T> plus(Iterable<T> items, T element) {
        List<T> list = toList(items);
        list.add(element);
        return list;
    }

    public static char[] toCharArray(Collection<Character> chars) {
        char[] array = new char[chars.size()];
        int index = 0;
        for (Character c : chars) {
            array[index++] = c;
        }
        return array;
    }

    public static <T> Iterable<T> asSequence(Iterable<T> items) {
        return items;
    }
}
