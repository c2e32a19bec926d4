package app.tracking;

/** Starts the push side's pulls and hands it the messages that came by a channel. */
public class PushMessageHandler {

    public void start() {
        PushDispatcher.getInstance().pull(true);
    }

    public void sendEvent(String json) {
        PushDispatcher.getInstance().inject(json);
    }
}
