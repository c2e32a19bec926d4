package app.tracking;

/**
 * Contract for obtaining a name for an ad source.
 */
public interface AdSourceName {

    /**
     * Returns the name of the ad source.
     */
    String getName();
}
