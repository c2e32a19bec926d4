/*
 * A frame container that plays a video ad and, once the video finishes, hides it and shows a
 * companion web ad in a touch-aware WebView. Callers must call setData before loadContent, because
 * loadContent reads the stored config without a null check. loadContent wires the video view's
 * callbacks, sizes the container, adds and configures a hidden web view when the template has
 * media, and attaches the video. A player listener registered in setVideoData calls showWebAd on
 * finish, which sizes and reveals the web view and fires impression URLs. Navigations inside the
 * web view are reported as clicks, and markDestroyed tears down both views.
 */
package com.android.cms.ads.view.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ads.nativeview.TouchWebView;

import java.util.ArrayList;
import java.util.Map;

import app.tracking.AdConfigData;
import app.tracking.AdData;
import app.tracking.AdEventListener2;
import app.tracking.AdLogger2;
import app.tracking.AdType2;
import app.tracking.ErrorCode;
import app.tracking.HttpReporter;
import app.tracking.PlayerListenerAdapter;
import app.tracking.ScreenUtil;
import app.tracking.StringDecoder;
import app.tracking.UrlUtils2;
import app.tracking.ViewLoadListener;

public class VideoAdContainer extends AdView<AdConfigData> {

    /**
     * Receives page-load events from the web view; it may be null, and every use checks it first.
     */
    private AdEventListener2 companionListener;
    /**
     * Created in the constructor and never reset to null here.
     */
    private VideoAdView videoView;
    /**
     * Stays null until loadContent or setupWebView creates it, and returns to null in
     * markDestroyed.
     */
    private TouchWebView webView;

    public VideoAdContainer(Context context) {
        super(context);
        videoView = new VideoAdView(getContext());
    }

    /**
     * The video view gets the data right away only when delay is positive; otherwise loadContent
     * passes it later.
     */
    private void setVideoData(AdConfigData data) {
        this.data = data;
        if (this.data != null && data.listener.delay > 0) {
            videoView.setData(data);
        }

        // Switch to the companion web ad once the video has finished.
        videoView.addPlayerListener(new PlayerListenerAdapter() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Checked again when playback ends, so the web ad appears only if the template
                // still has media at that point.
                if (hasVideoAd()) {
                    showWebAd();
                }
            }
        });
    }

    /**
     * Resizes only when fullScreen is set and timeout equals AdType2.FULLSCREEN: black background,
     * screen-sized and centred; otherwise the layout is left as is.
     */
    private void applyFullscreenLayout() {
        AdConfigData data = this.data;
        if (data.listener.fullScreen && data.timeout == AdType2.FULLSCREEN) {
            setBackgroundColor(Color.BLACK);
            Point point = ScreenUtil.getScreenSize(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(point.x, point.y);
            params.gravity = Gravity.CENTER;
            setLayoutParams(params);
        }
    }

    /**
     * Runs only while the video view is still a child of this container; it hides the video,
     * configures the web view, sizes it with fitSize from the template's priority and adType, then
     * posts each tracking URL.
     */
    private void showWebAd() {
        AdData template = data.config.geo.template;
        if (videoView.getParent() == this) {
            if (videoView != null) {
                videoView.setVisibility(GONE);
            }
            setupWebView(template);

            Point point = ScreenUtil.fitSize(getContext(), template.priority, template.adType);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(point.x, point.y);
            params.gravity = Gravity.CENTER;
            // loadContent may already have added the web view hidden, so in that case only its
            // layout params are replaced instead of adding it a second time.
            if (webView.getParent() == null) {
                addView(webView, params);
            } else {
                webView.setLayoutParams(params);
            }

            ArrayList<String> trackingUrls = template.trackingUrls;
            if (trackingUrls != null) {

                for (String trackingUrl : trackingUrls) {
                    HttpReporter.postWithParams(trackingUrl, (Map) null);
                }
            }
        }
    }

    /**
     * Returns false if any link from data to the template is null or data is not enabled;
     * otherwise the template decides through hasMedia.
     */
    private boolean hasVideoAd() {
        if (data != null && data.enabled && data.config != null && data.config.geo != null && data.config.geo.template != null) {
            return data.config.geo.template.hasMedia();
        }
        return false;
    }

    /**
     * Picks one URL by priority: a title-and-HTML format using htmlContent and description, then
     * an image-URL format, then a video-URL format; if none applies nothing is loaded.
     */
    private void loadAdUrl(WebView webView, AdData ad) {
        String str = null;
        if (!TextUtils.isEmpty(ad.title) && !TextUtils.isEmpty(ad.htmlContent)) {
            if (ad.title.toLowerCase().startsWith(StringDecoder.decode(""))) {
                str = String.format(StringDecoder.decode(""), new Object[]{ad.htmlContent, ad.description});
            } else if (ad.title.toLowerCase().equals(StringDecoder.decode(""))) {
                str = String.format(StringDecoder.decode(""), new Object[]{ad.htmlContent, ad.description});
            }
        }
        // Reached as a fallback when the title did not match or title or HTML content was empty.
        if (str == null) {
            if (!TextUtils.isEmpty(ad.imageUrl)) {
                str = String.format(StringDecoder.decode(""), new Object[]{ad.imageUrl});
            } else if (!TextUtils.isEmpty(ad.videoUrl)) {
                str = String.format(StringDecoder.decode(""), new Object[]{ad.videoUrl});
            }
        }
        if (str != null) {
            webView.loadUrl(str);
        }
    }

    /**
     * Posts every click-tracking URL, then reports the clicked URL, or the ad description when the
     * URL is empty.
     */
    private void onAdClicked(String str, AdData ad) {
        ArrayList<String> clickUrls = ad.clickUrls;
        if (clickUrls != null) {
            for (String clickUrl : clickUrls) {
                HttpReporter.postWithParams(clickUrl, (Map) null);
            }
        }
        notifyUrlClicked(TextUtils.isEmpty(str) ? ad.description : str);
    }

    /**
     * Reuses the existing web view if present; each call installs a new client that captures this
     * template and starts loading the channel page.
     */
    private void setupWebView(final AdData template) {
        if (this.webView == null) {
            this.webView = new TouchWebView(getContext());
        }
        this.webView.setVisibility(VISIBLE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                // After each page load the template's own URL is loaded into the same view, and
                // the listener is told the ad closed.
                VideoAdContainer.this.loadAdUrl(webView, template);
                if (companionListener != null) {
                    companionListener.onAdClosed();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String str, String str2) {
                super.onReceivedError(webView, i, str, str2);
                if (companionListener != null) {
                    companionListener.onAdLoaded();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                if (companionListener != null) {
                    companionListener.onAdLoaded();
                }
            }

            // Every navigation is treated as a click; returning true keeps the WebView from
            // loading it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                VideoAdContainer.this.onAdClicked(str, template);
                return true;
            }
        });
        this.webView.loadUrl(UrlUtils2.buildChannelUrl(StringDecoder.decode("")));
    }

    /**
     * Falls back to a new, unattached view if the field is null.
     */
    public VideoAdView getVideoAdView() {
        return this.videoView == null ? new VideoAdView(getContext()) : this.videoView;
    }

    public void setCompanionStateListener(AdEventListener2 adEventListener) {
        this.companionListener = adEventListener;
    }

    @Override
    public void setData(AdConfigData adConfigData) {
        setVideoData(adConfigData);
    }

    /**
     * Reapplies the fullscreen sizing before asking the video view to leave fullscreen.
     */
    public void removePreDrawListener() {
        applyFullscreenLayout();
        videoView.exitFullscreen();
    }

    /**
     * A failure destroying the video is logged so the web view is still stopped and destroyed.
     */
    @Override
    public void markDestroyed() {
        super.markDestroyed();
        if (videoView != null) {
            try {
                videoView.markDestroyed();
            } catch (Throwable th) {
                AdLogger2.printError(th);
            }
        }

        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    protected void loadContent() {

        videoView.setViewLoadListener(new ViewLoadListener() {
            @Override
            public void show() {
            }

            @Override
            public void showUrl(String str) {
                notifyUrlClicked(str);
            }

            // A pause from the video view shows the ad through the base class.
            @Override
            public void pause() {
                showAd();
            }

            @Override
            public void resume() {
            }

            @Override
            public void onShowFailed(ErrorCode errorCode, String str) {
                notifyError(errorCode, str);
            }
        });
        applyFullscreenLayout();
        // With a positive delay the data was already set in setVideoData, so only loading remains;
        // otherwise the data is handed over now.
        if (data.listener.delay > 0) {
            videoView.loadContent();
        } else {
            videoView.setData(data);
        }

        // The companion web view is added hidden and shown when the video ends.
        if (hasVideoAd()) {
            // Added hidden before the video is attached; showWebAd reveals it later.
            this.webView = new TouchWebView(context);
            webView.setVisibility(GONE);
            addView(webView);
        }

        videoView.attachTo(this);

        // The ad label is added 300 ms after loading starts.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addAdLabel();
            }
        }, 300);

        // The web view starts loading its page now, while still hidden, so it is ready when the
        // video ends.
        if (hasVideoAd()) {
            setupWebView(data.config.geo.template);
        }
    }
}
