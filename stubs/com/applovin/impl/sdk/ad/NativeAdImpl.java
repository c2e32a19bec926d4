// Stand-in for AppLovin's SDK (not served by a registry): a native ad, with the addresses of its images and video and where they are cached.
package com.applovin.impl.sdk.ad;

import com.applovin.nativeAds.AppLovinNativeAd;

import java.util.List;

public class NativeAdImpl implements AppLovinNativeAd {
    private long adId;
    private String sourceIconUrl;
    private String sourceImageUrl;
    private String sourceVideoUrl;
    private List<String> resourcePrefixes;
    private String iconUrl;
    private String imageUrl;
    private String videoUrl;

    public long getAdId() {
        return adId;
    }

    public String getSourceIconUrl() {
        return sourceIconUrl;
    }

    public String getSourceImageUrl() {
        return sourceImageUrl;
    }

    public String getSourceVideoUrl() {
        return sourceVideoUrl;
    }

    public List<String> getResourcePrefixes() {
        return resourcePrefixes;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
