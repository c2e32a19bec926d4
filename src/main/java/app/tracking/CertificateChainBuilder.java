package app.tracking;

import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;

final class CertificateChainBuilder {
	/**
	 * Build a certificate chain for the {@code X.509} certificates presented by a server, and verify that
	 * the chain is trusted.
	 *
	 * @param certificates presented certificate chain
	 * @param trustStore   used for checking if the chain is trusted
	 * @return the leading certificates that form a chain, plus the trust anchor if one was found
	 * @throws CertificateException if the certificate chain is not trusted by the given trust store
	 */
	public static X509Certificate[] buildChain(X509Certificate[] certificates, TrustStore trustStore)
			throws CertificateException {
		LinkedList<X509Certificate> chain = new LinkedList<X509Certificate>();
		boolean trusted = trustStore.isTrusted(certificates[0]);
		chain.add(certificates[0]);
		boolean valid = true;

		int i = 1;
		while (i < certificates.length) {
			if (!isIssuedBy(certificates[i], certificates[i - 1])) {
				/* 链在此处断开 */
				break;
			}
			if (trustStore.isTrusted(certificates[i])) {
				trusted = true;
			}
			chain.add(certificates[i]);
			i++;
		}

		X509Certificate trustAnchor = trustStore.findTrustAnchor(certificates[i - 1]);
		if (trustAnchor != null) {
			chain.add(trustAnchor);
		} else {
			valid = trusted;
		}

		if (!valid) {
			throw new CertificateException(StringDecoder.decode(""));
		}

		return chain.toArray(new X509Certificate[chain.size()]);
	}

	/**
	 * Determine whether the {@code cert} certificate is issued and signed by {@code ca}.
	 *
	 * @param ca   the certificate of the certification authority
	 * @param cert the certificate to test
	 * @return {@code true} if the certificate is issued and signed by the certification authority,
	 * and {@code false} otherwise
	 */
	private static boolean isIssuedBy(X509Certificate ca, X509Certificate cert) {
		if (!ca.getSubjectX500Principal().equals(cert.getIssuerX500Principal())) {
			return false;
		}

		try {
			cert.verify(ca.getPublicKey());
		} catch (GeneralSecurityException e) {
			return false;
		}

		return true;
	}

}
