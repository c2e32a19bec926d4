/*
 * Source of TLS trust settings: hex pin hashes, a pin timestamp, and a keystore stream with its
 * password.
 */
package app.tracking;

import java.io.InputStream;

public interface TrustConfig {

	String[] getPinHashes();

	String getKeyStorePassword();

	InputStream openKeyStore();

	long getPinExpiryMillis();

	String getPathType();

	String getFilePath();

	String getPassword();

	boolean getDisableForDebug();
}
