/*
 * Starts the ad load chain: it takes either a JSON response or a single XML element, appends the
 * element to a shared `AdBatch`, and decides the next step. `createFromJson` wraps the JSON in a
 * new `AdBatch`, and `JsonAdLoadTask` reads an XML string from it and parses it. `createFromAd`
 * instead reuses a batch passed in. Both paths reach `processAd`, which queues a `VastFetchTask`
 * while the stored count is below a configured limit, queues an `AdListProcessingTask` for an
 * element of the other kind, or reports an error code through `VastUtils.dispatchLoadedAd` with
 * code -6.
 */
package app.tracking;

import com.applovin.sdk.AppLovinAdLoadListener;

import org.json.JSONObject;

abstract class AdLoadTask2 extends AdBaseTask {
    private final AdBatch batch;
    private final AppLovinAdLoadListener loadListener;

    AdLoadTask2(AdTask adTask, AppLovinAdLoadListener listener, SdkController sdk) {
        super(StringCipher.decode(""), sdk);
        if (adTask == null) {
            throw new IllegalArgumentException(StringCipher.decode(""));
        }
        this.loadListener = listener;
        // The cast requires every `AdTask` passed in, including the one given to `createFromAd`,
        // to be an `AdBatch`; any other subtype throws `ClassCastException`.
        this.batch = (AdBatch) adTask;
    }

    static final class AdBatch extends AdTask {
        AdBatch(JSONObject adObject, JSONObject metaData, AdConfigSource adSource, SdkController sdk) {
            super(adObject, metaData, adSource, sdk);
        }

        /**
         * Null elements are rejected, so every stored token is non-null.
         */
        void addAd(XmlElement ad) {
            if (ad != null) {
                this.tokens.add(ad);
                return;
            }
            throw new IllegalArgumentException(StringCipher.decode(""));
        }
    }

    public static AdLoadTask2 createFromJson(JSONObject response, JSONObject meta, AdConfigSource adSource, AppLovinAdLoadListener loadListener, SdkController sdk) {
        return new JsonAdLoadTask(new AdBatch(response, meta, adSource, sdk), loadListener, sdk);
    }

    public static AdLoadTask2 createFromAd(XmlElement ad, AdTask adTask, AppLovinAdLoadListener loadListener, SdkController sdk) {
        return new SingleAdLoadTask(ad, adTask, loadListener, sdk);
    }

    static final class JsonAdLoadTask extends AdLoadTask2 {
        private final JSONObject json;

        JsonAdLoadTask(AdTask adTask, AppLovinAdLoadListener loadListener, SdkController sdk2) {
            super(adTask, loadListener, sdk2);
            // The listener check runs only after the superclass constructor, so a null listener
            // still fails construction with `IllegalArgumentException`.
            if (loadListener != null) {
                this.json = adTask.getAdObject();
                return;
            }
            throw new IllegalArgumentException(StringCipher.decode(""));
        }

        @Override
        public void run() {
            AdFormat2 error;
            logDebug(StringCipher.decode(""));
            String xmlString = JsonUtils2.optString(this.json, StringCipher.decode(""), (String) null, this.sdk);
            if (StringUtils.isNotEmpty(xmlString)) {
                // The configured count is an exclusive upper bound on the XML length; a string of
                // exactly that length is skipped.
                if (xmlString.length() < this.sdk.getSetting(ConfigKey.prefCount249).intValue()) {
                    try {
                        processAd(XmlAdParser2.parseXml(xmlString, this.sdk));
                        return;
                    } catch (Throwable error2) {
                        logError(StringCipher.decode(""), error2);
                    }
                } else {
                    logVerbose(StringCipher.decode(""));
                }
                // This line is reached either by an over-long string or by a thrown parse, and
                // both end as `TOO_LARGE`.
                error = AdFormat2.TOO_LARGE;
            } else {
                logVerbose(StringCipher.decode(""));
                error = AdFormat2.INVALID;
            }
            finishWithResult(error);
        }
    }

    static final class SingleAdLoadTask extends AdLoadTask2 {
        private final XmlElement ad;

        SingleAdLoadTask(XmlElement ad2, AdTask adTask, AppLovinAdLoadListener loadListener, SdkController sdk) {
            super(adTask, loadListener, sdk);
            // The arguments are checked in order (element, task, then listener), and the first
            // null one decides which exception is thrown.
            if (ad2 == null) {
                throw new IllegalArgumentException(StringCipher.decode(""));
            } else if (adTask == null) {
                throw new IllegalArgumentException(StringCipher.decode(""));
            } else if (loadListener != null) {
                this.ad = ad2;
            } else {
                throw new IllegalArgumentException(StringCipher.decode(""));
            }
        }

        @Override
        public void run() {
            logDebug(StringCipher.decode(""));
            processAd(this.ad);
        }
    }

    void processAd(XmlElement ad) {
        AdFormat2 error;
        // The count is read before `addAd`, so the limit applies to the elements already stored:
        // with a limit of 5, four stored elements still allow a fetch, and five give
        // `MAX_REACHED`.
        int tokenCount = this.batch.getTokenCount();
        logDebug(StringCipher.decode("") + tokenCount);
        this.batch.addAd(ad);
        // This test comes first, so an element for which both checks hold takes the fetch path.
        if (VastUtils.isElementPresent(ad)) {
            int adCount = this.sdk.getSetting(ConfigKey.prefCount250).intValue();
            if (tokenCount < adCount) {
                logDebug(StringCipher.decode(""));
                this.sdk.getTaskQueue().enqueue(new VastFetchTask(this.batch, this.loadListener, this.sdk));
                return;
            }
            logVerbose(StringCipher.decode("") + adCount);
            error = AdFormat2.MAX_REACHED;
        } else if (VastUtils.hasElement(ad)) {
            logDebug(StringCipher.decode(""));
            this.sdk.getTaskQueue().enqueue(new AdListProcessingTask(this.batch, this.loadListener, this.sdk));
            return;
        } else {
            logVerbose(StringCipher.decode(""));
            error = AdFormat2.INVALID;
        }
        finishWithResult(error);
    }

    void finishWithResult(AdFormat2 error) {
        logVerbose(StringCipher.decode("") + error);
        // Every failure in this chain ends here, passing the shared batch and the -6 code to the
        // listener dispatch.
        VastUtils.dispatchLoadedAd(this.batch, this.loadListener, error, -6, this.sdk);
    }
}
