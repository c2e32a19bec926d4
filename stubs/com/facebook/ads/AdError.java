// Stand-in for Facebook Audience Network's load error (the network is not rebuilt here).
package com.facebook.ads;

public class AdError {
    /** What the stand-in answers a request that no test served. */
    static final AdError NO_FILL = new AdError(1, "No fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
