/*
 * Do-nothing WebCallback used by CustomTabsRequest. Apart from the argument checks in onPageLoaded
 * and onEvent, none of the callbacks has any effect.
 */
package app.tracking;

import android.webkit.WebView;

import app.sync.WebViewActivity;

public final class DefaultCallback implements WebCallback {
    /**
     * Package-private, so only code in app.tracking can create one.
     */
    DefaultCallback() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPageLoaded(WebViewActivity webViewActivity, WebView webView) {
        Checks.checkParameter(webViewActivity, StringDecoder.decode(""));
        Checks.checkParameter(webView, StringDecoder.decode(""));
    }

    @Override
    public void onEvent(String str, long j) {
        Checks.checkParameter(str, StringDecoder.decode(""));
    }
}
