/*
 * Event handler given to ActivityTracker8 during AdSdk initialization. It forwards each dispatched
 * event, with its two strings and data map, to the SDK tracker's logNamedEvent, and drops it while
 * no tracker is set.
 */
package app.tracking;

import java.util.Map;

public final class SdkEventListener extends EventHandler2 {
    SdkEventListener() {
    }

    @Override
    public void dispatch(String str, String str2, Map<String, Object> map) {
        Preconditions.checkNotNullParameter(str, StringDecoder.decode(""));
        Preconditions.checkNotNullParameter(str2, StringDecoder.decode(""));
        Preconditions.checkNotNullParameter(map, StringDecoder.decode(""));
        if (AdSdk.instance.getReporter() != null) {
            EventTracker2 reporter = AdSdk.instance.getReporter();
            // The static is read a second time after the check; throwNpe covers it becoming null
            // in between.
            if (reporter == null) {
                Preconditions.throwNpe();
            }
            reporter.logNamedEvent(str, str2, map);
        }
    }
}
