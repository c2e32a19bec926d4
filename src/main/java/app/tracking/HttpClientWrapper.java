/*
 * Wraps one OkHttpClient with fixed timeouts, builds request builders whose URL carries the params
 * as a query string, and runs calls asynchronously.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClientWrapper {
    private OkHttpClient client;

    public static final MediaType MEDIA_TYPE = MediaType.parse(StringDecoder.decode(""));

    public HttpClientWrapper() {
        // Default timeouts in seconds: 30 connect, 30 read, 60 write.
        this(30, 30, 60);
    }

    public HttpClientWrapper(long connectTimeout, long readTimeout, long writeTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
    }

    public Request.Builder newRequestBuilder(String url, Map<String, Object> params) {
        return new Request.Builder()
                .url(appendQuery(url, params));
    }

    public void enqueue2(Request request, Callback callback) {
        // Returns at once; OkHttp calls the callback on its own worker thread.
        client.newCall(request).enqueue(callback);
    }

    private String appendQuery(String url, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (params != null) {
            boolean isFirstParam = true;
            StringBuilder paramSb = new StringBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Entries with an empty key or a null value are skipped without using up the
                // first-entry prefix. With entries (""→1, a→2) in that order, a still gets the
                // first-param prefix.
                if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                    continue;
                }
                paramSb.append(StringDecoder.decode(isFirstParam ? "" : ""));
                paramSb.append(entry.getKey());
                paramSb.append(StringDecoder.decode(""));
                // Keys and values are appended as given, via toString, with no URL encoding.
                paramSb.append(entry.getValue());
                isFirstParam = false;
            }
            sb.append(paramSb.toString());
        }
        return sb.toString();
    }
}
