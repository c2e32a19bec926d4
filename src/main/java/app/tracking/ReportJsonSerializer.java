/*
 * Turns an AdCallbacks event into a flat JSONObject and then into bytes. Ten fields are copied
 * from the event's EventDetails, and the rest come from the event itself. Three optional maps are
 * nested as child objects only when present. toBytes runs toJson and encodes the JSON text, and
 * any JSONException is rethrown as IOException so callers handle a single exception type.
 */
package app.tracking;

import android.os.Build;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializes an event and its details to JSON.
 */
class ReportJsonSerializer implements ByteSerializer<AdCallbacks>
{
    static final String jsonKey01 = StringDecoder.decode("");
    static final String jsonKey02 = StringDecoder.decode("");
    static final String jsonKey03 = StringDecoder.decode("");
    static final String jsonKey04 = StringDecoder.decode("");
    static final String jsonKey05 = StringDecoder.decode("");
    static final String jsonKey06 = StringDecoder.decode("");
    static final String jsonKey07 = StringDecoder.decode("");
    static final String jsonKey08 = StringDecoder.decode("");
    static final String jsonKey09 = StringDecoder.decode("");
    static final String jsonKey10 = StringDecoder.decode("");
    static final String jsonKey11 = StringDecoder.decode("");
    static final String jsonKey12 = StringDecoder.decode("");
    static final String jsonKey13 = StringDecoder.decode("");
    static final String jsonKey14 = StringDecoder.decode("");
    static final String jsonKey15 = StringDecoder.decode("");
    static final String jsonKey16 = StringDecoder.decode("");
    static final String jsonKey17 = StringDecoder.decode("");

    @Override
    public byte[] toBytes(AdCallbacks advertisingLogEvent) throws java.io.IOException {
        // getBytes with a charset name throws UnsupportedEncodingException, an IOException, if
        // that name is unsupported.
        return toJson(advertisingLogEvent).toString().getBytes(StringDecoder.decode(""));
    }

    public JSONObject toJson(AdCallbacks advertisingLogEvent) throws java.io.IOException {
        try {
            final JSONObject nativeLogObject = new JSONObject();
            // details is read without a null check, so an event without details fails with
            // NullPointerException rather than IOException.
            final EventDetails advertisingPayload = advertisingLogEvent.details;

            // With org.json, putting a null value removes the key, so null detail fields are
            // simply absent from the output.
            nativeLogObject.put(jsonKey01, advertisingPayload.name);

            nativeLogObject.put(jsonKey02, advertisingPayload.category);

            nativeLogObject.put(jsonKey03, advertisingPayload.label);

            nativeLogObject.put(jsonKey04, advertisingPayload.enabled);

            nativeLogObject.put(jsonKey05, advertisingPayload.description);

            nativeLogObject.put(jsonKey06, advertisingPayload.source);

            nativeLogObject.put(jsonKey07, advertisingPayload.eventType);

            nativeLogObject.put(jsonKey08, advertisingPayload.action);

            nativeLogObject.put(jsonKey09, advertisingPayload.customName);

            nativeLogObject.put(jsonKey10, advertisingPayload.extras);

            nativeLogObject.put(jsonKey11, advertisingLogEvent.customName);

            // eventType must be non-null, since toString is called on it directly.
            nativeLogObject.put(jsonKey12, advertisingLogEvent.eventType.toString());

            // The nested object is built from the map's entries, and when the map is null the key
            // is left out entirely.
            if (advertisingLogEvent.extras != null) {
                nativeLogObject.put(jsonKey13, new JSONObject(advertisingLogEvent.extras));
            }

            nativeLogObject.put(jsonKey14, advertisingLogEvent.timestamp);

            if (advertisingLogEvent.metadata != null) {
                nativeLogObject.put(jsonKey15, new JSONObject(advertisingLogEvent.metadata));
            }

            nativeLogObject.put(jsonKey16, advertisingLogEvent.action);

            // Like extras and metadata, params becomes a nested object only when it is non-null.
            if (advertisingLogEvent.params != null) {
                nativeLogObject.put(jsonKey17, new JSONObject(advertisingLogEvent.params));
            }
            return nativeLogObject;
        } catch (final JSONException jsonException) {
            // The IOException constructor that takes a cause exists only from API level 9, so
            // older devices keep just the message.
            if (Build.VERSION.SDK_INT >= 9) {
                throw new IOException(jsonException.getMessage(), jsonException);
            } else {
                throw new IOException(jsonException.getMessage());
            }
        }
    }
}
