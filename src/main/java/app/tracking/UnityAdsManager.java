package app.tracking;

import android.app.Activity;
import android.view.View;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unity Ads' one listener, shared by the Unity providers: it hands each placement's ad to the providers waiting on it,
 * and the shown ad's and banner's start, clicks and close to them.
 */
public final class UnityAdsManager implements IUnityAdsListener, IUnityBannerListener {
    public static final Companion Companion = new Companion();
    public static final Companion HOLDER = Companion;

    private static final UnityAdsManager instance = new UnityAdsManager();

    private final List<AbstractTimedAd> pending = new CopyOnWriteArrayList<>();
    private ViewEvent bannerRequest;
    private BannerView banner;
    private AdBase showing;

    private UnityAdsManager() {
        UnityAds.setListener(this);
        UnityBanners.setBannerListener(this);
    }

    public final void loadInterstitial(AbstractTimedAd ad) {
        Checks.checkNotNull(ad, StringDecoder.decode(""));
        if (!pending.contains(ad)) {
            pending.add(ad);
        }
        UnityAds.load(ad.getPlacementId());
    }

    public final void removeInterstitial(AbstractTimedAd ad) {
        pending.remove(ad);
    }

    public final void loadBanner(ViewEvent request) {
        Checks.checkNotNull(request, StringDecoder.decode(""));
        Activity activity = ActivityProvider.INSTANCE.getCurrentActivity();
        if (activity == null) {
            request.setName(StringDecoder.decode(""));
            return;
        }
        bannerRequest = request;
        UnityBanners.loadBanner(activity, request.getKey());
    }

    public final void addBannerListener(BannerView view) {
        banner = view;
    }

    final void setShowing(AdBase ad) {
        showing = ad;
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        for (AbstractTimedAd ad : pending) {
            if (placementId.equals(ad.getPlacementId())) {
                ad.loadIfPending();
            }
        }
    }

    @Override
    public void onUnityAdsFailedToLoad(String placementId, String message) {
        for (AbstractTimedAd ad : pending) {
            if (placementId.equals(ad.getPlacementId())) {
                ad.fail(message);
            }
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        if (showing != null) {
            showing.notifyDisplayed();
        }
    }

    @Override
    public void onUnityAdsClick(String placementId) {
        if (showing != null) {
            showing.notifyClicked();
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, boolean completed) {
        AdBase ad = showing;
        showing = null;
        if (ad instanceof CallbackAdBase) {
            ((CallbackAdBase) ad).notifyEnd(completed);
        }
        if (ad != null) {
            ad.notifyHidden();
        }
    }

    @Override
    public void onUnityBannerLoaded(String placementId, View view) {
        ViewEvent request = bannerRequest;
        bannerRequest = null;
        if (request != null) {
            request.trackView(view);
        } else if (banner != null) {
            banner.refresh();
        }
    }

    @Override
    public void onUnityBannerShow(String placementId) {
        if (banner != null) {
            banner.notifyDisplayed();
        }
    }

    @Override
    public void onUnityBannerClick(String placementId) {
        if (banner != null) {
            banner.notifyClicked();
        }
    }

    @Override
    public void onUnityBannerError(String message) {
        ViewEvent request = bannerRequest;
        bannerRequest = null;
        if (request != null) {
            request.setName(message);
        } else if (banner != null) {
            banner.release();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final UnityAdsManager getInstance() {
            return instance;
        }
    }
}
