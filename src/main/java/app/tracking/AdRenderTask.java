/*
 * Finishes preparing a native ad after the superclass's run. It caches media URIs, HTML resources
 * and the video, and notifies the load listener at a point chosen by the overlay, cached and
 * loadFirst flags. It then records timing stats and leaves the queue. Streaming ads do this on the
 * queue's executor; all others do it on the calling thread.
 */
package app.tracking;

import android.net.Uri;

import com.applovin.sdk.AppLovinAdLoadListener;

/**
 * Caches the resources of an ad and notifies the listener once it is ready.
 */
public class AdRenderTask extends ResourceCacheTask {
    private final NativeAdInfo adInfo;
    /**
     * Both flags default to false and are read only in createDelimiters, so setCached and
     * setLoadFirst must be called before run() to take effect.
     */
    private boolean isCached;
    private boolean loadFirst;

    public AdRenderTask(NativeAdInfo ad, SdkController sdkContext, AppLovinAdLoadListener adListener) {
        super(StringDecoder.decode(""), ad, sdkContext, adListener);
        this.adInfo = ad;
    }

    private void cacheVideo() {
        if (isCancelled()) return;
        // If caching returns null the ad keeps its current values; only a non-null URI replaces
        // the custom value.
        Uri cachedVideo = cacheAdUri(adInfo.getFallbackUrlValue());
        if (cachedVideo != null) {
            adInfo.removeCustomValue();
            adInfo.setVideoUri(cachedVideo);
        }
    }

    private void createDelimiters() {
        boolean isClone = adInfo.hasOverlay();
        boolean cached = this.isCached;
        // Overlay or cached ads notify the listener before the video is cached, and for overlay
        // ads loadFirst moves the notice ahead of HTML caching. All other ads notify only after
        // media, HTML and video are all cached.
        if (isClone || cached) {
            logDebug(StringDecoder.decode("") + adInfo.getAdIdNumber() + StringDecoder.decode(""));
            cacheMediaUris();
            if (isClone) {
                if (loadFirst) notifyAdReceived();
                recordDisplay();
                if (!loadFirst) notifyAdReceived();
                cacheVideo();
            } else {
                notifyAdReceived();
                recordDisplay();
            }
        } else {
            logDebug(StringDecoder.decode("") + adInfo.getAdIdNumber() + StringDecoder.decode(""));
            cacheMediaUris();
            recordDisplay();
            cacheVideo();
            notifyAdReceived();
        }
        // This is the time elapsed since the ad was created: created at 10,000 ms with now at
        // 12,500 ms gives 2,500.
        long adStartTimeMs = System.currentTimeMillis() - adInfo.getCreatedAtMillis();
        AdTimingTracker.trackFetchStats(adInfo, sdk);
        AdTimingTracker.trackAdElapsed(adStartTimeMs, adInfo, sdk);
        reportStats(adInfo);
        // Queue removal happens last, after every stat has been reported.
        removeFromQueue();
    }

    private void recordDisplay() {
        logDebug(StringDecoder.decode(""));
        // The cached HTML result replaces the ad's video URL, and the ad is then flagged as
        // HTML-cached.
        String videoUrl = cacheHtmlResources(adInfo.getTitle(), adInfo.getResourcePaths(), adInfo);
        adInfo.setVideoUrl(videoUrl);
        adInfo.setHtmlCached(true);
        logDebug(StringDecoder.decode("") + adInfo.getAdIdNumber());
        sdk.getLogTrace().printVerbose(getTaskName(), StringDecoder.decode("") + adInfo.getTitle());
    }

    @Override
    public void run() {
        super.run();
        Runnable command = new Runnable() {
            @Override
            public void run() {
                createDelimiters();
            }
        };
        // super.run() has already returned by the time this branch is chosen.
        if (ad.isStreaming()) {
            sdk.getTaskQueue().getExecutor().execute(command);
        } else {
            command.run();
        }
    }

    public void setCached(boolean cached) {
        isCached = cached;
    }

    public void setLoadFirst(boolean loadFirst) {
        this.loadFirst = loadFirst;
    }
}
