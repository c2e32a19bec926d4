/*
 * Sends the result held in a MutableSignals as a request, filling the payload with its ad unit id,
 * publisher id, signal key and signal data; the success, failure and error callbacks only log.
 */
package app.tracking;

import static app.tracking.StringDecoder.decode;

import org.json.JSONObject;

public class AdLoadTask3 extends BaseRequest {
    private final MutableSignals signals;

    public AdLoadTask3(final MutableSignals signals, final SdkController sdk) {
        super(decode(""), sdk);

        this.signals = signals;
    }

    @Override
    protected AdUnitConfig createRequest() {
        // Uses whatever takeResult returns as the request object; no null check is made here.
        return signals.takeResult();
    }

    @Override
    protected void onSuccess(final JSONObject response) {
        logDebug(decode("") + signals);
    }

    @Override
    protected void onFailure() {
        logVerbose(decode("") + signals);
    }

    @Override
    protected String getPath() {
        return decode("");
    }

    @Override
    protected void handleError(final int errorCode) {
        // Base error handling runs first, then the signals and error code are logged.
        super.handleError(errorCode);
        logDebug(decode("") + signals + decode("") + errorCode);
    }

    @Override
    protected void fillPayload(final JSONObject payload) {
        JsonUtils2.putString(payload, decode(""), signals.getAdUnitId(), sdk);
        JsonUtils2.putString(payload, decode(""), signals.getPublisherId(), sdk);

        final String signalKey = signals.getSignalKey();
        // An empty or missing signal key is replaced by a fixed default, so this field is always
        // written.
        JsonUtils2.putString(payload, decode(""), StringUtils.isNotEmpty(signalKey) ? signalKey : decode(""), sdk);

        final String signalData = signals.getSignalData();
        // Same defaulting as the signal key, applied to the signal data.
        JsonUtils2.putString(payload, decode(""), StringUtils.isNotEmpty(signalData) ? signalData : decode(""), sdk);
    }
}
