package app.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The ad events of this run (requests, fills, impressions, clicks), counted for the frequency caps and platform limits. */
public final class AdStats {
    private final List<Event> events = new CopyOnWriteArrayList<>();
    private Map<String, StatSnapshot> limits = new HashMap<>();

    public AdStats(Context context, SettingsStore store) {
    }

    private static final class Event {
        final StatType type;
        final String platform;
        final int index;
        final String typeName;
        final String slot;
        final long time = System.currentTimeMillis();

        Event(StatType type, String platform, String typeName, int index, String slot) {
            this.type = type;
            this.platform = platform;
            this.typeName = typeName;
            this.index = index;
            this.slot = slot;
        }

        boolean matches(StatType type, int index, String typeName, String slot) {
            return this.type == type && this.index == index && this.typeName.equals(typeName) && this.slot.equals(slot);
        }
    }

    public void setLimits(Map<String, StatSnapshot> limits) {
        this.limits = limits;
    }

    public Map<String, StatSnapshot> getPlatformLimits() {
        return limits;
    }

    /** How soon after showing a click on this platform's ad counts as a fast click. */
    public long getWindowMillis(String platform) {
        StatSnapshot limit = limits.get(platform);
        return limit != null ? limit.getWindowMillis() : 0L;
    }

    public void recordEvent(StatType type, String platform, String typeName, int index, String slot) {
        events.add(new Event(type, platform, typeName, index, slot));
    }

    public void removeMatching(StatType type, int index, String typeName, String slot) {
        for (Event event : events) {
            if (event.matches(type, index, typeName, slot)) {
                events.remove(event);
            }
        }
    }

    public int countMatching(StatType type, int index, String typeName, String slot, long window) {
        long since = System.currentTimeMillis() - window;
        int count = 0;
        for (Event event : events) {
            if (event.matches(type, index, typeName, slot) && event.time >= since) {
                count++;
            }
        }
        return count;
    }

    public long lastMatchingTime(StatType type, int index, String typeName, String slot) {
        long last = 0L;
        for (Event event : events) {
            if (event.matches(type, index, typeName, slot)) {
                last = Math.max(last, event.time);
            }
        }
        return last;
    }

    public int countPlatformEvents(StatType type, String platform, long window) {
        long since = System.currentTimeMillis() - window;
        int count = 0;
        for (Event event : events) {
            if (event.type == type && event.platform.equals(platform) && event.time >= since) {
                count++;
            }
        }
        return count;
    }

    public boolean canRequest(String platform, int index, String typeName, String slot, Map<String, Object> report) {
        return withinLimits(StatType.Request, platform);
    }

    public boolean canImpress(String platform, int index, String typeName, String slot, Map<String, Object> report) {
        return withinLimits(StatType.Impression, platform);
    }

    private boolean withinLimits(StatType type, String platform) {
        StatSnapshot limit = limits.get(platform);
        if (limit == null) {
            return true;
        }
        if (limit.getMaxCount() > 0 && countPlatformEvents(type, platform, limit.getWindowMillis()) >= limit.getMaxCount()) {
            return false;
        }
        for (Iterator<StatSnapshot.WindowRule> it = limit.getRules().iterator(); it.hasNext(); ) {
            StatSnapshot.WindowRule rule = it.next();
            if (countPlatformEvents(type, platform, rule.getTimestamp()) >= rule.getCount()) {
                return false;
            }
        }
        return true;
    }
}
