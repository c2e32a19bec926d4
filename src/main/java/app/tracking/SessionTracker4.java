/*
 * Holds a lazily created singleton timer observer that forwards lifecycle calls to SessionHub.
 * Factory.init creates the instance with double-checked locking and registers it with the service
 * hub on every call. A start goes through only on the first onStart, guarded by a static flag,
 * while reset, stop, resume and pause are forwarded every time. The name and the reported extras
 * are only stored.
 */
package app.tracking;

import java.util.Map;

public final class SessionTracker4 implements TimerObserver {

    public static final Factory factory = new Factory((DefaultConstructorMarker) null);
    /**
     * Volatile, so the unlocked first read in init sees a fully published instance.
     */
    private static volatile SessionTracker4 instance = null;
    /**
     * Static, so it stays set across instances, and nothing in this class clears it.
     */
    private static boolean started = false;
    private static String tag = StringDecoder.decode("");

    private String token;
    private Map<String, ?> extras;

    public static final class Factory {
        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final void init() {
            SdkHost.Companion serviceHub = SdkHost.ServiceHub;
            SessionTracker4 sessionTracker4 = SessionTracker4.getInstance();
            if (sessionTracker4 == null) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                synchronized (this) {
                    sessionTracker4 = SessionTracker4.getInstance();
                    if (sessionTracker4 == null) {
                        sessionTracker4 = new SessionTracker4((DefaultConstructorMarker) null);
                        SessionTracker4.setInstance(sessionTracker4);
                    }
                }
            }
            // Runs on every init call, so repeated calls register the same instance again each
            // time.
            serviceHub.registerObserver(sessionTracker4);
        }
    }


    @Override
    public String getName() {
        return this.token;
    }

    @Override
    public void setName(String str) {
        this.token = str;
    }

    @Override
    public void report(Map<String, ?> map) {
        this.extras = map;
    }

    @Override
    public void onStart() {
        if (!started) {
            started = true;
            SessionHub.companion.start();
        }
    }

    @Override
    public void onReset() {
        // onReset doesn't clear started, so a later onStart won't start the hub again.
        SessionHub.companion.reset();
    }

    @Override
    public void onStop() {
        SessionHub.companion.stop();
    }

    @Override
    public void onResume() {
        SessionHub.companion.resume();
    }


    @Override
    public void onPause() {
        SessionHub.companion.pause();
    }

    private SessionTracker4() {
    }

    public SessionTracker4(DefaultConstructorMarker marker) {
        this();
    }


    public static final SessionTracker4 getInstance() {
        return instance;
    }

    public static final void setInstance(SessionTracker4 tracker) {
        instance = tracker;
    }
}
