/*
 * Holds ten tuning values read once from a JSON settings object, each with a fixed default handed
 * to JsonUtils2 along with the key. The constructor logs the whole JSON, then fills every final
 * field, so the object never changes afterwards. equals and hashCode cover all ten fields, so two
 * instances built from equivalent settings compare and hash alike. The getters return the stored
 * values, widening some of them.
 */
package app.tracking;

import org.json.JSONObject;

public class AdSettings3 {

    private final int sessionLimit;
    private final int retryCount;
    private final int batchSize;
    private final int percentage;
    private final boolean enabled;
    private final int memoryLimit;
    private final int cacheLimit;
    private final int diskLimit;
    private final float scaleFactor;
    private final float ratio;

    /**
     * The full input is pretty-printed and logged through the context's logger before any field is
     * read.
     */
    public AdSettings3(JSONObject settingsJson, SdkController sdkContext) {
        SdkLogger logger = sdkContext.getLogTrace();
        logger.printInfo(
                StringDecoder.decode(""),
                StringDecoder.decode("") + JsonUtils2.toPrettyString(settingsJson)
        );

        // Defaults in field order are 64, 7, 20, 85 and false, then 500 for each of the three
        // limits, and 1.0f and 6.0f for the two floats.
        sessionLimit = JsonUtils2.optInt(settingsJson, StringDecoder.decode(""), 64, sdkContext);
        retryCount = JsonUtils2.optInt(settingsJson, StringDecoder.decode(""), 7, sdkContext);
        batchSize = JsonUtils2.optInt(settingsJson, StringDecoder.decode(""), 20, sdkContext);
        percentage = JsonUtils2.optInt(settingsJson, StringDecoder.decode(""), 85, sdkContext);
        enabled = JsonUtils2.optBoolean(settingsJson, StringDecoder.decode(""), false, sdkContext);
        memoryLimit = JsonUtils2.optInt(settingsJson, StringDecoder.decode(""), 500, sdkContext);
        cacheLimit = JsonUtils2.optInt(settingsJson, StringDecoder.decode(""), 500, sdkContext);
        diskLimit = JsonUtils2.optInt(settingsJson, StringDecoder.decode(""), 500, sdkContext);
        scaleFactor = JsonUtils2.optFloat(settingsJson, StringDecoder.decode(""), 1.0f, sdkContext);
        ratio = JsonUtils2.optFloat(settingsJson, StringDecoder.decode(""), 6.0f, sdkContext);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdSettings3 other = (AdSettings3) o;

        if (sessionLimit != other.sessionLimit) return false;
        if (retryCount != other.retryCount) return false;
        if (batchSize != other.batchSize) return false;
        if (percentage != other.percentage) return false;
        if (enabled != other.enabled) return false;
        if (memoryLimit != other.memoryLimit) return false;
        if (cacheLimit != other.cacheLimit) return false;
        if (diskLimit != other.diskLimit) return false;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f. hashCode
        // maps both zeros to 0, so equal objects still hash alike.
        if (Float.compare(other.scaleFactor, scaleFactor) != 0) return false;
        return Float.compare(other.ratio, ratio) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in declaration order. With the defaults, the first
        // steps are 64, then 31*64+7=1991, then 31*1991+20=61741.
        int hash = sessionLimit;
        hash = 31 * hash + retryCount;
        hash = 31 * hash + batchSize;
        hash = 31 * hash + percentage;
        hash = 31 * hash + (enabled ? 1 : 0);
        hash = 31 * hash + memoryLimit;
        hash = 31 * hash + cacheLimit;
        hash = 31 * hash + diskLimit;
        hash = 31 * hash + (scaleFactor != 0.0f ? Float.floatToIntBits(scaleFactor) : 0);
        hash = 31 * hash + (ratio != 0.0f ? Float.floatToIntBits(ratio) : 0);
        return hash;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + sessionLimit +
                StringDecoder.decode("") + retryCount +
                StringDecoder.decode("") + batchSize +
                StringDecoder.decode("") + percentage +
                StringDecoder.decode("") + enabled +
                StringDecoder.decode("") + memoryLimit +
                StringDecoder.decode("") + cacheLimit +
                StringDecoder.decode("") + diskLimit +
                StringDecoder.decode("") + scaleFactor +
                StringDecoder.decode("") + ratio +
                '}';
    }

    /**
     * The getters for the three limits widen the stored int to long, and the rest return the field
     * unchanged.
     */
    public int getRetryCount() { return retryCount; }
    public int getPercentage() { return percentage; }
    public long getCacheLimit() { return cacheLimit; }
    public long getMemoryLimit() { return memoryLimit; }
    public float getScaleFactor() { return scaleFactor; }
    public long getDiskLimit() { return diskLimit; }
    public boolean isEnabled() { return enabled; }
    public float getRatio() { return ratio; }
    public int getBatchSize() { return batchSize; }
    public int getSessionLimit() { return sessionLimit; }
}
