/*
 * Events a web launch reports: start, finish, close, cancel, a page loaded in WebViewActivity, and
 * named events with a long value.
 */
package app.tracking;

import android.webkit.WebView;

import app.sync.WebViewActivity;

public interface WebCallback {
    void onCancel();

    void onClose();

    void onEvent(String str, long j);

    void onFinish();

    void onPageLoaded(WebViewActivity webViewActivity, WebView webView);

    void onStart();
}
