/*
 * Checks a Base64 signature over a string against a Base64 X.509 public key using java.security.
 * verify rejects empty inputs, parsePublicKey builds the key, and verifySignature runs the check.
 * The algorithm names come from StringDecoder.
 */
package app.tracking;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {


    private static final String TAG = SignatureVerifier.class.getSimpleName();

    public static boolean verify(String publicKey, String signedData, String signature)
            throws IOException {
        // If the signature, key or data is empty, the result is false without any parsing.
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(publicKey)
                || TextUtils.isEmpty(signedData)) {
            DebugLogger.logWarning(TAG,StringDecoder.decode(""));
            return false;
        }

        PublicKey key = parsePublicKey(publicKey);
        return verifySignature(key, signedData, signature);
    }

    /**
     * A missing algorithm becomes an unchecked RuntimeException. A malformed key becomes an
     * IOException, which PurchaseMapper treats as an invalid purchase.
     */
    public static PublicKey parsePublicKey(String publicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(""));
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String msg = StringDecoder.decode("") + e;
            DebugLogger.logWarning(TAG,msg);
            throw new IOException(msg);
        }
    }

    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        Signature sig;
        byte[] signatureBytes;
        try {
            // A signature that is not valid Base64 yields false rather than an exception.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            DebugLogger.logWarning(TAG,StringDecoder.decode(""));
            return false;
        }
        try {
            sig = Signature.getInstance(StringDecoder.decode(""));
            sig.initVerify(publicKey);
            // The data is encoded with the platform default charset, so signer and verifier must
            // agree on that encoding.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                DebugLogger.logWarning(TAG,StringDecoder.decode(""));
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            DebugLogger.logWarning(TAG,StringDecoder.decode(""));
        } catch (SignatureException e) {
            DebugLogger.logWarning(TAG,StringDecoder.decode(""));
        }
        return false;
    }


}
