/*
 * Builds TrustMeta from the remote config's trust section, creating a new object on every call. It
 * returns null when there is no such section, or when the app is in debug mode and the section is
 * disabled for debug.
 */
package app.tracking;

import com.fenreto.p.TrustMeta;

import org.jetbrains.annotations.Nullable;

public final class TrustMetaProvider {
    public static final TrustMetaProvider INSTANCE;

    static {
        INSTANCE = new TrustMetaProvider();
    }

    private TrustMetaProvider() {
    }

    @Nullable
    public final TrustMeta getTrustMeta() {
        TrustConfig trust = SdkHost.serviceHub.getRemoteConfig().getTrust();
        if (trust == null) {
            return null;
        }
        // Example: debug true with disableForDebug true gives null; every other combination builds
        // the metadata from path type, file path and password.
        if (!SdkHost.serviceHub.isDebug() || !trust.getDisableForDebug()) {
            return new TrustMeta(trust.getPathType(), trust.getFilePath(), trust.getPassword());
        }
        return null;
    }
}
