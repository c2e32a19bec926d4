package app.tracking;

import java.util.Collection;

/** Marks a collection as one the caller changes, like Kotlin's TypeIntrinsics.asMutableCollection. */
public final class CollectionCasts {

    private CollectionCasts() {
    }

    public static <T> Collection<T> asMutable(Collection<T> collection) {
        return collection;
    }
}
