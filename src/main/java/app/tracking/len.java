package app.tracking;

/** {@link Checks}' null checks under the names their callers use. */
public final class len {
    private len() {
    }

    public static void wwa(Object value, String name) {
        Checks.checkNotNullParameter(value, name);
    }

    public static void www(Object value, String expression) {
        Checks.checkNotNullExpressionValue(value, expression);
    }
}
