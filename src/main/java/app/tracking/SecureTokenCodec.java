/*
 * Turns a string into a keyed, timestamp-seeded XOR stream packed into delimited text, and back
 * again. encrypt hashes the salt with the first 32 characters of the token to get a key. It writes
 * the masked 8-byte timestamp as a header, XORs the plaintext in 8-byte blocks with key bytes and
 * a per-block mixed value, then Base64-encodes the bytes with character swaps. It prefixes the
 * salt digest and the rest of the token. decrypt splits that text, checks version, token tail and
 * salt digest, derives the same key and undoes each step in the same order.
 */
package app.tracking;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecureTokenCodec {

    /**
     * Reverses urlSafeString, mapping '-', '_' and '*' back to '+', '/' and '=' so Base64.decode
     * accepts the text.
     */
    private static String toStandardBase64(final String base64) {
        return base64.replace('-', '+').replace('_', '/').replace('*', '=');
    }

    private static String encodeUrlSafe(final byte[] data) throws UnsupportedEncodingException {
        return urlSafeString(Base64.encode(data, Base64.NO_WRAP));
    }

    /**
     * Swaps '+', '/' and '=' for '-', '_' and '*'; for example "ab+/==" becomes "ab-_**".
     */
    private static String urlSafeString(final byte[] base64) throws UnsupportedEncodingException {
        String str = new String(base64, StringDecoder.decode(""));
        return str.replace('+', '-').replace('/', '_').replace('=', '*');
    }

    /**
     * Forwards to the three-argument overload with a zero-length salt array.
     */
    public static String decrypt(String encrypted, String token) {
        return decrypt(encrypted, token, new byte[]{});
    }

    /**
     * Forwards to the four-argument overload with a zero-length salt array.
     */
    public static String encrypt(String plaintext, String token, long timestamp) {
        byte[] salt = new byte[]{};

        return encrypt(plaintext, token, timestamp, salt);
    }

    /**
     * Checks, in this order, for a null token, a token shorter than 80 characters, a null salt and
     * a salt shorter than 32 bytes, throwing IllegalArgumentException. Null or empty plaintext is
     * returned unchanged. The token is split at index 32: the first 32 characters feed the key,
     * and the rest (at least 48 characters) goes into the output in clear so decrypt can match the
     * token. An IOException while encoding yields null.
     */
    private static String encrypt(String plaintext, String token, long timestamp, byte[] binSalt) {
        String result = plaintext;
        if (token == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (token.length() < 80) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (binSalt == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (binSalt.length < 32) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (plaintext != null && !plaintext.isEmpty()) {
            result = null;
            try {
                String lastPart = token.substring(32);
                String prefKey = token.substring(0, 32);
                byte[] input = plaintext.getBytes(StringDecoder.decode(""));
                byte[] secret = deriveKey(prefKey, binSalt);

                // Header: the timestamp, masked with the first key bytes
                ByteArrayOutputStream resultBuff = new ByteArrayOutputStream();
                // The 8 timestamp bytes are written least significant first, each XORed with one
                // of the first 8 key bytes; decrypt reads them back in the same order to recover
                // the seed.
                resultBuff.write((int) ((timestamp >> 0) & 0xFF) ^ secret[0]);
                resultBuff.write((int) ((timestamp >> 8) & 0xFF) ^ secret[1]);
                resultBuff.write((int) ((timestamp >> 16) & 0xFF) ^ secret[2]);
                resultBuff.write((int) ((timestamp >> 24) & 0xFF) ^ secret[3]);

                resultBuff.write((int) ((timestamp >> 32) & 0xFF) ^ secret[4]);
                resultBuff.write((int) ((timestamp >> 40) & 0xFF) ^ secret[5]);
                resultBuff.write((int) ((timestamp >> 48) & 0xFF) ^ secret[6]);
                resultBuff.write((int) ((timestamp >> 56) & 0xFF) ^ secret[7]);

                // Each 8-byte block is XORed with the key and a hash of timestamp + offset; the tail is zero-padded
                for (int i = 0; i < input.length; i += 8) {
                    // Two xor-shift-multiply rounds over timestamp plus the byte offset give each
                    // block different mask bytes. decrypt must repeat exactly these shifts, the
                    // arithmetic >> and these constants, or the masks will not match.
                    long stamp = timestamp + i;
                    stamp = (stamp ^ (stamp >> 33)) * -4417276706812531889L;
                    stamp = (stamp ^ (stamp >> 29)) * -8796714831421723037L;
                    stamp ^= stamp >> 32;

                    int bt = i + 0;
                    // Key bytes are indexed by absolute offset modulo the key length, so the key
                    // repeats across blocks; positions past the end of the input encrypt zero
                    // bytes.
                    resultBuff.write((int) ((bt >= input.length ? (byte) 0 : input[bt]) ^ secret[bt % secret.length] ^ ((stamp >> 0) & 0xFF)));
                    bt = i + 1;
                    resultBuff.write((int) ((bt >= input.length ? (byte) 0 : input[bt]) ^ secret[bt % secret.length] ^ ((stamp >> 8) & 0xFF)));
                    bt = i + 2;
                    resultBuff.write((int) ((bt >= input.length ? (byte) 0 : input[bt]) ^ secret[bt % secret.length] ^ ((stamp >> 16) & 0xFF)));
                    bt = i + 3;
                    resultBuff.write((int) ((bt >= input.length ? (byte) 0 : input[bt]) ^ secret[bt % secret.length] ^ ((stamp >> 24) & 0xFF)));
                    bt = i + 4;
                    resultBuff.write((int) ((bt >= input.length ? (byte) 0 : input[bt]) ^ secret[bt % secret.length] ^ ((stamp >> 32) & 0xFF)));
                    bt = i + 5;
                    resultBuff.write((int) ((bt >= input.length ? (byte) 0 : input[bt]) ^ secret[bt % secret.length] ^ ((stamp >> 40) & 0xFF)));
                    bt = i + 6;
                    resultBuff.write((int) ((bt >= input.length ? (byte) 0 : input[bt]) ^ secret[bt % secret.length] ^ ((stamp >> 48) & 0xFF)));
                    bt = i + 7;
                    resultBuff.write((int) ((bt >= input.length ? (byte) 0 : input[bt]) ^ secret[bt % secret.length] ^ ((stamp >> 56) & 0xFF)));
                }

                // The salt digest, the token after index 32 and this body are joined with literal
                // strings between them; decrypt reads them back as its split fields 1, 2 and 3.
                String resultStr = encodeUrlSafe(resultBuff.toByteArray());
                StringDecoder.decode("");
                String saltStr = digestHex(binSalt);
                return StringDecoder.decode("") + saltStr + StringDecoder.decode("") + lastPart + StringDecoder.decode("") + resultStr;
            } catch (IOException e) {
                return result;
            }
        } else {
            return result;
        }
    }

    /**
     * Applies the same token and salt argument checks as encrypt. Empty input, and input whose
     * trimmed form starts with the given prefix, comes back unchanged. Any mismatch returns null
     * instead of throwing: wrong field count, a different version field, token2 not ending in the
     * embedded tail, a differing salt digest, or an IOException.
     */
    private static String decrypt(String token1, String token2, byte[] binSalt) {
        if (token2 == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (token2.length() < 80) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (binSalt == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (binSalt.length < 32) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (TextUtils.isEmpty(token1)) {
            return token1;
        } else if (token1.trim().startsWith(StringDecoder.decode(""))) {
            return token1;
        } else {
            String[] parts = token1.split(StringDecoder.decode(""));
            String version = parts[0];
            try {
                if (StringDecoder.decode("").equals(version)) {
                    if (parts.length != 4) {
                        return null;
                    }

                    String signatureHex = parts[1];
                    String lastPart = parts[2];
                    byte[] encryptedData = decodeUrlSafe(parts[3]);
                    // Only the token tail is in the text, so this ties it to token2. The key
                    // itself comes from token2's first 32 characters, which never appear in the
                    // output.
                    if (!token2.endsWith(lastPart)) {
                        return null;
                    }

                    // Recomputing the salt digest catches a salt that differs from the one encrypt
                    // used, before any bytes are decoded.
                    String expectedSignatureHex = digestHex(binSalt);
                    if (expectedSignatureHex.equals(signatureHex)) {
                        byte[] secret = deriveKey(token2.substring(0, 32), binSalt);
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(encryptedData);

                        long timestamp = 0;
                        // Rebuilds the timestamp from the header, least significant byte first.
                        // Masking with 0xFFL stops a sign-extended key byte from spilling into
                        // higher bits.
                        timestamp |= ((inputStream.read() ^ secret[0]) & 0xFFL) << 0;
                        timestamp |= ((inputStream.read() ^ secret[1]) & 0xFFL) << 8;
                        timestamp |= ((inputStream.read() ^ secret[2]) & 0xFFL) << 16;
                        timestamp |= ((inputStream.read() ^ secret[3]) & 0xFFL) << 24;

                        timestamp |= ((inputStream.read() ^ secret[4]) & 0xFFL) << 32;
                        timestamp |= ((inputStream.read() ^ secret[5]) & 0xFFL) << 40;
                        timestamp |= ((inputStream.read() ^ secret[6]) & 0xFFL) << 48;
                        timestamp |= ((inputStream.read() ^ secret[7]) & 0xFFL) << 56;

                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // Absolute byte offset of the current block; it is the same value encrypt
                        // added to the timestamp and used to index the key.
                        int lated = 0;

                        byte[] readBuff = new byte[8];
                        // Reads 8 bytes at a time; because encrypt pads the body to a multiple of
                        // 8, each read restores one whole block.
                        for (int bytesRead = inputStream.read(readBuff); bytesRead >= 0; bytesRead = inputStream.read(readBuff)) {
                            long stamp = timestamp + lated;
                            stamp = (stamp ^ (stamp >> 33)) * -4417276706812531889L;
                            stamp = (stamp ^ (stamp >> 29)) * -8796714831421723037L;
                            stamp ^= stamp >> 32;

                            outputStream.write((byte) (readBuff[0] ^ (secret[(lated + 0) % secret.length]) ^ ((stamp >> 0) & 0xFF)));
                            outputStream.write((byte) (readBuff[1] ^ (secret[(lated + 1) % secret.length]) ^ ((stamp >> 8) & 0xFF)));
                            outputStream.write((byte) (readBuff[2] ^ (secret[(lated + 2) % secret.length]) ^ ((stamp >> 16) & 0xFF)));
                            outputStream.write((byte) (readBuff[3] ^ (secret[(lated + 3) % secret.length]) ^ ((stamp >> 24) & 0xFF)));
                            outputStream.write((byte) (readBuff[4] ^ (secret[(lated + 4) % secret.length]) ^ ((stamp >> 32) & 0xFF)));
                            outputStream.write((byte) (readBuff[5] ^ (secret[(lated + 5) % secret.length]) ^ ((stamp >> 40) & 0xFF)));
                            outputStream.write((byte) (readBuff[6] ^ (secret[(lated + 6) % secret.length]) ^ ((stamp >> 48) & 0xFF)));
                            outputStream.write((byte) (readBuff[7] ^ (secret[(lated + 7) % secret.length]) ^ ((stamp >> 56) & 0xFF)));
                            lated += 8;
                        }
                        // trim drops the zero padding added by encrypt, and with it any whitespace
                        // at either end of the original text.
                        return new String(outputStream.toByteArray(), StringDecoder.decode("")).trim();
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Hex of the digest of the given bytes. It is written into the output as a check value for the
     * salt; the salt itself is never written.
     */
    private static String digestHex(byte[] data) {
        try {
            MessageDigest shaDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            shaDigest.update(data);
            return StringUtils.toHex(shaDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(StringDecoder.decode(""), e);
        }
    }

    /**
     * Undoes urlSafeString first and then the Base64 encoding.
     */
    private static byte[] decodeUrlSafe(final String base64UrlSafe) {
        byte[] bytes = Base64.decode(toStandardBase64(base64UrlSafe), Base64.DEFAULT);
        return bytes;
    }

    /**
     * Hashes the salt first and the token bytes second; changing this order or the charset changes
     * every key byte and breaks decoding of existing output. The first 8 bytes mask the header,
     * and the whole digest is cycled over the body.
     */
    private static byte[] deriveKey(final String token, final byte[] salt) {
        try {
            MessageDigest shaDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            shaDigest.update(salt);
            shaDigest.update(token.getBytes(StringDecoder.decode("")));
            return shaDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(StringDecoder.decode(""), e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(StringDecoder.decode(""), e);
        }
    }
}
