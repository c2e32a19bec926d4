/*
 * HTTP request factory that installs a custom SSLSocketFactory on HTTPS connections once a
 * TrustConfig is set. The factory is built lazily on first HTTPS use and then cached. A failed
 * build is remembered, so later requests keep the connection's default socket factory without
 * retrying, until setListener supplies a different config; that clears both the cache and the
 * failure mark.
 */
package app.tracking;

import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class SslHttpStack implements AdEventSink {
    /**
     * Compared against the lowercased URL, so only a lowercase prefix can ever match.
     */
    private static final String HTTPS_PREFIX = StringDecoder.decode("");

    private final Logger3 logger;
    private TrustConfig listener;
    private SSLSocketFactory sslFactory;
    /**
     * Marks a failed build attempt, so createSslFactory is not retried for the same listener.
     */
    private boolean sslFailed;

    public SslHttpStack() {
        this(new LevelLogger());
    }

    public SslHttpStack(Logger3 logger) {
        this.logger = logger;
    }

    /**
     * Uses identity comparison: passing the same object again keeps the cached factory, and only a
     * different object resets it.
     */
    @Override
    public void setListener(TrustConfig listener) {
        if (this.listener != listener) {
            this.listener = listener;
            reset();
        }
    }

    private synchronized void reset() {
        sslFailed = false;
        sslFactory = null;
    }

    /**
     * GET and POST use forms that take headers and a true flag. PUT and DELETE take the URL only,
     * so headers are not applied to them here. Any other method throws IllegalArgumentException.
     */
    @Override
    public HttpRequest createRequest(HttpMethod method, String url, Map<String, String> headers) {
        HttpRequest request;
        switch (method) {
            case GET:
                request = HttpRequest.get(url, headers, true);
                break;
            case POST:
                request = HttpRequest.post(url, headers, true);
                break;
            case PUT:
                request = HttpRequest.put((CharSequence) url);
                break;
            case DELETE:
                request = HttpRequest.delete(url);
                break;
            default:
                throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        // Plain HTTP URLs, or a missing listener, keep the connection's default socket factory.
        // The cast to HttpsURLConnection relies on the https prefix check.
        if (isHttpsUrl(url) && listener != null) {
            SSLSocketFactory factory = getSslFactory();
            if (factory != null) {
                ((HttpsURLConnection) request.getConnection()).setSSLSocketFactory(factory);
            }
        }
        return request;
    }

    private boolean isHttpsUrl(String url) {
        return url != null && url.toLowerCase(Locale.US).startsWith(HTTPS_PREFIX);
    }

    private synchronized SSLSocketFactory getSslFactory() {
        // A null factory with sslFailed false means no attempt yet. A null factory with sslFailed
        // true means the last attempt failed, so null is returned without rebuilding.
        if (sslFactory == null && !sslFailed) {
            sslFactory = createSslFactory();
        }
        return sslFactory;
    }

    private synchronized SSLSocketFactory createSslFactory() {
        // Set before the attempt and left true on success too. Because getSslFactory only builds
        // while sslFactory is null, the flag only matters after a failure.
        sslFailed = true;
        try {
            SSLSocketFactory factory = SslFactories.createSocketFactory(listener);
            logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            return factory;
        } catch (Exception e) {
            logger.logError(StringDecoder.decode(""), StringDecoder.decode(""), e);
            return null;
        }
    }
}
