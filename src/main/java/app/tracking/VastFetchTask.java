/*
 * Fetches the next VAST document for a request. The URL comes from VastUtils.getLastText, and a
 * retrying XML request for it is enqueued. On success an AdLoadTask2 built from the result is
 * enqueued next. A missing URL, an exception while building, or a request error each end in
 * reportError.
 */
package app.tracking;

import com.applovin.sdk.AppLovinAdLoadListener;

/**
 * Fetches the VAST response XML from a URL.
 */
class VastFetchTask extends AdBaseTask {

    private final AppLovinAdLoadListener listener;
    private       AdTask                 request;

    /**
     * Creates a task for the given request.
     */
    VastFetchTask(AdTask request, AppLovinAdLoadListener listener, SdkController sdk) {
        super(StringDecoder.decode(""), sdk);
        this.listener = listener;
        this.request = request;
    }

    private void reportError(int status) {
        logVerbose(StringDecoder.decode("") + status);
        // Error routing: -103 goes to AdUtils.notifyAdFailed, -102 is dispatched as TIMED_OUT, and
        // any other code, such as the -1 used below, is dispatched as FAILED.
        if (status == -103) {
            AdUtils.notifyAdFailed(listener, request.createAdSpec(), status, sdk);
        } else {
            AdFormat2 errorType = status == -102 ? AdFormat2.TIMED_OUT : AdFormat2.FAILED;
            VastUtils.dispatchLoadedAd(request, listener, errorType, status, sdk);
        }
    }

    @Override
    public void run() {
        String url = VastUtils.getLastText(request);
        if (StringUtils.isNotEmpty(url)) {
            logDebug(StringDecoder.decode("") + request.getTokenCount() + StringDecoder.decode("") + url);
            try {
                // The attempt count and retry delay come from config, and response caching is
                // turned off.
                AdConfig8<XmlElement> ad = AdConfig8.<XmlElement>builder(sdk)
                        .setEndpoint(url)
                        .setBackupEndpoint(StringDecoder.decode(""))
                        .setPayload(XmlElement.EMPTY)
                        .setMaxAttempts(sdk.getConfigValue(ConfigKeys.VAST_FETCH_ATTEMPTS))
                        .setRetryDelayMs(sdk.getConfigValue(ConfigKeys.VAST_FETCH_RETRY_DELAY))
                        .setCacheEnabled(false)
                        .build();
                RetryingRequestTask<XmlElement> task = new RetryingRequestTask<XmlElement>(ad, sdk) {
                    @Override
                    public void onError(int errorCode) {
                        logVerbose(StringDecoder.decode("") + errorCode);
                        VastFetchTask.this.reportError(errorCode);
                    }

                    @Override
                    public void onSuccess(XmlElement result, int statusCode) {
                        AdLoadTask2 loadTask = AdLoadTask2
                                .createFromAd(
                                        result,
                                        VastFetchTask.this.request,
                                        VastFetchTask.this.listener,
                                        VastFetchTask.this.sdk
                                );
                        sdk.getTaskQueue().enqueue(loadTask);
                    }
                };
                sdk.getTaskQueue().enqueue(task);
                // Returning here skips the -1 report, which runs only when the URL was empty or
                // building the request threw.
                return;
            } catch (Throwable th) {
                logError(StringDecoder.decode(""), th);
            }
        } else {
            logVerbose(StringDecoder.decode(""));
        }
        reportError(-1);
    }

}
