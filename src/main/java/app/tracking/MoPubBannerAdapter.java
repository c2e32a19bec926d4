/*
 * Adapts a MoPub banner view to AdViewProvider. The constructor routes MoPub load, failure and
 * click callbacks into the base class, and attachToContainer moves the banner into a given layout.
 * onAttach and onDetach turn auto-refresh on or off and resume or pause the banner's web view
 * through the handler. One second after attaching, a check removes the banner from its parent and
 * reports a message if its web view renders blank. load() clears the listener, destroys the banner
 * and cancels that check, so it should be the last call.
 */
package app.tracking;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.concurrent.TimeUnit;

public final class MoPubBannerAdapter extends AdViewProvider {
    public static final Companion Companion = new Companion(null);
    private final MoPubView bannerView;
    private final Runnable refreshRunnable;
    private boolean destroyed;
    private WebView webView;
    /**
     * Pixel interval used by isBlank when sampling; a larger step checks fewer pixels.
     */
    private static int pixelStep = 25;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(ConstructorMarker constructormarker) {
            this();
        }
    }

    public MoPubBannerAdapter(MoPubView banner, WebView webView) {
        Preconditions.checkParameter(banner, StringDecoder.decode(""));
        bannerView = banner;
        this.webView = webView;
        // Removes the banner from its parent once its web view renders blank
        refreshRunnable = new Runnable() {

            @Override
            public final void run() {
                // Returns early once load() has run, since by then the banner may already be
                // destroyed.
                if (destroyed) {
                    return;
                }
                MoPubView mBannerView = bannerView;
                if (mBannerView != null) {
                    // Looks the web view up again from the banner instead of using the stored
                    // field, so the check sees the view the banner holds now.
                    WebView webView = WebViewUtils.INSTANCE.findWebView(mBannerView);
                    if (isBlank(webView)) {
                        ViewParent viewParent = mBannerView.getParent();
                        // A banner is removed and reported only while it still has a parent, so an
                        // already detached banner produces no message.
                        if (viewParent != null) {
                            ViewGroup viewGroup = (ViewGroup) viewParent;
                            viewGroup.removeView(mBannerView);

                            onMessage(StringDecoder.decode(""));
                        }
                    }
                }
            }

        };

        MoPubView bannerView = this.bannerView;
        if (bannerView != null) {
            bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView banner) {

                    onReady();
                }

                @Override
                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                    // A null error code is reported as an empty message.
                    String str = "";
                    if (errorCode != null) {
                        str = errorCode.toString();
                        Preconditions.checkValue(str, StringDecoder.decode(""));
                    }
                    onMessage(str);
                }

                @Override
                public void onBannerClicked(MoPubView banner) {
                    notifyClicked();
                }

                @Override
                public void onBannerExpanded(MoPubView banner) {

                }

                @Override
                public void onBannerCollapsed(MoPubView banner) {

                }
            });
        }

    }

    @Override
    public View createView() {
        return bannerView;
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode25();
    }

    @Override
    public long getCacheTimeout() {
        // A cached banner counts as valid for four hours, which is 14,400,000 ms.
        return TimeUnit.HOURS.toMillis(4L);
    }

    // Samples the drawing cache every pixelStep pixels; blank if every sample is transparent or black
    private final boolean isBlank(WebView webView) {
        boolean isBlank = true;
        if (webView == null) {
            return true;
        }

        // A null drawing cache skips sampling, so the view is judged blank.
        Bitmap drawingCache = webView.getDrawingCache();
        if (drawingCache != null) {
            int width = drawingCache.getWidth();
            int height = drawingCache.getHeight();
            if (width > 0 && height > 0) {
                // Integer division drops partial steps. A 320x50 cache gives 12 columns and 2
                // rows, sampling x = 0 to 275 and y = 0 and 25. A cache narrower or shorter than
                // the step samples nothing and counts as blank.
                int columns = width / pixelStep;
                int rows = height / pixelStep;
                loop:
                for (int column = 0; column < columns; column++) {
                    int x = pixelStep * column;
                    for (int row = 0; row < rows; row++) {
                        int y = pixelStep * row;
                        int pixel = drawingCache.getPixel(x, y);
                        // A value of 0 is fully transparent. The first pixel that is neither
                        // transparent nor opaque black ends both loops.
                        if (pixel != 0 && pixel != Color.BLACK) {
                            isBlank = false;
                            break loop;
                        }
                    }
                }
            }
        }
        return isBlank;
    }

    @Override
    public boolean attachToContainer(ViewGroup layout) {
        Preconditions.checkParameter(layout, StringDecoder.decode(""));
        MoPubView it = bannerView;
        // The banner must leave its old parent first, because adding a view that already has a
        // parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) (it != null ? it.getParent() : null);
        if (parent != null) {
            parent.removeView(bannerView);
        }
        // Clearing the container leaves the banner as its only child.
        layout.removeAllViews();
        layout.addView(bannerView);
        // onAttach is called directly, so attaching also enables auto-refresh and schedules the
        // blank check.
        onAttach();
        return true;
    }

    @Override
    public void onAttach() {
        MoPubView mBannerView = bannerView;
        if (mBannerView != null) {
            mBannerView.setAutorefreshEnabled(true);
        }

        // The resume runs on the handler's thread, and any error it throws is printed and
        // swallowed.
        getHandler().post(new Runnable() {

            @Override
            public final void run() {
                try {
                    WebView it = webView;
                    if (it != null) {
                        it.onResume();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });

        // The one-second delay gives the banner time to draw before isBlank samples it. Each
        // attach posts another check without removing earlier ones.
        getHandler().postDelayed(refreshRunnable, 1000);
    }

    @Override
    public void onDetach() {
        MoPubView mBannerView = bannerView;
        if (mBannerView != null) {
            mBannerView.setAutorefreshEnabled(false);
        }

        // If no web view was passed in, it is looked up and stored here, so a later onAttach can
        // resume the same view.
        if (webView == null) {
            MoPubView mBannerView1 = bannerView;
            if (mBannerView1 != null) {
                webView = WebViewUtils.INSTANCE.findWebView(mBannerView1);
            }
        }
        getHandler().post(new Runnable() {

            @Override
            public final void run() {
                try {
                    WebView it = webView;
                    if (it != null) {
                        it.onPause();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }

    @Override
    public void load() {
        // The listener is cleared before teardown so that no MoPub callback reaches the base class
        // afterwards.
        AdEventReporter.INSTANCE.unregister(bannerView);
        MoPubView mBannerView = bannerView;
        if (mBannerView != null) {
            mBannerView.setBannerAdListener(null);
        }
        // Destruction is posted to the handler, while the flag and the callback removal below take
        // effect at once on the calling thread.
        getHandler().post(new Runnable() {

            @Override
            public final void run() {
                MoPubView mBannerView = bannerView;
                if (mBannerView != null) {
                    WebView webView = WebViewUtils.INSTANCE.findWebView(mBannerView);
                    if (webView != null) {
                        WebViewUtils.INSTANCE.destroyWebView(webView);
                    }
                    mBannerView.destroy();
                }
            }
        });
        // Any blank check that still runs returns immediately because of this flag, and
        // removeCallbacks drops the one still queued.
        destroyed = true;
        getHandler().removeCallbacks(refreshRunnable);
    }
}
