/*
 * Keeps one shared pair of OkHttp clients and Retrofit Api proxies for the push server, reached
 * through a holder-class singleton. Both getters run the same steps in the same order.
 * refreshTlsConfig drops every client and proxy when the stored trust data yields a different
 * socket factory. The ensure methods then rebuild a missing client, and checkBaseUrl drops both
 * proxies when the server URL has changed. A proxy is therefore reused only while both the TLS
 * setup and the URL stay the same. Both clients come from buildClient with identical settings and
 * share one connection pool.
 */
package app.tracking;

import com.fenreto.i.Api;
import com.fenreto.p.TrustMeta;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    private OkHttpClient defaultClient;
    private Api defaultApi;
    private OkHttpClient trustedClient;
    private Api trustedApi;
    /**
     * The URL the current proxies were built against; checkBaseUrl compares it with the live
     * server URL.
     */
    private String baseUrl = "";
    /**
     * The last applied TLS factory and trust manager; while they are null, buildClient keeps
     * OkHttp's default TLS setup.
     */
    private SSLSocketFactory sslSocketFactory = null;
    private TrustManager trustManager = null;
    /**
     * Created once and handed to every client that gets built, so rebuilt clients reuse pooled
     * connections: up to 15 idle connections, each kept for 5 minutes.
     */
    private ConnectionPool connectionPool;

    private ApiManager() {
        if (connectionPool == null) {
            connectionPool = new ConnectionPool(15, 5, TimeUnit.MINUTES);
        }
    }

    /**
     * Returns the instance held by ApiManagerHolder, which the JVM creates when that class is
     * first used.
     */
    public static ApiManager getInstance() {
        return ApiManagerHolder.INSTANCE;
    }

    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connects and reads each time out after 7 seconds, OkHttp retries failed connections, and
        // every request goes through GzipInterceptor.
        builder.connectTimeout(7000, TimeUnit.MILLISECONDS)
                .readTimeout(7000, TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipInterceptor())
                .retryOnConnectionFailure(true);
        // The custom factory is applied only when an X509 trust manager is also present, because
        // OkHttp's builder takes both; otherwise the platform default stays in place.
        if (sslSocketFactory != null && trustManager instanceof X509TrustManager) {
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManager);
        }
        builder.connectionPool(connectionPool);

        return builder.build();
    }

    public Api getTrustedApi() throws Exception {
        // Order matters here: the TLS refresh may null the client, so it must run before
        // ensureTrustedClient, and the URL check may null the proxy, so it must run before the
        // cached proxy is returned.
        refreshTlsConfig();
        ensureTrustedClient();
        checkBaseUrl();
        if (trustedApi != null) {
            return trustedApi;
        }

        trustedApi = new Retrofit.Builder()
                .client(trustedClient)
                .baseUrl(PushUtils.getServerUrl())
                .addConverterFactory(GsonConverterFactory.create(new JsonConverter().gson))
                .build().create(Api.class);
        return trustedApi;
    }

    public Api getDefaultApi() throws SSLException {
        refreshTlsConfig();
        ensureDefaultClient();
        checkBaseUrl();
        if (defaultApi != null) {
            return defaultApi;
        }
        defaultApi = new Retrofit.Builder()
                .client(defaultClient)
                .baseUrl(PushUtils.getServerUrl())
                .addConverterFactory(GsonConverterFactory.create(new JsonConverter().gson))
                .build().create(Api.class);
        return defaultApi;
    }

    /**
     * Double-checked build: the unlocked test skips locking once a client exists, and the second
     * test inside the lock stops two threads from each building a client.
     */
    private void ensureTrustedClient() {
        if (trustedClient == null) {
            synchronized (this) {
                if (trustedClient == null) {
                    trustedClient = buildClient();
                }
            }
        }
    }

    private void ensureDefaultClient() {
        if (defaultClient == null) {
            synchronized (this) {
                if (defaultClient == null) {
                    defaultClient = buildClient();
                }
            }
        }
    }

    /**
     * Builds a socket factory from the stored TrustMeta on every call. If it differs from the one
     * in use, it swaps in the new factory and trust manager and clears both clients and both
     * proxies, so the next getter rebuilds them.
     */
    private void refreshTlsConfig() throws SSLException {
        TrustMeta tm = Config.getStorage().getTrustMeta();
        SSLSocketFactory newFactory = SslHelper.createSocketFactory(tm, true);

        // No change while there is still no factory, or when the new factory equals the current
        // one. A factory that turns null does pass both checks, and it resets the clients to
        // default TLS.
        if (newFactory == null && sslSocketFactory == null) return;
        if (newFactory != null && newFactory.equals(sslSocketFactory)) return;

        sslSocketFactory = newFactory;
        trustManager = SslHelper.getTrustManager(tm);

        trustedClient = null;
        defaultClient = null;
        trustedApi = null;
        defaultApi = null;
    }

    /**
     * A URL change clears only the proxies, not the clients, because the URL is held by the
     * Retrofit instance.
     */
    private void checkBaseUrl() {
        String baseUrl = PushUtils.getServerUrl();
        if (!this.baseUrl.equals(baseUrl)) {
            this.baseUrl = baseUrl;
            trustedApi = null;
            defaultApi = null;
        }
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first loaded, which is on the first
     * getInstance call.
     */
    static class ApiManagerHolder {
        private static ApiManager INSTANCE = new ApiManager();
    }
}
