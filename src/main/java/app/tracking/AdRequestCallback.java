/*
 * Runs a result request whose outcome lands in a shared MutableSignals object. The payload carries
 * the ad unit id, publisher id, signal key and signal data. Both a delivered result and an error
 * status end in signals.setResult.
 */
package app.tracking;

import org.json.JSONObject;

public class AdRequestCallback extends ResultRequestTask {
    private final MutableSignals signals;

    public AdRequestCallback(MutableSignals signals, SdkController sdk) {
        super(StringDecoder.decode(""), sdk);
        this.signals = signals;
    }

    /**
     * Aborts as soon as the signals report that they are already collected.
     */
    @Override
    protected boolean shouldAbort() { return signals.isCollected(); }

    @Override
    protected String getPath() { return StringDecoder.decode(""); }
    @Override
    protected void handleError(int status) {
        super.handleError(status);
        // Statuses 400 to 499 pick one decoded default message, and every other status picks the
        // other; for example, 404 takes the first branch and 500 the second.
        String defaultMessage = StringDecoder.decode(status >= 400 && status < 500 ? "" : "");
        signals.setResult(AdUnitConfig.create(defaultMessage));
    }

    @Override
    protected void fillPayload(JSONObject payload) {
        JsonUtils2.putString(payload, StringDecoder.decode(""), signals.getAdUnitId(), sdk);
        JsonUtils2.putString(payload, StringDecoder.decode(""), signals.getPublisherId(), sdk);
        String signalKey = signals.getSignalKey();
        // An empty signal key is swapped for a decoded default, so the field is still written.
        JsonUtils2.putString(payload, StringDecoder.decode(""), StringUtils.isNotEmpty(signalKey) ? signalKey : StringDecoder.decode(""), sdk);
        String signalData = signals.getSignalData();
        JsonUtils2.putString(payload, StringDecoder.decode(""), StringUtils.isNotEmpty(signalData) ? signalData : StringDecoder.decode(""), sdk);
    }

    @Override
    protected void deliverResult(AdUnitConfig result) {
        signals.setResult(result);
    }
}
