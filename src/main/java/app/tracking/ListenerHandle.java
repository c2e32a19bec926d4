package app.tracking;

/**
 * A listener registered with an API's client.
 */
public final class ListenerHandle<L> {
    private ListenerHandle() {
    }

    /** What a registered listener is found by. */
    public static final class Key<L> {
        private final L listener;

        public Key(L listener) {
            this.listener = listener;
        }
    }
}
