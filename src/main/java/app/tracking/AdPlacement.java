package app.tracking;

import android.text.TextUtils;

/** The ad server's endpoints: slot configs, placement configs, SSP stats and platform limits. */
public enum AdPlacement {
    GG_CONF, FUN_CONF, GG_STAT, PLC_CONF;

    /** The endpoint on the host the SDK talks to, or null while no host is known. */
    public String getUrl() {
        String host = ApiEndpoint.INSTANCE.getHost2();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return ApiEndpoint.INSTANCE.getProtocol() + host + StringDecoder.decode("");
    }
}
