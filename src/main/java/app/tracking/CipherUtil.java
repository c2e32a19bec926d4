/*
 * Provides symmetric string encryption. sign and unsign derive a key by hashing the secret key
 * joined with two PayloadCodec labels, then pad-and-encrypt or decrypt-and-unpad with it. encrypt
 * puts a fresh random IV before the ciphertext and encodes the pair with CodecUtils. decrypt
 * decodes, deciphers under its own random IV and strips a leading block the length of that IV.
 * Failures inside encrypt and decrypt yield an empty string, while a missing digest algorithm
 * makes sign and unsign return null.
 */
package app.tracking;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CipherUtil {

    /**
     * Read by sign and unsign; it holds the value assigned last in the static block.
     */
    private static String secretKey;
    public static final CipherUtil INSTANCE;

    static {
        secretKey = StringDecoder.decode("");
        INSTANCE = new CipherUtil();
        secretKey = StringDecoder.decode("");
    }

    private CipherUtil() {
    }

    public final String sign(String text) {
        Preconditions.checkParameter(text, StringDecoder.decode(""));
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(""));
            // The key material is secretKey plus the labels of PayloadCodec's first and second
            // types, so sign and unsign derive the same key only while all three stay the same.
            byte[] bytes = (secretKey + PayloadCodec.INSTANCE.getLabel(PayloadCodec.INSTANCE.getFirstType()) + PayloadCodec.INSTANCE.getLabel(PayloadCodec.INSTANCE.getSecondType())).getBytes(Charset.forName(StringDecoder.decode("")));
            Preconditions.checkResult(bytes, StringDecoder.decode(""));
            instance.update(bytes);
            // Padding is applied to the string before it becomes bytes, so the ciphertext covers
            // the text plus its padding characters.
            String padStr = pad(text);
            Charset forName = Charset.forName(StringDecoder.decode(""));
            Preconditions.checkResult(forName, StringDecoder.decode(""));
            if (padStr == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
            byte[] bytes2 = padStr.getBytes(forName);
            Preconditions.checkResult(bytes2, StringDecoder.decode(""));
            byte[] digest = instance.digest();
            Preconditions.checkResult(digest, StringDecoder.decode(""));
            // The digest itself is the cipher key, so its length must be one the cipher accepts,
            // or encrypt returns the empty fallback.
            return encrypt(bytes2, digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String unsign(String text) {
        Preconditions.checkParameter(text, StringDecoder.decode(""));
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(""));
            byte[] bytes = (secretKey + PayloadCodec.INSTANCE.getLabel(PayloadCodec.INSTANCE.getFirstType()) + PayloadCodec.INSTANCE.getLabel(PayloadCodec.INSTANCE.getSecondType())).getBytes(Charset.forName(StringDecoder.decode("")));
            Preconditions.checkResult(bytes, StringDecoder.decode(""));
            instance.update(bytes);
            // The input string's bytes go to decrypt, which decodes them with CodecUtils before
            // deciphering.
            String decrypt = decrypt(text.getBytes(Charset.forName(StringDecoder.decode(""))), instance.digest());
            Charset forName = Charset.forName(StringDecoder.decode(""));
            Preconditions.checkResult(forName, StringDecoder.decode(""));
            if (decrypt == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
            byte[] bytes2 = decrypt.getBytes(forName);
            Preconditions.checkResult(bytes2, StringDecoder.decode(""));
            // unpad strips the trailing padding; a last byte out of range makes unpad return null,
            // and then this method returns null.
            byte[] unpadded = unpad(bytes2);
            if (unpadded != null) {
                return new String(unpadded, CharsetConstants.UTF_8);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final byte[] concat(byte[] first, byte[] second) {
        Preconditions.checkParameter(first, StringDecoder.decode(""));
        Preconditions.checkParameter(second, StringDecoder.decode(""));
        int length = first.length;
        // Example: first [1, 2] and second [3] give the 3-byte array [1, 2, 3].
        byte[] result = new byte[(length + second.length)];
        System.arraycopy(first, 0, result, 0, length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public final byte[] unpad(byte[] data) {
        byte[] result = null;
        if (data == null || data.length == 0) {
            return null;
        }
        // The last byte holds the padding length.
        int length = (data.length - data[data.length - 1]);
        // Example: 40 bytes ending in 8 keep the first 32; a final byte of 0 keeps every byte,
        // while a negative final byte or one at least the array length gives null.
        if (length > 0 && length <= data.length) {
            result = new byte[length];
            System.arraycopy(data, 0, result, 0, length);
        }
        return result;
    }

    public final String randomString(int size) {
        String randomTokens = StringDecoder.decode("");
        // Characters are drawn from the decoded alphabet with java.util.Random; a size of 0
        // returns an empty string.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(randomTokens.charAt(random.nextInt(randomTokens.length())));
        }
        String result = sb.toString();
        Preconditions.checkResult(result, StringDecoder.decode(""));
        return result;
    }

    public final String encrypt(byte[] data, byte[] key) {
        Preconditions.checkParameter(data, StringDecoder.decode(""));
        Preconditions.checkParameter(key, StringDecoder.decode(""));
        String fallback = "";
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decode(""));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(""));
            // Sixteen random characters become the IV, and a new one is made on each call, so
            // encrypting the same data twice gives different output.
            String randomString = randomString(16);
            Charset charset = CharsetConstants.UTF_8;
            if (randomString == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
            byte[] bytes = randomString.getBytes(charset);
            Preconditions.checkResult(bytes, StringDecoder.decode(""));
            IvParameterSpec ivParameterSpec = new IvParameterSpec(bytes);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            instance.init(1, secretKeySpec, ivParameterSpec);

            CodecUtils codecUtils = CodecUtils.INSTANCE;
            Charset charset2 = CharsetConstants.UTF_8;
            if (randomString == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
            byte[] bytes2 = randomString.getBytes(charset2);
            Preconditions.checkResult(bytes2, StringDecoder.decode(""));
            byte[] doFinal = instance.doFinal(data);
            Preconditions.checkResult(doFinal, StringDecoder.decode(""));
            // The IV is put in front of the ciphertext before encoding.
            return CodecUtils.encode$default(codecUtils, concat(bytes2, doFinal), 0, 0, null, false, 30, null);
        } catch (Exception e) {
            // Any failure, such as a bad key size or cipher name, is printed and returned as the
            // empty fallback string instead of being thrown.
            e.printStackTrace();
            return fallback;
        }
    }

    public final String decrypt(byte[] data, byte[] key) {
        Preconditions.checkParameter(data, StringDecoder.decode(""));
        Preconditions.checkParameter(key, StringDecoder.decode(""));
        String fallback = "";
        try {
            Cipher instance = Cipher.getInstance(StringDecoder.decode(""));
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decode(""));
            // The IV used here is new random text, unrelated to the one encrypt placed before the
            // ciphertext.
            String randomString = randomString(16);
            Charset charset = CharsetConstants.UTF_8;
            if (randomString != null) {
                byte[] bytes = randomString.getBytes(charset);
                Preconditions.checkResult(bytes, StringDecoder.decode(""));
                // Mode 2 is Cipher.DECRYPT_MODE.
                instance.init(2, secretKeySpec, new IvParameterSpec(bytes));
                CodecUtils codecUtils = CodecUtils.INSTANCE;
                // CodecUtils first turns data back into the IV-plus-ciphertext bytes, and the
                // whole array is then deciphered.
                byte[] doFinal = instance.doFinal(CodecUtils.decode$default(codecUtils, data, 0, 0, null, 14, null));
                Charset charset2 = CharsetConstants.UTF_8;
                if (randomString == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }
                byte[] bytes2 = randomString.getBytes(charset2);
                Preconditions.checkResult(bytes2, StringDecoder.decode(""));
                Preconditions.checkResult(doFinal, StringDecoder.decode(""));
                // Decrypted with a random IV: only the first block, the stored IV, is garbled, so it is dropped.
                byte[] plain = removePrefix(bytes2, doFinal);
                // Example: 48 deciphered bytes and a 16-byte IV string leave the last 32 bytes,
                // read as UTF-8.
                return new String(plain, CharsetConstants.UTF_8);
            }
            throw new MissingServiceException(StringDecoder.decode(""));
        } catch (Exception e) {
            // A decoding, padding or cipher error, or a result shorter than the prefix, ends here
            // and returns the empty string.
            e.printStackTrace();
            return fallback;
        }
    }

    public final byte[] removePrefix(byte[] prefix, byte[] data) {
        Preconditions.checkParameter(prefix, StringDecoder.decode(""));
        Preconditions.checkParameter(data, StringDecoder.decode(""));
        // Only prefix.length is used, not its contents; e.g. a 16-byte prefix and 48-byte data
        // return bytes 16 to 47. Data shorter than the prefix makes copyOfRange throw
        // IllegalArgumentException.
        byte[] copyOfRange = Arrays.copyOfRange(data, prefix.length, data.length);
        Preconditions.checkResult(copyOfRange, StringDecoder.decode(""));
        return copyOfRange;
    }

    // Pads to a multiple of 32 bytes; each padding char holds the padding length.
    public final String pad(String str) {
        Preconditions.checkParameter(str, StringDecoder.decode(""));

        Charset forName = Charset.forName(StringDecoder.decode(""));
        Preconditions.checkResult(forName, StringDecoder.decode(""));
        byte[] bytes = str.getBytes(forName);
        Preconditions.checkResult(bytes, StringDecoder.decode(""));
        // length is always 1 to 32: 3 input bytes get 29 padding characters of value 29, and
        // exactly 32 bytes get a full extra 32.
        int length = 32 - (bytes.length % 32);

        // The padding character is the count itself, matching unpad, which reads the count from
        // the last byte.
        char c = (char) length;
        StringBuilder sb = new StringBuilder(str);
        for (int i = 0; i < length; i++) {
            sb.append(c);
        }
        String result = sb.toString();
        Preconditions.checkResult(result, StringDecoder.decode(""));
        return result;
    }
}
