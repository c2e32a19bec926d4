package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import org.junit.Test;

/** The pinned TLS check builds the server's chain up to a certificate of the app's trust store. */
public class CertificateChainTest {
    // a CA of the trust store, a server certificate it signed, and one signed by a CA the store lacks
    private static final String TRUSTED_CA = "MIIBdTCCARugAwIBAgIUPsCVNz3SsKCIfXftZxP2q4q0N+gwCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEY2EtYjAgFw0yNjEyMTcxMzU2NDNaGA8yMTI2MTEyMzEzNTY0M1owDzENMAsGA1UEAwwEY2EtYjBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABK7NB84Ic4eaNGouylaI7NfjO+GW3qQyx2fFvLuQp1GJd5aRA45JYfWAGo2sgw5cyFj4JJ6sPCGNReLDj/vSq0ujUzBRMB0GA1UdDgQWBBQp9wqZo9Dly+naVRVZR3oeWLYWYTAfBgNVHSMEGDAWgBQp9wqZo9Dly+naVRVZR3oeWLYWYTAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIQCfw/b4cEWa9oZmfJXz+fd/LHY+bkRI2Mf52T/qlSOJuwIgPs9D9z8IStc4dx9yTUlNu5OKQqUkmm8Ku8F4d7GkcX4=";
    private static final String SIGNED_BY_TRUSTED = "MIIBHDCBwwIUYrt96sAv7/cTarTYZP2rQRIlXKQwCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEY2EtYjAgFw0yNjEyMTcxMzU2NDNaGA8yMTI2MTEyMzEzNTY0M1owETEPMA0GA1UEAwwGbGVhZi1iMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEpGpQPj0tytoccV4OOia8AUuKzWIYH19X8ui0KoYxr6uzTqU+iv2SGa/ac0Z3PLqsrfpd3QwUoJ/crFC0twDgDzAKBggqhkjOPQQDAgNIADBFAiEAxqNVOXCKnQbLWFChlq7lYIn9zO1T0eoqpZubxMSfpYsCICifo95Oxl0Pm/l0RmG8fNWDoxvNrAnCyN/R2lNFdTok";
    private static final String SIGNED_BY_UNKNOWN = "MIIBHDCBwwIUMrwBWN4rUXegz1L3Pgx+zaomUHswCgYIKoZIzj0EAwIwDzENMAsGA1UEAwwEY2EtYTAgFw0yNjEyMTcxMzU2NDNaGA8yMTI2MTEyMzEzNTY0M1owETEPMA0GA1UEAwwGbGVhZi1hMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEUT76mZT7Y7K581xttTTAuf7aHitEMWHVw9clOKCQ0q36k8hXmFNgpBGYT+QWFWGyxyttLpMRaaKLrE86fO8fIDAKBggqhkjOPQQDAgNIADBFAiBnEiYEqy1BLJgYxg7qNY/wISd1dvBi3qeoTAhiRo5S6QIhAOin1Dk8Hw5HXYdLyf2kliE6tFYCvNNpr0ftrYNuqWFh";

    /** A chain signed up to a trusted CA passes; a trusted certificate that signed nothing in it does not make it trusted. */
    @Test
    public void onlyAChainSignedUpToTheStoreIsTrusted() throws Exception {
        X509Certificate ca = certificate(TRUSTED_CA);
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        keyStore.store(stored, "secret".toCharArray());
        TrustStore trustStore = new TrustStore(new ByteArrayInputStream(stored.toByteArray()), "secret");

        X509Certificate server = certificate(SIGNED_BY_TRUSTED);
        assertEquals(server, CertificateChainBuilder.buildChain(new X509Certificate[]{server, ca}, trustStore)[0]);
        try {
            CertificateChainBuilder.buildChain(new X509Certificate[]{certificate(SIGNED_BY_UNKNOWN), ca}, trustStore);
            fail("a chain that its trusted certificate did not sign was accepted");
        } catch (CertificateException expected) {
        }
    }

    private static X509Certificate certificate(String base64) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
    }
}
