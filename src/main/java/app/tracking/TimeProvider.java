package app.tracking;

/** The system clock. */
class TimeProvider implements Clock2 {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }

    @Override
    public String nowText() {
        return Long.toString(now());
    }
}
