/*
 * Starts adapter initialization once and records each adapter's first final initialization result.
 * startInitialization queues a single AdDispatchTask per tracker. onAdapterInitialized skips null
 * and in-progress statuses. Otherwise, under one lock, it adds the signal id to an
 * insertion-ordered set and appends a JSON record. Only the first final report per signal id
 * triggers the SDK notifications, which run after the lock is released. The getters hand out the
 * live collections.
 */
package app.tracking;

import android.app.Activity;

import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.mediation.adapter.MaxAdapter;

import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterInitTracker {

    private final SdkController          sdk;
    private final SdkLogger       logger;
    /**
     * compareAndSet lets only one of any concurrent or repeated startInitialization calls queue
     * the dispatch job.
     */
    private final AtomicBoolean       started        = new AtomicBoolean();
    private final JSONArray           postbackRecords = new JSONArray();
    private final LinkedHashSet<String> initializedNames = new LinkedHashSet<>();
    /**
     * A single monitor for initializedNames and postbackRecords, so the membership check and both
     * writes happen as one step.
     */
    private final Object              lock            = new Object();

    public AdapterInitTracker(SdkController sdk) {
        this.sdk    = sdk;
        this.logger = sdk.getLogTrace();
    }

    public void startInitialization(Activity activity) {
        if (started.compareAndSet(false, true)) {
            AdDispatchTask job = new AdDispatchTask(activity, sdk);
            sdk.getTaskQueue().submit(job);
        }
    }

    void onAdapterInitialized(SignalConfig config,
                              long elapsedMs,
                              MaxAdapter.InitializationStatus status,
                              String errorMsg) {

        // Null and INITIALIZING are not final results. Nothing is recorded, so a later call for
        // the same signal can still count as the first.
        if (status == null || status == MaxAdapter.InitializationStatus.INITIALIZING) {
            return;
        }

        boolean firstTime;
        synchronized (lock) {
            // isAdapterInitialized takes the same lock again, which Java monitors allow. The check
            // and the add therefore cannot interleave with another thread.
            firstTime = !isAdapterInitialized(config);
            if (firstTime) {
                initializedNames.add(config.getSignalId());

                JSONObject record = new JSONObject();
                JsonUtils2.putString(record, StringDecoder.decode(""), config.getSignalId(), sdk);
                JsonUtils2.putString(record, StringDecoder.decode(""), String.valueOf(status.getCode()), sdk);
                // JSONObject.quote wraps the message in quotes and escapes it, so the stored value
                // carries the quotes. A null message becomes an empty quoted string.
                JsonUtils2.putString(record, StringDecoder.decode(""), JSONObject.quote(errorMsg), sdk);
                postbackRecords.put(record);
            }
        }

        // The SDK callbacks run outside the lock, so their work does not hold up other threads
        // recording results.
        if (firstTime) {
            sdk.onAdapterReady(config);
            sdk.getMediationService().maybeScheduleAdapterInitializationPostback(
                    config, elapsedMs, status, errorMsg);
            sdk.getCommunicatorSender().sendInitStatus(status, config.getSignalId());
        }
    }

    public void showAdapterAd(SignalConfig config, Activity activity) {
        AdResponse4 adapter = sdk.getWebReceiver().initializeAdapter(config);
        // When the web receiver returns no adapter for this config, nothing is logged or shown.
        if (adapter != null) {
            logger.printInfo(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + config
            );
            adapter.show(MaxAdapterParametersImpl.www(config,
                            activity.getApplicationContext()), activity);
        }
    }

    public boolean isAdapterInitialized(SignalConfig config) {
        synchronized (lock) {
            return initializedNames.contains(config.getSignalId());
        }
    }

    public boolean isStarted() {
        return started.get();
    }

    /**
     * Returns the live array rather than a copy, so records added later appear in it.
     */
    public JSONArray getPostbackRecords() {
        synchronized (lock) {
            return postbackRecords;
        }
    }

    public LinkedHashSet<String> getInitializedNames() {
        synchronized (lock) {
            return initializedNames;
        }
    }
}
