/*
 * Works out the backend host, scheme and port the SDK talks to. resolveUri first tries a host
 * stored in settings under hostKey. It then tries the remote endpoint config's domain when that
 * differs from defaultHost, and otherwise uses getDefaultHost. Any candidate without an HTTP or
 * HTTPS prefix gets httpsPrefix prepended. getHost2, getPort and isSecure each call resolveUri
 * again, so they follow settings and remote config as they are at call time; getHostOrFallback
 * makes a similar choice using the config's stat URL.
 */
package app.tracking;

import android.net.Uri;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ApiEndpoint {

    private static String defaultHost = null;
    private static String httpPrefix = null;
    /**
     * Returned by getPort when the resolved URI has no explicit port and the flag is false.
     */
    private static int defaultPort = 80;
    private static String httpsPrefix = null;
    private static String altPrefix = null;
    private static String altHost = null;
    /**
     * Returned by getPort when the resolved URI has no explicit port and the flag is true.
     */
    private static int securePort = 443;

    /**
     * Settings key whose stored value, when non-empty, overrides every other host source in
     * resolveUri.
     */
    @NotNull
    private static String hostKey = null;
    public static final ApiEndpoint INSTANCE;

    static {

        String encoded = StringDecoder.decode("");
        defaultHost = StringDecoder.decode("");
        httpPrefix = StringDecoder.decode("");
        httpsPrefix = StringDecoder.decode("");
        altPrefix = StringDecoder.decode("");
        altHost = StringDecoder.decode("");
        hostKey = encoded;
        INSTANCE = new ApiEndpoint();
        defaultHost = StringDecoder.decode("");
        httpPrefix = StringDecoder.decode("");
        httpsPrefix = StringDecoder.decode("");
        altPrefix = StringDecoder.decode("");
        altHost = StringDecoder.decode("");
        defaultPort = 80;
        securePort = 443;
        hostKey = encoded;
    }

    private ApiEndpoint() {
    }


    public final String getHostKey() {
        return hostKey;
    }

    @NotNull
    public final String getHost2() {
        // Any failure while resolving, including a settings or remote config error, is reported to
        // the crash reporter and the region helper's country code is returned instead.
        try {
            Uri list = resolveUri();
            return list.getHost();
        } catch (Exception e) {
            CrashReporterKit.logException((Throwable) e);
            return RegionHelper.getCountryCode();
        }
    }

    private final Uri resolveUri() {
        String storedHost = SettingsManager.FACTORY.getInstance().getString(hostKey, "");
        // A stored non-empty value wins outright; remote config and the default are not consulted.
        if (storedHost != null && storedHost.length() > 0) {
            Uri storedUri = Uri.parse(withScheme(storedHost));
            Intrinsics.checkNotNullExpressionValue(storedUri, StringDecoder.decode(""));
            return storedUri;
        }
        String fallbackHost = getDefaultHost();
        EndpointConfig response = SdkHost.serviceHub.getRemoteConfig().getEndpointConfig();
        // The remote domain is used only when the config exists, its domain is non-empty, and the
        // domain differs from defaultHost.
        if ((response == null || TextUtils.isEmpty(response.getDomain()) || Intrinsics.areEqual(defaultHost, response.getDomain())) ? false : true) {
            String domain = response.getDomain();
            if (domain != null) {
                Uri domainUri = Uri.parse(withScheme(domain));
                Intrinsics.checkNotNullExpressionValue(domainUri, StringDecoder.decode(""));
                return domainUri;
            }
            Intrinsics.throwNpe();
            return null;
        }
        Uri fallbackUri = Uri.parse(withScheme(fallbackHost));
        Intrinsics.checkNotNullExpressionValue(fallbackUri, StringDecoder.decode(""));
        return fallbackUri;
    }

    @NotNull
    public final String getProtocol() {
        return isSecure() ? httpsPrefix : httpPrefix;
    }

    @NotNull
    public final String getHostOrFallback() {
        String findNumbers = getDefaultHost();
        EndpointConfig response = SdkHost.serviceHub.getRemoteConfig().getEndpointConfig();
        // Same rule as resolveUri, applied to the stat URL; only the parsed host part is returned,
        // and an empty host falls through to the default.
        if (!(response == null || TextUtils.isEmpty(response.getSspstatUrl()) || Intrinsics.areEqual(defaultHost, response.getSspstatUrl()))) {
            String host = response.getSspstatUrl();
            if (host != null) {
                Uri layers = Uri.parse(withScheme(host));
                Intrinsics.checkNotNullExpressionValue(layers, StringDecoder.decode(""));
                String statHost = layers.getHost();
                if (!TextUtils.isEmpty(statHost)) {
                    Intrinsics.checkNotNullExpressionValue(statHost, StringDecoder.decode(""));
                    return statHost;
                }
            } else {
                Intrinsics.throwNpe();
            }
        }
        return findNumbers;
    }

    /**
     * The first read may throw IllegalArgumentException when the region helper is not configured
     * yet. In that case a provider is installed and the read is retried once; a second failure
     * propagates to the caller.
     */
    private final String getDefaultHost() {
        String host;
        try {
            host = RegionHelper.getCountryCode();
        } catch (IllegalArgumentException illegalArgumentException) {
            // Not configured yet: install a provider and read again
            RegionHelper.setConfig((AbstractProvider) new AppContextProvider());
            host = RegionHelper.getCountryCode();
        }
        return host;
    }

    public final int getPort(boolean whitelist) {
        Uri findNumbers = resolveUri();
        // Example: a URI with no explicit port gives 443 when the flag is true and 80 when it is
        // false, while "host:8080" gives 8080 whatever the flag.
        return findNumbers.getPort() == -1 ? whitelist ? securePort : defaultPort : findNumbers.getPort();
    }

    public final boolean isSecure() {
        String layers = resolveUri().getScheme();
        if (layers != null) {
            // A null or empty scheme counts as secure, as does a scheme that starts with altHost
            // (case-sensitive).
            return (layers.length() == 0) || TextUtils2.startsWith(layers, altHost, false, 2, null);
        }
        return true;
    }

    private final String withScheme(String fileUrl) {
        // Both prefix checks are case-sensitive; a bare "example.com" becomes httpsPrefix followed
        // by "example.com", while strings already carrying either prefix are kept as they are.
        return (TextUtils2.startsWith(fileUrl, httpPrefix, false, 2, null) || TextUtils2.startsWith(fileUrl, httpsPrefix, false, 2, null)) ? fileUrl : httpsPrefix + fileUrl;
    }
}
