package app.tracking;

/** Base of the main-thread stack monitors' callbacks: the frame mapper and the class-name prefix they trim. */
public abstract class FilterBase {
    private final ThreadBlockMonitor.FrameMapper type;
    private final String name;

    protected FilterBase(ThreadBlockMonitor.FrameMapper type, String name) {
        this.type = type;
        this.name = name;
    }

    public final ThreadBlockMonitor.FrameMapper getType() {
        return type;
    }

    public final String getName() {
        return name;
    }
}
