package app.tracking;

/** The verify call's answer: 0 verified, 1 activate again, 2 failed (with its message). */
public interface MessageCallback2 {
    void onMessage(int event, String message);
}
