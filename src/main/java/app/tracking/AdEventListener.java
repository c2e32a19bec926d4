package app.tracking;

/** The banner size a slot asks its network adapters for. */
public enum AdEventListener {
    Banner, Rectangle
}
