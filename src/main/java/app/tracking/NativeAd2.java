package app.tracking;

import java.util.Map;

import org.json.JSONObject;

public class NativeAd2<T> extends AdConfig8 {
    private String clickUrl;

    protected NativeAd2(Builder builder) {
        super(builder);

        clickUrl = builder.clickUrl;
    }

    public static  NativeAd2.Builder builder2(SdkContext sdkContext) {
        return new NativeAd2.Builder<>(sdkContext);
    }

    public boolean hasClickUrl() {
        return (clickUrl != null);
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public static class Builder<T> extends AdConfig8.Builder<T> {
        private String clickUrl;

        public Builder(SdkContext sdkInstance) {
            super(sdkInstance);

            cacheEnabled = false;
            maxAttempts = ((Integer) sdkInstance.getSetting(ConfigKey.prefCount181));
            retryDelayMs = ((Integer) sdkInstance.getSetting(ConfigKey.prefCount180));
            timeoutMs = ((Integer) sdkInstance.getSetting(ConfigKey.prefCount183));
        }

        public NativeAd2.Builder setPayload2(T template) {
            payload = template;
            return this;
        }

        public NativeAd2.Builder setJson(JSONObject jsonObject) {
            body = jsonObject;
            return this;
        }

        @Override
        public AdConfig8 build() {
            return build2();
        }

        public NativeAd2<T> build2() {
            return new NativeAd2<>(this);
        }

        public NativeAd2.Builder setMaxRetries(int value) {
            maxAttempts = value;
            return this;
        }

        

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
            backupEndpoint = url;
            return this;
        }

        

        public NativeAd2.Builder setDelay(int priority) {
            timeoutMs = priority;
            return this;
        }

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
