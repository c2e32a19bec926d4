/*
 * Sends a request path and parameter map to the SDK's backend as a JSON POST. Companion.initialize
 * lazily creates one shared instance with double-checked locking and registers it as the service
 * hub's HTTP sender, so it must run before the hub sends anything through it. send merges carrier
 * fields (country code, locale tag and the first three characters of the SIM operator string) with
 * the caller's map. It builds the URL from the resolved host and the path, then hands everything
 * to HttpClient3.post, whose client flag ends up true.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApiClient2 implements HttpSender {

    /**
     * Volatile so the unlocked first read in initialize sees a fully constructed instance
     * published by another thread.
     */
    @Nullable
    private static volatile ApiClient2 instance;
    public static final Companion companion = new Companion();

    @Nullable
    public static final ApiClient2 getInstance() {
        return instance;
    }

    public static final void setInstance(@Nullable ApiClient2 moninstance) {
        instance = moninstance;
    }


    private ApiClient2() {
    }

    @Override
    public void send(@NotNull String queryparam, @NotNull Map<String, ?> input, @NotNull ResponseCallback<?> callback) {
        Intrinsics.checkNotNullParameter(queryparam, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(input, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(callback, StringDecoder.decode(""));
        // The flag is always true and the level is always null on this path, so the first URL form
        // and the hub's default endpoint are used.
        sendRequest(queryparam, input, callback, true, null);
    }

    private final void sendRequest(String maptruth, Map<String, ?> map, ResponseCallback<?> callback, boolean model, String level) {
        String host = ApiEndpoint.INSTANCE.getHost2();
        SdkHost.serviceHub.setLastRequestTag(StringDecoder.decode(""));
        Map<String, Object> params = new HashMap<>();
        // All carrier lookups share one try block: if one fails, the error is printed, fields
        // already added stay, later ones are skipped, and the request still goes out.
        try {
            params.put(StringDecoder.decode(""), CarrierInfo.INSTANCE.getCountryCode(SdkHost.serviceHub.getContext()));
            params.put(StringDecoder.decode(""), CarrierInfo.INSTANCE.getLocaleTag(SdkHost.serviceHub.getContext()));
            String imsi = CarrierInfo.INSTANCE.getSimOperator(SdkHost.serviceHub.getContext());
            if (!TextUtils.isEmpty(imsi)) {
                // Only operator strings of five or more characters are used, and only their first
                // three characters are kept, e.g. "31026" gives "310".
                if (imsi.length() >= 5) {
                    if (imsi == null) {
                        throw new MissingServiceException(StringDecoder.decode(""));
                    }
                    String locals = imsi.substring(0, 3);
                    Intrinsics.checkNotNullExpressionValue(locals, StringDecoder.decode(""));
                    params.put(StringDecoder.decode(""), locals);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Caller entries are merged after the carrier fields, so a caller key equal to one of them
        // replaces the carrier value.
        if (map != null) {
            params.putAll(map);
        }
        String url = model ? StringDecoder.decode("") + host + StringDecoder.decode("") + maptruth : StringDecoder.decode("") + host + StringDecoder.decode("") + maptruth;
        // A null or empty level falls back to the hub's default endpoint.
        if (TextUtils.isEmpty(level)) {
            level = SdkHost.serviceHub.getDefaultEndpoint();
        }
        SdkHost.serviceHub.setLastRequestTag(StringDecoder.decode("") + params);
        // Mask 16 marks the flag argument as omitted, so post$default turns the passed false into
        // true and the trusted client is chosen.
        HttpClient3.post$default(HttpClient3.INSTANCE, url, params, level, callback, false, 16, null);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void initialize() {
            ApiClient2 interceptor = ApiClient2.getInstance();
            if (interceptor == null) {
                synchronized (this) {
                    interceptor = ApiClient2.getInstance();
                    if (interceptor == null) {
                        interceptor = new ApiClient2();
                        ApiClient2.setInstance(interceptor);
                    }
                }
            }
            // Registration with the hub happens on every call, even when the instance already
            // existed.
            SdkHost.Companion.serviceHub.setHttpSender((HttpSender) interceptor);
        }
    }
}
