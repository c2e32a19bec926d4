package sdk.ads.core.support;

/** The VAST error codes a video ad reports to its error urls. */
public enum DeviceInfo {
    XML_PARSE(100),
    NO_URL(300),
    REQUEST_FAILED(301),
    WRAPPER_LIMIT(302),
    WRAPPER_EMPTY(303),
    NO_ADS(303),
    NO_CREATIVE(403),
    VIDEO_ERROR(405);

    private final int code;

    DeviceInfo(int code) {
        this.code = code;
    }

    /** The code as it goes into the url. */
    public String a() {
        return String.valueOf(code);
    }
}
