/*
 * Returns its argument unchanged when it is non-null, otherwise throws NullPointerException with
 * the given message, which must itself be non-null.
 */
package app.tracking;

public final class Guard {

    public static final Guard INSTANCE = new Guard();

    public final <T> T requireNonNull(T value, String message) {
        Checks.checkParameterNotNull(message, StringDecoder.decode(""));
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    private Guard() {
    }
}
