/*
 * Ignores every event after passing the map argument to a null check.
 */
package app.tracking;

import java.util.Map;

public final class NoOpEventSink implements AdEventListener5 {
    @Override
    public void onEvent(int type, Map<String, ? extends Object> map, int value) {
        NullChecks.checkNotNullParameter(map, StringDecoder.decode("FFINTF1G"));
    }
}
