/*
 * Guard methods that return normally when their condition holds. Bad arguments throw
 * IllegalArgumentException, and an ad session or SDK in the wrong state throws
 * IllegalStateException. The messages for the state checks come from StringDecoder.
 */
package app.tracking;

import android.text.TextUtils;

public class SdkPreconditions {
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkMaxLength(String string, int maxLength, String message) {
        // A null string throws NullPointerException here rather than IllegalArgumentException.
        if (string.length() > maxLength) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotEmpty(String string, String message) {
        // TextUtils.isEmpty treats null and an empty string alike, so both fail.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNone(AdType adType) {
        // A null adType throws NullPointerException from the equals call.
        if (adType.equals(AdType.NONE)) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }

    public static void checkNotAttached(AdSession adSession) {
        // A session counts as attached as soon as its holder has a container.
        if (adSession.getHolder().getContainer() != null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }

    public static void checkReady(AdSession adSession) {
        if (!adSession.isReady()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }

    public static void checkSdkInitialized() {
        if (!SdkState.isInitialized()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }

    public static void checkNotShown(AdSession AdSession) {
        if (AdSession.isShown()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
    }
}
