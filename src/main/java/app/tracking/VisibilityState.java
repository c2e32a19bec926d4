package app.tracking;

/** How the impression tracker walks a view: a window's root (its children in drawing order), or a view that holds no ad view (left out). */
public enum VisibilityState {
    ROOT,
    HIDDEN
}
