// Stand-in for AppLovin's SDK (not served by a registry): a native ad, with the addresses of its images and video and where they are cached.
package com.applovin.impl.sdk.ad;

import com.applovin.nativeAds.AppLovinNativeAd;

import java.util.List;

import app.tracking.AdSpec;
import app.tracking.NamedValue;
import app.tracking.SdkController;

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

    /**
     * The builder the SDK's native-ad task calls, with its obfuscated setter names; each value is kept under the
     * setter's own name. The ad takes its id and resource prefixes from the only setters of their types.
     */
    public static class www {
        private AdSpec adSpec;
        private String wwr, wwm, wwl, wwp, www, wwa, wwe, wwt, wwo, wwn, wws, wwg, wwu, wwd, wwi, wwh;
        private float wwwFloat;
        private List<NamedValue> wwwList, wwaList;
        private long wwwLong;
        private List<String> wwtList;
        private SdkController sdk;

        public www www(AdSpec value) { adSpec = value; return this; }
        public www wwr(String value) { wwr = value; return this; }
        public www wwm(String value) { wwm = value; return this; }
        public www wwl(String value) { wwl = value; return this; }
        public www wwp(String value) { wwp = value; return this; }
        public www www(String value) { www = value; return this; }
        public www wwa(String value) { wwa = value; return this; }
        public www wwe(String value) { wwe = value; return this; }
        public www wwt(String value) { wwt = value; return this; }
        public www wwo(String value) { wwo = value; return this; }
        public www wwn(String value) { wwn = value; return this; }
        public www wws(String value) { wws = value; return this; }
        public www www(float value) { wwwFloat = value; return this; }
        public www wwg(String value) { wwg = value; return this; }
        public www wwu(String value) { wwu = value; return this; }
        public www wwd(String value) { wwd = value; return this; }
        public www wwi(String value) { wwi = value; return this; }
        public www wwh(String value) { wwh = value; return this; }
        public www www(List<NamedValue> value) { wwwList = value; return this; }
        public www wwa(List<NamedValue> value) { wwaList = value; return this; }
        public www www(long value) { wwwLong = value; return this; }
        public www wwt(List<String> value) { wwtList = value; return this; }
        public www www(SdkController value) { sdk = value; return this; }

        public NativeAdImpl www() {
            NativeAdImpl ad = new NativeAdImpl();
            ad.adId = wwwLong;
            ad.resourcePrefixes = wwtList;
            return ad;
        }
    }
}
