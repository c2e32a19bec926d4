/*
 * Logs a session record each time the panel is shown, built from a session id cached in a static
 * field. onHide refreshes that id from the configured SessionProvider and stamps the shared
 * SessionRecord factory with the current time in milliseconds, so the next onShow builds its
 * record from those values.
 */
package app.tracking;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implementation of duration tracking for panel visibility.
 * Tracks time spent in different views.
 */
public final class DurationTrackerImpl implements PanelListener {

    public static final Holder Companion = new Holder();
    private static String sessionId = "";

    @Override
    public void onShow() {
        SessionRecord.SessionFactory factory = SessionRecord.factory;
        String key = StringDecoder.decode("");
        // Uses whatever id the last onHide or Holder call cached; before either has run it is the
        // empty starting value.
        SessionRecord record = factory.create(sessionId);
        EventLogger2.log(key, record.toMap());
    }

    @Override
    public void onHide() {
        // Needs TrackerConfig.init to have run, since getProvider reads the config instance
        // directly.
        SessionProvider sessionProvider = TrackerConfig.getProvider();
        String s = sessionProvider.getSessionId();
        sessionId = s;
        SessionRecord.factory.setSequence(System.currentTimeMillis());
    }

    public static final class Holder {

        private Holder() {
            // Private constructor for singleton holder
        }

        public final String getSessionId() {
            // Either match counts as not yet known: the id is fetched from the provider and
            // cached, so later calls return the cached id without asking again.
            if (Intrinsics.areEqual(DurationTrackerImpl.getSessionId(), "")
                    || Intrinsics.areEqual(DurationTrackerImpl.getSessionId(), StringDecoder.decode(""))) {
                SessionProvider sessionProvider = TrackerConfig.getProvider();
                String s = sessionProvider.getSessionId();
                DurationTrackerImpl.setSessionId(s);

                return s;
            }
            return DurationTrackerImpl.getSessionId();
        }
    }


    public static final String getSessionId() {
        return sessionId;
    }

    public static final void setSessionId(String sessionId) {
        DurationTrackerImpl.sessionId = sessionId;
    }

}
