package app.tracking;

import java.util.concurrent.ConcurrentHashMap;

/** Each slot's last load status and how many times it was set since the slot's last request. */
public final class AdStatusTracker {
    public static final AdStatusTracker instance = new AdStatusTracker();
    private final ConcurrentHashMap<Integer, AdError2> statuses = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, Integer> counts = new ConcurrentHashMap<>();

    private AdStatusTracker() {
    }

    public void reset(int slot) {
        statuses.remove(slot);
        counts.remove(slot);
    }

    public void setStatus(int slot, AdError2 status) {
        statuses.put(slot, status);
        counts.merge(slot, 1, Integer::sum);
    }

    public AdError2 getStatus(int slot) {
        AdError2 status = statuses.get(slot);
        return status != null ? status : AdError2.N;
    }

    public int getCount(int slot) {
        Integer count = counts.get(slot);
        return count != null ? count : 0;
    }
}
