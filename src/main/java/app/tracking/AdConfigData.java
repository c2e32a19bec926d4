/*
 * Plain mutable holder of ad configuration values with no methods, so every field keeps Java's
 * default of null, zero or false until a caller assigns it.
 */
package app.tracking;

public class AdConfigData {
    public String name;
    public StringListHolder adType;
    public AdType2 timeout;
    public AdConfig2 listener;

    public String placementId;
    public double ratio;
    public int weight;
    public String appKey;
    public int priority;
    public boolean loaded;
    public boolean enabled;
    public int retryCount;
    public int cacheTime;

    public AdConfig5 config;
}
