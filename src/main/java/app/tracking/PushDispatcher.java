package app.tracking;

import android.content.Context;
import android.os.HandlerThread;

/** The push side's pulls: a thread whose PullHandler pulls the server's messages and takes injected ones. */
public class PushDispatcher {
    static final int PULL = 2009;
    static final int PULL_NOW = 2011;
    static final int INJECT = 3001;

    private Context context;
    private PullHandler handler;
    private final PushEventSource store = new NoOpPushSource();

    private static class Holder {
        private static final PushDispatcher INSTANCE = new PushDispatcher();
    }

    public static PushDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    private PushDispatcher() {
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (handler == null) {
            HandlerThread thread = new HandlerThread(PushDispatcher.class.getSimpleName());
            thread.start();
            handler = new PullHandler(thread.getLooper());
        }
    }

    public Context getContext() {
        return context;
    }

    public PushEventSource getStore() {
        return store;
    }

    /** Pulls now when forced, else once the pull interval has passed. */
    public void pull(boolean force) {
        if (handler != null) {
            handler.sendEmptyMessage(force ? PULL_NOW : PULL);
        }
    }

    /** Takes a JSON array of messages that came by another channel. */
    public void inject(String json) {
        if (handler != null) {
            handler.obtainMessage(INJECT, json).sendToTarget();
        }
    }
}
