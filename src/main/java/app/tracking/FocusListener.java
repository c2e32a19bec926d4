package app.tracking;

/** Told when the measurement gains or loses audio focus. */
public interface FocusListener {
    void onFocusChanged(boolean focused);
}
