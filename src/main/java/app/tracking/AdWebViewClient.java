/*
 * Intercepts every WebView navigation and turns URLs with a recognized scheme and host into
 * dismiss, reload or back calls on a weakly held listener. shouldOverrideUrlLoading always returns
 * true, so the WebView never loads these URLs itself; setListener must be called before the first
 * navigation.
 */
package app.tracking;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.applovin.impl.adview.t;

import java.lang.ref.WeakReference;

public class AdWebViewClient extends WebViewClient {
    /**
     * Held weakly so this client does not keep the listener alive; once it is collected, matching
     * URLs are ignored.
     */
    private WeakReference<Listener> listener;
    private final SdkLogger logger;

    public interface Listener {
        void onBack(t adView);

        void onDismiss(t adView);

        void onReload(t adView);
    }

    public AdWebViewClient(SdkController sdkController) {
        this.logger = sdkController.getLogTrace();
    }

    private void handleUrl(WebView webView, String url) {
        this.logger.printInfo(StringDecoder.decode(""), StringDecoder.decode("") + url + StringDecoder.decode(""));
        // Only a non-null URL in a WebView of type t is handled; anything else is only logged and
        // dropped.
        if (url != null && (webView instanceof t)) {
            t adView = (t) webView;
            Uri parse = Uri.parse(url);
            String scheme = parse.getScheme();
            String host = parse.getHost();
            String path = parse.getPath();
            Listener listener2 = this.listener.get();
            // Scheme and host compare case-insensitively, the path case-sensitively; a missing
            // listener skips all dispatch.
            if (StringDecoder.decode("").equalsIgnoreCase(scheme) && StringDecoder.decode("").equalsIgnoreCase(host) && listener2 != null) {
                if (StringDecoder.decode("").equals(path)) {
                    listener2.onDismiss(adView);
                } else if (StringDecoder.decode("").equals(path)) {
                    listener2.onReload(adView);
                } else if (StringDecoder.decode("").equals(path)) {
                    listener2.onBack(adView);
                } else {
                    // An unrecognized path is logged twice, once with the full URL and once with
                    // the path alone.
                    SdkLogger sdkLogger = this.logger;
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decode(""));
                    sb.append(url);
                    sdkLogger.printLong(StringDecoder.decode(""), sb.toString());
                    SdkLogger sdkLogger2 = this.logger;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(StringDecoder.decode(""));
                    sb2.append(path);
                    sdkLogger2.printLong(StringDecoder.decode(""), sb2.toString());
                }
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        handleUrl(webView, url);
        return true;
    }

    public void setListener(WeakReference<Listener> listener) {
        this.listener = listener;
    }
}
