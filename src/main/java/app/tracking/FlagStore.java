package app.tracking;

/** The crash core's stored flags, in the kit's preferences. */
class FlagStore {
    private final PreferenceStore store;

    private FlagStore(PreferenceStore store) {
        this.store = store;
    }

    static FlagStore create(PreferenceStore store, AppContext kit) {
        return new FlagStore(store);
    }
}
