/*
 * Default filter of the dispatcher, which keeps every event until sampling is configured.
 */
package app.tracking;

/**
 * Drops nothing.
 */
class NeverDropFilter implements EventFilter {

    @Override
    public boolean shouldDrop(AdCallbacks event) {
        return false;
    }
}
