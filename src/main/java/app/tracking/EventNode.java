/*
 * Mutable node for one tracked event, holding its name, label, timestamp, tracking type and launch
 * scope, plus next and parent references that let nodes form a chain under an enclosing node.
 * Every accessor just stores or returns a field; nothing here links nodes or checks values, so
 * keeping next and parent consistent is up to callers.
 */
package app.tracking;

public class EventNode {
    private String name;
    private String label;
    private long timestamp;
    private TrackingTypes type;
    private LaunchType scope;
    /**
     * Following node in the chain; stays null until setNext is called.
     */
    private EventNode next;
    private EventNode parent;

    public final String getName() {
        return this.name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setType(final TrackingTypes type) {
        this.type = type;
    }

    public final LaunchType getScope() {
        return this.scope;
    }

    public final void setScope(final LaunchType scope) {
        this.scope = scope;
    }

    public final EventNode getNext() {
        return this.next;
    }

    public final void setNext(final EventNode next) {
        this.next = next;
    }

    public final void setParent(final EventNode parent) {
        this.parent = parent;
    }

    public final EventNode getParent() {
        return this.parent;
    }
}
