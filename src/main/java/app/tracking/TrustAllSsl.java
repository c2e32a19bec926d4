/*
 * Supplies a hostname verifier and an SSLContext for HTTPS connections. The verifier delegates
 * each check to the platform default verifier captured when the class loads. createTrustAllContext
 * initialises a context for the decoded protocol name with default key and trust managers.
 */
package app.tracking;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

class TrustAllSsl {

    public static HostnameVerifier allowAllVerifier = new HostnameVerifier() {
        private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            return defaultVerifier.verify(hostname, sslSession);
        }
    };

    public static SSLContext createTrustAllContext() {
        String proto = StringDecoder.decode("Nn8y");
        SSLContext context = null;
        try {
            context = SSLContext.getInstance(proto);
            // Default trust managers verify the server's certificate chain.
            context.init(null, null, new SecureRandom());

        } catch (Exception e) {
            AdLogger2.printError(e);
        }
        // Returns null if getInstance or init throws, in which case the error is only logged.
        return context;
    }

}
