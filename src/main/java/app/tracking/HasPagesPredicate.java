/*
 * Function object used by takeNextPage to keep only loaders with at least one queued page.
 */
package app.tracking;

final class HasPagesPredicate extends Lambda implements Function1 {
    public static final HasPagesPredicate INSTANCE = new HasPagesPredicate();

    HasPagesPredicate() {
        super(1);
    }

    /**
     * Casts its argument, so a value that is not an AdLoader2 throws.
     */
    @Override
    public Object invoke(Object o) {
        return invoke((AdLoader2) o);
    }

    public final boolean invoke(AdLoader2 it) {
        return it.getQueuedCount() > 0;
    }

}
