/*
 * Decides whether something may be shown, based on which activities are in the foreground. As
 * lifecycle callbacks, resume, pause and stop events pass each activity's toString() to every
 * ActivityRule in the table. isAllowed looks up the rule for an integer type and asks it. Several
 * type codes can share one rule object, so both paths read and change the same counters. A type
 * with no rule is always allowed.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 监听 Activity 生命周期并根据规则判断是否允许展示。
 */
public final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Maps a type code to its rule. More than one key may point at the same ActivityRule instance,
     * which then keeps one shared state for all of them.
     */
    private final HashMap<Integer, ActivityRule> rules = new HashMap<>();

    /**
     * 建立规则表。
     */
    public ActivityWatcher() {
        HashSet<String> code7Patterns = new HashSet<>();
        code7Patterns.add(StringDecoder.get(""));
        ActivityRule code7Rule = new ActivityRule(StringDecoder.get(""), code7Patterns);
        rules.put(IntCodes.INSTANCE.getCode7(), code7Rule);
        // code7Rule is stored under two keys, so rules.values() yields it twice and it receives
        // every lifecycle event twice. Its activeCount therefore rises and falls by two per
        // matching activity, which stays balanced as long as resume and pause arrive in pairs.
        rules.put(IntCodes.INSTANCE.getCode33(), code7Rule);
        HashSet<String> code2Patterns = new HashSet<>();
        code2Patterns.add(StringDecoder.get(""));
        ActivityRule code2Rule = new ActivityRule(StringDecoder.get(""), code2Patterns);
        rules.put(IntCodes.INSTANCE.getCode2(), code2Rule);
        HashSet<String> otherPatterns = new HashSet<>();
        otherPatterns.add(StringDecoder.get(""));
        otherPatterns.add(StringDecoder.get(""));
        otherPatterns.add(StringDecoder.get(""));
        ActivityRule otherRule = new ActivityRule(StringDecoder.get(""), otherPatterns);
        rules.put(IntCodes.INSTANCE.getCode36(), otherRule);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Checks.checkParam(activity, StringDecoder.get(""));
        // onNameChanged only validates its argument, so the start event changes no rule state.
        for (ActivityRule rule : this.rules.values()) {
            rule.onNameChanged(activity.toString());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Checks.checkParam(activity, StringDecoder.get(""));
        for (ActivityRule rule : this.rules.values()) {
            rule.onEnter(activity.toString());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Checks.checkParam(activity, StringDecoder.get(""));
        for (ActivityRule rule : this.rules.values()) {
            rule.onExit(activity.toString());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Checks.checkParam(activity, StringDecoder.get(""));
        for (ActivityRule rule : this.rules.values()) {
            rule.onStop(activity.toString());
        }
    }

    /**
     * A type without a registered rule returns true; otherwise the rule's current canShow answer
     * is returned.
     */
    public final boolean isAllowed(final int type) {
        ActivityRule rule = this.rules.get(type);
        return rule == null || rule.canShow();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Checks.checkParam(activity, StringDecoder.get(""));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Checks.checkParam(activity, StringDecoder.get(""));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Checks.checkParam(activity, StringDecoder.get(""));
    }

    /**
     * 记录匹配规则的 Activity 状态，并据此判断是否允许展示。
     */
    static final class ActivityRule {
        private final String ruleName;
        private final Set<String> patterns;
        /**
         * Name of the last resumed activity, cleared on pause only when the paused name is the
         * same one.
         */
        private String currentName;
        /**
         * Most recent resumed activity that matched no pattern. It is never cleared, so it can
         * still hold an older activity when a matching one is resumed.
         */
        private String pendingName;
        /**
         * The non-matching activity that was resumed before a matching one appeared. While it is
         * set and equals the current activity, canShow refuses.
         */
        private String matchedName;
        /**
         * Resumed-but-not-paused matching activities, counted once per delivered event. It has no
         * lower bound, so a pause without a seen resume drives it negative.
         */
        private int activeCount;

        public ActivityRule(String ruleName, Set<String> patterns) {
            Checks.checkParam(ruleName, StringDecoder.get(""));
            Checks.checkParam(patterns, StringDecoder.get(""));
            this.ruleName = ruleName;
            this.patterns = patterns;
        }

        /**
         * Returns true at the first pattern that TextUtils2.contains accepts for the name; an
         * empty pattern set returns false.
         */
        private boolean matchesAny(String name) {
            for (String pattern : this.patterns) {
                if (TextUtils2.contains(name, pattern, false, 2, null)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Example: non-matching A is resumed, so pendingName = A. Matching B is resumed next, so
         * activeCount = 1 and matchedName = A. B is paused, so activeCount = 0. When A is resumed
         * again, canShow is false until A itself is stopped.
         */
        public final void onEnter(String activityName) {
            Checks.checkParam(activityName, StringDecoder.get(""));
            this.currentName = activityName;
            if (this.matchesAny(activityName)) {
                this.activeCount += 1;
                String pending = this.pendingName;
                if (pending != null) {
                    this.matchedName = pending;
                    if (AdManager2.traceEnabled) {
                        AppLogger.instance.info(ruleName + StringDecoder.get("") + this.matchedName);
                    }
                } else {
                    // A matching activity with no earlier non-matching one leaves no activity to
                    // guard, so any previous match is dropped.
                    this.matchedName = (String) null;
                    if (AdManager2.traceEnabled) {
                        AppLogger.instance.info(ruleName + StringDecoder.get(""));
                    }
                }
            } else {
                this.pendingName = activityName;
            }
        }

        public final void onExit(String activityName) {
            Checks.checkParam(activityName, StringDecoder.get(""));
            if (Checks.areEqual(activityName, this.currentName)) {
                this.currentName = (String) null;
            }
            // Matching is rechecked by name rather than by comparing with currentName, so the
            // count falls on every matching pause, even one that was not the current activity.
            if (this.matchesAny(activityName)) {
                this.activeCount -= 1;
                if (AdManager2.traceEnabled) {
                    AppLogger.instance.info(ruleName + StringDecoder.get(""));
                }
            }
        }

        /**
         * Clears the guard only when the guarded activity itself stops while no matching activity
         * is resumed. Otherwise it stays in force.
         */
        public final void onStop(String activityName) {
            Checks.checkParam(activityName, StringDecoder.get(""));
            if (this.matchedName != null && Checks.areEqual((Object) this.matchedName, (Object) activityName) && this.activeCount <= 0) {
                if (AdManager2.traceEnabled) {
                    AppLogger.instance.info(this.matchedName + StringDecoder.get("") + ruleName + StringDecoder.get(""));
                }
                this.matchedName = (String) null;
            }
        }

        public final boolean canShow() {
            String snapshot = this.matchedName;
            // Refuses while any matching activity is resumed, or while the guarded activity's name
            // contains the current one, using TextUtils2.contains with true as its third argument.
            // Counts at or below zero both pass the first test.
            return this.activeCount <= 0 && (snapshot == null || !TextUtils2.contains(snapshot, this.currentName, true));
        }

        public final void onNameChanged(String activityName) {
            Checks.checkParam(activityName, StringDecoder.get(""));
        }
    }
}
