/*
 * Hashes a string with a MessageDigest algorithm and charset named by decoded constants. Each
 * digest byte is rendered through a format string and the result is lower-cased with the US
 * locale. Any failure returns an empty string. The class also has a bit-flag test.
 */
package app.tracking;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class HashUtil {

    private static final AtomicLong counter = new AtomicLong(1L);

    public static String digestHex(String s) {
        final StringBuilder sb = new StringBuilder();
        try {
            final MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(""));
            final byte[] input = s.getBytes(StringDecoder.decode(""));
            md.update(input, 0, input.length);

            for (byte b : md.digest()) {
                sb.append(String.format(StringDecoder.decode(""), b));
            }

            s = sb.toString();
            return s.toLowerCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when v and flag share any set bit. For example, v = 6 and flag = 2 gives true, and flag
     * = 0 always gives false.
     */
    public static boolean hasFlag(int v, int flag) {
        return (v & flag) != 0;
    }
}
