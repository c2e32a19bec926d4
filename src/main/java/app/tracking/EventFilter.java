/*
 * Decides for each event whether the dispatcher drops it before it is queued.
 */
package app.tracking;

interface EventFilter {
    boolean shouldDrop(AdCallbacks event);
}
