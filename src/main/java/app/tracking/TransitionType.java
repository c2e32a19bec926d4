package app.tracking;

/** Why the tracked pages are flushed: a page change, the session's pause or its end. */
public enum TransitionType {
    PAGE_TRANSFOR, PAUSE, CLOSE
}
