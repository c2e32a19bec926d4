/*
 * Supplies one WebViewRenderProcessClient that reports when a WebView's render process stops
 * responding. For web views of type c, it records the event against the view's current ad through
 * the config service's track builder and logs an error. Other views, and the callback for a
 * renderer that responds again, are ignored.
 */
package app.tracking;

import android.webkit.WebView;
import android.webkit.WebViewRenderProcess;
import android.webkit.WebViewRenderProcessClient;

import com.applovin.impl.adview.c;

public class RenderProcessMonitor {

    private final SdkController sdk;

    public RenderProcessMonitor(SdkController sdk) {
        this.sdk = sdk;
    }

    /**
     * This field is set up before the constructor body runs, but it reads sdk only when a callback
     * fires, and sdk is assigned by then.
     */
    private final WebViewRenderProcessClient processClient = new WebViewRenderProcessClient() {
        @Override
        public void onRenderProcessUnresponsive(final WebView view, final WebViewRenderProcess renderer) {
            if (view instanceof c) {
                final c webView = (c) view;
                final Ad2 ad = webView.getCurrentAd();
                sdk.getConfigService().track(ad)
                        .withZone(TokenPair.option30)
                        .commit();
                sdk.getLogTrace().printError(StringDecoder.decode(""), StringDecoder.decode("") + ad);
            }
        }

        @Override
        public void onRenderProcessResponsive(final WebView view, final WebViewRenderProcess renderer) {
        }
    };

    public WebViewRenderProcessClient getProcessClient() {
        return processClient;
    }
}
