package app.tracking;

import android.util.Base64;

/** Base64 for the payload cipher. The cipher calls the default-argument forms: the whole array, standard alphabet, no wrapping. */
public final class CodecUtils {
    public static final CodecUtils INSTANCE = new CodecUtils();

    private CodecUtils() {
    }

    public static String encode$default(CodecUtils codec, byte[] data, int offset, int length, Object charset, boolean urlSafe, int mask, Object marker) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode$default(CodecUtils codec, byte[] data, int offset, int length, Object charset, int mask, Object marker) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
