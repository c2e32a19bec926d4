package app.tracking;

/**
 * Abstract ad adapter that adds no members to AdBase.
 */
public abstract class AdSlotAdapter extends AdBase {

}
