package app.tracking;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class SslFactories {

	/**
	 * Create an {@link SSLSocketFactory} instance that trusts only the given trust store and certificate pins.
	 *
	 * @param trustConfig source of the trust store and the certificate pins
	 * @return the appropriate SSL socket factory
	 */
	public static final SSLSocketFactory createSocketFactory(TrustConfig trustConfig) throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode("Nn8y"));
		TrustStore trustStore = new TrustStore(trustConfig.openKeyStore(), trustConfig.getKeyStorePassword());
		sslContext.init(null, new TrustManager[]{new PinnedTrustManager(trustStore, trustConfig)}, null);
		return sslContext.getSocketFactory();
	}

}
