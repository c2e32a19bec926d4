/*
 * Produces identifiers: a persisted counter that grows by one per call, and 32-digit hex digests
 * computed by a MessageDigest over a seed plus System.nanoTime, so repeated calls with the same
 * seed differ.
 */
package app.tracking;

import java.math.BigInteger;
import java.security.MessageDigest;

public class IdGenerator {

    // 读取上次保存的序号，加一后写回
    public static long nextId() {
        // A missing stored value defaults to -1, so the very first call returns 0.
        final long id = PrefStore3.getDefault().getLong(StringDecoder.decode(""), -1L) + 1L;
        PrefStore3.getDefault().putLong(StringDecoder.decode(""), id, true);
        return id;
    }

    public static String newId() {
        return generate(StringDecoder.decode(""));
    }

    public static String generate(final String s) {
        final long nanoTime = System.nanoTime();
        return md5Hex(s + StringDecoder.decode("") + nanoTime);
    }

    private static String md5Hex(final String s) {
        String hex;
        try {
            final MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(""));
            instance.update(s.getBytes());
            hex = new BigInteger(1, instance.digest()).toString(16);
            // BigInteger drops leading zeros, so short results are left-padded to 32 digits, e.g.
            // a 30-digit string gets two zeros in front.
            if (hex.length() < 32) {
                final StringBuilder sb = new StringBuilder(hex);
                for (int i = 0; i < 32 - hex.length(); ++i) {
                    sb.insert(0, 0);
                }
                hex = sb.toString();
            }
        }
        catch (Exception ex) {
            // Any failure, such as an unknown algorithm name, returns the input text itself
            // instead of a digest.
            hex = s;
        }
        return hex;
    }
}
