/*
 * Reads the app's own signing certificate and derives strings from it. getSignatures fetches the
 * package signatures, and getIssuerName and getPublicKeyString parse the first one as a
 * certificate. extractSignatureKey finds a marker taken from the caller's string inside the
 * public-key text and builds a 40-character key from fixed slices starting at that spot. Errors
 * during parsing are printed and return null rather than being thrown.
 */
package app.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public final class SignatureUtils {
    private static final int BUFFER_SIZE = 8192;

    private static String signatureCache;

    public static final SignatureUtils INSTANCE;

    static {
        signatureCache = StringDecoder.decode("");
        INSTANCE = new SignatureUtils();
        signatureCache = StringDecoder.decode("");
    }

    private SignatureUtils() {
    }

    /**
     * Returns null for a null context or for any exception during lookup. GET_SIGNATURES is needed
     * for the signatures array to be filled.
     */
    public final Signature[] getSignatures(Context context) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public final String getIssuerName(Context context) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        String str = null;
        Signature[] signatures = INSTANCE.getSignatures(context);
        // Only the first signature is used; a null or empty array returns null.
        if (signatures != null && signatures.length > 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance(StringDecoder.decode(""));
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(signatures[0].toByteArray());
                Certificate generateCertificate = certificateFactory.generateCertificate(byteArrayInputStream);
                if (generateCertificate == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }
                // The cast assumes an X.509 certificate. Any other type throws ClassCastException,
                // which the RuntimeException branch catches, leaving null.
                str = ((X509Certificate) generateCertificate).getIssuerDN().toString();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (RuntimeException e2) {
                e2.printStackTrace();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return str;
    }

    /**
     * A null byte array returns null without parsing.
     */
    public final String getPublicKeyString(byte[] bArr) {
        String str = null;
        if (bArr == null) {
            return null;
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance(StringDecoder.decode(""));
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
            Certificate generateCertificate = certificateFactory.generateCertificate(byteArrayInputStream);
            if (generateCertificate == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
            str = ((X509Certificate) generateCertificate).getPublicKey().toString();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return str;
    }

    // Builds a key from fixed slices of the signing certificate's public key text.
    public final String extractSignatureKey(Context context, String str) {
        Checks.checkParameter(str, StringDecoder.decode(""));
        // A null context or an empty string returns an empty string. A failure at a later step
        // returns null instead.
        if (context == null || TextUtils.isEmpty((CharSequence) str)) {
            return "";
        }
        String str2 = null;
        Signature[] signatures = INSTANCE.getSignatures(context);
        if (signatures != null && signatures.length > 0) {
            String publicKeyString = INSTANCE.getPublicKeyString(signatures[0].toByteArray());
            if (publicKeyString != null) {
                // The marker is the last 16 characters. A string shorter than 16 makes substring
                // throw, and that exception is not caught here.
                String keySuffix = str.substring(str.length() - 16);
                Checks.checkExpression(keySuffix, StringDecoder.decode(""));
                // Searches the public-key text from the start.
                int indexOf = TextUtils2.indexOf((CharSequence) publicKeyString, keySuffix, 0, false, 6, null);
                if (indexOf >= 0) {
                    // Takes 256 characters from where the marker was found. If fewer remain,
                    // substring throws StringIndexOutOfBoundsException.
                    String keyBlock = publicKeyString.substring(indexOf, indexOf + 256);
                    Checks.checkExpression(keyBlock, StringDecoder.decode(""));
                    if (keyBlock.length() == 256) {
                        // Example: the slices at 240 to 255, 120 to 127 and 0 to 15 give 16 + 8 +
                        // 16 = 40 characters. The last slice is the text where the marker matched.
                        StringBuilder builder = new StringBuilder();
                        String tail = keyBlock.substring(240, 256);
                        Checks.checkExpression(tail, StringDecoder.decode(""));
                        builder.append(tail);
                        String middle = keyBlock.substring(120, 128);
                        Checks.checkExpression(middle, StringDecoder.decode(""));
                        builder.append(middle);
                        String head = keyBlock.substring(0, 16);
                        Checks.checkExpression(head, StringDecoder.decode(""));
                        str2 = builder.append(head).toString();
                    }
                }
            }
        }
        return str2;
    }
}
