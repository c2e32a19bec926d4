/*
 * Sends GET and JSON POST requests through one OkHttpClient, optionally checked against a custom
 * set of trusted certificates. The private constructor reads AdManager2's static context and
 * settings and either builds the client with default trust or first needs configureSsl to load
 * certificates and install a socket factory; otherwise okHttpClient stays null and requests fail
 * at their client check. Every request passes through buildRequest, which appends buildQuery's
 * text, adds headers and picks POST when a body exists. Async results reach a MainThreadCallback
 * via newCallback, sync methods return the Response, and instances come from clientLazy through
 * Holder.
 */
package app.tracking;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpClient2 {

    private HttpClient2() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS);
        // Stays false when the context or settings are missing, which leaves okHttpClient null for
        // the life of this instance.
        boolean addSSL = false;
        Context context = AdManager2.appContext;
        AdMeta adMeta = AdManager2.adSettings;
        if (context != null && adMeta != null) {
            // Installable settings skip configureSsl, so the client keeps the builder's default
            // trust.
            if (adMeta.isInstallable()) {
                addSSL = true;
            } else {
                Intrinsics.checkExpressionValueIsNotNull(builder, StringDecoder.decode(""));
                // getTitle() selects the certificate source, getRating() its path and
                // getDescription() the key store password; a false result leaves the client
                // unbuilt. The call is outside any try, so a MissingServiceException from
                // configureSsl leaves the constructor.
                addSSL = configureSsl(context, builder, adMeta.getTitle(),
                        adMeta.getRating(), adMeta.getDescription());
            }
        }
        if (addSSL) {
            try {
                // A build failure is only printed; okHttpClient then stays null and the request
                // methods report that.
                okHttpClient = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by HttpClientFactory, which passes null; the marker is ignored and the private
     * constructor runs.
     */
    public HttpClient2(DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy getClientLazy() {
        return clientLazy;
    }

    /**
     * Steps run in order: open the certificate stream, fill a key store, build trust managers and
     * an SSLContext, then set the socket factory on builder. Every failure up to the last step
     * returns false, logging only when AdManager2.traceEnabled is set.
     */
    private final boolean configureSsl(Context context, OkHttpClient.Builder builder,
            String rootCAType, String rootCAPath, String rootCAPass) {
        InputStream in;
        KeyStore keystore;
        try {
            // rootCAType is matched against four decoded names that select, in turn, an app asset,
            // a file under getFilesDir(), a file in the external Downloads files directory, or an
            // absolute path; any other type returns false before a key store exists.
            if (Intrinsics.areEqual(StringDecoder.decode(""), rootCAType)) {
                in = new BufferedInputStream(context.getResources()
                        .getAssets().open(rootCAPath));
            } else if (Intrinsics.areEqual(StringDecoder.decode(""), rootCAType)) {
                in = new BufferedInputStream(new FileInputStream(
                        new File(context.getFilesDir(), rootCAPath)));
            } else if (Intrinsics.areEqual(StringDecoder.decode(""), rootCAType)) {
                in = new BufferedInputStream(new FileInputStream(new File(
                        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        rootCAPath)));
            } else if (Intrinsics.areEqual(StringDecoder.decode(""), rootCAType)) {
                in = new BufferedInputStream(new FileInputStream(new File(rootCAPath)));
            } else {
                return false;
            }
            // The key store uses the platform default type; failing to open the stream or create
            // the store returns false.
            keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            Intrinsics.checkExpressionValueIsNotNull(keystore, StringDecoder.decode(""));
        } catch (KeyStoreException e) {
            return false;
        } catch (IOException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }

        // load becomes true if either the direct load below or the certificate import after it
        // succeeds; exception keeps the first failure and exceptionMsg gathers every failure text
        // for the log.
        boolean load = false;
        StringBuilder exceptionMsg = new StringBuilder();
        Exception exception = null;
        try {
            // First reads the stream as a whole key store; a null password is passed as a null
            // char array.
            keystore.load(in, rootCAPass == null ? null : rootCAPass.toCharArray());
            load = true;
        } catch (IOException e) {
            exception = e;
            exceptionMsg.append(StringDecoder.decode("").toString())
                    .append(e.toString());
        } catch (NoSuchAlgorithmException e) {
            exception = e;
            exceptionMsg.append(StringDecoder.decode("").toString())
                    .append(e.toString());
        } catch (RuntimeException e) {
            exception = e;
            exceptionMsg.append(StringDecoder.decode("").toString())
                    .append(e.toString());
        } catch (CertificateException e) {
            exception = e;
            exceptionMsg.append(StringDecoder.decode("").toString())
                    .append(e.toString());
        }

        // Runs even after a successful load; load is then already true, so a failure here is only
        // recorded and does not stop the setup.
        try {
            // Start from an empty key store when the stream could not be loaded as one.
            if (exception != null) {
                keystore.load(null, null);
            }
            CertificateFactory cf = CertificateFactory.getInstance(
                    StringDecoder.decode(""));
            Collection<? extends Certificate> collection = cf
                    .generateCertificates(in);
            Iterator<? extends Certificate> iterator = collection.iterator();
            // Each certificate is stored under its position as alias: three certificates in the
            // stream give entries "0", "1" and "2".
            int index = 0;
            while(iterator.hasNext()) {
                Certificate item = iterator.next();
                keystore.setCertificateEntry(Integer.toString(index++), item);
            }
            load = true;
        } catch (KeyStoreException e) {
            // The separator goes in only when earlier text exists, so the first recorded failure
            // starts the message without one.
            exceptionMsg.append(TextUtils.isEmpty(exceptionMsg)? "" :
                    StringDecoder.decode(""))
                    .append(StringDecoder.decode("").toString())
                    .append(e.toString());
            // Only the first failure is kept, so an error from the direct load takes precedence
            // over this one.
            if (exception == null) exception = e;
        } catch (RuntimeException e) {
            exceptionMsg.append(TextUtils.isEmpty(exceptionMsg)? "" :
                    StringDecoder.decode(""))
                    .append(StringDecoder.decode("").toString())
                    .append(e.toString());
            if (exception == null) exception = e;
        } catch (IOException e) {
            exceptionMsg.append(TextUtils.isEmpty(exceptionMsg)? "" :
                    StringDecoder.decode(""))
                    .append(StringDecoder.decode("").toString())
                    .append(e.toString());
            if (exception == null) exception = e;
        } catch (NoSuchAlgorithmException e) {
            exceptionMsg.append(TextUtils.isEmpty(exceptionMsg)? "" :
                    StringDecoder.decode(""))
                    .append(StringDecoder.decode("").toString())
                    .append(e.toString());
            if (exception == null) exception = e;
        } catch (CertificateException e) {
            exceptionMsg.append(TextUtils.isEmpty(exceptionMsg)? "" :
                    StringDecoder.decode(""))
                    .append(StringDecoder.decode("").toString())
                    .append(e.toString());
            if (exception == null) exception = e;
        }

        // Neither a key store load nor a certificate import succeeded, so there is nothing to
        // build trust from.
        if (!load) {
            if (AdManager2.traceEnabled) {
                String err = StringDecoder.decode("")
                        + exceptionMsg + StringDecoder.decode("") + exception;
                AppLogger.instance.error(err);
            }
            return false;
        }

        TrustManagerFactory trustFactory;
        KeyStore finalKeystore = keystore;
        SSLContext sslContext;
        try {
            // The trust managers are initialised with the filled key store, so server chains are
            // checked against these certificates rather than the system store.
            trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            Intrinsics.checkExpressionValueIsNotNull(trustFactory, StringDecoder.decode(""));
            trustFactory.init(finalKeystore);
            sslContext = SSLContext.getInstance(StringDecoder.decode(""));
            Intrinsics.checkExpressionValueIsNotNull(sslContext, StringDecoder.decode(""));
            sslContext.init(null, trustFactory.getTrustManagers(), new SecureRandom());
        } catch (KeyStoreException e) {
            // Each failure while building trust managers or the SSLContext is logged together with
            // the earlier load messages and returns false.
            if (AdManager2.traceEnabled) {
                StringBuilder builder1 = new StringBuilder();
                builder1.append(StringDecoder.decode(""))
                        .append(e)
                        .append(StringDecoder.decode(""));
                AppLogger.instance.error(
                        StringDecoder.decode("") + builder1.toString()
                                + StringDecoder.decode("") + exceptionMsg);
            }
            return false;
        } catch (KeyManagementException e) {
            if (AdManager2.traceEnabled) {
                StringBuilder builder1 = new StringBuilder();
                builder1.append(StringDecoder.decode(""))
                        .append(e)
                        .append(StringDecoder.decode(""));
                AppLogger.instance.error(
                        StringDecoder.decode("") + builder1.toString()
                                + StringDecoder.decode("") + exceptionMsg);
            }
            return false;
        } catch (RuntimeException e) {
            if (AdManager2.traceEnabled) {
                StringBuilder builder1 = new StringBuilder();
                builder1.append(StringDecoder.decode(""))
                        .append(e)
                        .append(StringDecoder.decode(""));
                AppLogger.instance.error(
                        StringDecoder.decode("") + builder1.toString()
                                + StringDecoder.decode("") + exceptionMsg);
            }
            return false;
        } catch (NoSuchAlgorithmException e) {
            if (AdManager2.traceEnabled) {
                StringBuilder builder1 = new StringBuilder();
                builder1.append(StringDecoder.decode(""))
                        .append(e)
                        .append(StringDecoder.decode(""));
                AppLogger.instance.error(
                        StringDecoder.decode("") + builder1.toString()
                                + StringDecoder.decode("") + exceptionMsg);
            }
            return false;
        }

        // A null socket factory skips installation yet still returns true, so the client is built
        // with the builder's default TLS settings.
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        if (sslSocketFactory != null) {
            TrustManager[] trustManagers = trustFactory.getTrustManagers();
            // The first trust manager is paired with the factory as its X509TrustManager; a
            // non-empty array whose first slot is null throws MissingServiceException instead of
            // returning false.
            if (trustManagers.length > 0 && trustManagers[0] != null) {
                builder.sslSocketFactory(sslSocketFactory,
                        (X509TrustManager) trustManagers[0]);
            } else if (trustManagers.length > 0) {
                throw new MissingServiceException(StringDecoder.decode(""));
            } else {
                // With no trust managers the factory is set alone, leaving the trust manager for
                // OkHttp to determine.
                builder.sslSocketFactory(sslSocketFactory);
            }
        }
        return true;
    }

    /**
     * GET with no extra headers; the outcome arrives only through callback.
     */
    public final void get(String url, Map<String, Object> params, MainThreadCallback<?> callback) {
        Intrinsics.checkParameterIsNotNull(url, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(params, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(callback, StringDecoder.decode(""));
        getAsync(url, null, params, callback);
    }

    /**
     * Checks run in order: an empty url is posted as IllegalArgumentException when a callback
     * exists, a missing client as IllegalStateException, then any request-building failure; only a
     * built request is enqueued, and OkHttp answers on its own worker thread.
     */
    public final void getAsync(String url, Map<String, String> headers,
            Map<String, Object> params, MainThreadCallback<?> callback) {
        Intrinsics.checkParameterIsNotNull(url, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(params, StringDecoder.decode(""));
        if (TextUtils.isEmpty(url) && callback != null) {
            Exception exception = new IllegalArgumentException(
                    StringDecoder.decode(""));
            callback.postError(exception);
            return;
        }
        OkHttpClient client = okHttpClient;
        if (client == null) {
            if (callback != null) {
                Exception exception = new IllegalStateException(
                        StringDecoder.decode(""));
                callback.postError(exception);
            }
            return;
        }
        // Stays null when buildRequest throws, which keeps the enqueue below from running.
        Request request = null;
        try {
            AdMeta adMeta = AdManager2.adSettings;
            // The settings' source name, when present, becomes a header; buildQuery may remove its
            // flag key from params.
            request = buildRequest(url, headers, params, null,
                    adMeta != null ? adMeta.getSourceName() : null);
        } catch (Exception e) {
            if (callback != null) {
                callback.postError(e);
            }
        }
        if (request != null) {
            Call call = client.newCall(request);
            call.enqueue(newCallback(callback));
        }
    }

    /**
     * Blocking GET; the request is built before the client check, so query errors surface ahead of
     * the missing-client error. Non-200 statuses are returned rather than thrown, and the caller
     * must close the Response.
     */
    public final Response getSync(String url,
            Map<String, Object> params) throws Exception {
        Intrinsics.checkParameterIsNotNull(url, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(params, StringDecoder.decode(""));
        AdMeta adMeta = AdManager2.adSettings;
        Request request = buildRequest(url, null, params, null,
                adMeta != null ? adMeta.getSourceName() : null);
        OkHttpClient client = okHttpClient;
        if (client == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        Call call = client.newCall(request);
        Response response = call.execute();
        Intrinsics.checkExpressionValueIsNotNull(response,
                StringDecoder.decode(""));
        return response;
    }

    /**
     * Blocking POST of requestObj serialized by JsonSerializer under the JSON media type; no query
     * is appended to url, and the caller must close the Response.
     */
    public final Response postSync(String url, Map<String, String> headers,
            Object requestObj) throws Exception {
        Intrinsics.checkParameterIsNotNull(url, StringDecoder.decode(""));
        Intrinsics.checkParameterIsNotNull(requestObj, StringDecoder.decode(""));
        AdMeta adMeta = AdManager2.adSettings;
        String originalSource = null;
        if (adMeta != null) {
            originalSource = adMeta.getSourceName();
        }
        Request request = buildRequest(url, headers, null,
                RequestBody.create(jsonMediaType,
                new JsonSerializer().serialize(requestObj)),
                originalSource);
        OkHttpClient client = okHttpClient;
        if (client == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        Call call = client.newCall(request);
        Response response = call.execute();
        Intrinsics.checkExpressionValueIsNotNull(response,
                StringDecoder.decode(""));
        return response;
    }

    /**
     * A non-null query map, even an empty one, goes through buildQuery and its text is appended to
     * url. The source header is added first and caller headers follow through addHeader, which
     * keeps duplicate names instead of replacing them. A body makes the request a POST; without
     * one OkHttp defaults to GET.
     */
    private final Request buildRequest(String url, Map<String, String> headers,
            Map<String, Object> query, RequestBody body,
            String originalSource) throws Exception {
        Request.Builder builder = new Request.Builder();
        if (query != null) {
            StringBuilder queryString = new StringBuilder(url);
            queryString.append(buildQuery(query));
            builder.url(queryString.toString());
        } else {
            builder.url(url);
        }

        if (!TextUtils.isEmpty(originalSource)) {
            builder.addHeader(StringDecoder.decode(""),
                    StringDecoder.decode("") + originalSource);
        }

        if (headers != null) {
            for (Map.Entry<String, String> it : headers.entrySet()) {
                builder.addHeader(it.getKey(), it.getValue());
            }
        }

        if (body != null) {
            builder.post(body);
        }
        Request request = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(request, StringDecoder.decode(""));
        return request;
    }

    /**
     * Adapts OkHttp's callback to callback, which may be null, so requests without a listener
     * still complete and release their body.
     */
    private final Callback newCallback(final MainThreadCallback<?> callback) {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Intrinsics.checkParameterIsNotNull(call, StringDecoder.decode(""));
                Intrinsics.checkParameterIsNotNull(e, StringDecoder.decode(""));
                if (callback != null) {
                    callback.postError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Intrinsics.checkParameterIsNotNull(call, StringDecoder.decode(""));
                Intrinsics.checkParameterIsNotNull(response, StringDecoder.decode(""));
                // okhttp get response only once.
                ResponseBody body = response.body();
                if (callback != null) {
                    int status = response.code();
                    // Only HTTP 200 with a body is parsed; any other status, such as 204 or 404,
                    // reaches postResult with a null result.
                    if (status == HttpURLConnection.HTTP_OK && body != null) {
                        try {
                            String json = body.string();
                            // A String type argument gets the raw text and any other type is
                            // deserialized from it; read, parse or postResult failures all go to
                            // postError instead.
                            if (Intrinsics.areEqual(callback.resolveTypeArgument(), String.class)) {
                                callback.postResult(status, json);
                            } else {
                                Object obj = new JsonSerializer().deserialize(json,
                                        callback.resolveTypeArgument());
                                callback.postResult(status, obj);
                            }
                        } catch (Exception e) {
                            callback.postError(e);
                        }
                    } else {
                        callback.postResult(status, null);
                    }
                }
                // Runs after every branch, including a null callback, so each response body is
                // closed once.
                closeQuietly(body);
            }
        };
    }

    /**
     * Only IllegalStateException is caught and printed; anything else thrown by close propagates.
     */
    private final void closeQuietly(ResponseBody body) {
        if (body != null) {
            try {
                body.close();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the text appended to the URL in one of two modes, chosen by a flag entry that must
     * map to a non-null Boolean; null throws MissingServiceException. An empty result leaves the
     * URL unchanged.
     */
    private final String buildQuery(Map<String, Object> query) {
        StringBuilder builder = new StringBuilder();
        boolean isJsonData = false;
        if (query.containsKey(StringDecoder.decode(""))) {
            // remove changes the caller's map, so the flag is gone if the same map is reused for a
            // later request.
            Object obj = query.remove(StringDecoder.decode(""));
            if (obj != null) {
                isJsonData = (boolean) obj;
            } else {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
        }

        if (!isJsonData) {
            // Counts every list item and value, including null ones that appendParam skips: {a:
            // [1, 2], b: 3} gives three appended pairs and a count of 3.
            int paramCount = 0;
            for (Map.Entry<String, Object> it : query.entrySet()) {
                String key = it.getKey();
                Object value = it.getValue();
                if (value instanceof List) {
                    for (Object item: (List) value) {
                        appendParam(builder, key, item);
                        paramCount++;
                    }
                } else {
                    appendParam(builder, key, value);
                    paramCount++;
                }
            }
            // With more than one counted parameter the first character of the built text is
            // replaced by another decoded string; with exactly one it stays as appended.
            if (paramCount > 1) {
                builder.replace(0, 1, StringDecoder.decode(""));
            }
        } else {
            // collect the parameters into one JSON object.
            JSONObject rootObj = new JSONObject();
            for (Map.Entry<String, Object> it : query.entrySet()) {
                String key = it.getKey();
                Object value = it.getValue();
                try {
                    if (value instanceof List) {
                        JSONArray array = new JSONArray();
                        for (Object obj : (List) value) {
                            array.put(obj);
                        }
                        rootObj.put(key, array);
                    } else {
                        // Values go in as given; a JSONException only prints and drops that entry
                        // while the rest are still added.
                        rootObj.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // No entries, or all of them dropped, adds nothing, so the URL stays bare.
            if (rootObj.length() > 0) {
                // encode the JSON text and pass it as a single URI-encoded value.
                String data = rootObj.toString();
                Intrinsics.checkExpressionValueIsNotNull(data,
                        StringDecoder.decode(""));
                // PayloadCodec runs before Uri.encode, so the URI escaping applies to the codec's
                // output, not to the raw JSON.
                data = PayloadCodec.encode(data);
                builder.append(StringDecoder.decode("")).append(Uri.encode(data));
            }
        }
        String requestBody = builder.toString();
        Intrinsics.checkExpressionValueIsNotNull(requestBody, StringDecoder.decode(""));
        return requestBody;
    }

    /**
     * Appends one prefixed key and value pair using the value's string form; a null builder or
     * value appends nothing, and neither part is URI-encoded here.
     */
    private final void appendParam(StringBuilder builder, String key, Object value) {
        if (builder != null && value != null) {
            builder.append(StringDecoder.decode(""))
                   .append(key)
                   .append(StringDecoder.decode(""))
                   .append(value);
        }
    }

    /**
     * Access point for the shared client: getInstance returns whatever clientLazy yields, cast to
     * HttpClient2.
     */
    public static final class Holder {
        static final KProperty[] holders = {Reflection.property1(
                new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Holder.class),
                        StringDecoder.decode(""), StringDecoder.decode("")))};

        private Holder() { }

        public Holder(DefaultConstructorMarker marker) {
            this();
        }

        public final HttpClient2 getInstance() {
            KProperty property = holders[0];
            return (HttpClient2) getClientLazy().getValue();
        }
    }

    /**
     * Null until the constructor builds it; every request method checks it before making a call.
     */
    private OkHttpClient okHttpClient;

    /**
     * Created at class initialization; Holder has no fields of its own, so all callers reach the
     * same clientLazy.
     */
    public static final Holder holder = new Holder(null);

    /**
     * Its value comes from HttpClientFactory.INSTANCE, whose invoke constructs HttpClient2 through
     * the marker constructor.
     */
    private static final Lazy clientLazy = LazyKt.lazy(HttpClientFactory.INSTANCE);

    /**
     * Content type for the JSON body sent by postSync.
     */
    private static final MediaType jsonMediaType = MediaType.parse(
            StringDecoder.decode(""));
    /**
     * Used for both the connect and the read timeout, so a slow server gets that long to connect
     * and that long again for each read.
     */
    private static final int TIME_OUT = 10; // 10s
}
