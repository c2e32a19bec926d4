/*
 * Static helpers that validate and normalize URL strings and open preconfigured
 * HttpURLConnections. openConnection2 first runs the encoding check, then tries normalizeUrl and
 * falls back to the raw string when normalization fails. It then opens the connection, sets one
 * request property from SystemProps and applies ten-second connect and read timeouts.
 */
package app.tracking;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Opens HTTP connections for normalized URLs with a preset request property and timeouts.
 */

public abstract class SafeHttpUrlConnection extends HttpURLConnection {

    /**
     * Normalizes a URL into a proper encoding state
     *
     * @param obj the url to normalize
     *
     * @return the normalized url
     */
    public static String normalizeUrl(String obj) throws UnsupportedEncodingException, MalformedURLException, URISyntaxException {
        Preconditions.checkNotNull(obj);
        String result;
        if (isInvalidEncoding(obj)) {
            final String errorMsg = StringDecoder.decode("") + obj;
            throw new UnsupportedEncodingException(errorMsg);
        } else {
            URI uri;
            if (isMalformedUri(obj)) {
                uri = toUri(obj);
            } else {
                uri = new URI(obj);
            }
            // toURL throws IllegalArgumentException for a relative URI such as "a/b", so the input
            // must carry a scheme.
            result = uri.toURL().toString();
        }
        return result;
    }

    static boolean isMalformedUri(String obj) {
        boolean result;
        try {
            new URI(obj);
            result = false;
        } catch (URISyntaxException e) {
            result = true;
        }
        return result;
    }

    static URI toUri(String obj) throws MalformedURLException, URISyntaxException {
        URI result;
        try {
            final URL url = new URL(obj);
            // URL.getPort returns -1 when no port is given, and the URI constructor treats -1 as
            // "no port".
            result = new URI(url.getProtocol(), url.getUserInfo(),
                    url.getHost(), url.getPort(), url.getPath(),
                    url.getQuery(), url.getRef());
        } catch (Exception e) {
            Log2.info(StringDecoder.decode("") + obj);
            // The failure is logged with the offending string and then rethrown unchanged.
            throw e;
        }
        return result;
    }

    /**
     * Returns true only when URLDecoder.decode throws UnsupportedEncodingException for the charset
     * name decoded from StringDecoder, and the URL is logged.
     */
    static boolean isInvalidEncoding(String obj) {
        boolean result;
        final String encoding = StringDecoder.decode("");
        try {
            URLDecoder.decode(obj, encoding);
            result = false;
        } catch (UnsupportedEncodingException unused) {
            Log2.info(StringDecoder.decode("") + obj);
            result = true;
        }
        return result;
    }

    public static HttpURLConnection openConnection2(final String obj) throws IOException {
        Preconditions.checkNotNull(obj);
        if (isInvalidEncoding(obj)) {
            throw new IllegalArgumentException(StringDecoder.decode("")
                                               + obj);
        } else {
            String normalizeUrl = obj;
            try {
                // Any normalization failure is swallowed, and the original string is used as is.
                normalizeUrl = normalizeUrl(obj);
            } catch (Exception unused) {
            }
            // new URL throws MalformedURLException, an IOException, for an unknown protocol. A
            // non-HTTP scheme that still parses would fail this cast with ClassCastException.
            final HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(normalizeUrl).openConnection();
            final String userAgent = SystemProps.getValue();
            httpURLConnection.setRequestProperty(StringDecoder.decode(""), userAgent);
            // Both timeouts are in milliseconds, so each is 10 seconds.
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            return httpURLConnection;
        }
    }

    /**
     * The superclass receives a null URL.
     */
    protected SafeHttpUrlConnection() {
        super(null);
    }
}
