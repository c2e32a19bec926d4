/*
 * Downloads an ad's media and HTML-referenced resources into the SDK file cache, rewrites the ad
 * to point at the local copies, and reports the outcome to a load listener. Subclasses call
 * cacheMediaUris, cacheHtmlResources, cacheAdUri or readCachedText, then notifyAdReceived or
 * notifyAdFailed, and reportStats. Each cache hit or download is tallied in one shared
 * AdPlaybackStats. When the ad has a cancellation event, run registers the task as an event
 * listener. A matching event then sets the ready flag, which cacheHtmlResources polls through
 * isCancelled to stop early.
 */
package app.tracking;

import android.net.Uri;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

abstract class ResourceCacheTask extends AdBaseTask implements EventDispatcher2.EventListener {

    private final FileCache2 cacheManager;
    /**
     * Characters that end a resource reference inside an HTML payload; built once in the
     * constructor.
     */
    private final Collection<Character> delimiters;
    protected final Ad2 ad;
    private final AdPlaybackStats stats;
    /**
     * Cleared after the first success or failure notification, so the listener is called at most
     * once.
     */
    private AppLovinAdLoadListener loadListener;
    /**
     * Set only by onEvent when the trigger event arrives; read through isCancelled.
     */
    private boolean ready;

    ResourceCacheTask(String tag, Ad2 ad, SdkController sdkContext, AppLovinAdLoadListener loadListener) {
        super(tag, sdkContext);

        if (ad == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.ad = ad;
        this.loadListener = loadListener;
        cacheManager = sdkContext.getStorage();
        // createDelimiters reads a setting through sdk, which the base constructor has already
        // set.
        delimiters = createDelimiters();
        stats = new AdPlaybackStats();
    }

    private Uri resolveUri(String url) {
        return cacheFromUrl(url, ad.getAllowedDomains(), true);
    }

    /**
     * A HashSet drops duplicate characters, and the double quote is always added on top of the
     * configured ones.
     */
    private Collection<Character> createDelimiters() {
        Collection<Character> collection = new HashSet<>();
        final char[] htmlSep = sdk.getSetting(ConfigKey.prefText092).toCharArray();
        for (Character ch : htmlSep) {
            collection.add(ch);
        }

        collection.add('"');

        return collection;
    }

    /**
     * Null and empty URIs are logged and return null, so callers keep the ad's original URI.
     */
    private Uri cacheUri(Uri uri, String resType) {
        if (uri != null) {
            String sourceUri = uri.toString();
            if (StringUtils.isNotEmpty(sourceUri)) {
                logDebug(StringDecoder.decode("") + resType + StringDecoder.decode(""));
                return resolveUri(sourceUri);
            }

            logDebug(StringDecoder.decode("") + resType + StringDecoder.decode(""));
        } else {
            logDebug(StringDecoder.decode("") + resType + StringDecoder.decode(""));
        }

        return null;
    }

    /**
     * Looks the resource up under the cache prefix plus its file name. An existing file counts its
     * length as play time; otherwise it is fetched from main + resource with main as the only
     * backup. A failed lookup or fetch returns null.
     */
    private Uri cacheResource(String main, String resource) {
        // Normalize the resource name before building the cache file name
        String fileName = resource.replace(StringDecoder.decode(""), StringDecoder.decode(""));

        // Prepend the cache prefix if needed
        final String prefix = ad.getCachePrefix();
        // Prefix "p_" and name "a.png" give the key "p_a.png"; an empty prefix leaves the name
        // alone.
        String key = StringUtils.isNotEmpty(prefix) ? prefix + fileName : fileName;

        File file = cacheManager.getFileForKey(key, sdk.getAppContext());
        if (file == null) {
            return null;
        } else if (file.exists()) {
            // Found file cached
            stats.addPlayTime(file.length());
        } else {
            // Cache file
            final String cacheKey = main + resource;
            List<String> backup = Arrays.asList(main);
            if (!cacheManager.fetchToFile(file, cacheKey, backup, stats)) {
                return null;
            }
        }

        // The resulting URI is a fixed scheme text followed by the file's absolute path.
        return Uri.parse(StringDecoder.decode("") + file.getAbsolutePath());
    }

    @Override
    public void run() {
        // The task only listens for events when the ad declares a cancellation event; otherwise
        // ready stays false.
        if (ad.hasCancellationEvent()) {
            logDebug(StringDecoder.decode(""));
            sdk.getPrivacyPolicy().addListener(this);
        }
    }

    /**
     * Any Throwable from caching is logged and turned into null, so a failed resource never aborts
     * the caller.
     */
    Uri cacheFromUrl(String urlString, List<String> fallbacks, boolean forceCache) {
        try {
            String newFilename = cacheManager.cacheUri(getContext(), urlString, ad.getCachePrefix(), fallbacks, forceCache, stats);
            if (StringUtils.isNotEmpty(newFilename)) {
                File localFile = cacheManager.getFileForKey(newFilename, getContext());

                if (localFile != null) {
                    Uri cachedUri = Uri.fromFile(localFile);

                    if (cachedUri != null) {
                        return cachedUri;
                    } else {
                        logVerbose(StringDecoder.decode(""));
                    }
                } else {
                    logVerbose(StringDecoder.decode("") + newFilename);
                }
            }
        } catch (Throwable th) {
            logError(StringDecoder.decode("") + urlString, th);
        }

        return null;
    }

    protected boolean isCancelled() {
        return ready;
    }

    /**
     * The response is read as soon as execute returns. So content is non-null only if onSuccess
     * ran before then, and a failure yields null.
     */
    String fetchResponse(final String sourceUri) {
        if (!StringUtils.isNotEmpty(sourceUri)) {
            return null;
        }

        // Generate the resource request
        final AdConfig8 adConfig = ((AdConfig8.Builder) AdConfig8.builder(sdk)
                .setEndpoint(sourceUri)
                .setBackupEndpoint(StringDecoder.decode("")))
                .setPayload((Object) "")
                .setMaxAttempts(0)
                .build();

        final AtomicReference<String> contentRef = new AtomicReference<>(null);
        sdk.getBackgroundTracker().execute(adConfig, new HttpRequester.TransferMetrics(), new HttpRequester.ResponseCallback<String>() {
            @Override
            public void onSuccess(String text, int responseCode) {
                contentRef.set(text);
            }

            @Override
            public void onError(int i) {
                logVerbose(StringDecoder.decode("") + sourceUri + StringDecoder.decode(""));
            }

        });
        final String content = contentRef.get();

        if (content != null) {
            // Downloaded text length is added to buffer time; cache hits elsewhere go to play time
            // instead.
            stats.addBufferTime(content.length());
        }

        return content;
    }

    void notifyAdReceived() {
        logDebug(StringDecoder.decode("") + ad);
        // Both notifications post to the UI thread, and whichever runs first consumes the
        // listener.
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    loadListener.adReceived(ad);
                    loadListener = null;
                }
            }
        });
    }

    void notifyAdFailed() {
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadListener != null) {
                    // This fixed code is passed with the ad's zone to AdUtils.notifyAdFailed.
                    final int errorCode = -202;
                    AdUtils.notifyAdFailed(loadListener, ad.getAdZone(), errorCode, sdk);

                    loadListener = null;
                }
            }
        });
    }

    Uri cacheAdUri(String value) {
        return cacheResourceUri(value, ad.getAllowedDomains(), true);
    }

    /**
     * Each URI is replaced only when caching succeeds, so a failed video keeps its remote source.
     */
    void cacheMediaUris() {
        logDebug(StringDecoder.decode(""));

        // Cache video source
        Uri uri = cacheUri(ad.getVideoUri(), StringDecoder.decode(""));
        if (uri != null) {
            ad.setVideoUri(uri);
        }

        // Cache backup video source
        uri = cacheUri(ad.getBackupVideoUri(), StringDecoder.decode(""));
        if (uri != null) {
            ad.setBackupVideoUri(uri);
        }

        logDebug(StringDecoder.decode("") + ad.getVideoUri() + StringDecoder.decode("") + ad.getBackupVideoUri());
    }

    /**
     * Unlike cacheFromUrl, this does not catch exceptions. When caching yields no file name and
     * prefFlag095 is on, it fails the whole ad load.
     */
    Uri cacheResourceUri(final String uriString, final List<String> failoverList, final boolean forceAllow) {
        if (StringUtils.isNotEmpty(uriString)) {
            logDebug(StringDecoder.decode("") + uriString + StringDecoder.decode(""));

            final String localFilename = cacheManager.cacheUri(getContext(), uriString, ad.getCachePrefix(), failoverList, forceAllow, stats);
            if (StringUtils.isNotEmpty(localFilename)) {
                final File localFile = cacheManager.getFileForKey(localFilename, getContext());
                if (localFile != null) {
                    final Uri cachedUri = Uri.fromFile(localFile);

                    if (cachedUri != null) {
                        logDebug(StringDecoder.decode("") + ad.getAdIdNumber() + StringDecoder.decode("") + localFilename);
                        return cachedUri;
                    } else {
                        logVerbose(StringDecoder.decode("") + localFile);
                    }
                } else {
                    logVerbose(StringDecoder.decode("") + uriString + StringDecoder.decode(""));
                }
            } else if (sdk.getSetting(ConfigKey.prefFlag095)) {
                logVerbose(StringDecoder.decode(""));

                notifyAdFailed();
                return null;
            } else {
                logVerbose(StringDecoder.decode(""));
            }
        }

        return null;
    }

    /**
     * Looks for a cached copy keyed by the URI's last path segment, with the cache prefix in
     * front. Otherwise it downloads the text and saves it under that same file before decoding it
     * as text.
     */
    String readCachedText(String source, List<String> failoverResources) {
        if (StringUtils.isNotEmpty(source)) {
            final Uri uri = Uri.parse(source);
            if (uri == null) {
                logDebug(StringDecoder.decode(""));
                return null;
            }

            ByteArrayOutputStream outputStream = null;
            String resourceName = uri.getLastPathSegment();
            if (StringUtils.isNotEmpty(ad.getCachePrefix())) {
                resourceName = ad.getCachePrefix() + resourceName;
            }
            File localFile = cacheManager.getFileForKey(resourceName, getContext());

            if (localFile != null && localFile.exists()) {
                outputStream = cacheManager.readFile(localFile);
            }

            if (outputStream == null) {
                // Download file
                outputStream = cacheManager.downloadStream(source, failoverResources, true);
                if (outputStream != null) {
                    cacheManager.saveStream(outputStream, localFile);
                    // Bytes fetched from the network count as buffer time, and bytes read from the
                    // cache as play time.
                    stats.addBufferTime(outputStream.size());
                }
            } else {
                stats.addPlayTime(outputStream.size());
            }

            try {
                return outputStream.toString(StringDecoder.decode(""));
            } catch (UnsupportedEncodingException e) {
                logError(StringDecoder.decode(""), e);
            } catch (Throwable th) {
                logError(StringDecoder.decode("") + source + StringDecoder.decode(""), th);
            }
        }

        return null;
    }

    String cacheHtmlResources(String payload, List<String> resources, Ad2 ad) {
        if (!StringUtils.isNotEmpty(payload)) {
            return payload;
        } else if (!sdk.getSetting(ConfigKey.prefFlag094)) {
            logDebug(StringDecoder.decode(""));
            return payload;
        }

        final StringBuilder builder = new StringBuilder(payload);
        // Read once before the loop; checked against hasShown for each reference.
        boolean cancel = ad.shouldCancelHtmlCachingIfShown();


        for (String resource : resources) {
            int resourceIndex = 0;
            int index = 0;

            while (resourceIndex < builder.length()) {
                if (isCancelled()) {
                    // Returning payload on cancellation discards every replacement already made in
                    // the builder.
                    return payload;
                }

                resourceIndex = builder.indexOf(resource, index);
                if (resourceIndex == -1) {
                    break;
                }

                // The length is re-read on each pass because earlier replacements change the
                // builder's size.
                final int length = builder.length();

                // Find the closing delimiter of the resource reference
                for (index = resourceIndex; index < length && !delimiters.contains(builder.charAt(index)); index++) {
                }

                // The first case means the prefix itself starts with a delimiter. The second means
                // no closing delimiter was found before the end. Either way the whole original
                // payload is returned.
                if (index <= resourceIndex || index == length) {
                    // Likely a fail state if cannot find closing delimiters
                    logVerbose(StringDecoder.decode(""));
                    return payload;
                }

                final String resourceUri = builder.substring(resourceIndex + resource.length(), index);
                if (StringUtils.isNotEmpty(resourceUri)) {
                    if (cancel && ad.hasShown()) {
                        logDebug(StringDecoder.decode(""));

                        stats.markCompleted();
                        return payload;
                    }

                    Uri localFileUri = cacheResource(resource, resourceUri);
                    if (localFileUri != null) {
                        builder.replace(resourceIndex, index, localFileUri.toString());
                        ad.addCachedUri(localFileUri);
                        // Successful replacements go to one counter and failed downloads to
                        // another; the reference is then left pointing at the remote path.
                        stats.incrementPauseCount();
                    } else {
                        stats.incrementResumeCount();
                    }
                } else {
                    logDebug(StringDecoder.decode("") + resourceUri);
                }
            }
        }

        return builder.toString();
    }

    protected void removeFromQueue() {
        sdk.getPrivacyPolicy().removeListener(this);
    }

    /**
     * Sends the counters gathered by every caching call to AdTimingTracker for this ad.
     */
    void reportStats(final AppLovinAdBase ad) {
        AdTimingTracker.trackAdResult(stats, ad, sdk);
    }

    @Override
    public void onEvent(MaxAdBase ad) {
        // Compares the event's stored map, ignoring case, with the ad's trigger event.
        if (ad.getStoredMap().equalsIgnoreCase(this.ad.getTriggerEvent())) {
            logVerbose(StringDecoder.decode(""));
            ready = true;
        }

        // The listener is removed after any event, matching or not, so only the first event
        // delivered is checked.
        sdk.getPrivacyPolicy().removeListener(this);
    }

}
