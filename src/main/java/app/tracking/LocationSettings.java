package app.tracking;

/**
 * A wrapper ad: what a regular ad holds, and the address of the ad it wraps.
 */
public class LocationSettings extends AdResponse2 {
    public StringHolder3 config;
}
