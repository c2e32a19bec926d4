package app.tracking;

/** The parts of a native ad view that a slot's config lets the user click. */
public enum AdFormat {
}
