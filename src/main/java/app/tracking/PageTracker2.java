/*
 * Measures one page's lifecycle timings and on-screen visibility, and reports them as a single
 * event through ActivityTracker8.sendEvent. The EventRecord becomes a Snapshot. startSession
 * stamps the start mark, measures the attached view and compares the run with the previous visit
 * stored per label in the static pageRecords. recordPause and recordInteraction append time marks.
 * endSession, or a five-minute timeout, runs logSummary, which adds exposure figures and passes
 * the snapshot to reportSession. attachView must come before startSession for the view
 * measurements to run, and the finished flag allows at most one summary per tracker.
 */
package app.tracking;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class PageTracker2 {

    /**
     * Shared by all instances; startSession sets it only for flagged sessions, to that session's
     * start mark.
     */
    public static long lastDuration;

    /**
     * Keyed by session label. It holds the previous visit's start time, start mark and first
     * interaction mark, which become this visit's baselines before being overwritten.
     */
    private static ConcurrentHashMap<String, TimingSnapshot> pageRecords;

    private EventRecord params;

    private Snapshot session;

    /**
     * started lets startSession run once, finished lets only one summary be produced, and
     * hasRecorded limits the pageRecords update to the first interaction.
     */
    private boolean started = false;
    private boolean finished = false;
    private boolean hasRecorded = false;

    private int pageId;
    /**
     * Counts visibility probes that were rescheduled; the probe loop stops once this exceeds 10.
     */
    private int retryCount = 0;

    /**
     * Each non-zero visibility result is appended here, followed by a separator string.
     */
    private String pageChain = "";

    private WeakReference<View> trackedView;

    private ExposureTracker viewMetrics;

    /**
     * Copied from pageRecords when this label was seen before; they stay 0 on a first visit.
     */
    private long baseStart = 0;
    private long baseDuration = 0;
    private long baseCount = 0;

    public static final String logTag = StringDecoder.decode("");

    private Handler handler;

    public PageTracker2(int pageId, EventRecord params) {
        this.pageId = pageId;
        this.params = params;
        session = createSession(params);
        Logger7.log(StringDecoder.decode(""), StringDecoder.decode("") + sessionKey());
        // A Handler built without a Looper binds to the constructing thread's Looper, so the
        // constructor must run on a thread that has one.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // 1001 is the timeout set in startSession. It reports with isKeyMoment true only
                // if endSession has not already finished the tracker.
                if (msg.what == 1001) {
                    Logger7.log(StringDecoder.decode(""), StringDecoder.decode("") + pageId + StringDecoder.decode("") + finished);
                    if (!finished){
                        finished = true;
                        logSummary(true);
                    }
                }else if (msg.what == 1002){
                    // 1002 is the visibility probe. The first probe is sent at once, and each
                    // non-zero result reschedules it after 500 ms. Runs with retryCount 0 through
                    // 10 can reschedule, so the loop makes at most eleven checks.
                    if (retryCount> 10 || finished){
                        handler.removeMessages(1002);
                    }else {
                        if (trackedView != null) {
                            View v = trackedView.get();
                            if (v == null){
                                // A collected view ends the loop, because no further probe is
                                // scheduled.
                                return;
                            }
                            ViewGroup vg = null;
                            // A view that is not a group is checked through its parent.
                            vg = v instanceof ViewGroup ? (ViewGroup) v : (ViewGroup) v.getParent();
                            if (vg == null) return;

                            int visible = ViewVisibilityChecker.checkVisibility(vg,1);
                            String pageChain1 = pageChain;
                            // A zero result ends the loop.
                            if (visible != 0) {
                                handler.sendEmptyMessageDelayed(1002, 500);
                                pageChain = pageChain1 + visible + StringDecoder.decode("");
                                retryCount++;
                            }
                            Logger7.log(StringDecoder.decode(""), StringDecoder.decode("") + pageId + StringDecoder.decode("") + sessionKey() + StringDecoder.decode("") + visible + StringDecoder.decode("") + pageChain);
                        }
                    }
                }
            }
        };
        // The map is static, so it is created by the first tracker and kept for all later ones.
        if (pageRecords == null) {
            pageRecords = new ConcurrentHashMap<>();
        }
    }

    /**
     * The view is held weakly, so the tracker never keeps it alive. Call this before startSession
     * for measurements to happen.
     */
    public void attachView(View view){
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + sessionKey());
        trackedView = new WeakReference<>(view);
    }

    public void recordPause(){
        if (session == null){
            return;
        }else {
            // Each mark is elapsedRealtime shifted by startTime minus endTime, which puts it on
            // startTime's scale. Example: startTime 1000, endTime 200, elapsedRealtime 500 gives a
            // mark of 1300.
            session.startTimes.add(SystemClock.elapsedRealtime() - session.endTime + session.startTime);
        }
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + sessionKey());
    }

    public void startSession() {
        if (! started && session !=null) {
            started = true;
            // Clears any earlier pending messages, then arms the five-minute timeout.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1001, 5 * 60 * 1000);
            this.session.sequence = pageId;

            session.level = session.hashCode();
            // The start mark uses the same shift as the other marks.
            session.maxHits = (SystemClock.elapsedRealtime() - session.endTime) + session.startTime;
            if (isFlagged()) {
                lastDuration = session.maxHits;
            }
            if (trackedView != null) {
                final View view = trackedView.get();
                if (view != null) {
                    handler.sendEmptyMessage(1002);
                    session.dirty = DeviceInfo2.getViewState(view);

                    viewMetrics = ExposureTracker.create(pageId, session.checksum, session.label);
                    viewMetrics.start(view);
                    ViewBounds vr = ViewBounds.measureBounds(view);
                    // A zero size usually means the view is not laid out yet, so it is measured
                    // again after 300 ms. The session check guards against endSession having
                    // cleared it by then.
                    if (vr.width == 0 && vr.height == 0) {
                        // No size measured yet: read the bounds again a little later
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ViewBounds v2 = ViewBounds.measureBounds(view);
                                if (session !=null) {
                                    session.retryCount = v2.width;
                                    session.errorCode = v2.height;
                                    session.statusCode = v2.screenX;
                                    session.batchSize = v2.screenY;
                                    session.queueDepth = ViewBounds.screenCoveragePercent(view);
                                }
                            }
                        }, 300);
                    } else {
                        session.retryCount = vr.width;
                        session.errorCode = vr.height;
                        session.statusCode = vr.screenX;
                        session.batchSize = vr.screenY;
                        session.queueDepth = ViewBounds.screenCoveragePercent(view);
                    }
                }
            }
            // pinned is true when the app is not in the background.
            session.pinned = !ActivityTracker8.getInstance().isInBackground();
            if (ActivityTracker8.application != null) {
                session.locked = DeviceInfo2.isDeviceLocked(ActivityTracker8.application);
                session.ready = DeviceInfo2.isDeviceReady(ActivityTracker8.application);
                session.visible = DeviceInfo2.isDeviceVisible(ActivityTracker8.application);
            }
            // Baselines come from the previous visit with this label. Then start time and start
            // mark are overwritten, while the first interaction mark is kept until
            // recordInteraction replaces it. Example: a previous start time of 5000 and a new one
            // of 8000 logs 3000.
            if (session.label !=null){
                TimingSnapshot historic;
                if (pageRecords.containsKey(session.label)) {
                    historic = pageRecords.get(session.label);
                    baseStart = historic.totalDuration;
                    baseDuration = historic.maxDuration;
                    baseCount = historic.minDuration;
                } else {
                    historic = new TimingSnapshot();
                }
                historic.totalDuration = session.startTime;
                historic.maxDuration = session.maxHits;
                pageRecords.put(session.label, historic);
                Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + (session.startTime - baseStart));
                Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + (session.maxHits - baseDuration));
            }
            Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + sessionKey());
            Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + session.toString());
        }
    }


    /**
     * Each call bumps version and appends the same mark to history and endTimes. Only the first
     * call per tracker writes the first history mark into the label's pageRecords entry, and only
     * if that entry exists.
     */
    public void recordInteraction(){
        if (session == null) return;
        session.version ++;
        session.history.add(SystemClock.elapsedRealtime() - session.endTime + session.startTime);
        session.endTimes.add(SystemClock.elapsedRealtime() - session.endTime + session.startTime);
        Long runCount = firstOrZero(session.history);
        if (!hasRecorded) {
            if (session.label !=null) {
                if (pageRecords.containsKey(session.label)) {
                    TimingSnapshot activity = pageRecords.get(session.label);
                    activity.minDuration = runCount;
                    pageRecords.put(session.label, activity);
                }
            }
            hasRecorded = true;
        }
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + sessionKey());
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + (runCount - baseCount) + StringDecoder.decode("") + session.version);
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + session.toString());
    }

    /**
     * Does nothing unless the session started and has not finished. The report is sent after 1 s.
     * Clearing session afterwards makes later calls return early.
     */
    public void endSession(){
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + sessionKey());
        if (finished || !started) return;
        finished = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                logSummary(false);
                params = null;
                session = null;
            }
        },1000);
    }

    private Snapshot createSession(EventRecord data){
        // A null record leaves session null, so startSession, recordPause and recordInteraction do
        // nothing.
        if (data == null) return null;
        return Snapshot.fromRaw(data);
    }

    /**
     * Logs the collected timings and reports the session; {@code true} when called from the timeout message.
     */
    private void logSummary(boolean isKeyMoment) {
        if (session == null) return;
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + pageId + StringDecoder.decode("") + isKeyMoment);

        // Logs the gaps between successive marks. firstOrZero gives 0 for an empty list, so a
        // missing pause or interaction makes its gap the negative of the earlier mark.
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + (session.duration - session.startTime));
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + (session.maxHits - session.duration));
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + (firstOrZero(session.history) - session.maxHits));
        Long sentTime = firstOrZero(session.startTimes);
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + (sentTime - session.duration));
        Long receiveTime = firstOrZero(session.endTimes);
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + (receiveTime - sentTime));

        // viewMetrics exists only if startSession found a live attached view.
        if (viewMetrics != null) {
            session.priority = viewMetrics.maxScore();
            session.minHits = viewMetrics.getVisibleTime();
            session.avgInterval = viewMetrics.getHiddenTime();

            Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + session.queueDepth);
            Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + session.priority);
            Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + session.minHits);
            Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + session.avgInterval);
        }

        // For flagged sessions, a duration stored in ActivityTracker8.resumeDurations under this
        // start mark replaces the visible time. It is removed from that map, so it is used only
        // once.
        if (isFlagged() && ActivityTracker8.resumeDurations != null &&  ActivityTracker8.resumeDurations.containsKey(session.maxHits)){
            session.minHits = ActivityTracker8.resumeDurations.remove(session.maxHits);
            Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + session.minHits);
        }

        // The note records whether the report came from endSession or from the timeout.
        if (!isKeyMoment) {
            session.note = StringDecoder.decode("");
        } else {
            session.note = StringDecoder.decode("");
        }
        reportSession(session);
        Logger7.log(PageTracker2.logTag, StringDecoder.decode(""));
    }

    /**
     * Flattens the snapshot, the baselines, the mark counts and pageChain into one map and sends
     * it as a single event. It then drops all pending handler messages, which stops both the
     * timeout and the probe loop.
     */
    private void reportSession(Snapshot record){
        if (record == null) return;
        HashMap<String,Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), record.level);
        map.put(StringDecoder.decode(""), record.sequence);
        map.put(StringDecoder.decode(""), record.checksum);
        map.put(StringDecoder.decode(""), record.sourceId);
        map.put(StringDecoder.decode(""), record.label);
        map.put(StringDecoder.decode(""), record.url);
        map.put(StringDecoder.decode(""), record.startTime);
        map.put(StringDecoder.decode(""), record.duration);
        map.put(StringDecoder.decode(""), record.maxHits);
        map.put(StringDecoder.decode(""), record.retryCount);
        map.put(StringDecoder.decode(""), record.errorCode);
        map.put(StringDecoder.decode(""), record.statusCode);
        map.put(StringDecoder.decode(""), record.batchSize);
        map.put(StringDecoder.decode(""), record.queueDepth);
        map.put(StringDecoder.decode(""), record.minHits);
        map.put(StringDecoder.decode(""), record.avgInterval);
        map.put(StringDecoder.decode(""), record.priority);
        map.put(StringDecoder.decode(""), baseStart);
        map.put(StringDecoder.decode(""), baseDuration);
        map.put(StringDecoder.decode(""), baseCount);
        map.put(StringDecoder.decode(""), record.version);
        map.put(StringDecoder.decode(""), firstOrZero(record.history));
        map.put(StringDecoder.decode(""), firstOrZero(record.startTimes));
        // Number of pause marks, or 0 when the list is null.
        map.put(StringDecoder.decode(""),record.startTimes == null ? 0 : record.startTimes.size());
        map.put(StringDecoder.decode(""), DeviceInfo2.summarizeTimes(record.startTimes));
        map.put(StringDecoder.decode(""), firstOrZero(record.endTimes));
        map.put(StringDecoder.decode(""), record.dirty);
        map.put(StringDecoder.decode(""), record.pinned);
        map.put(StringDecoder.decode(""), record.locked);
        map.put(StringDecoder.decode(""), record.ready);
        map.put(StringDecoder.decode(""), record.visible);
        map.put(StringDecoder.decode(""), pageChain);
        map.put(StringDecoder.decode(""), DeviceInfo2.getProcessInfo(ActivityTracker8.processName));
        map.put(StringDecoder.decode(""), record.note);
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + baseStart + StringDecoder.decode("") + baseDuration + StringDecoder.decode("") + baseCount);
        Logger7.log(PageTracker2.logTag, StringDecoder.decode("") + record.toString());

        ActivityTracker8.getInstance().sendEvent(StringDecoder.decode(""), map);

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns the first mark, or 0 when the list is null or empty.
     */
    private Long firstOrZero(ArrayList<Long> arr){
        if (arr != null && arr.size()>0){
            return arr.get(0);
        }
        return 0l;
    }

    private String sessionKey(){
        // Returns null once session has been cleared.
        return session!=null ? session.checksum + StringDecoder.decode("") + session.hashCode() + StringDecoder.decode("") : null;
    }

    /**
     * Requires a non-null session; both callers check it first.
     */
    private boolean isFlagged() {
        return session.checksum != null && session.checksum.contains(StringDecoder.decode(""));
    }

}
