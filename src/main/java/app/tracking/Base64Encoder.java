/*
 * Encodes text as standard padded Base64. encode turns the string into UTF-8 bytes, and
 * encodeBytes maps each group of 3 bytes to 4 characters from a 64-entry table and appends '='
 * padding. The ASCII output is then turned back into a String. The class holds no state, so the
 * single INSTANCE serves every caller.
 */
package app.tracking;

import java.io.ByteArrayOutputStream;
import java.util.List;

public final class Base64Encoder {
    public static final Base64Encoder INSTANCE = new Base64Encoder();

    private Base64Encoder() {}

    public final String encode(String input) {
        Checks.checkNotNullParameter(input, StringCodec.decode(""));
        byte[] bytes = input.getBytes(Charsets.UTF_8);
        Checks.checkNotNullExpressionValue(bytes, StringCodec.decode(""));
        byte[] encoded = encodeBytes(bytes);
        return new String(encoded, Charsets.UTF_8);
    }

    private byte[] encodeBytes(byte[] input) {
        // Standard Base64 alphabet: A-Z, a-z, 0-9, '+', '/'
        List<Character> chars = CollectionUtils.plus(CollectionUtils.plus(CollectionUtils.plus(
                CollectionUtils.plus((Iterable<Character>) new CharRange('A', 'Z'), (Iterable<Character>) new CharRange('a', 'z')),
                (Iterable<Character>) new CharRange('0', '9')), Character.valueOf('+')), Character.valueOf('/'));
        // The table has 26 + 26 + 10 + 2 = 64 entries, so every 6-bit index from 0 to 63 produced
        // below is in range.
        char[] table = CollectionUtils.toCharArray(chars);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // pad grows only in the final group, because only there can i + 1 or i + 2 run past the
        // end. For example, "M" gives pad 2 and "TQ==", while "Ma" gives pad 1 and "TWE=".
        int pad = 0;
        for (int i = 0; i < input.length; i += 3) {
            int b = (input[i] & 0xFF) << 16 & 0x00FFFFFF;
            if (i + 1 < input.length) {
                b |= (input[i + 1] & 0xFF) << 8;
            } else {
                pad++;
            }
            if (i + 2 < input.length) {
                b |= (input[i + 2] & 0xFF);
            } else {
                pad++;
            }
            for (int j = 0; j < (4 - pad); j++) {
                // Takes bits 18 to 23 as the next table index. The shift afterwards moves the next
                // 6 bits into that window, and bits pushed above bit 23 are masked off.
                int c = (b & 0x00FC0000) >> 18;
                out.write(table[c]);
                b <<= 6;
            }
        }
        for (int k = 0; k < pad; k++) {
            out.write(0x3D);
        }
        byte[] result = out.toByteArray();
        Checks.checkNotNullExpressionValue(result, StringCodec.decode(""));
        return result;
    }
}
