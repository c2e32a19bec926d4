/*
 * Reads per-entry signal settings, mostly remote first with local values or SDK defaults as
 * fallback, and adds mutable state: a pending AdUnitConfig result, a collected flag and a signal
 * id. Copies made by withAdInfo share the result reference and collected flag with their source,
 * so a result set or taken through one copy is seen by all of them. The signal id is not carried
 * over, so a copy starts with null.
 */
package app.tracking;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class MutableSignals extends MaxAdBase {

    /**
     * Holds at most one pending result; takeResult clears it, so each stored value is handed out
     * to a single caller.
     */
    private final AtomicReference<AdUnitConfig> result;
    private final AtomicBoolean collected;

    private String signalId;

    public MutableSignals(JSONObject remoteJson, JSONObject localJson, SdkController sdk) {
        super(remoteJson, localJson, null, sdk);
        result = new AtomicReference<AdUnitConfig>();
        collected = new AtomicBoolean();
    }

    private MutableSignals(MutableSignals signals, AdResponse4 response) {
        super(signals.getRemoteJson(), signals.getLocalJson(), response, signals.sdk);
        // These atomics are shared, not copied, which ties the copy's result and collected state
        // to the original's.
        result = signals.result;
        collected = signals.collected;
    }

    public String getSignalKey() {
        return getLocalStringSetting(StringDecoder.decode(""), "");
    }

    public void markCollected() {
        collected.set(true);
    }

    /**
     * The local lookup's result is passed as the remote lookup's default, so the remote value wins
     * whenever its key is present.
     */
    public String getSignalToken() {
        return getStringSetting(StringDecoder.decode(""),
                getLocalStringSetting(StringDecoder.decode(""), ""));
    }

    public boolean isRealtimeEnabled() {
        return getBooleanSetting(StringDecoder.decode(""),
                getLocalBooleanSetting(StringDecoder.decode(""), false));
    }

    public String getBidderName() {
        return getStringSetting(StringDecoder.decode(""),
                getLocalStringSetting(StringDecoder.decode(""), ""));
    }

    public String getBidderId() {
        return getStringSetting(StringDecoder.decode(""),
                getLocalStringSetting(StringDecoder.decode(""), ""));
    }

    public AdUnitConfig takeResult() {
        // Atomic get-and-clear: if two callers race, only one receives the config and the other
        // gets null.
        return result.getAndSet(null);
    }

    public boolean isCollected() {
        return collected.get();
    }

    public String getSignalData() {
        return getStringSetting(StringDecoder.decode(""), "");
    }

    public boolean isDebugEnabled() {
        // A remote true enables debug outright. Otherwise the local flag decides, with the
        // SDK-wide debug setting as its default. A remote false therefore never overrides a local
        // true.
        if (getBooleanSetting(StringDecoder.decode(""), false)) {
            return true;
        }

        return getLocalBooleanSetting(StringDecoder.decode(""), sdk.getSetting(DefaultSettings.debugEnabledDefault));
    }

    public boolean getLoadTime() {
        return getBooleanSetting(StringDecoder.decode(""), false);
    }

    public long getTimeoutMillis() {
        // -1 marks the remote value as missing. Any negative remote value, for example -5, falls
        // through to the local setting and then to the SDK default.
        long value = getLongSetting(StringDecoder.decode(""), -1);
        if (value < 0) {
            value = getLocalLongSetting(StringDecoder.decode(""),
                    sdk.getSetting(DefaultSettings.timeoutMillisDefault));
        }
        return value;
    }

    public String getSignalId2() {
        return signalId;
    }

    public long getCacheTtlMillis() {
        // Defaults to one hour, 3,600,000 ms, when the remote key is absent.
        return getLongSetting(StringDecoder.decode(""), TimeUnit.HOURS.toMillis(1));
    }

    public long getLastUpdate() {
        return getLongSetting(StringDecoder.decode(""), -1);
    }

    public long getElapsedSinceLoad() {
        // Uses the monotonic elapsedRealtime clock, so wall-clock changes don't skew it. Returns
        // -1 when getLastTimestamp reports no positive timestamp.
        return getLastTimestamp() > 0 ? SystemClock.elapsedRealtime() - getLastTimestamp() : -1;
    }

    public long getRetryDelay() {
        // Same negative-means-missing fallback chain as getTimeoutMillis: remote, then local, then
        // the SDK default.
        long value = getLongSetting(StringDecoder.decode(""), -1);
        if (value < 0) {
            value = getLocalLongSetting(StringDecoder.decode(""), sdk.getSetting(DefaultSettings.retryDelayDefault));
        }
        return value;
    }

    public long getFetchDelay() {
        long value = getLongSetting(StringDecoder.decode(""), -1);
        if (value < 0) {
            value = getLocalLongSetting(StringDecoder.decode(""), sdk.getSetting(DefaultSettings.fetchDelayDefault));
        }
        return value;
    }

    public long getMaxAge() {
        long value = getLongSetting(StringDecoder.decode(""), -1);
        if (value < 0) {
            // Unlike the other delay getters there is no local lookup: a negative or absent remote
            // value goes straight to the SDK default.
            value = sdk.getSetting(DefaultSettings.maxAgeDefault);
        }
        return value;
    }

    @Override
    public MaxAdBase withAdInfo(AdResponse4 response) {
        return new MutableSignals(this, response);
    }

    public void setSignalId2(String signalId) {
        this.signalId = signalId;
    }

    public void setResult(AdUnitConfig config) {
        result.set(config);
    }

    public long getWaitMillis() {
        return getLongSetting(StringDecoder.decode(""),
                sdk.getSetting(DefaultSettings.waitMillisDefault));
    }
}
