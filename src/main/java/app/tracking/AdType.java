package app.tracking;

/** Who reports a measured ad's events; NONE is refused where a session needs an owner. */
public enum AdType {
    NONE
}
