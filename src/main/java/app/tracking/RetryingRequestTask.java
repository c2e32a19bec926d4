/*
 * Base for requests sent through the SDK's `HttpRequester` that retry on failure. `run` validates
 * SDK state and the endpoint, then hands the `AdConfig8` spec to `execute` with an internal
 * callback. While attempts remain, that callback re-queues this same task after the spec's
 * timeout, switching the endpoint to the tag value on the last retry. It also records configured
 * analytics keys when the endpoint switches or retries run out. Subclasses implement `onSuccess`
 * and `onError`, which are reached once retries end or on a code that is not retried.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public abstract class RetryingRequestTask<T> extends AdBaseTask implements HttpRequester.ResponseCallback<T> {
    private final AdConfig8<T> adSpec;
    protected HttpRequester.TransferMetrics metrics;
    private final HttpRequester.ResponseCallback<T> retryListener;
    /**
     * Queue priority used when the task is re-queued for a retry.
     */
    private AdZoneType.PostbackCallback priority = AdZoneType.PostbackCallback.LOW;
    /**
     * A null key means nothing is recorded for that event.
     */
    private ConfigKey<String> primaryEndpoint = null;
    private ConfigKey<String> backupEndpoint = null;

    @Override
    public abstract void onError(int i);

    @Override
    public abstract void onSuccess(T t, int i);

    public RetryingRequestTask(AdConfig8<T> adReq, SdkController sdk) {
        this(adReq, sdk, false);
    }

    public RetryingRequestTask(final AdConfig8<T> adReq, SdkController sdk, boolean shouldExceptionTrace) {
        super(StringCipher.decode(""), sdk, shouldExceptionTrace);
        if (adReq == null) {
            throw new IllegalArgumentException(StringCipher.decode(""));
        } else {
            this.adSpec = adReq;
            metrics = new HttpRequester.TransferMetrics();
            retryListener = new HttpRequester.ResponseCallback<T>() {
                @Override
                public void onError(int code) {
                    // Retry unless the code is -103 or a 2xx-4xx response other than 429
                    boolean networkError = code != -103;
                    // For example, 500, 429 or a negative code such as -1 is retried, while 404 or
                    // 200 goes straight to `onError`, and -103 never retries.
                    boolean serverError = code < 200 || code >= 500 || code == 429;
                    if (networkError && serverError) {
                        String currentEndpoint = adReq.getTag();
                        // `attempt` counts retries left. With 2, the first failure sets 1 and
                        // re-queues; the second sets 0, records `primaryEndpoint` and switches to
                        // the tag; the third falls through and calls `onError`.
                        if (adReq.getAttempt() > 0) {
                            logInfo(StringCipher.decode("") + code + StringCipher.decode("") + (adReq.getAttempt()) + StringCipher.decode("") + TimeUnit.MILLISECONDS.toSeconds(adReq.getTimeoutMs()) + StringCipher.decode(""));
                            int attemptNumber = adReq.getAttempt() - 1;
                            adReq.setAttempt(attemptNumber);
                            if (attemptNumber == 0) {
                                postTrackingEvent(primaryEndpoint);
                                // A tag that is empty or shorter than 4 characters is not used,
                                // which matches the endpoint check in `run`.
                                if (StringUtils.isNotEmpty(currentEndpoint) && currentEndpoint.length() >= 4) {
                                    adReq.setEndpoint(currentEndpoint);
                                    logWarning(StringCipher.decode("") + currentEndpoint);
                                }
                            }
                            // The same instance is queued again, so `run` executes with the
                            // updated spec after a delay equal to its timeout.
                            sdk.getTaskQueue().enqueue(RetryingRequestTask.this, RetryingRequestTask.this.priority, adReq.getTimeoutMs());
                            return;
                        }
                        // If the endpoint already equals the tag, the fallback was in use, so
                        // `backupEndpoint` is recorded; otherwise `primaryEndpoint` is.
                        postTrackingEvent(currentEndpoint != null && currentEndpoint.equals(adReq.getEndpoint()) ? backupEndpoint : primaryEndpoint);
                    }
                    RetryingRequestTask.this.onError(code);
                }

                @Override
                public void onSuccess(T response, int code) {
                    // A success resets the retry count to zero before the subclass sees the
                    // response.
                    adReq.setAttempt(0);
                    RetryingRequestTask.this.onSuccess(response, code);
                }
            };
        }
    }

    public void setPriority(AdZoneType.PostbackCallback priority) {
        this.priority = priority;
    }

    public void setPrimaryEndpoint(ConfigKey<String> primaryEndpoint) {
        this.primaryEndpoint = primaryEndpoint;
    }

    public void setBackupEndpoint(ConfigKey<String> backupEndpoint) {
        this.backupEndpoint = backupEndpoint;
    }

    private <ST> void postTrackingEvent(ConfigKey<ST> key) {
        if (key != null) {
            SettingsStore4 analytics = getSdk().getAnalytics();
            // Stores the key's default value and persists it at once.
            analytics.setValue(key, key.getDefaultValue());
            analytics.saveToPrefs();
        }
    }

    @Override
    public void run() {
        int responseCode;
        HttpRequester backgroundTracker = getSdk().getBackgroundTracker();
        // The request proceeds if either readiness check passes; only when both fail does it end
        // with -22.
        if (!getSdk().isInitialized() && !getSdk().isInitComplete()) {
            logVerbose(StringCipher.decode(""));
            SdkLogger.logError(StringCipher.decode(""), StringCipher.decode(""));
            responseCode = -22;
        } else if (!StringUtils.isNotEmpty(this.adSpec.getEndpoint()) || this.adSpec.getEndpoint().length() < 4) {
            logVerbose(StringCipher.decode(""));
            responseCode = -900;
        } else {
            if (TextUtils.isEmpty(this.adSpec.getBackupEndpoint())) {
                // Fills an empty backup endpoint, choosing the value by whether the spec has a
                // request body.
                this.adSpec.setBackupEndpoint(StringCipher.decode(this.adSpec.getBody() != null ? "" : ""));
            }
            backgroundTracker.execute(this.adSpec, this.metrics, this.retryListener);
            return;
        }
        // Early failures call `onError` directly rather than going through `retryListener`, so
        // they are never retried.
        onError(responseCode);
    }
}
