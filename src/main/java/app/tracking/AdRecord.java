/*
 * Holds one ad's data: an id, a URL, a token, three string or object maps, an active flag, a
 * counter and a type. A record is built either from a JSON object through the package-private
 * constructor, which reads each field with JsonReader, or through Builder. toJson writes the
 * fields back out. Equality and hashing use only the id, so records with the same id count as the
 * same ad in sets and maps. Callers can increment the counter, and addTimestamp stamps the params.
 */
package app.tracking;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRecord {
    private String id;
    private String type;
    private String url;
    private String token;
    private Map<String, String> params;
    private Map<String, String> extras;
    private Map<String, Object> payload;
    private boolean active;
    private int count;

    /**
     * Throws if the URL or count key is missing, because getString and getInt throw JSONException.
     * The id falls back to a random UUID, the token to "", and active to false. A map key that is
     * absent leaves an immutable empty map, so a put on that map throws
     * UnsupportedOperationException.
     */
    AdRecord(JSONObject ad, SdkController sdk) throws Exception {
        // A random UUID default gives every id-less record a distinct identity under equals and
        // hashCode.
        String id = JsonReader.optString(ad, StringDecoder.decode(""), UUID.randomUUID().toString(), sdk);

        String url = ad.getString(StringDecoder.decode(""));
        String token = JsonReader.optString(ad, StringDecoder.decode(""), "", sdk);
        int count = ad.getInt(StringDecoder.decode(""));

        // Present maps are wrapped as synchronized so that concurrent readers and writers of the
        // same record see consistent entries.
        Map<String, String> params = JsonReader.hasKey(ad, StringDecoder.decode(""))
                ? Collections.synchronizedMap(JsonReader.toStringMap(ad.getJSONObject(StringDecoder.decode(""))))
                : Collections.<String, String>emptyMap();

        Map<String, String> extras = JsonReader.hasKey(ad, StringDecoder.decode(""))
                ? Collections.synchronizedMap(JsonReader.toStringMap(ad.getJSONObject(StringDecoder.decode(""))))
                : Collections.<String, String>emptyMap();

        Map<String, Object> payload = JsonReader.hasKey(ad, StringDecoder.decode(""))
                ? Collections.synchronizedMap(JsonReader.toMap(ad.getJSONObject(StringDecoder.decode(""))))
                : Collections.<String, Object>emptyMap();

        this.id = id;
        this.url = url;
        this.token = token;
        this.params = params;
        this.extras = extras;
        this.payload = payload;
        this.active = ad.optBoolean(StringDecoder.decode(""), false);
        this.count = count;
    }

    /**
     * On the Builder path the token is always "" and the count starts at 0. The maps are stored as
     * given, without wrapping, and may be null, which is why toJson and addTimestamp test for
     * null.
     */
    private AdRecord(Builder builder) {
        this.id = builder.id != null ? builder.id : UUID.randomUUID().toString();
        this.url = builder.url;
        this.token = "";
        this.params = builder.params;
        this.extras = builder.extras;
        this.payload = builder.payload;
        this.active = builder.active;
        this.count = 0;
        this.type = builder.type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdRecord adRecord = (AdRecord) o;
        // Only the id is compared. Two records with different URLs or counts but the same id are
        // equal.
        return id.equals(adRecord.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return StringDecoder.decode("")
                + id + '\''
                + StringDecoder.decode("") + type + '\''
                + StringDecoder.decode("") + url + '\''
                + StringDecoder.decode("") + token + '\''
                + StringDecoder.decode("") + count
                + StringDecoder.decode("") + active + '}';
    }

    String getToken() {
        return token;
    }

    Map<String, String> getExtras() {
        return extras;
    }

    String getType() {
        return type;
    }

    boolean isActive() {
        return active;
    }

    /**
     * Not synchronized, so concurrent increments on one record can lose updates.
     */
    void incrementCount() {
        count++;
    }

    int getCount() {
        return count;
    }

    Map<String, Object> getPayload() {
        return payload;
    }

    /**
     * Copies the params into a fresh HashMap rather than writing in place. The old map may be an
     * immutable empty map or one shared elsewhere. After the call, params is a plain,
     * unsynchronized map. Calling it again overwrites the same key with the newer millisecond
     * time.
     */
    void addTimestamp() {
        Map<String, String> tmpParams = new HashMap<>();
        if (params != null) tmpParams.putAll(params);

        tmpParams.put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));

        params = tmpParams;
    }

    Map<String, String> getParams() {
        return params;
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(StringDecoder.decode(""), id);
        json.put(StringDecoder.decode(""), url);
        json.put(StringDecoder.decode(""), token);
        json.put(StringDecoder.decode(""), active);
        json.put(StringDecoder.decode(""), count);
        // Each map is copied into a new JSONObject. A null map leaves its key out entirely.
        if (params != null) json.put(StringDecoder.decode(""), new JSONObject(params));
        if (extras != null) json.put(StringDecoder.decode(""), new JSONObject(extras));
        if (payload != null) json.put(StringDecoder.decode(""), new JSONObject(payload));

        return json;
    }

    String getUrl() {
        return url;
    }

    public static class Builder {
        private String type;
        private String id;
        private String url;
        private Map<String, String> params;
        private Map<String, String> extras;
        private Map<String, Object> payload;
        private boolean active;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setPayload(Map<String, Object> payload) {
            this.payload = payload;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setExtras(Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public Builder setActive(boolean active) {
            this.active = active;
            return this;
        }

        public AdRecord build() {
            return new AdRecord(this);
        }
    }
}
