// Stand-in for IronSource's banner view (the network is not rebuilt here): an empty frame of the asked size that tells its listener; tapping it clicks it.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import app.tracking.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    private BannerListener listener;
    private boolean loaded;

    public IronSourceBannerLayout(Activity activity, int heightDp) {
        super(activity);
        setMinimumHeight((int) (heightDp * activity.getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onBannerClicked();
            }
        });
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    BannerListener getBannerListener() {
        return listener;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
