/*
 * Base class for ad loaders. load() keeps the listener, gives the request a fresh UUID request id
 * and starts it. On success, setResponse stores the response and keeps only the ads tied to that
 * listener; any exception it throws is turned into an onError call. The tracking methods post
 * every URL in the lists of the current ad's config through HttpReporter: impressions in
 * trackStart, close lists in trackEnd, and click lists in handleError, which also opens a page.
 * Cache updates are keyed by requestId. This class only reads the ad field and never assigns it.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import app.sync.PushService2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public abstract class AdLoader3 {

    protected Context context;

    protected String requestId;

    protected AdConfigData ad;

    protected AdInfo2 response;

    private AdType2 request;

    protected String slotId;

    private String token;

    protected AdLoader3(Context context) {
        this.context = context;
    }

    /**
     * Posts click tracking before the page is opened. Both steps read the same ad.
     */
    protected void handleError(String clickPage) {
        trackUrls();
        reportError(clickPage);
    }

    /**
     * A non-empty clickPage is opened as given, even when ad is null. If it is empty, it falls
     * back to geo.description, or to config.content when there is no geo and config.timeout is 3.
     * In any other case the empty value is passed on. With a null ad or config, nothing is opened.
     */
    private void reportError(String clickPage) {
        if (TextUtils.isEmpty(clickPage)) {
            if (ad == null) return;
            AdConfig5 config = ad.config;
            if (config == null) return;
            AdData2 geo = config.geo;
            if (geo != null) {
                clickPage = geo.description;
            } else {
                if (config.timeout == 0x03) {
                    clickPage = config.content;
                }
            }
        }
        UrlOpener.openUrl(clickPage, ad);
    }

    /**
     * Posts config.clickUrls and then geo.images, each with null params. A null list is skipped,
     * not treated as an error.
     */
    private void trackUrls() {
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        if (ad != null) {
            AdConfig5 config = ad.config;
            if (config != null) {
                ArrayList<String> clickUrls = config.clickUrls;
                if (clickUrls != null) {
                    for (String clickUrl : clickUrls) {
                        HttpReporter.postWithParams(clickUrl, null);
                    }
                }
                AdData2 geo = ad.config.geo;
                if (geo != null) {
                    ArrayList<String> geoUrls = geo.images;
                    if (geoUrls != null) {
                        for (String geoUrl : geoUrls) {
                            HttpReporter.postWithParams(geoUrl, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * ad must be non-null. The result has two entries: the ratio and the listener's sizeType. A
     * missing listener gives the string "-1".
     */
    protected Map<String, String> buildParams(AdConfigData ad) {
        Map<String, String> params = new HashMap<>(2);
        String ratio = String.valueOf(ad.ratio);
        params.put(StringDecoder.decode(""), ratio);
        AdConfig2 listener = ad.listener;
        int sizeType = listener != null ? listener.sizeType : -1;
        String size = String.valueOf(sizeType);
        params.put(StringDecoder.decode(""), size);
        return params;
    }

    /**
     * Only codes above 10 reset the cache entry for the current request id. For example, 11 resets
     * it, while 10 or a null error does nothing.
     */
    protected void reportErrorCode(ErrorCode error) {
        if (error != null) {
            int reason = error.getErrorCode();
            if (reason > 0x0A /* 10 */) {
                CacheManager.getInstance().resetEntry(requestId, reason);
            }
        }
    }

    /**
     * Unlike reportErrorCode, this updates the cache for every non-null error, whatever its code.
     */
    protected void reportFailure(ErrorCode error, int version, String seq) {
        if (error != null) {
            int reason = error.getErrorCode();
            CacheManager.getInstance().updateEntryWithPayload(ad, reason, version, seq);
        }
    }

    public void reportRequest() {
        CacheManager.getInstance().removeEntries(requestId);
    }

    /**
     * Posts each impression URL once per call, so calling it twice posts every URL twice.
     */
    protected void trackStart() {
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        if (ad != null) {
            AdConfig5 config = ad.config;
            if (config != null) {
                ArrayList<String> urls = config.impressionUrls;
                if (urls != null) {
                    for (String url : urls) {
                        HttpReporter.postWithParams(url, null);
                    }
                }
            }
        }
    }

    /**
     * Posts closeUrls and then geo.keywords. Either list may be null and is then skipped.
     */
    protected void trackEnd() {
        AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        if (ad != null) {
            AdConfig5 config = ad.config;
            if (config != null) {
                ArrayList<String> extra = config.closeUrls;
                if (extra != null) {
                    for (String url : extra) {
                        HttpReporter.postWithParams(url, null);
                    }
                }
                AdData2 geo = config.geo;
                if (geo != null) {
                    ArrayList<String> geoExtra = geo.keywords;
                    if (geoExtra != null) {
                        for (String geoUrl : geoExtra) {
                            HttpReporter.postWithParams(geoUrl, null);
                        }
                    }
                }
            }
        }
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * response and response.ads must be non-null. For example, multi set with a single ad returns
     * false.
     */
    protected boolean isMultiAd(AdInfo2 response) {
        return response.multi && response.ads.size() > 1;
    }

    protected void load(AdType2 listener) {
        long start = System.currentTimeMillis();
        // The field keeps the listener so that setResponse can filter ads by it. The local
        // variable on the next line shadows this field.
        request = listener;
        AdRequest2 request = createRequester();
        request.setCallback(listener);
        request.setListener(new AdRequest2.ResultListener() {

            @Override
            public void onError(WrappedException exception) {
                AdLogger2.printError(exception);
                reportErrorCode(exception.getWrapped());
            }

            @Override
            public void onSuccess(AdInfo2 response) {
                try {
                    // This local start shadows the outer one, so the log covers only setResponse.
                    long start = System.currentTimeMillis();
                    setResponse(response);
                    String logTag = StringDecoder.decode("");
                    long duration = System.currentTimeMillis() - start;
                    AdLogger2.debug(logTag, StringDecoder.decode("") + duration);
                } catch (Exception e) {
                    // Saves the raw response under the request id. A WrappedException keeps its
                    // own code; any other exception becomes ERROR_RENDER_CREATE_ERROR. onError
                    // then logs it and may reset the cache entry.
                    CacheManager.getInstance().updateValue(requestId, response.rawJson);
                    ErrorCode error = e instanceof WrappedException ? ((WrappedException) e).getWrapped() : ErrorCode.ERROR_RENDER_CREATE_ERROR;
                    onError(new WrappedException(error));
                }
            }
        });
        // The id is set before start, so the callbacks and the cache calls read this id. They read
        // the field when they run, not a copy.
        requestId = UUID.randomUUID().toString();
        request.start(AdsBridge.getAppId(), slotId, requestId, token);
        // Measures only the time until start returns, not the time until a result arrives.
        String logInfo = StringDecoder.decode("") + (System.currentTimeMillis() - start);
        AdLogger2.debug(StringDecoder.decode(""), logInfo);
    }

    /**
     * The field is assigned before validation, so it also holds rejected responses. A null
     * response or null or empty ads gives ERROR_NO_USABLE_AD. If ads remain after filtering,
     * PushService2.startIfDue runs.
     */
    protected void setResponse(AdInfo2 response) {
        this.response = response;
        if (response != null && response.ads != null) {
            if (response.ads.size() == 0) {
                throw new WrappedException(ErrorCode.ERROR_NO_USABLE_AD);
            }
        } else {
            throw new WrappedException(ErrorCode.ERROR_NO_USABLE_AD);
        }
        // tag each ad with the request id and drop those not matching the current request
        Iterator<AdConfigData> iterator = response.ads.iterator();
        while (iterator.hasNext()) {
            AdConfigData ad = iterator.next();
            ad.name = requestId;
            // The comparison is by reference, so ads that point to a different but equal listener
            // object are still removed. For example, with three ads of which one points to the
            // listener, one ad is kept.
            if (ad.timeout != request) iterator.remove();
        }
        // This is reached only when ads were present but none matched the listener, so it is
        // reported with a different code than an empty response.
        if (response.ads.size() == 0) {
            throw new WrappedException(ErrorCode.ERROR_PARSE_FORMAT_UNCONFORMITY);
        }
        PushService2.startIfDue(context);
    }

    /**
     * Each load gets a new requester.
     */
    private AdRequest2 createRequester() {
        return new AsyncAdRequest(context);
    }

}
