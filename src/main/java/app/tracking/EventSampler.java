/*
 * Samples, batches and uploads tracking events per type. onEvent drops null input, then keeps an
 * event only when a random draw falls at or under the stored ratio for its type. Kept events go to
 * a task on a single-thread executor, which stamps and caches them. At most once an hour per type,
 * it hands the whole cached batch to the reporter. A success reply clears the batch and stores any
 * new ratios, while a failure deletes the batch only when it is large.
 */
package app.tracking;

import android.os.AsyncTask;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventSampler implements UploadCallback {
    /**
     * Holds two values under the same type key: the last upload time as a long and the sampling
     * ratio as a float.
     */
    private KeyValueStore2 timestamps;
    private ReportCache eventCache;
    private ResultCallback5 reporter;
    private TimeSource clock;

    private static final String TAG = EventSampler.class.getSimpleName();

    /**
     * Static, so every sampler shares one worker thread and send tasks run one at a time in
     * submission order.
     */
    private static ExecutorService executor;

    private static ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    @Override
    public void onEvent(String type, JSONObject jsonObject) {
        if (type == null || jsonObject == null) {
            return;
        }
        if (shouldSkip(type)) {
            return;
        }
        dispatch(type, jsonObject);
    }

    private void dispatch(String type, JSONObject event) {
        new EventSendTask(type).executeOnExecutor(getExecutor(), event);
    }

    private boolean shouldSkip(String type) {
        // The draw is uniform in [0,1); with a stored ratio of 0.25, a draw of 0.6 skips the event
        // and 0.1 keeps it, and a ratio of 1 or more keeps every event.
        float ratio = new Random().nextFloat();
        float target = timestamps.getFloat(type);
        return ratio > target;
    }

    class EventSendTask extends AsyncTask<JSONObject, Object, Object> {
        private String eventName;

        public EventSendTask(String eventName) {
            this.eventName = eventName;
        }

        /**
         * Any throwable from sendEvents is swallowed, so the task always ends with null.
         */
        protected Object executeTask(JSONObject... jsonObjects) {
            try {
                sendEvents(jsonObjects);
            } catch (Throwable tr) {
            }
            return null;
        }

        private Object sendEvents(JSONObject... jsonObjects) {
            // One time value serves both to stamp every event in this call and for the hourly
            // check.
            long now = clock.getTime();
            for(JSONObject object:jsonObjects) {
                try {
                    // A JSONException is ignored, so the event is still cached, just without the
                    // time field.
                    object.put(StringDecoder.decode(""), now);
                } catch (JSONException e) {
                }
                eventCache.saveEvent(eventName, object);
            }

            // The stored time is written before the request is sent, so a pending or failed upload
            // also holds back the next one; with a last upload at 10:00, a call at 10:30 returns
            // here and its events wait in the cache.
            long last = timestamps.getLong(eventName);
            // events are sent at most once an hour per type
            if (last + 3600 * 1000 > now) {
                return null;
            }

            JSONArray events = eventCache.loadEvents(eventName);
            if (events == null) {
                return null;
            }
            String data = null;
            try {
                data = events.toString();
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the whole cached batch for this type is dropped and data
                // stays null, so nothing is sent.
                eventCache.deleteEvents(eventName);
            }
            if (data == null) {
                return null;
            }

            // Kept as finals for the callbacks: the number of events and the JSON text length,
            // which the failure branch compares with 1048576.
            final int successCount = events.length();
            final int successSize = data.length();

            timestamps.putLong(eventName, now);
            reporter.onResult(eventName, events.toString(), new ReportListener2() {
                @Override
                public void onPayload(SamplingConfig payload) {
                    try {
                        // Each ratio in the reply overwrites the stored float for its type,
                        // changing what shouldSkip keeps from then on.
                        eventCache.deleteEvents(eventName);
                        if (payload != null && payload.ratios != null) {
                            for(SamplingConfig.SamplingRatio ratio:payload.ratios) {
                                timestamps.putFloat(ratio.type, ratio.ratio);
                            }
                        }
                        ReportListener listener = SamplingSdk.getInstance().getListener();
                        if (listener != null) {
                            listener.onReportSucceeded(eventName, successCount, successSize);
                        }
                    } catch (Throwable tr) {
                    }
                }

                @Override
                public void onEvent(String message, int httpStatus, int errorCode) {
                    try {
                        // oversized batches are dropped instead of being retried
                        if (successSize >= 1048576) {
                            eventCache.deleteEvents(eventName);
                            ReportListener listener = SamplingSdk.getInstance().getListener();
                            if (listener != null) {
                                listener.onReportFailed(eventName, successCount, successSize);
                            }
                        }
                    } catch (Throwable tr) {
                    }
                }
            });
            return null;
        }

        @Override
        protected Object doInBackground(JSONObject... things) {
            return executeTask(things);
        }
    }

    /**
     * Instances come only from Builder.
     */
    private EventSampler() {

    }

    public static class Builder {
        KeyValueStore2 timestamps;
        ReportCache eventCache;
        ResultCallback5 reporter;
        /**
         * No setter exists for the clock, so built samplers always use the system time source.
         */
        TimeSource clock = new SystemTimeSource();

        public Builder setTimestampStore(KeyValueStore2 store) {
            this.timestamps = store;
            return this;
        }

        public Builder setEventCache(ReportCache cache) {
            this.eventCache = cache;
            return this;
        }

        public Builder setReporter(ResultCallback5 reporter1) {
            this.reporter = reporter1;
            return this;
        }

        /**
         * Fields are copied as set; any collaborator left unset stays null in the sampler.
         */
        public EventSampler build() {
            EventSampler sampler = new EventSampler();
            sampler.timestamps = timestamps;
            sampler.eventCache = eventCache;
            sampler.reporter = reporter;
            sampler.clock = clock;
            return sampler;
        }
    }
}
