/*
 * Wraps a WebView supplied by the caller for BaseWebTask, first turning JavaScript on if it is
 * off.
 */
package app.tracking;

import android.webkit.WebView;

public class ExistingWebViewTask extends BaseWebTask {

    public ExistingWebViewTask(WebView webView) {
        // A null view skips the settings and is passed to setWebView unchanged.
        if (null != webView && !webView.getSettings().getJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        setWebView(webView);
    }
}
