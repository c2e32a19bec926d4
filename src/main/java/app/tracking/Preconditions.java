/*
 * Argument and thread checks that throw on failure. checkNotNull throws NullPointerException and
 * checkMainThread throws IllegalStateException. Their messages go through a format helper that
 * falls back to the raw template when formatting fails. The private implementations also have a
 * log-and-return-false mode that the public methods here never select.
 */
package app.tracking;

import android.os.Looper;

import java.util.IllegalFormatException;

public final class Preconditions extends Checks {

    /**
     * String.valueOf turns a null template into "null". An invalid format is logged, and the
     * unformatted template is returned.
     */
    private static String format(String template, Object... args) {
        String outer = String.valueOf(template);
        try {
            return String.format(outer, args);
        } catch (IllegalFormatException e) {
            Log2.warn(StringDecoder.decode("") + e.getMessage());
            return outer;
        }
    }

    public static <T> T checkNotNull(T ref) {
        // Passes an empty string as the single format argument.
        checkNotNullImpl(ref, true, StringDecoder.decode(""), "");
        return ref;
    }

    public static void checkNotNull(Object ref, String msg) {
        checkNotNullImpl(ref, true, msg, "");
    }

    public static void checkMainThread(String msg) {
        checkMainThreadImpl(true, msg, "");
    }

    private static boolean checkNotNullImpl(Object ref, boolean err, String msg, Object... args) {
        if (ref != null) {
            return true;
        } else {
            String temp = format(msg, args);
            if (err) {
                throw new NullPointerException(temp);
            } else {
                Log2.warn(temp);
                return false;
            }
        }
    }

    private static boolean checkMainThreadImpl(boolean err, String msg, Object... args) {
        // A thread without a looper gets null from myLooper, which never equals the main looper,
        // so the check fails there.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            return true;
        } else {
            String temp = format(msg, args);
            if (err) {
                throw new IllegalStateException(temp);
            } else {
                Log2.warn(temp);
                return false;
            }
        }
    }
}
