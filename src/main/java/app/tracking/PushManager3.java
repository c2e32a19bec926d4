/*
 * Keeps the pending push events on the device and decides which ones may be shown. Events arrive
 * from the server through processEvents, or from the local database through initialize. offer
 * drops expired events and passes each event to the service from PushManager5 when one is
 * available. It keeps triggered events in eventsById with show counters per key, and puts
 * trigger-less events in a one-shot queue. takeReadyEvents later picks the events whose counters,
 * validity windows, channel label and targeting allow a show, while recordImpression and
 * markPresented write results back to PrefStore2 on its executor; initialize must succeed before
 * takeReadyEvents returns anything.
 */
package app.tracking;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.fenreto.opa.response.ComparableDimension;
import com.fenreto.opa.response.Dimension;
import com.fenreto.opa.response.PushEvent;
import com.fenreto.opa.response.ShowTarget;
import com.fenreto.opa.response.ShowTrigger;
import com.fenreto.opa.response.TriggerCartesian;
import com.fenreto.opa.response.TriggerSimple;
import com.fenreto.opa.response.TriggerValidity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 扩展记录推送次数数据，按照事件ID与推送ID来记录本地推送数据。
 */
class PushManager3 {

    private static final String TAG = PushManager3.class.getSimpleName();

    /**
     * Guards eventsById and counters, which are plain HashMaps; initialize, processEvents,
     * recordImpression and markPresented take the write lock, while takeReadyEvents scans under
     * the read lock and takes the write lock only afterwards for its removals.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Trigger-less events waiting to be handed out once; a copy-on-write list, so takeReadyEvents
     * can iterate it while holding only the read lock, and it is emptied after each scan that
     * finds it non-empty.
     */
    private List<PushEvent> queuedEvents = new CopyOnWriteArrayList<>();

    /**
     * Set only after a successful initialize; until then takeReadyEvents returns an empty list.
     */
    private volatile boolean initialized = false;

    /**
     * Events that have a trigger, keyed by push ID; a newer version replaces an older entry, and
     * an equal or lower version is ignored.
     */
    private HashMap<String, PushEvent> eventsById = new HashMap<>();

    /**
     * Show counters keyed both by push ID and by push signature, so events with the same signature
     * share the second counter; each holds a count, the time of the last show and the channel
     * label it was last seen under.
     */
    private HashMap<String, TaskState> counters = new HashMap<>();

    /**
     * Lazy holder: the instance is built the first time getInstance touches this class, and class
     * initialization makes that creation happen once across threads.
     */
    static class InstanceHolder {
        private static PushManager3 INSTANCE = new PushManager3();
    }

    static PushManager3 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private so that only the holder creates the instance.
     */
    private PushManager3() {
    }

    /**
     * Loads stored events and then their persisted counters under the write lock; if anything
     * throws it returns false and leaves initialized unset, so takeReadyEvents keeps returning an
     * empty list.
     */
    boolean initialize() {
        lock.writeLock().lock();
        try {
            // Must run before refreshCounters: offer creates the counter entries at zero, and
            // refreshCounters then fills them from preferences.
            loadEvents();
            refreshCounters();
            initialized = true;
        } catch (Throwable unused) {
            return false;
        } finally {
            lock.writeLock().unlock();
        }
        return true;
    }

    /**
     * Overwrites each counter's count, last-show time and channel label with the values persisted
     * under its key, so counters rebuilt by loadEvents resume from the stored values.
     */
    private void refreshCounters() {
        PrefStore2 prefStore2 = PrefStore2.getInstance();
        for (Map.Entry<String, TaskState> entry : counters.entrySet()) {
            TaskState value = entry.getValue();
            value.setCount(prefStore2.getInt(value.getKey(), PrefStore2.cacheKey1));
            value.setTimestamp(prefStore2.getLong(value.getKey(), PrefStore2.cacheKey2));
            value.setLabel(PrefStore2.getInstance().getString(value.getKey(), PrefStore2.cacheKey16));
        }
    }

    /**
     * Replays every stored event with a non-empty push ID through offer in database mode (z
     * false), so expired events are deleted and live ones rebuild eventsById and counters.
     */
    private void loadEvents() {
        List<PushEvent> allEvents = EventDatabase.getInstance().getAllEvents();
        for (PushEvent pushEvent : allEvents) {
            if (pushEvent != null && !TextUtils.isEmpty(pushEvent.getPushId())) {
                offer(pushEvent, false);
            }
        }
    }

    /**
     * True while the persisted show count for the push ID is below the trigger's times, where a
     * missing trigger or times of 0 both mean one show; with times 3 it is true for a stored count
     * of 2 and false for 3.
     */
    private boolean isWithinLimit(PushEvent pushEvent) {
        int i;
        String pushId = pushEvent.getPushId();
        ShowTrigger trigger = pushEvent.getTrigger();
        if (trigger == null || (i = trigger.getTimes()) == 0) {
            i = 1;
        }
        return PrefStore2.getInstance().getInt(pushId, PrefStore2.cacheKey1) < i;
    }

    /**
     * z is true for events from processEvents and false for events reloaded by loadEvents; it
     * chooses which report is sent on expiry and is passed to the service. Returns true only when
     * a triggered event was added to or replaced in eventsById, which tells processEvents to save
     * it.
     */
    private boolean offer(PushEvent pushEvent, boolean z) {
        PushMessage pushMessage = new PushMessage(pushEvent);
        // An expired event is reported, then removed from the database, from preferences under
        // both its push ID and its signature, and from the in-memory maps; a reloaded event is
        // reported only if it had not yet used up its show limit.
        if (isScheduledNow(pushEvent)) {
            if (z) {
                PushReporter.report(BlockReason.BLOCK, BlockReason.BlockCode.BLOCK_EXPIRE, pushMessage);
            } else if (isWithinLimit(pushEvent)) {
                EventReporter4.trackEvent(BlockType.BLOCK, BlockType.BlockReason.ED_BLOCK_EXPIRE, pushMessage);
            }
            EventDatabase.getInstance().deleteEvent(pushEvent.getPushId());
            PrefStore2.getInstance().clearKeys(pushEvent.getPushId());
            PrefStore2.getInstance().clearKeys(pushEvent.getPushSignature());
            removeEvent(pushEvent);
            return false;
        }
        // When a service is present and refuses the event, nothing is stored; a RemoteException
        // from the call is only printed, and the event is then kept as if it had been delivered.
        PushService service = PushManager5.getInstance().getAppKey();
        if (service != null) {
            try {
                if (!service.deliverEvent(pushEvent, z)) {
                    Logger9.logError(TAG, StringDecoder.decode(""));
                    return false;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (z) {
            PushReporter.report(BlockReason.PASS, null, pushMessage);
        }
        // Trigger-less events go to the one-shot queue instead of eventsById and are never saved,
        // since this branch returns false. An existing entry with the same push ID is replaced
        // only by a higher version: with version 2 stored, an incoming version 3 is queued and an
        // incoming version 2 is not.
        if (pushEvent.getTrigger() == null) {
            if (eventsById.containsKey(pushEvent.getPushId())) {
                PushEvent pushEvent2 = eventsById.get(pushEvent.getPushId());
                if (pushEvent.getVersion() > pushEvent2.getVersion()) {
                    enqueue(pushEvent);
                }
            } else {
                enqueue(pushEvent);
            }
            return false;
        }
        // Counters start at zero and are created only when missing, so an event sent again keeps
        // its accumulated counts, and events with the same signature share that counter.
        if (!counters.containsKey(pushEvent.getPushId())) {
            counters.put(pushEvent.getPushId(), new TaskState(pushEvent.getPushId(), 0));
        }
        if (!counters.containsKey(pushEvent.getPushSignature())) {
            counters.put(pushEvent.getPushSignature(), new TaskState(pushEvent.getPushSignature(), 0));
        }
        // Same version rule as above: a re-sent event with an equal or lower version leaves the
        // stored one in place and is not saved again.
        if (eventsById.containsKey(pushEvent.getPushId())) {
            PushEvent pushEvent3 = eventsById.get(pushEvent.getPushId());
            if (pushEvent.getVersion() > pushEvent3.getVersion()) {
                eventsById.put(pushEvent.getPushId(), pushEvent);
                return true;
            }
            return false;
        }
        eventsById.put(pushEvent.getPushId(), pushEvent);
        return true;
    }

    /**
     * Queues the event; if a triggered event with the same push ID is stored, it is deleted from
     * the database and from both maps, so only the queued one remains.
     */
    private void enqueue(PushEvent pushEvent) {
        queuedEvents.add(pushEvent);
        if (eventsById.containsKey(pushEvent.getPushId())) {
            EventDatabase.getInstance().deleteEvent(pushEvent.getPushId());
            removeEvent(pushEvent);
        }
    }

    /**
     * Removes the event and both of its counters from memory only; callers handle the database and
     * preferences themselves.
     */
    private void removeEvent(PushEvent pushEvent) {
        eventsById.remove(pushEvent.getPushId());
        counters.remove(pushEvent.getPushId());
        counters.remove(pushEvent.getPushSignature());
    }

    /**
     * True when the event is to be dropped: its trigger has no validity, or every
     * validity window has already ended. False for events without a trigger.
     */
    boolean isScheduledNow(PushEvent pushEvent) {
        ShowTrigger trigger = pushEvent.getTrigger();
        if (trigger == null) {
            return false;
        }
        TriggerValidity validity = trigger.getValidity();
        if (validity == null) {
            return true;
        }
        TriggerSimple[] simple = validity.getSimple();
        TriggerCartesian cartesian = validity.getCartesian();
        long currentTimeMillis = System.currentTimeMillis();
        // A cartesian range counts here only by its last end date and time, and a simple range
        // only by its end; start times play no part, so an event that has not started yet is still
        // kept.
        if (cartesian != null) {
            Date parseDate = AlarmScheduler2.parseDate(cartesian.getEndDate() + " " + cartesian.getEndTime());
            if (currentTimeMillis < parseDate.getTime()) {
                Logger9.logDebug(TAG, StringDecoder.decode("") + currentTimeMillis + StringDecoder.decode("") + parseDate.getTime());
                Logger9.logDebug(TAG, StringDecoder.decode(""));
                return false;
            }
        }
        // A single simple range that is still open is enough to keep the event.
        if (simple != null) {
            for (TriggerSimple triggerSimple : simple) {
                Date parseDate2 = AlarmScheduler2.parseDate(triggerSimple.getTo());
                if (currentTimeMillis < parseDate2.getTime()) {
                    Logger9.logDebug(TAG, StringDecoder.decode("") + currentTimeMillis + StringDecoder.decode("") + parseDate2.getTime());
                    Logger9.logDebug(TAG, StringDecoder.decode(""));
                    return false;
                }
            }
        }
        Logger9.logDebug(TAG, StringDecoder.decode(""));
        return true;
    }

    public void processEvents(PushEvent[] pushEventArr) {
        lock.writeLock().lock();
        try {
            // Each incoming event is offered as a server event and saved to the database only when
            // offer accepted it into eventsById.
            for (final PushEvent pushEvent : pushEventArr) {
                if (offer(pushEvent, true)) {
                    EventDatabase.getInstance().saveEvents(new PushEvent[]{pushEvent});
                }
                // When the event has a counter whose stored channel label differs from the current
                // channel, the label is switched in memory at once and written to preferences
                // later on the executor; canShow refuses events whose label and channel differ, so
                // this update makes a re-sent event eligible again.
                TaskState taskState = counters.get(pushEvent.getPushId());
                if (taskState != null) {
                    String label = taskState.getLabel();
                    final String channel = Config.getStorage().getChannel();
                    if (!equalsOrBothEmpty(label, channel)) {
                        Logger9.logDebug(TAG, StringDecoder.decode("") + label + StringDecoder.decode("") + channel);
                        taskState.setLabel(channel);
                        final String pushId = pushEvent.getPushId();
                        PrefStore2.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                PrefStore2.getInstance().putValue(pushId, PrefStore2.cacheKey16, channel);
                            }
                        });
                    }
                }
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Records one show: the counter under the first key is incremented only if it exists, while
     * the counter under the second key is created at 1 when missing. Both counts, the show time
     * and a true flag are then written to preferences on the executor, and showCallback learns
     * whether both writes succeeded.
     */
    void recordImpression(final String str, final String str2, final ShowCallback2 showCallback) {
        lock.writeLock().lock();
        try {
            Logger9.logDebug(TAG, StringDecoder.decode("") + str);
            final PrefStore2 prefStore2 = PrefStore2.getInstance();
            final long currentTimeMillis = System.currentTimeMillis();
            TaskState taskState = counters.get(str);
            if (taskState != null) {
                taskState.incrementCount();
                taskState.setTimestamp(currentTimeMillis);
            }
            // Captures the new counts before the lock is released; when the first key has no
            // counter, the value written is 1. For example, a counter at 2 becomes 3, and 3 is
            // persisted.
            final int count = taskState != null ? taskState.getCount() : 1;
            TaskState taskState2 = counters.get(str2);
            if (taskState2 != null) {
                taskState2.incrementCount();
                taskState2.setTimestamp(currentTimeMillis);
            } else {
                TaskState taskState3 = new TaskState(str2, 1);
                taskState3.setTimestamp(currentTimeMillis);
                counters.put(str2, taskState3);
            }
            final int count2 = taskState2 != null ? taskState2.getCount() : 1;
            RunnableTask runnableTask = new RunnableTask(new Runnable() {
                @Override
                public void run() {
                    String[] strArr = {PrefStore2.cacheKey1, PrefStore2.cacheKey2, PrefStore2.cacheKey5};
                    String str3 = str;
                    Object[] objArr = {Integer.valueOf(count), Long.valueOf(currentTimeMillis), Boolean.TRUE};
                    // If putValues reports failure for either key, the runnable throws; runTask
                    // turns that into FALSE, so the callback gets onFinished without onShown.
                    boolean z = !prefStore2.putValues(str3, strArr, objArr);
                    String str4 = str2;
                    Object[] objArr2 = {Integer.valueOf(count2), Long.valueOf(currentTimeMillis), Boolean.TRUE};
                    boolean z2 = true ^ prefStore2.putValues(str4, strArr, objArr2);
                    if (z || z2) {
                        throw new RuntimeException();
                    }
                }
            }, showCallback);
            runnableTask.executeOnExecutor(PrefStore2.executor, new Void[0]);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Writes a true flag and the current time under the key's cacheKey6 and cacheKey4 entries on
     * the executor; the lock is held only while the write is scheduled, not while it runs.
     */
    void markPresented(final String str) {
        lock.writeLock().lock();
        try {
            Logger9.logDebug(TAG, StringDecoder.decode("") + str);
            PrefStore2.executor.execute(new Runnable() {
                @Override
                public void run() {
                    PrefStore2 prefStore2 = PrefStore2.getInstance();
                    String[] strArr = {PrefStore2.cacheKey6, PrefStore2.cacheKey4};
                    String str2 = str;
                    Object[] objArr = {Boolean.TRUE, Long.valueOf(System.currentTimeMillis())};
                    prefStore2.putValues(str2, strArr, objArr);
                }
            });
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Returns true when the target is null or when every dimension it sets agrees with the
     * corresponding device or configuration value; dimensions left null are skipped, and the first
     * disagreement returns false at once. Without a context from PushDispatcher nothing can be
     * checked, so any non-null target fails.
     */
    boolean matchesTarget(ShowTarget showTarget) {
        boolean matchesDimension;
        if (showTarget == null) {
            return true;
        }
        Context context = PushDispatcher.getInstance().getContext();
        if (context == null) {
            return false;
        }
        Dimension appName = showTarget.getAppName();
        if (appName != null && !(matchesDimension = DimensionMatcher.matchesDimension(appName, Config.getStorage().getAppKey()))) {
            return matchesDimension;
        }
        ComparableDimension appVersion = showTarget.getAppVersion();
        if (appVersion != null && !(matchesDimension = DimensionMatcher.matchesComparable(appVersion, Config.getStorage().getDeviceId()))) {
            return matchesDimension;
        }
        Dimension packageName = showTarget.getPackageName();
        if (packageName != null && !(matchesDimension = DimensionMatcher.matchesDimension(packageName, context.getPackageName()))) {
            return matchesDimension;
        }
        Dimension channelCode = showTarget.getChannelCode();
        if (channelCode != null && !(matchesDimension = DimensionMatcher.matchesDimension(channelCode, Config.getStorage().getVersionName()))) {
            return matchesDimension;
        }
        Dimension deviceInfo = showTarget.getDeviceInfo();
        if (deviceInfo != null && !(matchesDimension = DimensionMatcher.matchesDimension(deviceInfo, Build.MODEL))) {
            return matchesDimension;
        }
        Dimension language = showTarget.getLanguage();
        if (language != null && !(matchesDimension = DimensionMatcher.matchesDimension(language, Locale.getDefault().getLanguage()))) {
            return matchesDimension;
        }
        Dimension manufacturer = showTarget.getManufacturer();
        if (manufacturer != null && !(matchesDimension = DimensionMatcher.matchesDimension(manufacturer, Build.MANUFACTURER))) {
            return matchesDimension;
        }
        Dimension recommendChannel = showTarget.getRecommendChannel();
        if (recommendChannel != null && !(matchesDimension = DimensionMatcher.matchesDimension(recommendChannel, Config.getStorage().getFlavor()))) {
            return matchesDimension;
        }
        Dimension region = showTarget.getRegion();
        if (region != null && !(matchesDimension = DimensionMatcher.matchesDimension(region, Config.getStorage().getRegion()))) {
            return matchesDimension;
        }
        ComparableDimension apiLevel = showTarget.getApiLevel();
        if (apiLevel != null && !(matchesDimension = DimensionMatcher.matchesComparable(apiLevel, String.valueOf(Build.VERSION.SDK_INT)))) {
            return matchesDimension;
        }
        // The three cc dimensions are read from the version-name string split into four
        // space-separated parts; when that string lacks this shape, parts 1 to 3 are null and each
        // dimension that is set is compared against null.
        if (!(showTarget.getCcManufacture() == null && showTarget.getCcVersion() == null && showTarget.getCcRelease() == null)) {
            String[] parseCodeParts = parseCodeParts(Config.getStorage().getVersionName());
            if (parseCodeParts == null) {
                parseCodeParts = new String[]{StringDecoder.decode(""), null, null, null};
            }
            Dimension ccManufacture = showTarget.getCcManufacture();
            if (ccManufacture != null && !(matchesDimension = DimensionMatcher.matchesDimension(ccManufacture, parseCodeParts[1]))) {
                return matchesDimension;
            }
            Dimension ccVersion = showTarget.getCcVersion();
            if (ccVersion != null && !(matchesDimension = DimensionMatcher.matchesDimension(ccVersion, parseCodeParts[2]))) {
                return matchesDimension;
            }
            ComparableDimension ccRelease = showTarget.getCcRelease();
            if (ccRelease != null && !(matchesDimension = DimensionMatcher.matchesComparable(ccRelease, parseCodeParts[3]))) {
                return matchesDimension;
            }
        }
        // Same scheme for the rc dimensions, using the flavor string.
        if (!(showTarget.getRcManufacture() == null && showTarget.getRcVersion() == null && showTarget.getRcRelease() == null)) {
            String[] parseCodeParts2 = parseCodeParts(Config.getStorage().getFlavor());
            if (parseCodeParts2 == null) {
                parseCodeParts2 = new String[]{StringDecoder.decode(""), null, null, null};
            }
            Dimension rcManufacture = showTarget.getRcManufacture();
            if (rcManufacture != null && !(matchesDimension = DimensionMatcher.matchesDimension(rcManufacture, parseCodeParts2[1]))) {
                return matchesDimension;
            }
            Dimension rcVersion = showTarget.getRcVersion();
            if (rcVersion != null && !(matchesDimension = DimensionMatcher.matchesDimension(rcVersion, parseCodeParts2[2]))) {
                return matchesDimension;
            }
            ComparableDimension rcRelease = showTarget.getRcRelease();
            if (rcRelease != null && !(matchesDimension = DimensionMatcher.matchesComparable(rcRelease, parseCodeParts2[3]))) {
                return matchesDimension;
            }
        }
        Dimension isVip = showTarget.getIsVip();
        if (isVip != null && !(matchesDimension = DimensionMatcher.matchesDimension(isVip, StringDecoder.decode(Config.getStorage().isDebug() ? "" : "")))) {
            return matchesDimension;
        }
        ComparableDimension adsVersion = showTarget.getAdsVersion();
        if (adsVersion != null && !(matchesDimension = DimensionMatcher.excludesComparable(adsVersion, Config.getStorage().getSecret()))) {
            return matchesDimension;
        }
        ComparableDimension sdkVersion = showTarget.getSdkVersion();
        if (sdkVersion != null) {
            return DimensionMatcher.excludesComparable(sdkVersion, PushUtils.getDiagnostics());
        }
        return true;
    }

    /**
     * Splits on single spaces and accepts only exactly four parts whose second, third and fourth
     * parts have three characters each: "a bcd efg hij" passes, while "a bcd ef hij" and "a bcd
     * efg" return null. Doubled spaces create empty parts and also fail; the argument must not be
     * null.
     */
    private String[] parseCodeParts(String str) {
        String[] split = str.split(" ");
        if (split.length != 4 || split[1].length() != 3 || split[2].length() != 3 || split[3].length() != 3) {
            return null;
        }
        return split;
    }

    /**
     * Builds the list of events to show now: triggered events first, then queued trigger-less
     * ones, with at most one event per push ID and per signature. Triggered events that lose on
     * signature, and the whole queue, are removed afterwards under the write lock.
     */
    List<PushEvent> takeReadyEvents() {
        boolean z;
        boolean z2;
        boolean z3 = false;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        lock.readLock().lock();
        try {
            // Before initialize has succeeded, the maps may be empty or only partly filled, so
            // nothing is returned.
            if (!initialized) {
                return arrayList;
            }
            ArrayList<String> arrayList4 = new ArrayList<>();
            ArrayList<String> arrayList5 = new ArrayList<>();
            // Counter keys include signatures as well as push IDs; a key with no stored event
            // yields null, which canShow rejects. Among triggered events sharing a signature, the
            // first one met in the map's iteration order is kept, and later ones are reported and
            // marked for removal.
            for (Map.Entry<String, TaskState> entry : counters.entrySet()) {
                String key = entry.getKey();
                Logger9.logVerbose(TAG, StringDecoder.decode("") + key);
                PushEvent pushEvent = eventsById.get(key);
                if (!canShow(pushEvent)) {
                    z = z3;
                } else if (!matchesTarget(pushEvent.getTarget())) {
                    z = z3;
                } else if (!arrayList5.contains(pushEvent.getPushSignature())) {
                    arrayList.add(pushEvent);
                    arrayList4.add(key);
                    arrayList5.add(pushEvent.getPushSignature());
                    z = z3;
                } else {
                    EventReporter4.trackEvent(BlockType.BLOCK, BlockType.BlockReason.ED_BLOCK_CONTENT, new PushMessage(pushEvent));
                    arrayList2.add(key);
                    arrayList3.add(pushEvent.getPushSignature());
                    z = true;
                }
                z3 = z;
            }
            // A queued event is taken only if its persisted show count is zero or below, its push
            // ID and signature are not already taken, and its target matches; a target mismatch is
            // reported.
            if (!queuedEvents.isEmpty()) {
                PrefStore2 prefStore2 = PrefStore2.getInstance();
                Iterator<PushEvent> it = queuedEvents.iterator();
                while (it.hasNext()) {
                    PushEvent next = it.next();
                    if (prefStore2.getInt(next.getPushId(), PrefStore2.cacheKey1) <= 0 && !arrayList4.contains(next.getPushId()) && !arrayList5.contains(next.getPushSignature())) {
                        if (matchesTarget(next.getTarget())) {
                            arrayList.add(next);
                            arrayList4.add(next.getPushId());
                            arrayList5.add(next.getPushSignature());
                            z2 = z3;
                        } else {
                            EventReporter4.trackEvent(BlockType.BLOCK, BlockType.BlockReason.ED_BLOCK_TARGET, new PushMessage(next));
                            z2 = true;
                        }
                    } else {
                        z2 = z3;
                    }
                    z3 = z2;
                }
                // queued events are taken once, so the queue is always cleared afterwards
                z3 = true;
            }
        } finally {
            lock.readLock().unlock();
        }
        // The read lock is released before the write lock is taken, because a
        // ReentrantReadWriteLock cannot upgrade a held read lock to a write lock; other threads
        // may run between the two sections.
        if (z3) {
            lock.writeLock().lock();
            try {
                queuedEvents.clear();
                Iterator<String> it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    String next2 = it2.next();
                    EventDatabase.getInstance().deleteEvent(next2);
                    eventsById.remove(next2);
                    counters.remove(next2);
                }
                Iterator<String> it3 = arrayList3.iterator();
                while (it3.hasNext()) {
                    counters.remove(it3.next());
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        return arrayList;
    }

    /**
     * Treats null and the empty string as equal, so a counter with no stored label matches a
     * channel that is null or empty; otherwise the two strings must be equal.
     */
    boolean equalsOrBothEmpty(String str, String str2) {
        return (TextUtils.isEmpty(str) && TextUtils.isEmpty(str2)) || TextUtils.equals(str, str2);
    }

    /**
     * Needs a counter under the push ID, while a missing signature counter counts as zero. The
     * event then passes only if its label matches the current channel, the time is inside a
     * validity window, the larger of the two counts is below the trigger's times, and, for a
     * positive interval, more than interval seconds have passed since the later of the two
     * last-show times.
     */
    private boolean canShow(PushEvent pushEvent) {
        if (pushEvent == null) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        PrefStore2.getInstance();
        TaskState taskState = counters.get(pushEvent.getPushId());
        TaskState taskState2 = counters.get(pushEvent.getPushSignature());
        if (taskState == null) {
            return false;
        }
        if (taskState2 == null) {
            taskState2 = new TaskState(pushEvent.getPushSignature(), 0);
        }
        String channel = Config.getStorage().getChannel();
        String label = taskState.getLabel();
        if (!equalsOrBothEmpty(channel, label)) {
            Logger9.logDebug(TAG, StringDecoder.decode("") + channel + StringDecoder.decode("") + label);
            return false;
        } else if (!isWithinValidity(pushEvent.getTrigger().getValidity())) {
            return false;
        } else {
            int max = Math.max(taskState.getCount(), taskState2.getCount());
            int times = pushEvent.getTrigger().getTimes();
            if (times == 0) {
                times = 1;
            }
            long max2 = Math.max(taskState.getTimestamp(), taskState2.getTimestamp());
            long interval = pushEvent.getTrigger().getInterval();
            Logger9.logVerbose(TAG, StringDecoder.decode("") + max + StringDecoder.decode("") + times
                    + StringDecoder.decode("") + interval + StringDecoder.decode("") + currentTimeMillis
                    + StringDecoder.decode("") + max2);
            // A count of -1 never blocks. Times of 0 is read as 1, so after one show (count 1) the
            // event is refused; with times 3 and counts 1 and 2, the larger count, 2, still allows
            // a show.
            if (max != -1 && max >= times) {
                return false;
            }
            if (interval <= 0) {
                return true;
            }
            // interval is in seconds and is compared with milliseconds: with an interval of 60 and
            // a last show 30 s ago the event waits, while 90 s ago it passes. The absolute value
            // also blocks when the stored time lies ahead of the clock within that span.
            if (Math.abs(currentTimeMillis - max2) <= interval * 1000) {
                return false;
            }
            Logger9.logDebug(TAG, StringDecoder.decode(""));
            return true;
        }
    }

    /**
     * True when now falls strictly inside a window. A cartesian range is a daily window from the
     * start time to the end time, shifted one day (86,400,000 ms) at a time until the window's end
     * passes the last end date and time; a 09:00 to 11:00 range over three days tries three
     * windows. If none matches, each simple from-to range is tried, and without a match it returns
     * false.
     */
    boolean isWithinValidity(TriggerValidity triggerValidity) {
        TriggerCartesian cartesian = triggerValidity.getCartesian();
        TriggerSimple[] simple = triggerValidity.getSimple();
        long currentTimeMillis = System.currentTimeMillis();
        if (cartesian != null) {
            long time = AlarmScheduler2.parseDate(cartesian.getStartDate() + " " + cartesian.getStartTime()).getTime();
            long time2 = AlarmScheduler2.parseDate(cartesian.getStartDate() + " " + cartesian.getEndTime()).getTime();
            long time3 = AlarmScheduler2.parseDate(cartesian.getEndDate() + " " + cartesian.getEndTime()).getTime();
            while (time2 <= time3) {
                if (currentTimeMillis > time && currentTimeMillis < time2) {
                    return true;
                }
                time += 86400000;
                time2 += 86400000;
            }
        }
        if (simple == null) {
            return false;
        }
        for (TriggerSimple triggerSimple : simple) {
            Date parseDate2 = AlarmScheduler2.parseDate(triggerSimple.getFrom());
            Date parseDate3 = AlarmScheduler2.parseDate(triggerSimple.getTo());
            Logger9.logVerbose(TAG, StringDecoder.decode("")
                    + parseDate2.getTime() / 1000 + StringDecoder.decode("") + currentTimeMillis / 1000
                    + StringDecoder.decode("") + parseDate3.getTime() / 1000);
            if (currentTimeMillis > parseDate2.getTime() && currentTimeMillis < parseDate3.getTime()) {
                return true;
            }
        }
        return false;
    }

    void onKeyRemoved(String str) {
    }

    void onKeyAdded(String str) {
    }

    void onKeyChanged(String str, String str2) {
    }

    /**
     * Runs the runnable on the executor given to executeOnExecutor and reports to the callback on
     * the main thread: onShown then onFinished when the runnable completed without an exception,
     * and onFinished alone when it threw or the task was cancelled.
     */
    static class RunnableTask extends AsyncTask<Void, Void, Boolean> {
        private ShowCallback2 callback;
        private Runnable task;

        @Override
        protected Boolean doInBackground(Void... voids) {
            return runTask(voids);
        }

        @Override
        protected void onPostExecute(Boolean o) {
            notifyCallback(o);
        }

        public RunnableTask(Runnable runnable, ShowCallback2 showCallback) {
            this.task = runnable;
            this.callback = showCallback;
        }

        /**
         * A RemoteException from the callback is ignored; if onShown throws, onFinished is
         * skipped.
         */
        protected void notifyCallback(Boolean bool) {
            super.onPostExecute(bool);
            if (this.callback != null) {
                try {
                    if (Boolean.TRUE.equals(bool)) {
                        this.callback.onShown();
                    }
                    this.callback.onFinished();
                } catch (RemoteException unused) {
                }
            }
        }

        @Override
        protected void onCancelled() {
            ShowCallback2 showCallback = this.callback;
            if (showCallback != null) {
                try {
                    showCallback.onFinished();
                } catch (RemoteException unused) {
                }
            }
        }

        /**
         * Any Exception from the runnable becomes FALSE instead of propagating; throwables that
         * are not Exceptions still propagate.
         */
        protected Boolean runTask(Void... voidArr) {
            try {
                this.task.run();
                return Boolean.TRUE;
            } catch (Exception unused) {
                return Boolean.FALSE;
            }
        }
    }
}
