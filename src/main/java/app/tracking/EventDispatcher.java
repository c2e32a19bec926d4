/*
 * Builds each event from its builder and drops it when its type is switched off or the filter
 * rejects it. Otherwise the event is stored in a file queue, and user events go to the analytics
 * bridge when logging is on. configure must run first: it creates the backoff-wrapped uploader,
 * applies the config's limits and flags, and starts a fixed-rate task. That task calls upload,
 * which sends queued files batch by batch until the queue is empty or an upload fails.
 */
package app.tracking;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Filters and queues {@link AdCallbacks}s and uploads them periodically.
 */
class EventDispatcher implements SessionHandler {
    final EventDetails eventFactory;

    private final ScheduledExecutorService executor;

    private final AnalyticsBridge analyticsBridge;
    DeviceIdReader idProvider;
    Uploader uploader;

    private final Context context;
    private final AppContext appContext;

    private final AdEventSink httpClient;
    private final EventQueue eventQueue;
    /**
     * Holds the single periodic upload task; scheduleUpload starts one only while this is null,
     * and cancelUpload clears it.
     */
    private final AtomicReference<ScheduledFuture<?>> uploadTask = new AtomicReference<>();
    EventFilter filter;

    boolean customEventsEnabled;
    boolean predefinedEventsEnabled;
    boolean loggingEnabled;
    boolean verboseLogging;
    /**
     * Stays -1 until configure runs; scheduleIfConfigured uses that value to tell whether
     * configuration has happened.
     */
    volatile int flushIntervalSeconds; // volatile for visibility

    /**
     * @param appContext      Application context passed to upload requests.
     * @param context         Android context.
     * @param uploadExecutor  The scheduled executor service used for periodic uploads.
     * @param eventQueue      Storage for the event file queue.
     * @param httpClient      Sink passed to upload requests.
     * @param eventFactory    Used to build events.
     * @param analyticsBridge Forwards user events to an external logger.
     */
    public EventDispatcher(AppContext appContext, Context context,
                           ScheduledExecutorService uploadExecutor,
                           EventQueue eventQueue, AdEventSink httpClient,
                           EventDetails eventFactory, AnalyticsBridge analyticsBridge) {

        this.idProvider = new DeviceIdReader();
        // Keeps every event until configure installs a sampling filter.
        this.filter = new NeverDropFilter();
        this.appContext = appContext;
        this.context = context;
        this.executor = uploadExecutor;
        this.eventQueue = eventQueue;
        this.httpClient = httpClient;
        this.eventFactory = eventFactory;
        this.analyticsBridge = analyticsBridge;
        customEventsEnabled = true;
        predefinedEventsEnabled = true;
        flushIntervalSeconds = -1;
        loggingEnabled = false;
        verboseLogging = false;

    }

    @Override
    public void configure(AdAction config, String dataApi) {
        // The uploader is rebuilt on every configure call, with the device id read at that moment;
        // until the first call it is null and upload returns early.
        uploader = BackoffUploader.create(
                new FileUploadRequest(
                        appContext, dataApi, config.name, httpClient, idProvider.readId(context)));

        eventQueue.setConfig(config);

        loggingEnabled = config.loggingEnabled;
        Logger2.getLogger().log(StringDecoder.decode(""),
                       StringDecoder.decode("")
                        + (loggingEnabled
                        ? StringDecoder.decode("") : StringDecoder.decode("")));

        verboseLogging = config.verboseLogging;
        Logger2.getLogger().log(StringDecoder.decode(""),
                       StringDecoder.decode("")
                        + (verboseLogging
                        ? StringDecoder.decode("") : StringDecoder.decode("")));

        customEventsEnabled = config.customEventsEnabled;
        Logger2.getLogger().log(StringDecoder.decode(""),
                       StringDecoder.decode("")
                        + (customEventsEnabled
                        ? StringDecoder.decode("") : StringDecoder.decode("")));

        predefinedEventsEnabled = config.predefinedEventsEnabled;
        Logger2.getLogger().log(StringDecoder.decode(""),
                       StringDecoder.decode("")
                        + (predefinedEventsEnabled
                        ? StringDecoder.decode("") : StringDecoder.decode("")));

        // Sampling is switched on only for a modulus above 1; with 1 or less the current filter
        // stays in place.
        if (config.sampleModulus > 1) {
            Logger2.getLogger().log(StringDecoder.decode(""),
                           StringDecoder.decode(""));
            filter = new LifecycleSampleFilter(config.sampleModulus);
        }

        flushIntervalSeconds = config.flushIntervalSeconds;
        // Starts the periodic upload at once and then every flushIntervalSeconds; if a task
        // already exists nothing changes, so a new interval takes effect only after cancelUpload.
        scheduleUpload(0, flushIntervalSeconds);
    }

    /**
     * Builds an {@link AdCallbacks} and tries to queue it to be sent.
     */
    @Override
    public void handleEvent(AdCallbacks.Callback2 createAd) {
        AdCallbacks ad = createAd.build(eventFactory);
        // The type switches are checked before the sampling filter, so an event of a disabled type
        // is dropped whatever the filter would say.
        if (!customEventsEnabled && AdCallbacks.EventType.CUSTOM.equals(ad.eventType)) {
            Logger2.getLogger().log(StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + ad);
            return;
        }
        if (!predefinedEventsEnabled && AdCallbacks.EventType.PREDEFINED.equals(ad.eventType)) {
            Logger2.getLogger().log(StringDecoder.decode(""),
                    StringDecoder.decode("")
                            + ad);
            return;

        }

        if (filter.shouldDrop(ad)) {
            Logger2.getLogger().log(StringDecoder.decode(""),
                           StringDecoder.decode("") + ad);
            return;
        }

        try {
            // An enqueue failure is logged but not rethrown; the method still schedules the upload
            // and may forward the event to the bridge.
            eventQueue.enqueue(ad);
        } catch (IOException e) {
            Logger2.getLogger().error(StringDecoder.decode(""),
                           StringDecoder.decode("") + ad, e);
        }

        // Before configure, flushIntervalSeconds is -1 and no task is started here; after it, an
        // existing task makes this call do nothing.
        scheduleIfConfigured();

        boolean isUserEvent = AdCallbacks.EventType.CUSTOM.equals(ad.eventType)
                || AdCallbacks.EventType.PREDEFINED.equals(ad.eventType);
        boolean isMarkedDestination = StringDecoder.decode("").equals(ad.action);

        // forward user events to the external logger if enabled
        if (loggingEnabled && isUserEvent) {
            // events for the marked destination are forwarded only with verbose logging
            if (isMarkedDestination && !verboseLogging) {
                return;
            }

            // Exceptions from the bridge are caught and logged, so a forwarding failure does not
            // escape handleEvent.
            try {
                analyticsBridge.logEvent(ad);
            } catch (Exception e) {
                Logger2.getLogger().error(StringDecoder.decode(""),
                               StringDecoder.decode("")
                                + ad, e);
            }
        }
    }

    public void scheduleIfConfigured() {
        boolean isConfigChecked = flushIntervalSeconds != -1;
        if (isConfigChecked) {
            // Uses the interval as the initial delay too, so a task started here first runs one
            // full interval later, unlike the zero delay that configure uses.
            scheduleUpload(flushIntervalSeconds, flushIntervalSeconds);
        }
    }

    @Override
    public void upload() {
        // Nothing can be sent before configure creates the uploader.
        if (uploader == null) {
            DeviceUtils2.log(context, StringDecoder.decode(""));
            return;
        }
        DeviceUtils2.log(context, StringDecoder.decode(""));

        // With 3 pending files and a successful upload, count becomes 3, the files are discarded
        // and the queue is read again. An empty list ends the loop, and so does a failed upload,
        // including one skipped while the backoff delay runs.
        List<File> files = eventQueue.pendingFiles();
        int count = 0;
        try {
            while (files.size() > 0) {
                DeviceUtils2.log(context, String.format(Locale.US,
                        StringDecoder.decode(""), files.size()));
                boolean succeeded = uploader.upload(files);
                if (succeeded) {
                    count += files.size();
                    eventQueue.discardFiles(files);
                }

                if (!succeeded) {
                    break;
                }
                // Rereading picks up any files left in or added to the queue since the last read.
                files = eventQueue.pendingFiles();
            }
        } catch (Exception e) {
            DeviceUtils2.log(context, StringDecoder.decode("")
                    + e.getMessage(), e);
        }
        // cleanupEmpty runs only when nothing was sent in this call, as when the queue was empty
        // or the first upload failed.
        if (count == 0) {
            eventQueue.cleanupEmpty();
        }
    }

    @Override
    public void cancelUpload() {
        if (uploadTask.get() != null) {
            DeviceUtils2.log(context, StringDecoder.decode(""));
            // Cancelling with false lets an upload already running finish; the field is then
            // cleared so scheduleUpload can start a new task.
            uploadTask.get().cancel(false);
            uploadTask.set(null);
        }
    }

    @Override
    public void purge() {
        eventQueue.clear();
    }

    @Override
    public boolean hasStoredEvents() {
        try {
            // An IOException from the queue is reported as having no stored events.
            return eventQueue.hasEvents();
        } catch (IOException e) {
            DeviceUtils2.log(context, StringDecoder.decode(""), e);
            return false;
        }
    }

    void scheduleUpload(long delay, long interval) {
        // Only one periodic task exists at a time; a call while one is held is ignored, along with
        // its delay and interval.
        if (uploadTask.get() == null) {
            Runnable task = new InitTask2(context, this);
            DeviceUtils2.log(context, StringDecoder.decode("")
                    + interval + StringDecoder.decode(""));
            try {
                // The interval must be positive, since scheduleAtFixedRate rejects a zero or
                // negative period with IllegalArgumentException, which the catch below does not
                // handle.
                uploadTask.set(executor.scheduleAtFixedRate(
                        task, delay, interval, TimeUnit.SECONDS));
            } catch (RejectedExecutionException e) {
                // A rejected task leaves uploadTask null, so the next scheduleUpload call tries
                // again.
                DeviceUtils2.log(context, StringDecoder.decode(""), e);
            }
        }
    }
}
