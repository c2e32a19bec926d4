/*
 * Turns request parameters into an encrypted payload. The map is serialized to JSON and encrypted
 * with AES using a fresh random 16-character key and IV. The result is returned as two entries:
 * the key-prefixed ciphertext and the timestamp used.
 */
package app.tracking;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数加密
 */
public class RequestSigner {

    private static String randomString(int length) {
        Random rand = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Picks a random position from 0 to 61 in the decoded text for each output character.
            int index = rand.nextInt(62);
            String text = StringDecoder.decode("");
            sb.append(text.charAt(index));
        }
        return sb.toString();
    }

    public static String sign(String data, long timestamp) {
        // The last decimal digit of the timestamp splits the 16 characters. For example, a time
        // ending in 3 gives parts of 3 and 13; the key is the first part plus the second, and the
        // IV is the second plus the first.
        int length = (int) (timestamp % 10);
        String text1 = randomString(length);
        String text2 = randomString(16 - length);
        String key = text1 + text2;
        String iv = text2 + text1;
        AesEncryptor aes = new AesEncryptor(key, iv);
        String encrypted = aes.encrypt(data);
        // The key is placed in front of the ciphertext, so the first 16 characters of the result
        // are the key.
        return key + encrypted;
    }

    public static Map<String, String> buildSignedParams(
            Map<String, String> params) {
        Map<String, String> json = new HashMap<>();
        if (params == null) {
            // Null input yields an empty map rather than an error.
            return json;
        }

        String data = null;
        try {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
            data = object.toString();
        } catch (JSONException e) {
            // On a JSON error, data stays null and is still passed to sign.
            e.printStackTrace();
        }

        // One timestamp drives both the key split and the second entry, so the two always match.
        long time = System.currentTimeMillis();
        String text = sign(data, time);
        String name = StringDecoder.decode("");
        json.put(name, text);

        text = time + "";
        name = StringDecoder.decode("");
        json.put(name, text);
        return json;
    }

}
