package app.tracking;

import java.util.List;

/** {@link CollectionUtils} under the name its callers use. */
public final class ListUtils {

    private ListUtils() {
    }

    public static <T> List<T> emptyList() {
        return CollectionUtils.emptyList();
    }

    public static <T> List<T> take(Iterable<T> items, int count) {
        return CollectionUtils.take(items, count);
    }
}
