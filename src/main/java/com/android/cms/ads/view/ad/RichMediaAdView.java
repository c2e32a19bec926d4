/*
 * Shows a rich media ad through a RichMediaLoader. The loader is built early in setData when
 * delayWhenHidden is positive, and otherwise on first render. Its listener maps loader callbacks
 * onto the base class: exposure saves the request URLs and calls showAd, shown calls
 * notifyAdExposed, errors go to notifyError or CacheManager, and URL clicks go to
 * notifyUrlClicked. When delayWhenHidden is set and the window is hidden at exposure, showAd is
 * kept in pendingAction and runs when the window next becomes VISIBLE; URL clicks are dropped
 * while it waits. Teardown is delayed the same way as in the HTML view.
 */
package com.android.cms.ads.view.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.nativeview.NativeWebHost;

import java.util.List;

import app.tracking.AdConfigData;
import app.tracking.AdLogger2;
import app.tracking.AdType2;
import app.tracking.CacheManager;
import app.tracking.ErrorCode;
import app.tracking.PlaceType;
import app.tracking.RichMediaLoader;
import app.tracking.ScreenUtil;
import app.tracking.StringDecoder;
import app.tracking.TaggedLogger;

public class RichMediaAdView extends AdView<AdConfigData> {

    /**
     * Null until initRichMediaView runs, and null again after destroyRichMedia.
     */
    RichMediaLoader richMediaView;

    static final TaggedLogger log = new TaggedLogger(StringDecoder.decode(""));
    /**
     * Read only when the loader is built, so it must be set before that point to take effect.
     */
    private PlaceType placeType;
    /**
     * A deferred showAd, held while the window is hidden and cleared after it runs.
     */
    private Runnable pendingAction;

    public RichMediaAdView(Context context) {
        super(context);
    }

    private void destroyRichMedia() {
        // The base call marks the view destroyed and, because this is a RichMediaAdView, also
        // removes the pre-draw listener.
        super.markDestroyed();
        if (richMediaView != null) {
            try {
                richMediaView.destroy();
            } catch (Throwable e) {
                AdLogger2.printError(e);
            }
            richMediaView = null;
        }
    }

    private void initRichMediaView() {
        richMediaView = new RichMediaLoader(getContext(), placeType);
        richMediaView.setListener(new RichMediaLoader.Listener() {
            @Override
            public void onLoaded() {
                log.log(StringDecoder.decode(""));
            }

            @Override
            public void onShown() {
                log.log(StringDecoder.decode(""));
                notifyAdExposed();
            }

            @Override
            public void onRenderError() {
                log.log(StringDecoder.decode(""));
                notifyError(ErrorCode.ERROR_RENDER_RICHMEDIA_ERROR);
            }

            @Override
            public void onLoadError(int errorType, int errorCode) {
                log.log(StringDecoder.decode(""));
                // errorType 1 maps to the load error code, and any other type to the SSL one.
                RichMediaAdView.this.
                        reportError(errorCode, errorType == 1 ? ErrorCode.ERROR_LOAD_RICHMEDIA_ERROR : ErrorCode.ERROR_SSL_RICHMEDIA_ERROR);
            }

            @Override
            public void onExposed(View view, List<String> requestUrls) {
                log.log(StringDecoder.decode(""));
                CacheManager.getInstance().putStringList(data, requestUrls);
                // Defers only when the delay option is on and the window is not visible. For
                // example, delayWhenHidden 1 with the window GONE stores the action, while
                // delayWhenHidden 0 shows at once.
                if (data != null && data.listener.delayWhenHidden > 0 && getWindowVisibility() != View.VISIBLE) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            showAd();
                        }
                    };
                } else {
                    showAd();
                }
            }

            @Override
            public void onUrlClicked(String url) {
                log.log(StringDecoder.decode(""));
                // Clicks that arrive while a show is still pending are ignored.
                if (pendingAction != null && data != null && data.listener.delayWhenHidden > 0) {
                    return;
                }

                notifyUrlClicked(url);
            }

            @Override
            public void onStateChanged(boolean visible) {
                log.log(StringDecoder.decode(""));
            }
        });

        try {
            RichMediaLoader.ContentCallback contentCallback = new RichMediaLoader.ContentCallback() {
                @Override
                public void onContentReady(NativeWebHost.Content content) {
                    // Auto play
                    if (data.listener.autoPlay == 1 && content != null &&
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        content.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    }
                }
            };
            // Reads data.config.content, so setData must already have supplied non-null data.
            richMediaView.load(data.config.content, contentCallback);
            FrameLayout view = richMediaView.getLayout();
            FrameLayout.LayoutParams richMediaParams = null;
            Point adSize;
            if (data.listener.fullScreen && data.timeout == AdType2.FULL_SCREEN) {
                setBackgroundColor(Color.BLACK);
                adSize = ScreenUtil.getScreenSize(context);
            } else if (data.timeout == AdType2.INTERSTITIAL) {
                // Interstitial full screen
                adSize = new Point(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                adSize = ScreenUtil.fitSize(context, data.listener.width, data.listener.height);
            }
            richMediaParams = new LayoutParams(adSize.x, adSize.y);
            richMediaParams.gravity = Gravity.CENTER;

            addView(view, richMediaParams);
        } catch (Exception e) {
            notifyError(ErrorCode.ERROR_RENDER_RICHMEDIA_ERROR);
        }

        // The label is added one second later, and only for non-interstitial ads.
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

    private void reportError(int errorCode, ErrorCode communicationErrorCode) {
        // Records the loader's error code together with the library error code in this ad's entry.
        CacheManager.getInstance().updateEntry(data, errorCode, communicationErrorCode.getErrorCode());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Runs the deferred show once, when the window becomes visible, and then clears it so it
        // cannot run again.
        if (visibility == View.VISIBLE && pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public void setData(AdConfigData data) {
        this.data = data;
        // With the delay option, the loader is built here in setData, before attach; otherwise
        // loadContent builds it on first render.
        if (this.data != null && this.data.listener.delayWhenHidden > 0) {
            initRichMediaView();
        }
    }

    public void setPlaceType(PlaceType placeType) {
        this.placeType = placeType;
    }

    @Override
    public void markDestroyed() {
        // Waits data.listener.timeoutMs, or 3000 ms when data or its listener is missing, then
        // destroys the loader on the main thread.
        int delayTime = data != null && data.listener != null ? data.listener.timeoutMs : 3000;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroyRichMedia();
            }
        }, delayTime);
    }

    @Override
    protected void loadContent() {
        // Skips creation when setData already built the loader, so it is created only once.
        if (richMediaView == null) {
            initRichMediaView();
        }
    }
}
