package app.tracking;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 digest of some bytes, in hex. */
final class DigestUtil {
    private DigestUtil() {
    }

    static String digest(byte[] data) {
        try {
            return StringUtils.toHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
