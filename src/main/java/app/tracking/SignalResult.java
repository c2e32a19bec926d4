/*
 * Carries one entry's collected signal with its settings and, when there is a response, the
 * response id and data. The factories require settings, and processed signals must come with a
 * response, while raw signals may have none. A processed signal is cut to a length taken from the
 * settings; a raw signal is stored unchanged.
 */
package app.tracking;

public class SignalResult {
    public interface SignalCallback {
        void onResult(SignalResult result);
    }

    private final SettingsAd settings;
    private final String responseId;
    private final String signal;
    private final String rawSignal;
    private final String responseData;

    /**
     * The raw form leaves the processed signal null. The response may be null, and then both
     * response fields are null too.
     */
    public static SignalResult createRaw(SettingsAd settings, AdResponse4 response, String rawSignal) {
        if (settings == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        return new SignalResult(settings, response, (String) null, rawSignal);
    }

    public static SignalResult createRawWithoutResponse(SettingsAd settings, String rawSignal) {
        return createRaw(settings, (AdResponse4) null, rawSignal);
    }

    /**
     * The processed form needs both settings and a response; a null in either throws
     * IllegalArgumentException.
     */
    public static SignalResult create(SettingsAd settings, AdResponse4 response, String signal) {
        if (settings == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (response == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        return new SignalResult(settings, response, signal, (String) null);
    }

    private SignalResult(SettingsAd settings, AdResponse4 response, String signal, String rawSignal) {
        this.settings = settings;
        this.rawSignal = rawSignal;
        if (signal != null) {
            // The limit comes from settings.getAgeMode(). With a limit of 4, a 10-character signal
            // keeps its first 4 characters and a 3-character one stays whole.
            int maxLength = settings.getAgeMode();
            this.signal = signal.substring(0, Math.min(signal.length(), maxLength));
        } else {
            this.signal = null;
        }
        if (response != null) {
            this.responseId = response.getResponseId();
            this.responseData = response.getResponseData();
        } else{
            this.responseId = null;
            this.responseData = null;
        }
    }

    @Override
    public String toString() {
        // Logs only the processed signal's length, not its content, while the raw signal is
        // printed in full.
        return StringDecoder.decode("") + settings
                + StringDecoder.decode("") + responseId + '\''
                + StringDecoder.decode("") + responseData + '\''
                + StringDecoder.decode("") + ((signal != null) ? signal.length() : 0) + '\''
                + StringDecoder.decode("") + rawSignal
                + '}';
    }

    public String getResponseId() {
        return responseId;
    }

    public String getSignal() {
        return signal;
    }

    public String getRawSignal() {
        return rawSignal;
    }

    public String getResponseData() {
        return responseData;
    }

    public SettingsAd getSettings() {
        return settings;
    }
}
