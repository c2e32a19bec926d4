package app.tracking;

/**
 * A linear creative: its duration, ad id, tracking events, video clicks and media files.
 */
public class Settings2 {
    public DurationHolder logConfig;
    public NameHolder networkConfig;
    public AdResponse3 videoConfig;
    public SearchResponse cacheConfig;
    public ItemList2 subtitleConfig;
}
