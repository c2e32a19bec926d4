// Stand-in for AppLovin's SDK (not served by a registry): the screen that shows a web page for the SDK.
package com.applovin.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AppLovinWebViewActivity extends Activity {
    private WebView webView;

    public interface EventListener {
        void onReceivedEvent(String event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
    }

    public void loadUrl(String url, EventListener listener) {
        webView.loadUrl(url);
    }
}
