/*
 * Wraps a loaded AdView and the BannerController that fetched it as a cacheable ad item.
 * createView hands out the ad view, and attachToContainer moves that view into a given container.
 * getCacheTimeout turns the timeoutSeconds parsed by BannerInterstitial into a lifetime. The
 * constructor registers a controller listener, and load removes it before tearing down on the main
 * thread: it reports tracked data, calls reportRequest and marks the view destroyed.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.cms.ads.view.ad.AdView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class AdViewHolder extends AdViewProvider {
    private final AdView<?> adView;
    private final BannerController controller;
    private final int timeoutSeconds;

    public AdViewHolder(final AdView<?> adView, final BannerController bannerController, final int timeoutSeconds) {
        Intrinsics.checkParameter(adView, StringDecoder.decode(""));
        Intrinsics.checkParameter(bannerController, StringDecoder.decode(""));
        this.adView = adView;
        this.controller = bannerController;
        this.timeoutSeconds = timeoutSeconds;
        // Only onAdLoaded is forwarded, and it is forwarded as notifyClicked. Failure and ready
        // callbacks are ignored while this listener stays installed, which lasts until load clears
        // it.
        bannerController.setListener(new BannerController.AdControllerListener() {
            @Override
            public void onAdLoaded() {
                AdViewHolder.this.notifyClicked();
            }

            @Override
            public void onAdFailed(final ErrorCode errorCode) {
            }

            @Override
            public void onAdReady(final AdView adView, final Map<String, String> map) {
            }
        });
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode35();
    }

    @Override
    public long getCacheTimeout() {
        final int timeoutSeconds = this.timeoutSeconds;
        long n;
        // A positive value is used as seconds, for example 30 becomes 30000 ms. Zero or a negative
        // value falls back to 15 minutes, which is 900000 ms.
        if (timeoutSeconds > 0) {
            n = TimeUnit.SECONDS.toMillis(timeoutSeconds);
        }
        else {
            n = TimeUnit.MINUTES.toMillis(15L);
        }
        return n;
    }

    @Override
    public View createView() {
        return (View)this.adView;
    }

    @Override
    public boolean attachToContainer(final ViewGroup viewGroup) {
        Intrinsics.checkParameter(viewGroup, StringDecoder.decode(""));
        final View view = (View)this.adView;
        // A view may have only one parent, and addView throws IllegalStateException if the view is
        // still attached elsewhere. It is therefore detached first. A parent that is not a
        // ViewGroup is left alone.
        final ViewParent parent = view.getParent();
        ViewGroup viewGroup2;
        if (parent instanceof ViewGroup) {
            viewGroup2 = (ViewGroup)parent;
        }
        else {
            viewGroup2 = null;
        }
        if (viewGroup2 != null) {
            viewGroup2.removeView(view);
        }
        viewGroup.addView(view);
        // Always reports success.
        return true;
    }

    @Override
    public void load() {
        // Clearing the listener first stops later controller callbacks from reaching this holder
        // while it is torn down.
        this.controller.setListener((BannerController.AdControllerListener) null);
        // The teardown is posted to the main looper, so the controller and view calls run on the
        // UI thread whichever thread called load.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                // Event data is reported only when trackUrls returns true and the controller is
                // loaded. reportRequest and markDestroyed run in every case.
                if (AdViewHolder.this.controller.trackUrls() && AdViewHolder.this.controller.isLoaded()) {
                    final AdEventReporter instance = AdEventReporter.instance;
                    final AdViewHolder holder = AdViewHolder.this;
                    instance.report((AdBase)holder, holder.controller.getAdData());
                }
                AdViewHolder.this.controller.reportRequest();
                AdViewHolder.this.adView.markDestroyed();
            }
        });
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }
}
