package app.tracking;

import javax.net.ssl.SSLException;

/** The trusted certificate file could not be read into a socket factory. */
public class SslSetupException extends SSLException {
    public SslSetupException(String message) {
        super(message);
    }

    public SslSetupException(String message, Throwable cause) {
        super(message, cause);
    }
}
