package app.tracking;

/** Where an ad's response came from. */
public enum AdConfigSource {
    DEFAULT_ZONE,
    CUSTOM_ZONE,
    ZONE_LIST,
    TOKEN
}
