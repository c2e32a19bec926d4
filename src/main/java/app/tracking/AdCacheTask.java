/*
 * Caches an ad's media before the ad is handed on. It rewrites the ad's video URI, HTML markup and
 * media-asset content to point at cached copies. After the base task runs, `createDelimiters`
 * picks an order for the video, resource and HTML caching steps, notifies that the ad was
 * received, then records timing stats and removes the task from the queue. Each caching step
 * returns at once when the task is cancelled. Even then, notification and stats reporting still
 * happen.
 */
package app.tracking;

import android.net.Uri;
import android.webkit.URLUtil;

import com.applovin.sdk.AppLovinAdLoadListener;

import java.util.Collections;

class AdCacheTask extends ResourceCacheTask {

    /**
     * The same ad passed to the superclass, kept here under its `AdResponse5` type so the
     * ad-specific accessors can be called.
     */
    private final AdResponse5 ad3;

    public AdCacheTask(AdResponse5 ad, SdkController sdk, AppLovinAdLoadListener listener) {
        super(StringDecoder.decode(""), ad, sdk, listener);
        this.ad3 = ad;
    }

    /**
     * Caches the main video only when the ad has a video, a video asset, a media file and a URI,
     * in that order. Any missing link skips caching silently. If the ad has no video at all, only
     * a debug line is logged.
     */
    private void cacheVideo() {
        if (isCancelled()) return;

        if (ad3.hasVideo()) {
            if (ad3.getVideoAsset() != null) {
                app.tracking.MediaFile mediaFile = ad3.getMediaFile();
                if (mediaFile != null) {
                    Uri videoUri = mediaFile.getUri();
                    if (videoUri != null) {
                        String videoUrl = videoUri.toString();
                        // The empty prefix list and the `false` flag are passed unchanged to the
                        // base class's cache helper. A null result means the resource could not be
                        // cached.
                        Uri cachedVideoUri = cacheResourceUri(videoUrl, Collections.<String>emptyList(), false);
                        if (cachedVideoUri != null) {
                            logDebug(StringDecoder.decode("") + cachedVideoUri);
                            // Rewrites the media file in place, so later players read the cached
                            // URI instead of the remote one. On failure, the original URI is kept.
                            mediaFile.setUri(cachedVideoUri);
                        } else {
                            logVerbose(StringDecoder.decode("") + mediaFile);
                        }
                    }
                }
            }
        } else {
            logDebug(StringDecoder.decode(""));
        }
    }

    /**
     * Gets the markup either by reading cached text from the ad's HTML URI, which takes priority,
     * or from the inline HTML. It then caches the resources the markup references.
     */
    private void cacheHtml() {
        if (isCancelled()) return;

        String html;
        if (ad3.getHtmlUri() != null) {
            logDebug(StringDecoder.decode("") + ad3.getHtmlUri() + StringDecoder.decode(""));
            html = readCachedText(ad3.getHtmlUri().toString(), ad3.getResourcePrefixes());
        } else {
            html = ad3.getHtml();
        }

        // Empty or null markup skips resource caching entirely and the ad's HTML is left
        // untouched.
        if (StringUtils.isNotEmpty(html)) {
            // The rewritten markup is stored back on the ad, which is why the following log line
            // reads it through `getHtml()` rather than using `parsedHtml`.
            String parsedHtml = cacheHtmlResources(html, ad3.getResourcePrefixes(), ad3);
            ad3.setHtml(parsedHtml);
            // `html` is reused from here on only as the log message, not as markup.
            html = StringDecoder.decode("") + ad3.getHtml() + StringDecoder.decode("") + ad3.getAdIdNumber();
        } else {
            html = StringDecoder.decode("");
        }

        logDebug(html);
    }

    /**
     * Handles the optional media asset by its video file's type. STATIC content is cached from its
     * URL and the URI is replaced. HTML content is cached from inline data when no URI string
     * exists, otherwise fetched and cached. VIDEO only logs. Each successful path marks the ad as
     * cached.
     */
    private void cacheResource() {
        if (isCancelled()) return;

        if (ad3.hasMediaAsset()) {
            AdMediaAsset mediaAsset = ad3.getMediaAsset();
            if (mediaAsset != null) {
                VideoAsset videoFile = mediaAsset.getVideoFile();
                if (videoFile == null) {
                    logVerbose(StringDecoder.decode(""));
                    return;
                }

                Uri uri = videoFile.getUri();
                // A null URI becomes an empty string, so the checks below can treat it like a
                // missing URL.
                String uriString = (uri != null) ? uri.toString() : "";
                String data = videoFile.getUrl();
                boolean isValidUri = URLUtil.isValidUrl(uriString);
                boolean hasUriAsset = StringUtils.isNotEmpty(data);

                // Proceeds when either a valid URL or non-empty inline data exists. With neither,
                // the asset is left as it is and only an info line is logged.
                if (isValidUri || hasUriAsset) {
                    if (videoFile.getType() == VideoAsset.Type.STATIC) {
                        logDebug(StringDecoder.decode("") + uriString + StringDecoder.decode(""));
                        Uri cachedUri = cacheFromUrl(uriString, Collections.<String>emptyList(), false);
                        if (cachedUri != null) {
                            videoFile.setUri(cachedUri);
                            ad3.setCached(true);
                        } else {
                            logVerbose(StringDecoder.decode(""));
                        }
                    } else if (videoFile.getType() == VideoAsset.Type.HTML) {
                        // No URI string means the inline data is the markup, so it is cached
                        // directly and the fetch below is skipped by the early return.
                        if (!StringUtils.isNotEmpty(uriString)) {
                            logDebug(StringDecoder.decode("") + data);
                            String cachedData = cacheHtmlResources(data, Collections.<String>emptyList(), ad3);
                            videoFile.setHtml(cachedData);
                            ad3.setCached(true);
                            return;
                        }
                        logDebug(StringDecoder.decode("") + uriString + StringDecoder.decode(""));

                        String responseData = fetchResponse(uriString);
                        // An empty fetch result leaves the video file's HTML unset and the ad not
                        // marked cached.
                        if (StringUtils.isNotEmpty(responseData)) {
                            logDebug(StringDecoder.decode(""));
                            String cachedData = cacheHtmlResources(responseData, Collections.<String>emptyList(), ad3);
                            videoFile.setHtml(cachedData);
                            ad3.setCached(true);
                        } else {
                            logVerbose(StringDecoder.decode("") + uriString);
                        }
                    } else if (videoFile.getType() == VideoAsset.Type.VIDEO) {
                        logDebug(StringDecoder.decode(""));
                    }
                } else {
                    logInfo(StringDecoder.decode(""));
                }
            } else {
                logDebug(StringDecoder.decode(""));
            }
        } else {
            logDebug(StringDecoder.decode(""));
        }
    }

    /**
     * Runs the caching steps in an order set by the ad, then reports. In parallel mode,
     * `isHtmlFirst` decides whether `notifyAdReceived` runs before or after the first group of
     * steps. `CacheOrder.RESOURCES_FIRST` puts resource and HTML caching in the first group and
     * video in the second; any other order swaps the groups. Otherwise every step runs before the
     * notification.
     */
    private void createDelimiters() {
        if (ad3.isParallelCache()) {
            logDebug(StringDecoder.decode("") + ad.getAdIdNumber() + StringDecoder.decode(""));
            cacheMediaUris();

            if (ad3.isHtmlFirst()) {
                notifyAdReceived();
            }

            // For example, with RESOURCES_FIRST and `isHtmlFirst` false, the order is:
            // cacheResource, cacheHtml, notify, cacheVideo.
            if (ad3.getCacheOrder() == AdResponse5.CacheOrder.RESOURCES_FIRST) {
                cacheResource();
                cacheHtml();
            } else {
                cacheVideo();
            }


            if (!ad3.isHtmlFirst()) {
                notifyAdReceived();
            }

            if (ad3.getCacheOrder() == AdResponse5.CacheOrder.RESOURCES_FIRST) {
                cacheVideo();
            } else {
                cacheResource();
                cacheHtml();
            }
        } else {
            logDebug(StringDecoder.decode("") + ad.getAdIdNumber() + StringDecoder.decode(""));
            cacheMediaUris();
            cacheResource();
            cacheVideo();
            cacheHtml();
            notifyAdReceived();
        }

        logDebug(StringDecoder.decode("") + ad3.getAdIdNumber());
        // Elapsed time is measured from the ad's creation timestamp, so it covers the whole fetch
        // plus caching, not only this task.
        long elapsed = System.currentTimeMillis() - ad3.getCreatedAtMillis();
        AdTimingTracker.trackFetchStats(ad3, sdk);
        AdTimingTracker.trackAdElapsed(elapsed, ad3, sdk);
        reportStats(ad3);
        // Runs last, after notification and stats, so the task stays queued until all of its work
        // is done.
        removeFromQueue();
    }

    @Override
    public void run() {
        super.run();
        Runnable completion = new Runnable() {
            @Override
            public void run() {

                createDelimiters();
            }
        };
        // Async ads do their caching on the SDK task queue's executor, and `run` returns right
        // after submitting. Otherwise caching happens inline on the calling thread.
        if (ad.isAsync()) {
            sdk.getTaskQueue().getExecutor().execute(completion);
        } else {
            completion.run();
        }
    }
}
