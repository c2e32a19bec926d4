/*
 * Holds the settings for one tracking request: endpoints, headers, query parameters, a JSON body,
 * a typed payload, retry and timeout values, and cache and tracking flags. A Builder obtained from
 * builder(controller) takes its retry delay, timeout and cache defaults from the controller's
 * settings, then the caller overrides fields and calls build(), which copies every builder field
 * into a new instance. After construction only the endpoint, backup endpoint and attempt counter
 * can change. equals and hashCode cover every field except that hashCode treats the body by its
 * sorted characters.
 */
package app.tracking;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdConfig8<T> {
    private final boolean cacheEnabled;
    private final JSONObject body;
    private String backupEndpoint;
    private String endpoint;
    private final int timeoutMs;
    private final int retryDelayMs;
    private final boolean trackingEnabled;
    private final int maxAttempts;
    private Map<String, String> headers;
    private Map<String, String> queryParams;
    private String tag;
    private final boolean enabled;
    /**
     * Mutable counter, set to the builder's maxAttempts at construction and changed afterwards
     * only through setAttempt; it is part of equals and hashCode.
     */
    private int attempt;
    private final T payload;

    /**
     * Fields are assigned by reference, so the headers map, query map, body and payload are the
     * same objects the builder holds, and later changes made to them through the builder are
     * visible here.
     */
    protected AdConfig8(Builder<T> builder) {
        this.endpoint = builder.endpoint;
        this.backupEndpoint = builder.backupEndpoint;
        this.headers = builder.headers;
        this.queryParams = builder.queryParams;
        this.body = builder.body;
        this.tag = builder.tag;
        this.payload = builder.payload;
        this.enabled = builder.enabled;
        this.maxAttempts = builder.maxAttempts;
        this.attempt = builder.maxAttempts;
        this.retryDelayMs = builder.retryDelayMs;
        this.timeoutMs = builder.timeoutMs;
        this.cacheEnabled = builder.cacheEnabled;
        this.trackingEnabled = builder.trackingEnabled;
    }

    /**
     * The controller is needed because the Builder constructor reads its default retry delay,
     * timeout and cache flag from the controller's settings.
     */
    public static <T> Builder<T> builder(SdkController controller) {
        return new Builder<>(controller);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof check ignores the type parameter, so configs with different payload types
        // compare by their field values alone.
        if (!(obj instanceof AdConfig8)) {
            return false;
        }
        AdConfig8<?> other = (AdConfig8<?>) obj;
        String str = this.endpoint;
        // Each reference field uses the same null-safe test: two nulls match, one null against a
        // non-null value does not match, otherwise equals decides.
        if (str == null ? other.endpoint != null : !str.equals(other.endpoint)) {
            return false;
        }
        Map<String, String> map = this.headers;
        if (map == null ? other.headers != null : !map.equals(other.headers)) {
            return false;
        }
        Map<String, String> map2 = this.queryParams;
        if (map2 == null ? other.queryParams != null : !map2.equals(other.queryParams)) {
            return false;
        }
        String str2 = this.tag;
        if (str2 == null ? other.tag != null : !str2.equals(other.tag)) {
            return false;
        }
        String str3 = this.backupEndpoint;
        if (str3 == null ? other.backupEndpoint != null : !str3.equals(other.backupEndpoint)) {
            return false;
        }
        JSONObject jSONObject = this.body;
        if (jSONObject == null ? other.body != null : !jSONObject.equals(other.body)) {
            return false;
        }
        T t = this.payload;
        if (t == null ? other.payload != null : !t.equals(other.payload)) {
            return false;
        }
        // Primitive fields are compared last; any single difference, including the mutable attempt
        // counter, makes the configs unequal.
        if (this.enabled != other.enabled || this.maxAttempts != other.maxAttempts || this.attempt != other.attempt || this.retryDelayMs != other.retryDelayMs || this.timeoutMs != other.timeoutMs || this.cacheEnabled != other.cacheEnabled || this.trackingEnabled != other.trackingEnabled) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Folds fields with the usual multiply-by-31 scheme. Null strings and a null payload add 0
        // but still take a multiply step, while a null headers map, query map or body skips its
        // step entirely.
        int hash = 0;
        String endpoint2 = this.endpoint;
        int hash2 = (hash + (endpoint2 != null ? endpoint2.hashCode() : 0)) * 31;
        String str = this.tag;
        int result = hash2 + (str != null ? str.hashCode() : 0);
        String str2 = this.backupEndpoint;
        int result2 = result * 31 + (str2 != null ? str2.hashCode() : 0);
        T t = this.payload;
        // Primitive fields follow the payload in a fixed order; booleans add 1 or 0.
        int result3 = (((((((result2 * 31 + (t != null ? t.hashCode() : 0)) * 31 + (this.enabled ? 1 : 0)) * 31 + this.maxAttempts) * 31 + this.attempt) * 31 + this.retryDelayMs) * 31 + this.timeoutMs) * 31 + (this.cacheEnabled ? 1 : 0)) * 31 + (this.trackingEnabled ? 1 : 0);
        Map<String, String> map = this.headers;
        if (map != null) {
            result3 = (result3 * 31) + map.hashCode();
        }
        Map<String, String> map2 = this.queryParams;
        if (map2 != null) {
            result3 = (result3 * 31) + map2.hashCode();
        }
        JSONObject jSONObject = this.body;
        if (jSONObject == null) {
            return result3;
        }
        // Sorting the body's characters makes the hash independent of key order: {"a":1,"b":2} and
        // {"b":2,"a":1} sort to the same characters and hash alike.
        char[] charArray = jSONObject.toString().toCharArray();
        Arrays.sort(charArray);
        return (result3 * 31) + new String(charArray).hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        // Joins the fields with decoded separators in a fixed order and ends with a brace; headers
        // are not part of the text.
        return StringDecoder.decode("") + this.endpoint + StringDecoder.decode("") + this.tag + StringDecoder.decode("") + this.backupEndpoint + StringDecoder.decode("") + this.queryParams + StringDecoder.decode("") + this.body + StringDecoder.decode("") + ((Object) this.payload) + StringDecoder.decode("") + this.enabled + StringDecoder.decode("") + this.maxAttempts + StringDecoder.decode("") + this.attempt + StringDecoder.decode("") + this.retryDelayMs + StringDecoder.decode("") + this.timeoutMs + StringDecoder.decode("") + this.cacheEnabled + StringDecoder.decode("") + this.trackingEnabled + '}';
    }

    public String getBackupEndpoint() {
        return this.backupEndpoint;
    }

    /**
     * Changing the backup endpoint also changes equals and hashCode, so a config should not be
     * mutated while it sits in a hash-based collection.
     */
    public void setBackupEndpoint(String str) {
        this.backupEndpoint = str;
    }

    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    public Map<String, String> getQueryParams() {
        return this.queryParams;
    }

    public boolean isTrackingEnabled() {
        return this.trackingEnabled;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public T getPayload() {
        return this.payload;
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * Computed on each call as maxAttempts minus attempt; if setAttempt stores a value above
     * maxAttempts the result is negative.
     */
    public int getRemainingAttempts() {
        return this.maxAttempts - this.attempt;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public JSONObject getBody() {
        return this.body;
    }

    public int getAttempt() {
        return this.attempt;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public int getRetryDelayMs() {
        return this.retryDelayMs;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    /**
     * No range check; the new value feeds getRemainingAttempts, equals and hashCode directly.
     */
    public void setAttempt(int i) {
        this.attempt = i;
    }

    /**
     * Like setBackupEndpoint, this alters the config's equality and hash.
     */
    public void setEndpoint(String str) {
        this.endpoint = str;
    }

    /**
     * Collects values for AdConfig8 through chainable setters, each of which returns the same
     * builder.
     */
    public static class Builder<T> {
        String backupEndpoint;
        boolean cacheEnabled;
        String endpoint;

        Map<String, String> headers;
        String tag;
        boolean trackingEnabled;
        Map<String, String> queryParams;
        JSONObject body;
        /**
         * The builder has no setter for enabled, so every built config is enabled; maxAttempts
         * defaults to 1 unless setMaxAttempts is called.
         */
        boolean enabled = true;
        int maxAttempts = 1;
        int retryDelayMs;
        int timeoutMs;
        T payload;

        /**
         * getSetting results are unboxed with intValue and booleanValue, so these three defaults
         * come from the controller at the moment the builder is created.
         */
        public Builder(SdkController controller) {
            this.retryDelayMs = controller.getSetting(ConfigKey.prefCount184).intValue();
            this.timeoutMs = controller.getSetting(ConfigKey.prefCount183).intValue();
            this.cacheEnabled = controller.getSetting(ConfigKey.prefFlag258).booleanValue();
            // Headers start as an empty map, while queryParams, body, endpoint, tag and payload
            // stay null until set; setHeaders(null) replaces the map with null.
            this.headers = new HashMap<>();
        }

        public Builder<T> setRetryDelayMs(int i) {
            this.retryDelayMs = i;
            return this;
        }

        public Builder<T> setBackupEndpoint(String str) {
            this.backupEndpoint = str;
            return this;
        }

        public Builder<T> setQueryParams(Map<String, String> map) {
            this.queryParams = map;
            return this;
        }

        public Builder<T> setTrackingEnabled(boolean z) {
            this.trackingEnabled = z;
            return this;
        }

        public Builder<T> setTimeoutMs(int i) {
            this.timeoutMs = i;
            return this;
        }

        public Builder<T> setTag(String str) {
            this.tag = str;
            return this;
        }

        public Builder<T> setMaxAttempts(int i) {
            this.maxAttempts = i;
            return this;
        }

        public Builder<T> setPayload(T t) {
            this.payload = t;
            return this;
        }

        public Builder<T> setEndpoint(String str) {
            this.endpoint = str;
            return this;
        }

        public Builder<T> setHeaders(Map<String, String> map) {
            this.headers = map;
            return this;
        }

        public Builder<T> setBody(JSONObject jSONObject) {
            this.body = jSONObject;
            return this;
        }

        public Builder<T> setCacheEnabled(boolean z) {
            this.cacheEnabled = z;
            return this;
        }

        /**
         * Each call creates a new config, but configs built from one builder share its map and
         * body objects.
         */
        public AdConfig8<T> build() {
            return new AdConfig8<>(this);
        }
    }
}
