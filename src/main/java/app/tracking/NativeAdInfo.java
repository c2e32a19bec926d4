/*
 * Ad model over the JSON ad object held by Ad2. It adds accessors for the title, primary and
 * fallback URLs, image URI, placement type, autoplay, skip and delay values. The constructor
 * snapshots the title, fallback URL and primary URL once. restoreDefaults writes the title and
 * primary URL snapshots back, and the setters write new values. Writes and the title read hold
 * adObjectLock, while other reads go through Ad2 helpers.
 */
package app.tracking;

import android.net.Uri;

import com.applovin.impl.adview.h;

import org.json.JSONObject;

public final class NativeAdInfo extends Ad2 {

    private final String titleText;
    private final String fallbackUrl;
    private final String primaryUrl;

    public NativeAdInfo(JSONObject adJson, JSONObject responseJson, AdConfigSource sdkSettings,
                        SdkController sdkContext) {
        super(adJson, responseJson, sdkSettings, sdkContext);
        // The snapshots are taken after super has the JSON in place, which gives restoreDefaults
        // the values the object started with.
        this.titleText = getTitle();
        this.fallbackUrl = getFallbackUrlValue();
        this.primaryUrl = getPrimaryUrl();
    }

    private String getPrimaryUrl() {
        return getStringFromAdObject(StringDecoder.decode(""), "");
    }

    @Override
    public boolean hasVideoUrl() {
        return getVideoUri() != null;
    }

    @Override
    public boolean hasOverlay() {
        return adObject.has(StringDecoder.decode(""));
    }

    public float getDelaySeconds() {
        return getFloatFromAdObject(StringDecoder.decode(""), 0f);
    }

    public String getTitle() {
        synchronized (adObjectLock) {
            return JsonUtils2.optString(
                    adObject,
                    StringDecoder.decode(""),
                    null,
                    sdk);
        }
    }

    public h.www getPlacementType() {
        int typeId = getIntFromAdObject(StringDecoder.decode(""),
                h.www.c.a());
        return toPlacementType(typeId);
    }

    /**
     * Autoplay is on when the key is missing. Only an explicit value, read with a false fallback,
     * can turn it off.
     */
    public boolean shouldAutoplay() {
        return adObject.has(StringDecoder.decode(""))
                ? getBooleanFromAdObject(StringDecoder.decode(""), false)
                : true;
    }

    public boolean isSkippable() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    /**
     * Prefers the primary URL, then the fallback URL, both reread from the JSON rather than the
     * cached fields. A value failing isNotEmpty is skipped, and null means neither passed.
     */
    @Override
    public Uri getVideoUri() {
        String videoUrl = getPrimaryUrl();
        if (StringUtils.isNotEmpty(videoUrl)) {
            return Uri.parse(videoUrl);
        }
        String fallback = getFallbackUrlValue();
        if (StringUtils.isNotEmpty(fallback)) {
            return Uri.parse(fallback);
        }
        return null;
    }

    public String getFallbackUrlValue() {
        return getStringFromAdObject(StringDecoder.decode(""), "");
    }

    @Override
    public Uri getImageUri() {
        String imageUrl = getStringFromAdObject(StringDecoder.decode(""), "");
        if (StringUtils.isNotEmpty(imageUrl)) {
            return Uri.parse(imageUrl);
        }
        // With no image URL, falls back to getFallbackUri, which can itself return null.
        return getFallbackUri();
    }

    @Override
    public Uri getFallbackUri() {
        String fallbackUrl = getStringFromAdObject(StringDecoder.decode(""), "");
        if (StringUtils.isNotEmpty(fallbackUrl)) {
            return Uri.parse(fallbackUrl);
        }
        return null;
    }

    public void removeCustomValue() {
        synchronized (adObjectLock) {
            adObject.remove(StringDecoder.decode(""));
        }
    }

    /**
     * Returns the constructor snapshot, so later JSON changes are not reflected here, unlike
     * getFallbackUrlValue.
     */
    @Override
    public String getFallbackUrl() {
        return fallbackUrl;
    }

    @Override
    public void restoreDefaults() {
        synchronized (adObjectLock) {
            JsonUtils2.putString(adObject, StringDecoder.decode(""), titleText, sdk);
            JsonUtils2.putString(adObject, StringDecoder.decode(""), primaryUrl, sdk);
        }
    }

    /**
     * uri must be non-null, since toString is called on it directly.
     */
    public void setVideoUri(Uri uri) {
        synchronized (adObjectLock) {
            JsonUtils2.putString(adObject, StringDecoder.decode(""),
                    uri.toString(), sdk);
        }
    }

    public void setVideoUrl(String url) {
        synchronized (adObjectLock) {
            JsonUtils2.putString(adObject, StringDecoder.decode(""),
                    url, sdk);
        }
    }
}
