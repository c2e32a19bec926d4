package app.tracking;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/** A key store of trusted certificates, loaded from a stream with its password. */
class TrustStore {
    final KeyStore keyStore;
    private final Set<X509Certificate> certificates = new HashSet<>();

    TrustStore(InputStream stream, String password) {
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(stream, password == null ? null : password.toCharArray());
            for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements(); ) {
                Certificate certificate = keyStore.getCertificate(aliases.nextElement());
                if (certificate instanceof X509Certificate) {
                    certificates.add((X509Certificate) certificate);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    boolean isTrusted(X509Certificate certificate) {
        return certificates.contains(certificate);
    }

    /** The stored certificate that issued and signed the given one, or null. */
    X509Certificate findTrustAnchor(X509Certificate certificate) {
        for (X509Certificate ca : certificates) {
            if (ca.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())) {
                try {
                    certificate.verify(ca.getPublicKey());
                    return ca;
                } catch (GeneralSecurityException e) {
                    // signed by another key of that name
                }
            }
        }
        return null;
    }
}
