/*
 * Works out which activity or fragment is on screen and times how long each page stays there,
 * reporting through the shared Tracker3. Created and started calls record or clear the current
 * activity and schedule a debounced check on a main-looper handler. That check picks the visible
 * fragment, or else the activity, ends the previous target's timing and starts timing for the new
 * one. Resume and pause calls drive a session timeout through the same handler. All state sits in
 * fields shared by the callbacks and the handler's messages.
 */
package app.tracking;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public final class PageTracker3 implements ActivityLifecycleListener {
    private WeakReference<Activity> activityRef;
    /**
     * Weak handle on the object whose timing last started, an Activity or a Fragment; it is
     * compared by equals with the current target to detect a page change.
     */
    private WeakReference<Object> lastTarget;
    /**
     * Both timing maps are keyed by page name, not class, so classes that resolve to the same name
     * share one timing entry.
     */
    private final HashMap<String, Long> elapsedStartTimes = new HashMap<>();
    private final HashMap<String, Long> startTimes = new HashMap<>();
    /**
     * Cache from class to page name, shared by getPageName and getCanonicalPageName, so a class
     * keeps the first name computed for it.
     */
    private final HashMap<Class<?>, String> pageNames = new HashMap<>();
    private final Handler handler;
    /**
     * True until the first resume and again after a session timeout fires; decides whether a
     * resume calls onHide and onPageEnter or only onPageLeave.
     */
    private boolean firstEntry = true;
    private final String tag = StringDecoder.decode("");
    /**
     * Handler message codes: startWhat carries a page name and is sent from onActivityPaused;
     * stopWhat is the empty, debounced page check.
     */
    private final int startWhat = 96172;
    private final int stopWhat = 96173;
    private final Tracker3 pageStore = Tracker3.holder.getInstance();

    public PageTracker3() {
        Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override // android.os.Handler.Callback
            public final boolean handleMessage(Message msg) {
                int what = msg.what;
                // This message arrives only if no resume removed it within the session timeout, so
                // the next resume counts as a first entry again.
                if (what == PageTracker3.this.startWhat) {
                    PageTracker3.this.firstEntry = true;
                    Tracker3 pageStore = PageTracker3.this.pageStore;
                    Object obj = msg.obj;
                    // onActivityPaused sets msg.obj to the page name; a message without it raises
                    // MissingServiceException.
                    if (obj == null) {
                        throw new MissingServiceException(StringDecoder.decode(""));
                    }
                    pageStore.onPageRefresh((String) obj);
                    PageTracker3.this.flush();
                    TrackerConfig trackerConfig = TrackerConfig.getInstance();
                    trackerConfig.markResumed();
                } else if (what == PageTracker3.this.stopWhat) {
                    PageTracker3.this.updateCurrentPage();
                }
                return true;
            }
        });
        this.handler = handler;
    }

    @Override
    public void onActivityCreated(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
        WeakReference<Activity> weakReference = this.activityRef;
        // A repeated call for the activity already held does nothing: it neither replaces the
        // reference nor schedules another check.
        if (Intrinsics.areEqual(weakReference != null ? weakReference.get() : null, activity)) {
            DebugLog.debug(this.tag, StringDecoder.decode("") + activity);
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        scheduleStateCheck(activity, StringDecoder.decode(""));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
        WeakReference<Activity> weakReference = this.activityRef;
        // Only the activity currently held is cleared; a call for any other activity is logged and
        // ignored, so a late call from an older activity cannot drop a newer one.
        if (!Intrinsics.areEqual(weakReference != null ? weakReference.get() : null, activity)) {
            DebugLog.debug(this.tag, StringDecoder.decode("") + activity);
            return;
        }
        // With activityRef null, the scheduled check finds no current target and stops the timing
        // of any last target.
        this.activityRef = null;
        scheduleStateCheck(activity, StringDecoder.decode(""));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
        // Cancels the timeout pending from the last pause. Example: with a timeout of 30000 ms, a
        // resume 10 s after a pause takes the onPageLeave branch, while a resume after 40 s finds
        // firstEntry set again and takes the first-entry branch.
        this.handler.removeMessages(this.startWhat);
        if (this.firstEntry) {
            this.pageStore.onHide();
            this.firstEntry = false;
            this.pageStore.onPageEnter(getCanonicalPageName(activity.getClass()));
        } else {
            this.pageStore.onPageLeave(getCanonicalPageName(activity.getClass()));
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
        this.pageStore.logEvent(getCanonicalPageName(activity.getClass()));
        // The delay is whatever getSessionTimeout returns; earlier pending startWhat messages are
        // not removed here, only by the next resume.
        Message msg = this.handler.obtainMessage(this.startWhat);
        msg.obj = getCanonicalPageName(activity.getClass());
        TrackerConfig trackerConfig = TrackerConfig.getInstance();
        Intrinsics.checkNotNullExpressionValue(trackerConfig, StringDecoder.decode(""));
        this.handler.sendMessageDelayed(msg, trackerConfig.getSessionTimeout());
    }

    public final void flush() {
        this.pageStore.onShow();
    }

    /**
     * Debounces page checks: each call removes the pending stopWhat and posts a new one, so only
     * the last call of a quick series runs. Reasons containing a fixed substring wait 35 ms,
     * others 100 ms. For example, two calls 50 ms apart with other reasons give one check 100 ms
     * after the second call.
     */
    private final void scheduleStateCheck(Object activity, String reason) {
        DebugLog.error(this.tag, StringDecoder.decode("") + reason + StringDecoder.decode("") + activity);
        this.handler.removeMessages(this.stopWhat);
        this.handler.sendEmptyMessageDelayed(this.stopWhat, !TextUtils2.contains$default(reason, StringDecoder.decode(""), false, 2, null) ? 100L : 35L);
    }

    private final void updateCurrentPage() {
        WeakReference<Activity> weakReference = this.activityRef;
        Activity activity = weakReference != null ? weakReference.get() : null;
        Object current = activity;
        // A visible fragment, when one is found, takes precedence over the activity as the page
        // being timed.
        Fragment visibleFragment = findVisibleFragment(activity);
        if (visibleFragment != null) {
            current = visibleFragment;
        }
        WeakReference<Object> targetRef = this.lastTarget;
        Object obj = targetRef != null ? targetRef.get() : null;
        DebugLog.info(this.tag, StringDecoder.decode("") + obj + StringDecoder.decode("") + current);
        if (current != null) {
            TrackerConfig trackerConfig = TrackerConfig.getInstance();
            Intrinsics.checkNotNullExpressionValue(trackerConfig, StringDecoder.decode(""));
            // The referrer is set to the first non-null target's page name and is left alone while
            // it stays non-null.
            if (trackerConfig.getReferrer() == null) {
                TrackerConfig referrerConfig = TrackerConfig.getInstance();
                Intrinsics.checkNotNullExpressionValue(referrerConfig, StringDecoder.decode(""));
                referrerConfig.setReferrer(getPageName(current.getClass()));
            }
        }
        // The comparison uses equals, so a null current with a null or cleared lastTarget changes
        // nothing; any other change stops the old timing before starting the new one.
        if (!Intrinsics.areEqual(current, obj)) {
            if (obj != null) {
                // The old target's class picks its type: activities report as ACTIVITY, support or
                // framework fragments as FULL_SCREEN_FRAGMENT, and anything else is only logged.
                if (obj instanceof Activity) {
                    stopPageTiming(getPageName(((Activity) obj).getClass()), TrackingTypes.TrackingType.ACTIVITY);
                } else if ((obj instanceof Fragment) || (obj instanceof android.app.Fragment)) {
                    stopPageTiming(getPageName(obj.getClass()), TrackingTypes.TrackingType.FULL_SCREEN_FRAGMENT);
                } else {
                    DebugLog.debug(this.tag, StringDecoder.decode("") + obj);
                }
            }
            if (current != null) {
                startPageTiming(getPageName(current.getClass()));
            }
            // This is stored even when current is null, which leaves a reference to null as the
            // last target.
            this.lastTarget = new WeakReference<>(current);
        }
    }

    private final Fragment findVisibleFragment(Activity activity) {
        // Fragments are looked up only through the support FragmentManager, so for any other
        // activity the activity itself is timed.
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        List<Fragment> visibleFragments = new ArrayList<>();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, StringDecoder.decode(""));
        List<Fragment> fragments = supportFragmentManager.getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, StringDecoder.decode(""));
        // Only fragments added directly to the activity's manager are candidates; their child
        // fragments are not walked.
        for (Fragment fragment : fragments) {
            if (isFragmentVisible(fragment)) {
                Intrinsics.checkNotNullExpressionValue(fragment, StringDecoder.decode(""));
                visibleFragments.add(fragment);
                DebugLog.debug(this.tag, StringDecoder.decode("") + fragment);
            }
        }
        // With two or more visible fragments the view tree decides which one wins; a single one is
        // returned directly, and none yields null.
        if (visibleFragments.size() >= 2) {
            return searchFragmentTree(activity.getWindow().getDecorView().getRootView(), visibleFragments);
        }
        if (visibleFragments.size() == 1) {
            return visibleFragments.get(0);
        }
        return null;
    }

    private final Fragment findFragmentByView(View view, List<Fragment> fragments) {
        Fragment fragment = (Fragment) null;
        int size = fragments.size();
        for (int i = 0; i < size; i++) {
            if (Intrinsics.areEqual(view, fragments.get(i).getView())) {
                fragment = fragments.get(i);
                break;
            }
        }
        return fragment;
    }

    private final Fragment searchFragmentTree(View view, List<Fragment> fragments) {
        if (view == null) {
            return null;
        }
        Fragment match = findFragmentByView(view, fragments);
        if (match != null) {
            return match;
        }
        if (!(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        // Children are visited from last to first because later children are drawn on top, so the
        // first match is the frontmost fragment. Example: a root whose children are A (fragment
        // X's view) then B (fragment Y's view) returns Y.
        for (int i = childCount - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            Fragment childMatch = searchFragmentTree(child, fragments);
            if (childMatch != null) {
                return childMatch;
            }
        }
        return null;
    }

    private final boolean isTrackableFragment(Fragment fragment) {
        // A fragment whose class name equals a fixed string is never trackable.
        if (Intrinsics.areEqual(StringDecoder.decode(""), fragment != null ? fragment.getClass().getName() : null)) {
            return false;
        }
        Class<?> trackedClass = fragment != null ? fragment.getClass() : null;
        // Annotations are checked in order: TrackPage makes a fragment trackable even when
        // IgnorePage is also present, IgnorePage then excludes it, and otherwise only ForceTrack
        // admits it, so an unannotated fragment is skipped.
        if (trackedClass != null && trackedClass.isAnnotationPresent(TrackPage.class)) {
            return true;
        }
        Class<?> ignoredClass = fragment != null ? fragment.getClass() : null;
        if (ignoredClass != null && ignoredClass.isAnnotationPresent(IgnorePage.class)) {
            return false;
        }
        Class<?> forcedClass = fragment != null ? fragment.getClass() : null;
        return forcedClass != null && forcedClass.isAnnotationPresent(ForceTrack.class);
    }

    private final boolean isFragmentVisible(Fragment fragment) {
        // Only the direct parent is checked; it needs both its user-visible hint and
        // FragmentVisibility.isVisibleToUser, and a fragment with no parent counts as having a
        // visible one.
        Fragment parent = fragment != null ? fragment.getParentFragment() : null;
        boolean parentVisible;
        if (parent != null) {
            Fragment parentFragment = fragment.getParentFragment();
            Intrinsics.checkNotNullExpressionValue(parentFragment, StringDecoder.decode(""));
            parentVisible = parentFragment.getUserVisibleHint() && FragmentVisibility.isVisibleToUser(fragment.getParentFragment());
        } else {
            parentVisible = true;
        }
        // Every condition must hold: resumed, trackable, visible to the user, user-visible hint
        // set, and parent visible; a null fragment returns false.
        return fragment != null && fragment.isResumed() && isTrackableFragment(fragment)
                && FragmentVisibility.isVisibleToUser(fragment) && fragment.getUserVisibleHint() && parentVisible;
    }

    private final String getPageName(Class<?> pageId) {
        if (pageId == null) {
            return "";
        }
        if (this.pageNames.containsKey(pageId)) {
            String name = this.pageNames.get(pageId);
            if (name == null) {
                Intrinsics.throwNpe();
            }
            return name;
        }
        // A non-empty TrackPage value becomes the name; an empty value falls through to the
        // derived name.
        if (pageId.isAnnotationPresent(TrackPage.class)) {
            TrackPage trackPage = pageId.getAnnotation(TrackPage.class);
            String value = trackPage.value();
            if (!(value.length() == 0)) {
                this.pageNames.put(pageId, value);
                return value;
            }
        }
        String canonicalName = pageId.getCanonicalName();
        Intrinsics.checkNotNullExpressionValue(canonicalName, StringDecoder.decode(""));
        List<String> split = new Regex(StringDecoder.decode("")).split(canonicalName, 0);
        List<String> parts = null;
        if (!split.isEmpty()) {
            // trailing empty segments are dropped
            ListIterator<String> iterator = split.listIterator(split.size());
            // After previous(), nextIndex() equals that segment's index, so take keeps that
            // segment and every segment before it. Example: segments [x, Home, ""] stop at Home,
            // index 1, and take 2 elements.
            while (iterator.hasPrevious()) {
                if (iterator.previous().length() != 0) {
                    parts = CollectionUtils.take(split, iterator.nextIndex() + 1);
                    break;
                }
            }
        }
        if (parts == null) {
            parts = CollectionUtils.emptyList();
        }
        String[] segments = parts.toArray(new String[0]);
        // With more than one segment the last one is the name, so [x, y, Home] gives Home; a
        // single segment or none falls back to the full canonical name.
        String pageName = segments.length > 1 ? segments[segments.length - 1] : pageId.getCanonicalName();
        HashMap<Class<?>, String> hashMap = this.pageNames;
        Intrinsics.checkNotNullExpressionValue(pageName, StringDecoder.decode(""));
        hashMap.put(pageId, pageName);
        return pageName;
    }

    private final void startPageTiming(String pageId) {
        // A page already being timed keeps its original start; a repeat call neither resets the
        // times nor sends another event.
        if (!this.startTimes.containsKey(pageId)) {
            this.startTimes.put(pageId, Long.valueOf(System.currentTimeMillis()));
            this.elapsedStartTimes.put(pageId, Long.valueOf(SystemClock.elapsedRealtime()));
            // Mask 14 sets bits 2, 4 and 8, so logEventWithExtras receives the page name with all
            // three extras null.
            EventSink.EventSinkDefaults.sendEventDefaults(this.pageStore, pageId, null, null, null, 14, null);
        }
    }

    private final void stopPageTiming(String pageId, TrackingTypes.TrackingType trackingType) {
        if (this.startTimes.containsKey(pageId) && this.elapsedStartTimes.containsKey(pageId)) {
            EventSink.EventSinkDefaults.onPageEnterDefaults(this.pageStore, pageId, null, null, null, 14, null);
            Tracker3 tracker3 = this.pageStore;
            Long startTime = this.startTimes.get(pageId);
            if (startTime == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkNotNullExpressionValue(startTime, StringDecoder.decode(""));
            long longValue = startTime.longValue();
            Long elapsedStart = this.elapsedStartTimes.get(pageId);
            if (elapsedStart == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkNotNullExpressionValue(elapsedStart, StringDecoder.decode(""));
            tracker3.createSession(pageId, longValue, elapsedStart.longValue(), null, trackingType);
            // Only startTimes is cleared. The leftover elapsed entry is never read, because both
            // timing methods check startTimes first, and the next startPageTiming overwrites it.
            this.startTimes.remove(pageId);
        }
    }

    /**
     * Same lookup and derivation as getPageName, sharing its cache, but without the null-class
     * check; it is only called with activity.getClass(), which is never null.
     */
    private final String getCanonicalPageName(Class<?> pageId) {
        if (this.pageNames.containsKey(pageId)) {
            String name = this.pageNames.get(pageId);
            if (name == null) {
                Intrinsics.throwNpe();
            }
            return name;
        }
        if (pageId.isAnnotationPresent(TrackPage.class)) {
            TrackPage trackPage = pageId.getAnnotation(TrackPage.class);
            String value = trackPage.value();
            if (!(value.length() == 0)) {
                this.pageNames.put(pageId, value);
                return value;
            }
        }
        String canonicalName = pageId.getCanonicalName();
        Intrinsics.checkNotNullExpressionValue(canonicalName, StringDecoder.decode(""));
        List<String> split = new Regex(StringDecoder.decode("")).split(canonicalName, 0);
        List<String> parts = null;
        if (!split.isEmpty()) {
            // trailing empty segments are dropped
            ListIterator<String> iterator = split.listIterator(split.size());
            while (iterator.hasPrevious()) {
                if (iterator.previous().length() != 0) {
                    parts = CollectionUtils.take(split, iterator.nextIndex() + 1);
                    break;
                }
            }
        }
        if (parts == null) {
            parts = CollectionUtils.emptyList();
        }
        String[] segments = parts.toArray(new String[0]);
        String pageName = segments.length > 1 ? segments[segments.length - 1] : pageId.getCanonicalName();
        HashMap<Class<?>, String> hashMap = this.pageNames;
        Intrinsics.checkNotNullExpressionValue(pageName, StringDecoder.decode(""));
        hashMap.put(pageId, pageName);
        return pageName;
    }
}
