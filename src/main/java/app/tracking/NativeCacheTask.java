/*
 * Base task that walks a list of native ads and asks the subclass to render or cache each one
 * against the SDK storage. Each ad that succeeds adds to loadedCount and triggers onAdReady. When
 * every ad succeeded, the load listener receives the list; otherwise it receives error -6. The
 * precache constructor rejects a null list and sets no load listener, so a precache task skips the
 * batch notifications and only the subclass hooks run. resolveUrl lets subclasses cache one URL
 * against a prefix list.
 */
package app.tracking;

import com.applovin.impl.sdk.ad.NativeAdImpl;
import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.nativeAds.AppLovinNativeAdLoadListener;
import com.applovin.nativeAds.AppLovinNativeAdPrecacheListener;

import java.util.List;

abstract class NativeCacheTask extends AdBaseTask
{

    NativeCacheTask(String s, List<NativeAdImpl> list, SdkController controller, AppLovinNativeAdLoadListener applovinnativeadloadlistener)
    {
        super(s, controller);
        ads = list;
        loadListener = applovinnativeadloadlistener;
        precacheListener = null;
    }

    NativeCacheTask(String s, List<NativeAdImpl> list, SdkController controller, AppLovinNativeAdPrecacheListener applovinnativeadprecachelistener)
    {
        super(s, controller);
        if (list == null)
        {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else
        {
            ads = list;
            loadListener = null;
            precacheListener = applovinnativeadprecachelistener;
            return;
        }
    }

    private void notifyLoadFailed(int errorCode)
    {
        if (loadListener != null)
        {
            loadListener.onNativeAdsFailedToLoad(errorCode);
        }
    }

    private void notifyLoadSuccess(List<AppLovinNativeAd> list)
    {
        if (loadListener != null)
        {
            loadListener.onNativeAdsLoaded(list);
        }
    }

    protected abstract void onAdFailed(NativeAdImpl nativeadimpl, int i);

    protected abstract void onAdReady(NativeAdImpl nativeadimpl);

    protected abstract boolean renderAd(NativeAdImpl nativeadimpl, FileCache2 filecache2);

    /**
     * Returns null, after logging at its own level, when the URL is empty, lacks an allowed
     * prefix, the cache returns nothing, or caching throws. In every other case it returns the
     * cached location.
     */
    protected String resolveUrl(String s, FileCache2 filecache2, List<String> list)
    {
        if (!StringUtils.isNotEmpty(s))
        {
            logDebug(StringDecoder.decode(""));
            return null;
        }
        if (!AdUtils.startsWithAny(s, list))
        {
            logDebug(StringDecoder.decode("") + s);
            return null;
        }
        try
        {
            String cached = filecache2.cacheUri(getContext(), s, null, list, true, true, null);
            if (cached == null)
            {
                logInfo(StringDecoder.decode("") + s);
                return null;
            }
            return cached;
        }
        catch (Exception e)
        {
            logError(StringDecoder.decode("") + s, e);
            return null;
        }
    }

    @Override
    public void run()
    {
        for (NativeAdImpl nativeadimpl : ads)
        {
            logDebug(StringDecoder.decode(""));
            if (renderAd(nativeadimpl, sdk.getStorage()))
            {
                loadedCount = loadedCount + 1;
                onAdReady(nativeadimpl);
            } else
            {
                logVerbose(StringDecoder.decode(""));
            }
        }

        try
        {
            // An empty list gives 0 == 0 and counts as success. With 3 ads and 2 rendered, 2 != 3,
            // so the listener gets -6 without the two that did load.
            if (loadedCount == ads.size())
            {
                notifyLoadSuccess((List) ads);
                return;
            }
            logVerbose(StringDecoder.decode(""));
            notifyLoadFailed(-6);
            return;
        }
        catch (Throwable throwable)
        {
            SdkLogger.logErrorWithCause(getTaskName(), StringDecoder.decode(""), throwable);
        }
    }

    private final List<NativeAdImpl> ads;
    private final AppLovinNativeAdLoadListener loadListener;
    private int loadedCount;
    /**
     * Only stored here, for subclasses to use.
     */
    protected final AppLovinNativeAdPrecacheListener precacheListener;
}
