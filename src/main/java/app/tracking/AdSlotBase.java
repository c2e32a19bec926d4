/*
 * Marker subtype of AdController that adds no members of its own.
 */
package app.tracking;

public interface AdSlotBase extends app.tracking.AdController {
}
