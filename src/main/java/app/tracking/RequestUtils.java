package app.tracking;

/** The request helpers of FeatureFlags, under the name that the ad tasks use. */
public final class RequestUtils extends FeatureFlags {
    private RequestUtils() {
    }
}
