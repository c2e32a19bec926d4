/*
 * Mutable settings for one ad placement. It holds an index fixed at construction, a priority that
 * defaults to 1, an event listener, an enabled flag that defaults to false, a placement id and a
 * callback. None of the setters validate their values.
 */
package app.tracking;

/**
 * 广告位参数
 */
public final class PlacementParams {
    public final int getIndex() {
        return index;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setIndex(int value) {
        priority = value;
    }

    public final AdEventListener getStrategy() {
        return strategy;
    }

    public final void setStrategy(AdEventListener value) {
        strategy = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final String getPlacementId() {
        return placementId;
    }

    public final void setPlacementId(String value) {
        placementId = value;
    }

    public final AdCorner getCallback() {
        return callback;
    }

    public PlacementParams(int index) {
        this.index = index;
    }

    private final int index;

    /**
     * Starts at 1 and changes only through a setter.
     */
    private int priority = 1;

    private AdEventListener strategy;

    /**
     * False until setEnabled(true) is called.
     */
    private boolean enabled;

    private String placementId;

    private AdCorner callback;
}
