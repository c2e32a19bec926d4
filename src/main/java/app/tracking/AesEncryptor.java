/*
 * Encrypts a string with a block cipher whose transformation, key algorithm and charset come from
 * decoded constants, then returns the ciphertext as single-line Base64. The plaintext is copied
 * into a buffer sized to a whole number of cipher blocks before encryption. Any failure yields
 * null instead of an exception.
 */
package app.tracking;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    private String key;
    private String iv;
    private String transformation = StringDecoder.decode("");
    private String keyAlgorithm = StringDecoder.decode("");

    public AesEncryptor(String key, String iv) {
        this.key = key;
        this.iv = iv;
    }

    public String encrypt(String value) {
        String myPlain = value;
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            // 明文长度不是块长度的整数倍时，用0补全
            int aesLen = cipher.getBlockSize();
            // getBytes() with no argument uses the platform default charset, so the byte count
            // here can differ from the key and IV encoding below.
            byte[] sourceByte = myPlain.getBytes();
            byte[] aesBytes;
            if (sourceByte.length % aesLen != 0) {
                // With a 16-byte block and 20 input bytes, 20 % 16 = 4, so the buffer grows by 12
                // to 32. The tail stays zero because new Java arrays are zero-filled.
                aesBytes = new byte[sourceByte.length + (aesLen - sourceByte.length % aesLen)];
            } else {
                aesBytes = new byte[sourceByte.length];
            }
            System.arraycopy(sourceByte, 0, aesBytes, 0, sourceByte.length);
            SecretKeySpec mySecretKey = new SecretKeySpec(key.getBytes(StringDecoder.decode("")), keyAlgorithm);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes(StringDecoder.decode("")));
            cipher.init(Cipher.ENCRYPT_MODE, mySecretKey, ivParameterSpec);
            byte[] result = cipher.doFinal(aesBytes);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any failure, such as an unknown transformation or a key or IV of the wrong
        // length, so callers must handle null.
        return null;
    }
}
