/*
 * Holds two OkHttp clients and sends JSON POSTs through them asynchronously. The static block
 * builds a plain client, and builds a second client only when SslConfigurer.applyTrust returns
 * true. post serialises the input with JsonSerializer, builds a request with an optional header
 * taken from the level string, picks a client by its flag, and enqueues the call with an
 * HttpCallback, so results reach the ResponseCallback on the main thread. The $default methods act
 * like default arguments: a set bit in the mask replaces the flag with true.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpClient3 {

    @NotNull
    private static final OkHttpClient client;
    private static final MediaType JSON_MEDIA_TYPE;
    public static final HttpClient3 INSTANCE;
    /**
     * Stays null when applyTrust returned false; getClient(true) then returns null and post
     * reports a failure.
     */
    private static OkHttpClient trustedClient;

    static {
        INSTANCE = new HttpClient3();
        client = new OkHttpClient.Builder().build();
        JSON_MEDIA_TYPE = MediaType.parse(StringDecoder.decode(""));
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (SslConfigurer.INSTANCE.applyTrust(builder)) {
            // applyTrust also returns true when no trust metadata exists, and then this client is
            // built with default settings.
            trustedClient = builder.build();
        }
    }

    private HttpClient3() {
    }

    public static OkHttpClient getClient$default(HttpClient3 interceptor, boolean rewrite, int lastException, Object marker) {
        // Bit 1 marks the flag as omitted, e.g. mask 1 returns getClient(true).
        if ((lastException & 1) != 0) {
            rewrite = true;
        }
        return interceptor.getClient(rewrite);
    }

    @Nullable
    public final OkHttpClient getClient(boolean whitelist) {
        return whitelist ? trustedClient : client;
    }

    public static void post$default(HttpClient3 interceptor, String queryparam, Object input, String list, ResponseCallback dispatcher, boolean rewrite, int lastException, Object marker) {
        if ((lastException & 16) != 0) {
            rewrite = true;
        }
        interceptor.post(queryparam, input, list, dispatcher, rewrite);
    }

    public final void post(@NotNull String queryparam, @NotNull Object input, @Nullable String list, @Nullable ResponseCallback<?> dispatcher, boolean rewrite) {
        Request request;
        Intrinsics.checkNotNullParameter(queryparam, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(input, StringDecoder.decode(""));
        // An empty URL does not throw: the dispatcher, if there is one, gets an
        // IllegalArgumentException and nothing is sent.
        if (!TextUtils.isEmpty(queryparam)) {
            String json = new app.tracking.JsonSerializer().serialize(input);
            // No query map is passed, so the URL is used as given and all data travels in the JSON
            // body.
            request = buildRequest(queryparam, null, RequestBody.create(JSON_MEDIA_TYPE, json), list);
        } else {
            if (dispatcher != null) {
                dispatcher.postFailure(new IllegalArgumentException(StringDecoder.decode("")));
            }
            return;
        }
        OkHttpClient call = getClient(rewrite);
        if (call != null) {
            call.newCall(request).enqueue(INSTANCE.wrapCallback(dispatcher));
            if (call != null) return;
        }
        // Reached only when the chosen client is null, i.e. the trusted client was requested but
        // never built.
        if (dispatcher != null) {
            dispatcher.postFailure(new IllegalStateException(StringDecoder.decode("")));
            Unit unit = Unit.INSTANCE;
        }
    }

    private final Request buildRequest(String queryparam, Map<String, ?> list, RequestBody model, String level) {
        Request.Builder registry = new Request.Builder();
        if (list != null) {
            registry.url(queryparam + buildQuery(list));
        } else {
            registry.url(queryparam);
        }
        if (!TextUtils.isEmpty(level)) {
            // The header value is a fixed decoded prefix followed by the level string; no header
            // is added for a null or empty level.
            registry.addHeader(StringDecoder.decode(""), StringDecoder.decode("") + level);
        }
        if (model != null) {
            registry.post(model);
        }
        Request local = registry.build();
        Intrinsics.checkNotNullExpressionValue(local, StringDecoder.decode(""));
        return local;
    }

    private final Callback wrapCallback(ResponseCallback<?> input) {
        return new HttpCallback(input);
    }

    private final String buildQuery(Map<String, ?> map) {
        StringBuilder builder = new StringBuilder();
        Iterator<?> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
            appendParam(builder, entry.getKey(), entry.getValue());
        }

        // When the map has entries, the first character of the built text is replaced by a decoded
        // string. post never passes a query map, so this path runs only for other callers.
        if (map.size() > 0) {
            builder.replace(0, 1, StringDecoder.decode(""));
        }
        String locals = builder.toString();
        Intrinsics.checkNotNullExpressionValue(locals, StringDecoder.decode(""));
        return locals;
    }

    private final void appendParam(StringBuilder builder, String buf, Object subject) {
        // An entry with a null value is skipped entirely, key included.
        if ((builder == null) || (subject == null)) return;
        builder.append(StringDecoder.decode(""));
        builder.append(buf);
        builder.append(StringDecoder.decode(""));
        builder.append(subject);
    }
}
