/*
 * A request description extending AdConfig8 with an optional click URL, built through a nested
 * builder that fills AdConfig8.Builder's protected fields. The builder constructor turns caching
 * off and seeds maxAttempts, retryDelayMs and timeoutMs from settings. Setters then override those
 * values, and build() passes the builder to the constructor, which reads clickUrl after the
 * superclass has taken the rest. Several setters write the same field, so the last call wins.
 */
package app.tracking;

import java.util.Map;

import org.json.JSONObject;

public class NativeAd2<T> extends AdConfig8 {
    private String clickUrl;

    protected NativeAd2(Builder builder) {
        super(builder);

        clickUrl = builder.clickUrl;
    }

    public static  NativeAd2.Builder builder2(SdkController sdkContext) {
        return new NativeAd2.Builder<>(sdkContext);
    }

    /**
     * A null check only; an empty string still counts as a click URL.
     */
    public boolean hasClickUrl() {
        return (clickUrl != null);
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Returns the superclass endpoint, which is set by either setUrl or setLabel.
     */
    public String getUrl() {
        return getEndpoint();
    }

    public static class Builder<T> extends AdConfig8.Builder<T> {
        private String clickUrl;
        private Map<String, String> extras;

        public Builder(SdkController sdkInstance) {
            super(sdkInstance);

            cacheEnabled = false;
            maxAttempts = sdkInstance.getSetting(ConfigKey.prefCount181);
            retryDelayMs = sdkInstance.getSetting(ConfigKey.prefCount180);
            timeoutMs = sdkInstance.getSetting(ConfigKey.prefCount183);
        }

        public NativeAd2.Builder setPayload2(T template) {
            payload = template;
            return this;
        }

        /**
         * Writes the same body field as setBody.
         */
        public NativeAd2.Builder setJson(JSONObject jsonObject) {
            body = jsonObject;
            return this;
        }

        @Override
        public NativeAd2<T> build() {
            return build2();
        }

        public NativeAd2<T> build2() {
            return new NativeAd2<>(this);
        }

        public NativeAd2.Builder setMaxRetries(int value) {
            maxAttempts = value;
            return this;
        }

        

        /**
         * Shares the endpoint field with setUrl.
         */
        public NativeAd2.Builder setLabel(String string) {
            endpoint = string;
            return this;
        }

        public NativeAd2.Builder setHeaders2(Map<String, String> header) {
            headers = header;
            return this;
        }

        public NativeAd2.Builder setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        

        public NativeAd2.Builder setUrl(String url) {
            endpoint = url;
            return this;
        }

        /**
         * Shares the tag field with setZone.
         */
        public NativeAd2.Builder setToken(String token) {
            tag = token;
            return this;
        }

        public NativeAd2.Builder setParams(Map<String, String> params) {
            queryParams = params;
            return this;
        }

        @Override
        public NativeAd2.Builder setBody(JSONObject jsonObject) {
            body = jsonObject;
            return this;
        }

        public NativeAd2.Builder setActive(boolean active) {
            enabled = active;
            return this;
        }

        public NativeAd2.Builder setType(String type) {
            // Writes backupEndpoint, not a type field.
            backupEndpoint = type;
            return this;
        }

        

        /**
         * Overrides the timeoutMs value seeded from prefCount183.
         */
        public NativeAd2.Builder setDelay(int priority) {
            timeoutMs = priority;
            return this;
        }

        /**
         * Overrides the retryDelayMs value seeded from prefCount180.
         */
        public NativeAd2.Builder setPriority(int priority) {
            retryDelayMs = priority;
            return this;
        }

        public NativeAd2.Builder setZone(String queryParam) {
            tag = queryParam;
            return this;
        }

        public NativeAd2.Builder setExtras(Map<String, String> t) {
            this.extras = t;
            return this;
        }

        public NativeAd2.Builder setEnabled(boolean z) {
            enabled = z;
            return this;
        }
    }
}
