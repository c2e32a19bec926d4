package app.tracking;

import android.graphics.Color;
import android.net.Uri;

import com.applovin.impl.adview.h;
import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/** An ad of the embedded SDK: how it shows is read from its JSON. */
public abstract class Ad2 extends AppLovinAdBase implements AdStatsListener {

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    /** Where and how big a control stands over the ad. */
    public static class AdPlacement {
        public h.www ad;
        public int width;
        public int height;
        public int horizontalMargin;
        public int verticalMargin;
    }

    private final AtomicBoolean shownFlag = new AtomicBoolean();
    private final List<Uri> cachedUris = new ArrayList<>();
    private boolean hasShown;
    private AdUnitConfig result;

    public Ad2(JSONObject adObject, JSONObject fullResponse, AdConfigSource source, SdkController sdk) {
        super(adObject, fullResponse, source, sdk, System.currentTimeMillis());
    }

    protected Ad2(JSONObject adObject, JSONObject fullResponse, AdConfigSource source, SdkController sdk, long createdAtMillis) {
        super(adObject, fullResponse, source, sdk, createdAtMillis);
    }

    protected String getStringFromAdObject(String key, String defaultValue) {
        synchronized (adObjectLock) {
            return JsonUtils2.optString(adObject, key, defaultValue, sdk);
        }
    }

    protected int getIntFromAdObject(String key, int defaultValue) {
        synchronized (adObjectLock) {
            return JsonUtils2.optInt(adObject, key, defaultValue, sdk);
        }
    }

    protected long getLongFromAdObject(String key, long defaultValue) {
        synchronized (adObjectLock) {
            return JsonUtils2.optLong(adObject, key, defaultValue, sdk);
        }
    }

    protected float getFloatFromAdObject(String key, float defaultValue) {
        synchronized (adObjectLock) {
            return JsonUtils2.optFloat(adObject, key, defaultValue, sdk);
        }
    }

    protected boolean getBooleanFromAdObject(String key, boolean defaultValue) {
        synchronized (adObjectLock) {
            return JsonUtils2.optBoolean(adObject, key, defaultValue, sdk);
        }
    }

    private Uri getUriFromAdObject(String key) {
        String url = getStringFromAdObject(key, "");
        return StringUtils.isNotEmpty(url) ? Uri.parse(url) : null;
    }

    private List<String> getListFromAdObject(String key) {
        return CollectionUtils2.splitDefault(getStringFromAdObject(key, ""));
    }

    protected h.www toPlacementType(int typeId) {
        h.www[] types = h.www.values();
        return typeId >= 0 && typeId < types.length ? types[typeId] : h.www.c;
    }

    @Override
    public AdSpec getAdZone() {
        synchronized (fullResponseLock) {
            return AdUtils.parseAdSpec(fullResponse != null ? fullResponse : adObject, sdk);
        }
    }

    @Override
    public String getPrimaryKey() {
        return String.valueOf(getAdIdNumber());
    }

    @Override
    public String getSecondaryKey1() {
        return getStringFromAdObject(StringDecoder.decode(""), "");
    }

    @Override
    public String getSecondaryKey2() {
        return getStringFromAdObject(StringDecoder.decode(""), "");
    }

    @Override
    public long getFetchLatencyMillis() {
        return getLongFromAdObject(StringDecoder.decode(""), -1L);
    }

    @Override
    public long getFetchResponseSize() {
        return getLongFromAdObject(StringDecoder.decode(""), -1L);
    }

    public long getAdIdNumber() {
        return getLongFromAdObject(StringDecoder.decode(""), -1L);
    }

    public AppLovinAdType getType() {
        return getAdZone().getAdType();
    }

    public AppLovinAdSize getSize() {
        return getAdZone().getAdSize();
    }

    public String getAdUnitId() {
        return getStringFromAdObject(StringDecoder.decode(""), "");
    }

    public String getSourceId() {
        return getStringFromAdObject(StringDecoder.decode(""), "");
    }

    public String getClCode() {
        return getStringFromAdObject(StringDecoder.decode(""), "");
    }

    public AdUnitConfig getAdUnitConfig() {
        return result;
    }

    public void setResult(AdUnitConfig result) {
        this.result = result;
    }

    public boolean isExpired() {
        long ttlSeconds = getLongFromAdObject(StringDecoder.decode(""), -1L);
        return ttlSeconds >= 0 && System.currentTimeMillis() - getCreatedAtMillis() > TimeUnit.SECONDS.toMillis(ttlSeconds);
    }

    public String getHtml() {
        return getStringFromAdObject(StringDecoder.decode(""), "");
    }

    public void setHtml(String html) {
        synchronized (adObjectLock) {
            JsonUtils2.putString(adObject, StringDecoder.decode(""), html, sdk);
        }
    }

    public Uri getHtmlUri() {
        return getUriFromAdObject(StringDecoder.decode(""));
    }

    public abstract boolean hasVideoUrl();

    public abstract Uri getVideoUri();

    public abstract Uri getImageUri();

    public abstract Uri getFallbackUri();

    public abstract String getFallbackUrl();

    public abstract void restoreDefaults();

    public boolean hasOverlay() {
        return false;
    }

    public void setVideoUri(Uri uri) {
    }

    public Uri getBackupVideoUri() {
        return getUriFromAdObject(StringDecoder.decode(""));
    }

    public void setBackupVideoUri(Uri uri) {
        synchronized (adObjectLock) {
            JsonUtils2.putString(adObject, StringDecoder.decode(""), uri.toString(), sdk);
        }
    }

    public Uri getVideoClickUri() {
        return getUriFromAdObject(StringDecoder.decode(""));
    }

    public Uri getMuteImageUri() {
        return getUriFromAdObject(StringDecoder.decode(""));
    }

    public Uri getUnmuteImageUri() {
        return getUriFromAdObject(StringDecoder.decode(""));
    }

    public List<Uri> getResourceUris() {
        synchronized (cachedUris) {
            return new ArrayList<>(cachedUris);
        }
    }

    public void addCachedUri(Uri uri) {
        synchronized (cachedUris) {
            cachedUris.add(uri);
        }
    }

    public List<String> getAllowedDomains() {
        return getListFromAdObject(StringDecoder.decode(""));
    }

    public List<String> getAllowedSchemes() {
        return getListFromAdObject(StringDecoder.decode(""));
    }

    public List<String> getSafelistedHosts() {
        return getListFromAdObject(StringDecoder.decode(""));
    }

    public String getCachePrefix() {
        return getStringFromAdObject(StringDecoder.decode(""), "");
    }

    public String getTriggerEvent() {
        return getStringFromAdObject(StringDecoder.decode(""), "");
    }

    public boolean hasCancellationEvent() {
        return StringUtils.isNotEmpty(getTriggerEvent());
    }

    public boolean shouldCancelHtmlCachingIfShown() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean isAsync() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean isStreaming() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean isNativeAd() {
        return this instanceof NativeAdInfo;
    }

    public boolean hasShown() {
        return hasShown;
    }

    public void setHasShown(boolean hasShown) {
        this.hasShown = hasShown;
    }

    public AtomicBoolean getShownFlag() {
        return shownFlag;
    }

    public void markErrorsHandled() {

    }

    public boolean isOutOfContext() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean isRingerTrackingEnabled() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean shouldLogDismiss() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean shouldTrackEvents() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean isDelayedEventEnabled() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean shouldHardwareAccelerate() {
        return getBooleanFromAdObject(StringDecoder.decode(""), true);
    }

    public boolean isStartMuted() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean shouldShowProgressBar() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public int getProgressBarColor() {
        return getIntFromAdObject(StringDecoder.decode(""), Color.WHITE);
    }

    public boolean shouldDismissOnCompletion() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean shouldDismissOnError() {
        return getBooleanFromAdObject(StringDecoder.decode(""), true);
    }

    public boolean shouldUnmuteOnVolumeKey() {
        return getBooleanFromAdObject(StringDecoder.decode(""), true);
    }

    public boolean isVideoClickable() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean isOrientationLocked() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public Orientation getOrientation() {
        String orientation = getStringFromAdObject(StringDecoder.decode(""), "");
        for (Orientation value : Orientation.values()) {
            if (value.name().equalsIgnoreCase(orientation)) {
                return value;
            }
        }
        return null;
    }

    public boolean isCloseButtonLeft() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public boolean isVideoCloseButtonLeft() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public AdPlacement getCloseButtonParent() {
        AdPlacement placement = new AdPlacement();
        placement.ad = getSkipButtonSpec();
        placement.width = getIntFromAdObject(StringDecoder.decode(""), 0);
        placement.height = getIntFromAdObject(StringDecoder.decode(""), 0);
        placement.horizontalMargin = getIntFromAdObject(StringDecoder.decode(""), 0);
        placement.verticalMargin = getIntFromAdObject(StringDecoder.decode(""), 0);
        return placement;
    }

    public h.www getSkipButtonSpec() {
        return toPlacementType(getIntFromAdObject(StringDecoder.decode(""), h.www.c.a()));
    }

    public h.www getSkipButtonStyle() {
        return getSkipButtonSpec();
    }

    public long getSkipOffsetMillis() {
        return getLongFromAdObject(StringDecoder.decode(""), -1L);
    }

    public long getSkipButtonDelay() {
        return getLongFromAdObject(StringDecoder.decode(""), -1L);
    }

    public long getSkipDelay() {
        return getLongFromAdObject(StringDecoder.decode(""), -1L);
    }

    public int getSkipPercentThreshold() {
        return getIntFromAdObject(StringDecoder.decode(""), 0);
    }

    public long getDelayMillis() {
        return getLongFromAdObject(StringDecoder.decode(""), -1L);
    }

    public int getDelayPercent() {
        return getIntFromAdObject(StringDecoder.decode(""), -1);
    }

    public long getCloseDelayMillis() {
        return getLongFromAdObject(StringDecoder.decode(""), -1L);
    }

    public int getCloseDelayPercent() {
        return getIntFromAdObject(StringDecoder.decode(""), -1);
    }

    public long getDismissDelayMillis() {
        return getLongFromAdObject(StringDecoder.decode(""), -1L);
    }

    public boolean hasExtraDelay() {
        return getBooleanFromAdObject(StringDecoder.decode(""), false);
    }

    public long getCloseButtonDelay() {
        return getLongFromAdObject(StringDecoder.decode(""), -1L);
    }

    public List<String> getResourcePaths() {
        return getListFromAdObject(StringDecoder.decode(""));
    }

    public void setHtmlCached(boolean cached) {
        synchronized (adObjectLock) {
            JsonUtils2.putBoolean(adObject, StringDecoder.decode(""), cached, sdk);
        }
    }

    public long getEndCardDelay() {
        return getLongFromAdObject(StringDecoder.decode(""), -1L);
    }

    public long getPlaybackTimerDelay() {
        return getLongFromAdObject(StringDecoder.decode(""), 0L);
    }

    public int getVideoViewConfig() {
        return getIntFromAdObject(StringDecoder.decode(""), 0);
    }
}
