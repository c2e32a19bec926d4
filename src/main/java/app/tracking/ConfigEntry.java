package app.tracking;

/** A link the ad server sends with an ad. */
public class ConfigEntry {
    public String url;
}
