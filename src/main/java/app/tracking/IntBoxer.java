package app.tracking;

public final class IntBoxer {

    public static Object box(int value) {
        return Integer.valueOf(value);
    }

    public static int unbox(Object value) {
        return ((Number) value).intValue();
    }
}
