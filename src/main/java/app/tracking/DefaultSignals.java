/*
 * Wraps remote and local JSON settings with no ad response at first; withAdInfo makes a new
 * instance with the same JSON and controller that also holds the given response.
 */
package app.tracking;

import org.json.JSONObject;

public class DefaultSignals extends MaxAdBase {
    public DefaultSignals(JSONObject remoteJson, JSONObject localJson, SdkController sdk) {
        super(remoteJson, localJson, null, sdk);
    }

    private DefaultSignals(DefaultSignals signals, AdResponse4 response) {
        super(signals.getRemoteJson(), signals.getLocalJson(), response, signals.sdk);
    }

    @Override
    public MaxAdBase withAdInfo(AdResponse4 response) {
        return new DefaultSignals(this, response);
    }
}
