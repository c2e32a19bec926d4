package app.tracking;

/** How soon a kit task runs. */
public enum Priority {
    IMMEDIATE
}
