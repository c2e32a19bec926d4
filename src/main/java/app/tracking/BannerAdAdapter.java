/*
 * Adapts an AdView and its AdViewHandler to the AdViewProvider contract. The view itself is the
 * displayable view and is added to a container on request. The constructor registers a listener on
 * the handler. load removes that listener, then on the main thread marks the view destroyed and
 * asks the handler to report a request. Cached entries expire after 15 minutes.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.cms.ads.view.ad.AdView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class BannerAdAdapter extends AdViewProvider {
    private final AdView<?> adView;
    private final AdViewHandler adController;

    public BannerAdAdapter(AdView<?> adView, AdViewHandler adController) {
        Checks.checkParameter(adView, StringDecoder.decode(""));
        Checks.checkParameter(adController, StringDecoder.decode(""));
        this.adView = adView;
        this.adController = adController;
        // Only onAdLoaded forwards to this provider; the ready and failure callbacks do nothing.
        adController.setListener(new AdViewHandler.AdViewListener() {
            @Override
            public void onAdReady(AdView adView, Map<String, String> payload) {
            }

            @Override
            public void onAdLoaded() {
                BannerAdAdapter.this.notifyClicked();
            }

            @Override
            public void onAdFailed(ErrorCode code) {
            }
        });
    }

    /**
     * These static accessors let the Runnable posted in load reach the private fields.
     */
    public static final AdViewHandler getController(BannerAdAdapter adapter) {
        return adapter.adController;
    }

    public static final AdView getAdView(BannerAdAdapter adapter) {
        return adapter.adView;
    }

    @Override
    public View createView() {
        return adView;
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode37();
    }

    @Override
    public long getCacheTimeout() {
        // 15 minutes is 900000 ms.
        return TimeUnit.MINUTES.toMillis(15);
    }

    @Override
    public boolean attachToContainer(ViewGroup container) {
        Checks.checkParameter(container, StringDecoder.decode(""));
        // Returns true every time, once the view has been added.
        container.addView(adView);
        return true;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void load() {
        // The listener is detached before the posted work runs, so handler callbacks stop reaching
        // this provider once load is called.
        adController.setListener(null);
        // Posting to the main Looper keeps the view and handler calls on the UI thread even when
        // load runs on another thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                BannerAdAdapter.getAdView(BannerAdAdapter.this).markDestroyed();
                BannerAdAdapter.getController(BannerAdAdapter.this).reportRequest();
            }
        });
    }
}
