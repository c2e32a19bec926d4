package app.tracking;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The digests the activation request is signed with: a salt from the current second, SHA-1 in hex. */
final class DigestUtil2 {

    private DigestUtil2() {
    }

    static String deriveSalt() {
        return Long.toString(System.currentTimeMillis() / 1000);
    }

    static String saltedHash(String text) {
        return sha1Hex(deriveSalt() + text);
    }

    static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
