package app.tracking;

/** One experiment in an incremental A/B sync: its key, flags, the action (0 add, 1 remove) and, when added, since when. */
class RequestState2 {
    final String key;
    final int flags;
    final int action;
    long elapsedMillis;

    RequestState2(String key, int flags, int action) {
        this.key = key;
        this.flags = flags;
        this.action = action;
    }

    @Override
    public String toString() {
        return key + " " + flags + " " + action + " " + elapsedMillis;
    }
}
