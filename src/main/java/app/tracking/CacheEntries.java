package app.tracking;

import java.util.Map;

/** The events an earlier run of a process left unsent. */
public final class CacheEntries {
    private CacheEntries() {
    }

    public static final class Entry {
        private final String name;
        private final Map<String, Object> params;

        public Entry(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }

        public String getSubtitle() {
            return name;
        }

        public Map<String, Object> toMap() {
            return params;
        }
    }
}
