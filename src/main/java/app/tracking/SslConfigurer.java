/*
 * Installs a custom SSL socket factory and trust manager on an OkHttp builder, using metadata from
 * TrustMetaProvider. It returns true when there is no metadata or when both pieces were installed.
 * It returns false when building the factory throws SSLException or either piece is missing;
 * HttpClient3 builds its trusted client only on true.
 */
package app.tracking;

import com.fenreto.p.TrustMeta;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import org.jetbrains.annotations.NotNull;

public final class SslConfigurer {
    public static final SslConfigurer INSTANCE;

    static {
        INSTANCE = new SslConfigurer();
    }

    private SslConfigurer() {
    }

    public final boolean applyTrust(@NotNull OkHttpClient.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, StringDecoder.decode(""));
        // The provider rebuilds its result from remote config on each call, so the value read
        // again below is checked for null a second time.
        if (TrustMetaProvider.INSTANCE.getTrustMeta() == null) {
            return true;
        }
        TrustMeta trustMeta = TrustMetaProvider.INSTANCE.getTrustMeta();
        if (trustMeta != null) {
            SSLSocketFactory socketFactory;
            try {
                socketFactory = SslHelper.createSocketFactory(trustMeta, true);
            } catch (SSLException exception) {
                return false;
            }
            TrustManager trustManagerEx = SslHelper.getTrustManager(trustMeta);
            // A trust manager of any other kind counts as absent, so nothing is installed and
            // false is returned.
            if (!(trustManagerEx instanceof X509TrustManager)) {
                trustManagerEx = null;
            }
            X509TrustManager logins = (X509TrustManager) trustManagerEx;
            if (!(socketFactory == null || logins == null)) {
                builder.sslSocketFactory(socketFactory, logins);
                return true;
            }
        }
        return false;
    }
}
