package app.tracking;

public final class Time {
    private static Clock source;
    public static final Time instance = new Time();

    private Time() {}

    private final Clock getSource() {
        if (source == null) {
            source = new Clock();
        }
        return source;
    }

    public static final long now() {
        Clock src = instance.getSource();
        return src != null ? src.now() : System.currentTimeMillis();
    }
}
