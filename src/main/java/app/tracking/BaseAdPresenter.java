/*
 * Tracks one loaded ad item through show, click and close, and reports each step to the stats
 * sinks held by AdManager2, to SSP events and to a persisted AdSession2. The constructor registers
 * the presenter as the listener of its AdBase request, and setTimeInfo builds the PageTracker2
 * that later callbacks drive. recordImpression is the show path: it fixes startTime, updates
 * TimestampTracker, and either logs at once (immediate) or posts a detailed impression report two
 * seconds later. Nearly every report is guarded by its own boolean flag, so it fires at most once
 * per instance; refresh does not reset these flags. A StatObserver on ActivityTracker9 saves the
 * session to TaskDatabase on each state change and reports, deletes and detaches it once
 * shouldHandleEvent accepts a state.
 */
package app.tracking;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseAdPresenter implements AdController, AdEventListener4 {
    public static final String TAG_EVENT = StringDecoder.decode("");
    public static final String TAG_LOG = StringDecoder.decode("");
    /**
     * Set only by setTimeInfo; the same record is handed to the PageTracker2 built there.
     */
    private EventRecord timeInfo;
    /**
     * Time.now() of the first recordImpression call; 0 means not yet shown, which onShow turns
     * into a since-shown value of 0 and which suppresses the show-gap deltas.
     */
    private long startTime;
    private String adId;
    private String cacheKey;
    private AdSource adSource;
    private String subtitle;
    private MaterialClickListener clickListener;
    private MaterialCloseListener materialListener;
    private AdTrigger adFormat;
    private AdBase adRequest;
    /**
     * True once the stats timer entry for adId has been finished; refresh cancels the entry only
     * while this is still false.
     */
    private boolean loggedOpen;
    /**
     * A value of 0 or less means "not set" and is replaced lazily by resolveTimeoutMs.
     */
    private long timeoutMs;
    private String placement;
    private int adType;
    private PageTracker2 tracker;
    /**
     * Base time for isLoaded and getRemainingTimeout; it stays 0 until setLoadedAt is called.
     */
    private long loadedAt;
    private String adTitle;
    private PlacementParams adModel;
    private String lastError;
    private ExposureTracker2 gestureListener;
    private int clickType;
    private Map<String, ?> extras;
    private int pageCount;
    private boolean clickable;
    private boolean reportedResume;
    public static final BaseAdPresenter.Companion COMPANION = new BaseAdPresenter.Companion(null);
    /**
     * Guards the Impression stat in recordImpression; the flags below each guard one report method
     * the same way.
     */
    private boolean impressionReported;
    private boolean reportedClose;
    private boolean reportedPause;
    private boolean reportedExpand;
    private boolean reportedLoad;
    private int pageIndex;
    private StatObserver observer;
    private int bidType;
    /**
     * Set by sendImpressionStats so the delayed report is sent once even if several delayed
     * runnables were posted.
     */
    private boolean statsLogged;
    /**
     * Makes onClose run its body at most once.
     */
    private boolean closedOnce;
    private int shownCount;
    private int position;
    /**
     * Set by an immediate show; the delayed impression report reads it to choose ed type 0 rather
     * than 1.
     */
    private boolean showRequested;
    /**
     * Guards the one-time click reporting in onShow; the click listener itself is still called
     * every time.
     */
    private boolean clickedOnce;


    public int getPageCount() {
        return this.pageCount;
    }

    /**
     * Replaces an unset timeout with the request's cache timeout and stores it, so later calls
     * skip the lookup; e.g. timeoutMs 0 and cache timeout 30000 gives 30000 from then on. If the
     * default is also 0 or less, the lookup is repeated on each call.
     */
    private final long resolveTimeoutMs() {
        if (this.timeoutMs <= 0L) {
            this.timeoutMs = this.getDefaultTimeoutMs();
        }

        return this.timeoutMs;
    }

    /**
     * Holds no state; the public constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }

    @Override
    public boolean isLoaded() {
        // True once strictly more than the resolved timeout has passed since loadedAt; e.g.
        // loadedAt 1000, timeout 500 and now 1600 gives 600 > 500, so true, while at now 1500 it
        // is still false.
        return Time.now() - this.getLoadedAt() > this.resolveTimeoutMs();
    }

    /**
     * A positive retry delay from the request takes the place of the timeout. E.g. retry delay 0,
     * timeout 30000 and 12000 elapsed gives 18000; at 40000 elapsed the negative result is clamped
     * to 0.
     */
    public final long getRemainingTimeout() {
        long total = this.adRequest.getRetryDelay() > 0L ? this.adRequest.getRetryDelay() : this.resolveTimeoutMs();
        long elapsed = Time.now() - this.getLoadedAt();
        long remaining = total - elapsed;
        return remaining >= 0L ? remaining : 0L;
    }

    @Override
    public void destroy() {
        // Records a non-immediate show, so the delayed impression report is scheduled rather than
        // the immediate expand log.
        this.recordImpression(false);
    }

    /**
     * Called with true from onClick and with false from destroy. All the per-show bookkeeping
     * below runs on every call, while the stats timer entry and the Impression stat are guarded by
     * flags.
     */
    public final void recordImpression(boolean immediate) {
        PageTracker2 pageTracker = this.tracker;
        if (pageTracker != null) {
            pageTracker.startSession();
        }

        // Only the first show sets startTime, so later calls and all the deltas measure from that
        // first show.
        if (this.startTime == 0L) {
            this.startTime = Time.now();
        }

        // The stats timer entry is finished only once, and only when an adId is known; the flag is
        // set even without an adId, so no later call will finish it.
        if (!this.loggedOpen) {
            String currentAdId = this.adId;
            if (currentAdId != null) {
                IntervalTracker sdkHelper = AdManager2.companion.getInstance().getStatsTimer();
                if (sdkHelper != null) {
                    sdkHelper.finishEntry(this.getAdCount(), currentAdId, this.getCacheKey());
                }
            }

            this.loggedOpen = true;
        }

        // Stamps the show time on the AdInfo registered for this placement index and logs it when
        // load reporting is enabled.
        AdInfo loadRecord = AdInfo.registry.findByType(this.adModel.getIndex());
        if (loadRecord != null) {
            loadRecord.setShowTime(this.startTime);
            ReportSettings reportSettings = AdManager2.reportSettings;
            if (reportSettings != null && reportSettings.isLoadReportEnabled()) {
                EventTracker2 eventLogger = AdManager2.eventLogger;
                if (eventLogger != null) {
                    eventLogger.logEvent(loadRecord.getTitle(), (Map) loadRecord.toMap());
                }
            }
        }

        // Both previous show times are read before markShown below overwrites them, so the delayed
        // report measures the gap to the earlier show, not to this one.
        final long lastShownAt = TimestampTracker.INSTANCE_HOLDER_COMPANION.getInstance().latestShown(this.adModel.getIndex());
        final long shownAt = TimestampTracker.INSTANCE_HOLDER_COMPANION.getInstance().shownAt(this.adModel.getIndex(), this.getRetryCount());
        // Network state is taken now, not when the delayed report runs, and counts as unavailable
        // when there is no app context.
        final boolean networkAvailable = AdManager2.appContext != null ? NetworkChecks.isAvailable(AdManager2.appContext) : false;
        // An immediate show logs the expand events at once and posts no delayed report in this
        // call, so sendImpressionStats runs only after some non-immediate call.
        if (immediate) {
            this.showRequested = true;
            this.onLoaded();
        } else {
            EventScheduler.instance.schedule();
            // Activity names and the foreground code are taken now so the report two seconds later
            // describes the moment of the show.
            final String prevActivity = SessionTracker2.instance.getInstance().getCurrentName();
            final String currentActivity = SessionTracker2.instance.getInstance().getActiveName();
            final int activityState = SessionTracker2.instance.getInstance().getForegroundCode();
            // Impression stats are sent two seconds later
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    BaseAdPresenter.this.sendImpressionStats(lastShownAt, shownAt, networkAvailable, prevActivity, activityState, currentActivity);
                }
            }, 2000L);
        }

        // Stored after the reads above so the next show sees this one as its previous show.
        TimestampTracker.INSTANCE_HOLDER_COMPANION.getInstance().markShown(this.adModel.getIndex(), this.getRetryCount());
        SessionTracker2.instance.getInstance().recordPage(this);
        // The Impression stat is sent at most once and needs an ad source; a missing adId is sent
        // as an empty id. The flag is set even when no source or stats tracker exists.
        if (!this.impressionReported) {
            AdSource source = this.adSource;
            if (source != null) {
                String currentAdId = this.adId;
                String reportedAdId = currentAdId == null ? "" : currentAdId;
                AdStats stats = AdManager2.statsTracker;
                if (stats != null) {
                    stats.recordEvent(StatType.Impression, source.getPlatform().getPlatformName(), source.getTypeName(), this.adModel.getIndex(), reportedAdId);
                }
            }

            this.impressionReported = true;
        }

    }

    /**
     * Runs on the Handler thread about two seconds after a non-immediate show, and only once. It
     * resets the request, then builds one property map of placement, request, session, timing,
     * network and activity values and sends it to the event logger.
     */
    private final void sendImpressionStats(long lastShownAt, long shownAt, boolean networkAvailable, String prevActivity, int activityState, String currentActivity) {
        if (!this.statsLogged) {
            // If an immediate show happened during the delay, ed type 0 is reported, otherwise 1.
            if (this.showRequested) {
                this.reportEdType(0);
            } else {
                this.reportEdType(1);
            }

            this.adRequest.onReset();
            final Map props = new HashMap();
            props.put(StringDecoder.decode(""), this.adModel.getIndex());
            props.put(StringDecoder.decode(""), this.adType);
            props.put(StringDecoder.decode(""), AdManager2.companion.getInstance().getRequestInterval(this.adModel.getIndex()));
            props.put(StringDecoder.decode(""), this.getRetryCount());
            String currentAdId = this.adId;
            if (currentAdId != null) {
                props.put(StringDecoder.decode(""), currentAdId);
            }

            props.put(StringDecoder.decode(""), this.clickable);
            props.put(StringDecoder.decode(""), this.position);
            props.put(StringDecoder.decode(""), this.bidType);
            props.put(StringDecoder.decode(""), this.shownCount);
            props.put(StringDecoder.decode(""), this.pageIndex);
            props.put(StringDecoder.decode(""), this.placement);
            props.put(StringDecoder.decode(""), SessionTracker.instance.getSessionId());
            props.put(StringDecoder.decode(""), SessionTracker.instance.getSequence());
            props.put(StringDecoder.decode(""), this.getCacheKey());
            props.put(StringDecoder.decode(""), this.startTime);
            // Gaps are added only when an earlier show exists; e.g. startTime 10000 and
            // lastShownAt 4000 gives 6000.
            if (lastShownAt > 0L) {
                props.put(StringDecoder.decode(""), this.startTime - lastShownAt);
            }

            if (shownAt > 0L) {
                props.put(StringDecoder.decode(""), this.startTime - shownAt);
            }

            props.put(StringDecoder.decode(""), networkAvailable);
            // Keys for adId, the two gaps and the error are left out entirely when their values
            // are absent, not written as empty.
            String error = this.getLastError();
            if (error != null) {
                props.put(StringDecoder.decode(""), error);
            }

            props.put(StringDecoder.decode(""), this.adFormat.getTypeName());
            // Extras are merged after the fixed keys, so an extra with the same key overwrites
            // them, while the three activity values put afterwards overwrite any extras with those
            // keys.
            Map<String, ?> extraProps = this.extras;
            if (extraProps != null) {
                props.putAll(extraProps);
            }

            props.put(StringDecoder.decode(""), prevActivity);
            props.put(StringDecoder.decode(""), activityState);
            props.put(StringDecoder.decode(""), currentActivity);
            EventTracker2 eventLogger;
            // An enabled placement model sends the map through logDetailedEvent; otherwise it goes
            // through logEvent.
            if (this.adModel.isEnabled()) {
                eventLogger = AdManager2.eventLogger;
                if (eventLogger != null) {
                    eventLogger.logDetailedEvent(StringDecoder.decode(""), props);
                }
            } else {
                eventLogger = AdManager2.eventLogger;
                if (eventLogger != null) {
                    eventLogger.logEvent(StringDecoder.decode(""), props);
                }
            }

            this.statsLogged = true;
        }

    }

    /**
     * Public and guarded by reportedClose. It sends the same two-event pattern as the other report
     * methods below: one event with buildBaseParams and one with buildMinimalParams.
     */
    public final void reportCloseStats() {
        if (!this.reportedClose) {
            EventTracker2 eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), (Map) this.buildBaseParams());
            }

            eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), (Map) this.buildMinimalParams());
            }

            this.reportedClose = true;
        }

    }

    /**
     * Public and guarded by reportedPause; it uses the same base-plus-minimal pair of events.
     */
    public final void reportPauseStats() {
        if (!this.reportedPause) {
            EventTracker2 eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), (Map) this.buildBaseParams());
            }

            eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), (Map) this.buildMinimalParams());
            }

            this.reportedPause = true;
        }

    }

    /**
     * Called by an immediate recordImpression; it logs the pair of events at most once, guarded by
     * reportedExpand.
     */
    private final void onLoaded() {
        if (!this.reportedExpand) {
            EventTracker2 eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), (Map) this.buildBaseParams());
            }

            eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), (Map) this.buildMinimalParams());
            }

            this.reportedExpand = true;
        }

    }

    /**
     * Called from the first onShow; it logs the pair of events at most once.
     */
    private final void reportResumeStats() {
        if (!this.reportedResume) {
            EventTracker2 eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), (Map) this.buildBaseParams());
            }

            eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), (Map) this.buildMinimalParams());
            }

            this.reportedResume = true;
        }

    }

    /**
     * Called from onClose; it logs the pair of events at most once.
     */
    private final void reportLoadStats() {
        if (!this.reportedLoad) {
            EventTracker2 eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), (Map) this.buildBaseParams());
            }

            eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), (Map) this.buildMinimalParams());
            }

            this.reportedLoad = true;
        }

    }

    /**
     * Builds a new map on each call holding the placement index, the adId and the source type
     * name, with absent values written as empty strings rather than left out.
     */
    private final HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), this.adModel.getIndex());
        String adIdKey = StringDecoder.decode("");
        String currentAdId = this.adId;
        params.put(adIdKey, currentAdId == null ? "" : currentAdId);
        String typeKey = StringDecoder.decode("");
        AdSource source = this.adSource;
        String typeName;
        if (source != null) {
            typeName = source.getTypeName();
        } else {
            typeName = null;
        }

        params.put(typeKey, typeName != null ? typeName : "");
        return params;
    }

    /**
     * Builds a new map holding only the placement index.
     */
    private final HashMap<String, Object> buildMinimalParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder.decode(""), this.adModel.getIndex());
        return params;
    }

    /**
     * Calls the click listener on every call. The first call also dispatches, pauses and saves the
     * observed session, reports the SSP click type and logs a detailed click event with click
     * stats; later calls skip all of that.
     */
    @Override
    public void onShow() {
        PageTracker2 pageTracker = this.tracker;
        if (pageTracker != null) {
            pageTracker.recordInteraction();
        }

        MaterialClickListener listener = this.clickListener;
        if (listener != null) {
            listener.onMaterialClick();
        }

        if (!this.clickedOnce) {
            AppEventDispatcher.INSTANCE.dispatchInstalled(this);
            // Stamps the current wall-clock time, marks the session paused and persists it, but
            // leaves the observer attached.
            StatObserver statObserver = this.observer;
            if (statObserver != null) {
                statObserver.getStatTracker().setTimeoutMillis(System.currentTimeMillis());
                statObserver.getStatTracker().setPaused(true);
                TaskDatabase.holder.getInstance().save(statObserver.getStatTracker());
            }

            this.reportClickType(this.clickType);
            // Previous click times are read before markClicked, so the deltas below refer to
            // earlier clicks.
            long lastClickedAt = TimestampTracker.INSTANCE_HOLDER_COMPANION.getInstance().latestClicked(this.adModel.getIndex());
            long prevClickedAt = TimestampTracker.INSTANCE_HOLDER_COMPANION.getInstance().clickedAt(this.adModel.getIndex(), this.getRetryCount());
            TimestampTracker.INSTANCE_HOLDER_COMPANION.getInstance().markClicked(this.adModel.getIndex(), this.getRetryCount());
            final Map clickData = new HashMap();
            clickData.put(StringDecoder.decode(""), this.adModel.getIndex());
            clickData.put(StringDecoder.decode(""), this.adType);
            clickData.put(StringDecoder.decode(""), AdManager2.companion.getInstance().getRequestInterval(this.adModel.getIndex()));
            clickData.put(StringDecoder.decode(""), this.getRetryCount());
            String currentAdId = this.adId;
            if (currentAdId != null) {
                clickData.put(StringDecoder.decode(""), currentAdId);
            }

            clickData.put(StringDecoder.decode(""), SessionTracker.instance.getSessionId());
            clickData.put(StringDecoder.decode(""), SessionTracker.instance.getSequence());
            clickData.put(StringDecoder.decode(""), this.getCacheKey());
            clickData.put(StringDecoder.decode(""), Time.now());
            // A click that follows the show by less than the platform window times 1000 is also
            // counted as FastClick; e.g. a window of 2 gives a 2000 threshold, so a click 1500
            // after startTime counts.
            if (this.startTime > 0L) {
                long sinceShown = Time.now() - this.startTime;
                clickData.put(StringDecoder.decode(""), sinceShown);
                AdStats stats = AdManager2.statsTracker;
                if (stats != null) {
                    AdSource source = this.adSource;
                    if (source != null && sinceShown < stats.getWindowMillis(source.getPlatform().getPlatformName()) * 1000L) {
                        String fastClickAdId = this.adId;
                        stats.recordEvent(StatType.FastClick, source.getPlatform().getPlatformName(), source.getTypeName(), this.adModel.getIndex(), fastClickAdId != null ? fastClickAdId : "");
                        if (AdManager2.debugEnabled) {
                            AppLogger.instance.errorEvent(this.adModel, StringDecoder.decode(""));
                        }
                    }
                }
            } else {
                // Before any show, the since-shown value is recorded as 0 and no fast-click check
                // is made.
                clickData.put(StringDecoder.decode(""), 0);
            }

            // Read again here, so the click-gap deltas can be a little later than the timestamp
            // put above.
            long now = Time.now();
            if (lastClickedAt > 0L) {
                clickData.put(StringDecoder.decode(""), now - lastClickedAt);
            }

            if (prevClickedAt > 0L) {
                clickData.put(StringDecoder.decode(""), now - prevClickedAt);
            }

            if (AdManager2.appContext != null) {
                clickData.put(StringDecoder.decode(""), NetworkChecks.isAvailable(AdManager2.appContext));
            }

            clickData.put(StringDecoder.decode(""), this.adFormat.getTypeName());
            // Extras go in last, so they can overwrite any click key put before them.
            Map<String, ?> extraProps = this.extras;
            if (extraProps != null) {
                clickData.putAll(extraProps);
            }

            EventTracker2 eventLogger;
            // The same split as the impression report: detailed logging for an enabled model,
            // plain logging otherwise.
            if (this.adModel.isEnabled()) {
                eventLogger = AdManager2.eventLogger;
                if (eventLogger != null) {
                    eventLogger.logDetailedEvent(StringDecoder.decode(""), clickData);
                }
            } else {
                eventLogger = AdManager2.eventLogger;
                if (eventLogger != null) {
                    eventLogger.logEvent(StringDecoder.decode(""), clickData);
                }
            }

            StringCallback callback = AdManager2.companion.getCallback();
            if (callback != null) {
                callback.onEvent(StringDecoder.decode(""));
            }

            this.reportResumeStats();
            AdSource source = this.adSource;
            if (source != null) {
                String clickAdId = this.adId;
                String reportedAdId = clickAdId != null ? clickAdId : "";
                AdStats stats = AdManager2.statsTracker;
                if (stats != null) {
                    // The Click stat needs an ad source; a missing adId is reported as an empty
                    // id.
                    stats.recordEvent(StatType.Click, source.getPlatform().getPlatformName(), source.getTypeName(), this.adModel.getIndex(), reportedAdId);
                }
            }

            this.clickedOnce = true;
        }

    }

    /**
     * Runs its body once: it logs the load pair of events, dispatches, marks the observed session
     * completed and saves it, and then notifies the close listener.
     */
    @Override
    public void onClose() {
        if (this.closedOnce) {
            return;
        }

        this.reportLoadStats();
        AppEventDispatcher.INSTANCE.dispatchUninstalled(this);
        StatObserver statObserver = this.observer;
        if (statObserver != null) {
            statObserver.getStatTracker().setCompleted(true);
            TaskDatabase.holder.getInstance().save(statObserver.getStatTracker());
        }

        MaterialCloseListener listener = this.materialListener;
        if (listener != null) {
            listener.onMaterialClose();
        }

        this.closedOnce = true;
    }

    /**
     * Records an immediate show, which sets showRequested and logs the expand events, and then
     * tells the page tracker to pause.
     */
    @Override
    public void onClick() {
        this.recordImpression(true);
        PageTracker2 pageTracker = this.tracker;
        if (pageTracker != null) {
            pageTracker.recordPause();
        }

    }

    /**
     * Sends an SSP event of kind 3 carrying the ed type.
     */
    protected final void reportEdType(int edType) {
        AdEvent event = this.createSspEvent(3);
        event.setEdType(edType);
        event.sendSSP();
    }

    /**
     * Sends an SSP event of kind 4 carrying the click type.
     */
    protected final void reportClickType(int clickType) {
        AdEvent event = this.createSspEvent(4);
        event.setClickType(clickType);
        event.sendSSP();
    }

    /**
     * Snapshots the current placement, priority, cache key, ids and titles into a new event;
     * subclasses may override it. getCacheKey here can throw if no key can be built.
     */
    protected AdEvent createSspEvent(int eventKind) {
        return new AdEvent(eventKind, this.adModel.getIndex(), this.getPriority(), this.getCacheKey(), this.adId, this.subtitle, this.getAdTitle());
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    @Override
    public void setMaterialListener(MaterialClickListener listener) {
        Checks.checkNotNull(listener, StringDecoder.decode(""));
        this.clickListener = listener;
    }

    /**
     * Stores the close listener; only one is kept, so a later call replaces it.
     */
    @Override
    public void addAdListener(MaterialCloseListener listener) {
        Checks.checkNotNull(listener, StringDecoder.decode(""));
        this.materialListener = listener;
    }

    /**
     * Ends the page session, drops both listeners and reloads the request. It also detaches the
     * observer and stops the exposure tracker. The stop leaves gestureListener set, so a later
     * attachView does not start a new tracker.
     */
    @Override
    public void refresh() {
        PageTracker2 pageTracker = this.tracker;
        if (pageTracker != null) {
            pageTracker.endSession();
        }

        this.clickListener = (MaterialClickListener) null;
        this.materialListener = (MaterialCloseListener) null;
        this.adRequest.load();
        if (this.observer != null) {
            ActivityTracker9.accessor.getInstance().deleteObserver((Observer) this.observer);
            this.observer = (StatObserver) null;
        }

        ExposureTracker2 exposureTracker = this.gestureListener;
        if (exposureTracker != null) {
            exposureTracker.stop();
        }

        // A timer entry that recordImpression never finished is cancelled instead, again only when
        // an adId is known.
        if (!this.loggedOpen) {
            String currentAdId = this.adId;
            if (currentAdId != null) {
                IntervalTracker sdkHelper = AdManager2.companion.getInstance().getStatsTimer();
                if (sdkHelper != null) {
                    sdkHelper.cancelEntry(this.getAdCount(), currentAdId, this.getCacheKey());
                }
            }
        }

    }

    /**
     * The StatObserver constructor already registers itself, and java.util.Observable ignores
     * adding an observer twice, so the call below adds nothing new. A previously held observer is
     * replaced here without being detached.
     */
    public final void startObserving() {
        this.observer = new StatObserver(this.getRetryCount());
        ActivityTracker9.accessor.getInstance().addObserver((Observer) this.observer);
    }

    /**
     * Applies the tracker's current state and page count to the session and saves it; unlike
     * StatObserver.update, it neither reports the session nor detaches it.
     */
    protected final void finishObserving() {
        StatObserver statObserver = this.observer;
        if (statObserver != null) {
            AdSession2.SessionUpdater.INSTANCE.applyResult(statObserver.getStatTracker(), ActivityTracker9.accessor.getInstance().getState(), this.getPageCount());
            TaskDatabase.holder.getInstance().save(statObserver.getStatTracker());
            if (ActivityTracker9.accessor.isDebugEnabled()) {
                AppLogger logger = AppLogger.instance;
                String tag = ActivityTracker9.accessor.getTag();
                Checks.checkNotNullValue(tag, StringDecoder.decode(""));
                logger.debugWithTag(tag, StringDecoder.decode("") + this.getPageCount() + StringDecoder.decode("") + statObserver.getStatTracker().toString());
            }
        }

    }

    /**
     * Only the first call creates and starts an exposure tracker; later views are ignored while
     * one exists.
     */
    public final void attachView(View view) {
        Checks.checkNotNull(view, StringDecoder.decode(""));
        if (this.gestureListener == null) {
            ExposureTracker2 exposureTracker = ExposureTracker2.factory.create(this);
            exposureTracker.start(view);
            this.gestureListener = exposureTracker;
        }

    }

    /**
     * Stores the record, then sets its durationMs to the time elapsed since its startElapsed plus
     * its own startTime. For example, startElapsed 5000, now 8000 and startTime 200 give 3200. It
     * then builds the PageTracker2; until this runs, every tracker call in this class is skipped.
     */
    public void setTimeInfo(EventRecord info) {
        Checks.checkNotNull(info, StringDecoder.decode(""));
        this.timeInfo = info;
        if (info == null) {
            Checks.fail();
        }

        long now = SystemClock.elapsedRealtime();
        EventRecord current = this.timeInfo;
        if (current == null) {
            Checks.fail();
        }

        long elapsed = now - current.startElapsed;
        EventRecord base = this.timeInfo;
        if (base == null) {
            Checks.fail();
        }

        info.durationMs = elapsed + base.startTime;
        this.tracker = new PageTracker2(this.adModel.getIndex(), this.timeInfo);
    }

    public final AdSource getAdSource() {
        return this.adSource;
    }

    public final void setAdSource(AdSource adSource) {
        this.adSource = adSource;
    }

    public final void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public final long getTimeoutMs() {
        return this.timeoutMs;
    }

    public final int getAdType() {
        return this.adType;
    }

    public final void setAdType(int adType) {
        this.adType = adType;
    }

    public final void setPlacement(String placement) {
        Checks.checkNotNull(placement, StringDecoder.decode(""));
        this.placement = placement;
    }

    public final void setAdId(String adId) {
        this.adId = adId;
    }

    public final PageTracker2 getTracker() {
        return this.tracker;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setShownCount(int shownCount) {
        this.shownCount = shownCount;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final StatObserver getObserver() {
        return this.observer;
    }

    public final void setObserver(StatObserver observer) {
        this.observer = observer;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public final AdTrigger getAdFormat() {
        return this.adFormat;
    }

    public final void setAdFormat(AdTrigger adFormat) {
        Checks.checkNotNull(adFormat, StringDecoder.decode(""));
        this.adFormat = adFormat;
    }

    public final Map<String, ?> getExtras() {
        return this.extras;
    }

    public final void setExtras(Map<String, ?> extras) {
        this.extras = extras;
    }

    /**
     * Builds the key from the placement index on first use and caches it; if the builder returns
     * null, every call throws MissingServiceException.
     */
    public final String getCacheKey() {
        if (this.cacheKey == null) {
            this.cacheKey = NetworkChecks.INSTANCE.buildCacheKey(this.adModel.getIndex());
        }

        String key = this.cacheKey;
        if (key == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
        }
        return key;
    }

    public final void setCacheKey(String cacheKey) {
        Checks.checkNotNull(cacheKey, StringDecoder.decode(""));
        this.cacheKey = cacheKey;
    }

    public long getLoadedAt() {
        return this.loadedAt;
    }

    public void setLoadedAt(long loadedAt) {
        this.loadedAt = loadedAt;
    }

    /**
     * Returns the placement index, the same value as getPlacementId; it is passed to the stats
     * timer as the first argument.
     */
    @Override
    public int getAdCount() {
        return this.adModel.getIndex();
    }

    public String getAdTitle() {
        return this.adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getLastError() {
        return this.lastError;
    }

    /**
     * Only checks data for null; subclasses that override it handle the items.
     */
    public void onItemsLoaded(List<? extends AdFormat> data, boolean streaming) {
        Checks.checkNotNull(data, StringDecoder.decode(""));
    }

    public final AdBase getAdRequest() {
        return this.adRequest;
    }

    /**
     * Taken from the request's ad type and passed to every SSP event.
     */
    public int getPriority() {
        return this.adRequest.getAdType();
    }

    /**
     * The request's network id. It keys the TimestampTracker show and click entries and becomes
     * the StatObserver session limit.
     */
    public int getRetryCount() {
        return this.adRequest.getNetworkId();
    }

    /** The slot (davinci id) this material was loaded for. */
    public final int getPlacementId() {
        return this.adModel.getIndex();
    }

    public final PlacementParams getAdModel() {
        return this.adModel;
    }

    /**
     * Used by resolveTimeoutMs when no positive timeout was given.
     */
    protected final long getDefaultTimeoutMs() {
        return this.adRequest.getCacheTimeout();
    }

    /**
     * Accepting every state by default means the first update after the observer starts reports
     * and detaches the session; subclasses can return false to keep it observing.
     */
    protected boolean shouldHandleEvent(ActivityTracker9.ActivityState state) {
        Checks.checkNotNull(state, StringDecoder.decode(""));
        return true;
    }

    /**
     * A timeout of 0 or less defers to the request's cache timeout on first use. The format
     * defaults to AdTrigger.RT and the placement to an empty string until their setters run.
     */
    public BaseAdPresenter(PlacementParams model, AdBase request, long timeout, int type) {
        super();
        Checks.checkNotNull(model, StringDecoder.decode(""));
        Checks.checkNotNull(request, StringDecoder.decode(""));
        this.adModel = model;
        this.adRequest = request;
        this.adFormat = AdTrigger.RT;
        this.placement = "";
        this.adRequest.setListener((AdEventListener4) this);
        this.timeoutMs = timeout;
        this.adType = type;
    }

    /**
     * Non-static, so each observer reads and clears the observer field of the presenter that
     * created it.
     */
    public final class StatObserver implements Observer {
        /**
         * Created in the constructor and never replaced; it is saved to TaskDatabase after each
         * change and deleted once reported.
         */
        private AdSession2 statTracker;

        public final AdSession2 getStatTracker() {
            return this.statTracker;
        }

        @Override
        public void update(Observable observable, Object value) {
            Checks.checkNotNull(observable, StringDecoder.decode(""));
            Checks.checkNotNull(value, StringDecoder.decode(""));
            if (BaseAdPresenter.this.getObserver() == null) {
                return;
            }

            ActivityTracker9.ActivityState state = (ActivityTracker9.ActivityState) value;
            AdSession2.SessionUpdater.INSTANCE.applyResult(this.statTracker, state, BaseAdPresenter.this.getPageCount());
            if (ActivityTracker9.accessor.isDebugEnabled()) {
                AppLogger logger = AppLogger.instance;
                String tag = ActivityTracker9.accessor.getTag();
                Checks.checkNotNullValue(tag, StringDecoder.decode(""));
                logger.debugWithTag(tag, StringDecoder.decode("") + state.toString() + StringDecoder.decode("") + this.statTracker.toString());
            }

            TaskDatabase.holder.getInstance().save(this.statTracker);
            if (BaseAdPresenter.this.shouldHandleEvent(state)) {
                if (ActivityTracker9.accessor.isDebugEnabled()) {
                    AppLogger logger = AppLogger.instance;
                    String tag = ActivityTracker9.accessor.getTag();
                    Checks.checkNotNullValue(tag, StringDecoder.decode(""));
                    logger.debugWithTag(tag, StringDecoder.decode("") + this.statTracker.toString());
                }

                // Reports the session, removes it from storage and detaches the presenter's
                // observer, so later state changes are no longer seen.
                StatsReporter.instance.report(this.statTracker, true);
                TaskDatabase.holder.getInstance().delete(this.statTracker);
                if (BaseAdPresenter.this.getObserver() != null) {
                    ActivityTracker9.accessor.getInstance().deleteObserver((Observer) BaseAdPresenter.this.getObserver());
                    BaseAdPresenter.this.setObserver((StatObserver) null);
                }

            }
        }

        /**
         * Builds the session from the current activity state, an SSP kind 3 snapshot and the
         * current activity's name, count and time. It then saves the session and registers itself,
         * so observing begins as soon as it is constructed.
         */
        public StatObserver(int requestId) {
            ActivityTracker9.ActivityState state = ActivityTracker9.accessor.getInstance().getState();
            this.statTracker = new AdSession2();
            this.statTracker.setLimit(requestId);
            AdSession2.SessionUpdater.INSTANCE.applyResult(this.statTracker, state, BaseAdPresenter.this.getPageCount());
            AdSession2.SessionUpdater.INSTANCE.copyRequest(this.statTracker, BaseAdPresenter.this.createSspEvent(3));
            AdSession2.SessionUpdater.INSTANCE.applyLoad(this.statTracker, ActivityTracker9.accessor.getInstance().getCurrentActivityName(), ActivityTracker9.accessor.getInstance().getCurrentActivityCount(), ActivityTracker9.accessor.getInstance().getCurrentActivityTime());
            if (ActivityTracker9.accessor.isDebugEnabled()) {
                AppLogger logger = AppLogger.instance;
                String tag = ActivityTracker9.accessor.getTag();
                Checks.checkNotNullValue(tag, StringDecoder.decode(""));
                logger.debugWithTag(tag, StringDecoder.decode("") + state.toString() + StringDecoder.decode("") + this.statTracker.toString());
            }

            TaskDatabase.holder.getInstance().save(this.statTracker);
            ActivityTracker9.accessor.getInstance().addObserver((Observer) this);
        }
    }
}
