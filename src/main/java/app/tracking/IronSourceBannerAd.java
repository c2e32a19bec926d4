/*
 * Wraps one IronSource banner layout for display. createView exposes the layout, and
 * attachToContainer moves it into a given container unless its placement is blocked. load destroys
 * it through AdNetworkSdk. The constructor registers this object as the layout's banner listener,
 * so reported clicks reach notifyClicked on the main thread. The other callbacks do nothing.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

/**
 * A single loaded IronSource banner.
 */
public final class IronSourceBannerAd extends AdViewProvider implements BannerListener {

    /**
     * The same layout object the adapter created and loaded; it is returned, attached and
     * destroyed without copying.
     */
    private final IronSourceBannerLayout banner;

    /**
     * Checked against AdNetworkSdk.isPlacementBlocked each time the banner is attached.
     */
    private final String placementName;

    /**
     * Wraps a loaded banner layout and the placement name it was loaded for.
     */
    public IronSourceBannerAd(IronSourceBannerLayout banner, String placementName) {
        super();
        Checks.checkParameter(banner, StringDecoder.decode(""));
        Checks.checkParameter(placementName, StringDecoder.decode(""));

        this.banner = banner;
        this.placementName = placementName;
        // The adapter set itself as this layout's listener in load; this call sets the wrapper
        // instead, so later callbacks for the layout reach this object.
        this.banner.setBannerListener((BannerListener) this);

    }

    @Override
    public View createView() {
        return (View) this.banner;
    }

    @Override
    public boolean attachToContainer(ViewGroup container) {
        Checks.checkParameter(container, StringDecoder.decode(""));

        // A blocked placement returns false and leaves the banner where it is.
        if (AdNetworkSdk.isPlacementBlocked(this.placementName)) {
            return false;
        }
        // A View can have only one parent, so the banner is first removed from any previous
        // ViewGroup. Otherwise addView would throw IllegalStateException when the banner is
        // attached again.
        View view = (View) banner;
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        // The banner fills the container's width and takes its own height.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(view);
        return true;
    }

    @Override
    public void load() {
        // Destroys the wrapped banner layout through AdNetworkSdk.
        AdNetworkSdk.destroyBanner(this.banner);
    }

    /**
     * Posts to the main looper, so notifyClicked runs on the main thread whichever thread delivers
     * the callback.
     */
    @Override
    public void onBannerClicked() {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public final void run() {
                notifyClicked();
            }
        });
    }

    @Override
    public void onBannerLoaded() {

    }

    @Override
    public void onBannerLoadFailed(AdRewardResult adError) {

    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode45();
    }
}
