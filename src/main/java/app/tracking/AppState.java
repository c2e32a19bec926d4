package app.tracking;

/** Kotlin's empty string under the name the code reads it by: the default of an unset string setting. */
public final class AppState {
    public static final AppState instance = new AppState();

    private AppState() {
    }

    public final String getLabel() {
        return "";
    }
}
