/*
 * Shows an ad whose content is an HTML string, inside a TouchWebView. loadContent builds the
 * WebView, loads data.config.content, sizes the view by ad type, schedules the ad label and binds
 * the click. The WebViewClient collects each requested URL, saves the list to CacheManager and
 * calls showAd when a page finishes; it also records load and SSL errors in CacheManager. A
 * navigation within one second of a touch-up is treated as an ad click and handed to
 * notifyUrlClicked instead of being loaded. Teardown is delayed and destroys the WebView on the
 * main thread.
 */
package com.android.cms.ads.view.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ads.nativeview.TouchWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.tracking.AdConfigData;
import app.tracking.AdLogger2;
import app.tracking.AdType2;
import app.tracking.CacheManager;
import app.tracking.ErrorCode;
import app.tracking.ScreenUtil;
import app.tracking.StringDecoder;

public class HtmlAdView extends AdView<AdConfigData> {

    public TouchWebView webView;
    /**
     * Set on each touch-up and reset to 0 once a click consumes it, so one touch produces at most
     * one click.
     */
    private long lastClickTime;
    /**
     * Synchronized because WebView calls shouldInterceptRequest on a background thread, not the UI
     * thread.
     */
    private List<String> requestUrls = Collections.synchronizedList(new ArrayList<String>());

    public HtmlAdView(Context context) {
        super(context);
    }

    private void setupWebView() {
        webView = new TouchWebView(getContext());
        // JavaScript and DOM storage are enabled for the ad markup.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOnClickDetector(new TouchWebView.OnTouchUpListener() {
            @Override
            public void onTouchUp() {
                lastClickTime = System.currentTimeMillis();
            }
        });
    }

    private void destroyWebView() {
        // Marks the base view destroyed first, so a later attach reports an error instead of
        // rendering.
        super.markDestroyed();
        if (webView != null) {
            // Any failure while stopping or destroying is logged and ignored, and the reference is
            // cleared either way.
            try {
                webView.stopLoading();
                webView.destroy();
            } catch (Throwable e) {
                AdLogger2.printError(e);
            }
            webView = null;
        }
    }

    private void reportError(int httpErrorCode, ErrorCode errorCode) {
        // Records the HTTP or SSL code together with the library error code in this ad's entry.
        CacheManager.getInstance().updateEntry(data, httpErrorCode, errorCode.getErrorCode());
    }

    @Override
    public void setData(AdConfigData data) {
        this.data = data;
    }

    @Override
    public void markDestroyed() {
        // Waits data.listener.timeoutMs, or 3000 ms when data or its listener is missing, then
        // destroys the WebView on the main thread.
        int delayTime = data != null && data.listener != null ? data.listener.timeoutMs : 3000;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroyWebView();
            }
        }, delayTime);
    }

    @Override
    protected void loadContent() {
        setupWebView();
        String htmlSource = data.config.content;
        // Expects data and data.listener to be non-null. Autoplay removes the user-gesture
        // requirement on API 17 and up, where that setting exists.
        if (data.listener.autoPlay == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Saves the URLs gathered so far before showing, so the list is stored by the time
                // the ad is shown.
                CacheManager.getInstance().putStringList(data, requestUrls);

                showAd();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                reportError(errorCode, ErrorCode.ERROR_LOAD_HTMLAD_ERROR);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                reportError(error.getPrimaryError(), ErrorCode.ERROR_SSL_HTMLAD_ERROR);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request overload is called only on API 21 and up, and the string overload
                // only below that; each checks the level so a URL is not recorded twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request != null) {
                        Uri url = request.getUrl();
                        if (url != null && !TextUtils.isEmpty(url.toString())) {
                            requestUrls.add(url.toString());
                        }
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @SuppressWarnings("deprecation") // for API < 21
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (!TextUtils.isEmpty(url)) {
                        requestUrls.add(url);
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For example, a touch-up at 10000 ms and a navigation at 10600 count as a click.
                // At 11200, or with no touch since the last click, the WebView loads normally.
                if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 1000) {
                    // A URL load within a second of a touch is handled as an ad click
                    lastClickTime = 0;
                    notifyUrlClicked(url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        webView.loadDataWithBaseURL("", htmlSource, StringDecoder.decode(""), StringDecoder.decode(""), "");
        // Add HTML webview
        FrameLayout.LayoutParams htmlParams = null;
        Point adSize;
        // Full-screen ads fill the screen on a black background, interstitials match the parent,
        // and the rest are sized from the configured width and height by ScreenUtil.fitSize.
        if (data.listener.fullScreen && data.timeout == AdType2.FULL_SCREEN) {
            setBackgroundColor(Color.BLACK);
            adSize = ScreenUtil.getScreenSize(context);
        } else if (data.timeout == AdType2.INTERSTITIAL) {
            // Interstitial full screen
            adSize = new Point(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            adSize = ScreenUtil.fitSize(context, data.listener.width, data.listener.height);
        }

        htmlParams = new LayoutParams(adSize.x, adSize.y);
        htmlParams.gravity = Gravity.CENTER;

        addView(webView, htmlParams);

        // The label is added one second after loading starts, and only for non-interstitial ads.
        if (data.timeout != AdType2.INTERSTITIAL) {
            // Non-interstitial cases: add the AD label after a delay
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    addAdLabel();
                }
            }, 1000);
        }

        // Binds a click only when the ad space config passes isValidClickTarget.
        bindClick(data.config.adSpace);
    }
}
