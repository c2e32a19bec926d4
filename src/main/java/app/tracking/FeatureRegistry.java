/*
 * Static store of feature flags, overrides, grouped settings, string parameters, campaign states
 * and the list of ad formats, read through the single instance field. Boolean lookups give false
 * for ids with no entry, while getGroups and getStringValue give null when a key is absent.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class FeatureRegistry {
    private static boolean connected;
    private static boolean charging;
    private static boolean foreground;

    public static final FeatureRegistry instance = new FeatureRegistry();
    private static final HashMap<Integer, Boolean> boolFlags = new HashMap<>();
    private static final HashMap<Integer, Boolean> boolFlagsCache = new HashMap<>();
    private static HashMap<Integer, Boolean> overrides = new HashMap<>();
    private static HashMap<Integer, ArrayList<FeatureSettings>> groups = new HashMap<>();
    private static final HashMap<String, String> stringValues = new HashMap<>();
    private static HashMap<Integer, RequestState> campaigns = new HashMap<>();
    private static List<AdFormat> features = new ArrayList<>();

    private FeatureRegistry() {
    }

    static {
        // Runs at class load and copies every AdFormat constant into features in declaration
        // order.
        AdFormat[] values = AdFormat.values();
        List<AdFormat> oldPoints = Arrays.asList(Arrays.copyOf(values, values.length));
        NullChecks.checkExpression(oldPoints, StringDecoder.decode(""));
        features.addAll(oldPoints);
    }

    public final boolean isEnabled(int adId) {
        // Reads boolFlagsCache, and an id with no entry counts as disabled.
        Boolean v = boolFlagsCache.get(adId);
        return v != null ? v : false;
    }

    public final boolean isOverridden(int adId) {
        Boolean v = overrides.get(adId);
        return v != null ? v : false;
    }

    public final List<FeatureSettings> getGroups(int key) {
        // Null when no group list exists for the key.
        return groups.get(key);
    }

    public final boolean isConnected() {
        return connected;
    }

    public final boolean isForeground() {
        return foreground;
    }

    public final String getStringValue(String paramName) {
        NullChecks.checkParameter(paramName, StringDecoder.decode(""));
        return stringValues.get(paramName);
    }

    public final List<AdFormat> getFeatures() {
        // Returns the live list, so a caller's changes alter the registry's list.
        return features;
    }

    public final boolean isCharging() {
        return charging;
    }

    public final HashMap<Integer, RequestState> getCampaigns() {
        // Returns the live map, not a copy.
        return campaigns;
    }

    /**
     * Getters return the stored arrays themselves, so changes to them alter these settings.
     */
    public static final class FeatureSettings {
        private String[] tags;
        private boolean active;
        private boolean enabled;
        private int count;
        private boolean sticky;
        private double[] weights;

        public final String[] getTags() {
            return tags;
        }

        public final boolean isActive() {
            return active;
        }

        public final boolean isEnabledFlag() {
            return enabled;
        }

        public final int getCount() {
            return count;
        }

        public final boolean isSticky() {
            return sticky;
        }

        public final double[] getWeights() {
            return weights;
        }
    }
}
