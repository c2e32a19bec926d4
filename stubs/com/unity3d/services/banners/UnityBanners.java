// Stand-in for Unity Ads' banners (the network is not rebuilt here): it serves no banner unless a test serves its placement; a served banner is an empty frame that tells when it shows and is tapped.
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

public class UnityBanners {
    private static final Set<String> served = new HashSet<>();
    private static IUnityBannerListener listener;
    private static View banner;

    /** For tests: the network has a banner for this placement. */
    public static void serve(String placementId) {
        served.add(placementId);
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(Activity activity, String placementId) {
        if (!served.contains(placementId)) {
            if (listener != null) {
                listener.onUnityBannerError("No fill");
            }
            return;
        }
        FrameLayout view = new FrameLayout(activity);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onUnityBannerClick(placementId);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onUnityBannerShow(placementId);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        banner = view;
        if (listener != null) {
            listener.onUnityBannerLoaded(placementId, view);
        }
    }

    public static void destroy() {
        if (banner != null) {
            banner.setOnClickListener(null);
            banner = null;
        }
    }
}
