/*
 * Server trust check that first runs the platform trust managers built from the given TrustStore.
 * It then requires the verified chain to hold a certificate whose public-key digest equals one of
 * the configured hex pins, unless the pin timestamp is over 180 days old. A leaf that passes both
 * checks is kept in a synchronized set and is later accepted at once. Client certificates are
 * always refused.
 */
package app.tracking;

import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class PinnedTrustManager implements X509TrustManager {
	private static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];

	/* Pins older than 180 days are no longer checked */
	private static final long MAX_PIN_AGE = 180 * 24 * 60 * 60 * 1000L;

	private final List<byte[]> pinnedHashes = new LinkedList<byte[]>();
	private final TrustManager[] systemTrustManagers;
	private final Set<X509Certificate> trustedCertificates = Collections
			.synchronizedSet(new HashSet<X509Certificate>());
	/**
	 * Timestamp of the pins in milliseconds; -1 turns off the age limit, so the pins are always
	 * enforced.
	 */
	private final long pinExpiryMillis;
	private final TrustStore trustStore;

	public PinnedTrustManager(TrustStore trustStore, TrustConfig config) {
		this.systemTrustManagers = createTrustManagers(trustStore);
		this.trustStore = trustStore;
		this.pinExpiryMillis = config.getPinExpiryMillis();
		// Each pin is decoded here, once, from its hex string. With no pins configured, every
		// chain fails checkPinning unless the pins have aged out.
		for (String hash : config.getPinHashes()) {
			this.pinnedHashes.add(hexToBytes(hash));
		}
	}

	/**
	 * A failed algorithm lookup or keystore init becomes an AssertionError, so construction fails
	 * rather than yielding a manager with no platform checks.
	 */
	private TrustManager[] createTrustManagers(TrustStore trustStore) {
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(StringDecoder.decode(""));
			trustManagerFactory.init(trustStore.keyStore);
			return trustManagerFactory.getTrustManagers();
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError(e);
		} catch (KeyStoreException e) {
			throw new AssertionError(e);
		}
	}

	private boolean matchesPin(X509Certificate certificate) throws CertificateException {
		try {
			byte[] actual = MessageDigest.getInstance(StringDecoder.decode("")).digest(certificate.getPublicKey()
					.getEncoded());
			for (byte[] pinnedHash : this.pinnedHashes) {
				if (Arrays.equals(pinnedHash, actual)) {
					return true;
				}
			}
		} catch (NoSuchAlgorithmException e) {
			throw new CertificateException(e);
		}

		return false;
	}

	private void checkSystemTrust(X509Certificate[] chain, String authType) throws CertificateException {
		for (TrustManager trustManager : this.systemTrustManagers) {
			((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
		}
	}

	private void checkPinning(X509Certificate[] chain) throws CertificateException {
		// 180 days is 15,552,000,000 ms. A timestamp 181 days old skips pinning with a warning,
		// while one 179 days old is still checked; platform trust has already run in both cases.
		if ((this.pinExpiryMillis != -1L)
				&& (System.currentTimeMillis() - this.pinExpiryMillis > MAX_PIN_AGE)) {
			Logger2.getInstance().warn(StringDecoder.decode(""), StringDecoder.decode("")
                            + (System.currentTimeMillis() - this.pinExpiryMillis) + StringDecoder.decode("") + "" + StringDecoder.decode(""));
			return;
		}

		// Only the certificates that buildChain links from the leaf, plus any trust anchor it
		// finds, are compared with the pins; buildChain throws if none of them is trusted.
		X509Certificate[] trustChain = CertificateChainBuilder.buildChain(chain, this.trustStore);

		for (X509Certificate certificate : trustChain) {
			if (matchesPin(certificate)) {
				return;
			}
		}

		throw new CertificateException(StringDecoder.decode(""));
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		throw new CertificateException(StringDecoder.decode(""));
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// The cache is keyed on the leaf alone and is never cleared, so a cached leaf skips both
		// checks.
		if (this.trustedCertificates.contains(chain[0])) {
			return;
		}

		checkSystemTrust(chain, authType);
		checkPinning(chain);

		this.trustedCertificates.add(chain[0]);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return EMPTY_CERTIFICATES;
	}

	/**
	 * Decodes two hex digits per byte, so "0aFF" gives 0x0A and 0xFF; an odd length makes charAt(i
	 * + 1) throw.
	 */
	private byte[] hexToBytes(String hash) {
		int len = hash.length();
		byte[] bytes = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			bytes[(i / 2)] = ((byte) ((Character.digit(hash.charAt(i), 16) << 4) + Character.digit(
					hash.charAt(i + 1), 16)));
		}
		return bytes;
	}
}
