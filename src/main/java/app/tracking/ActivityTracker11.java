/*
 * Tracks the app's activities through lifecycle callbacks and passes each event on to every
 * registered ActivityCallback. The constructor registers the instance with the Application right
 * away, so events arrive as soon as it is built. Two weak references hold the last resumed
 * activity and the currently resumed one. A resume sets both, and a pause clears only the resumed
 * one, so getLastActivity may still return an activity after it pauses while getResumedActivity
 * returns null. Weak references keep a finished activity from being held alive.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityTracker11 implements Application.ActivityLifecycleCallbacks {

    /**
     * Synchronized so callbacks can be added or removed from other threads. Each dispatch loops
     * over a copy, so a callback may add or remove callbacks while being notified without a
     * ConcurrentModificationException.
     */
    private final List<ActivityCallback> callbacks = Collections.synchronizedList( new ArrayList() );
    private WeakReference<Activity> lastActivity;
    private WeakReference<Activity> resumedActivity;

    public ActivityTracker11(Context context) {
        super();
        // Both fields start as empty WeakReference objects rather than null, so the getters can
        // call get() with no null check.
        this.lastActivity = new WeakReference<>( null );
        this.resumedActivity = new WeakReference<>( null );
        // When built from an Activity, that activity is the last activity even before any resume
        // event arrives.
        if(context instanceof Activity) {
            this.lastActivity =  new WeakReference<>(  ((Activity)context) );
        }
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks( ((Application.ActivityLifecycleCallbacks)this) );
    }

    public void addCallback(ActivityCallback activityCallback) {
        this.callbacks.add(activityCallback);
    }

    public Activity getLastActivity() {
        return this.lastActivity.get();
    }

    public Activity getResumedActivity() {
        return this.resumedActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        for(Object callback: new ArrayList(this.callbacks)) {
            ((ActivityCallback)callback).onActivityCreated(activity, bundle);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for(Object callback: new ArrayList(this.callbacks)) {
            ((ActivityCallback)callback).onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared before the callbacks run, so a callback that asks for the resumed activity
        // during a pause gets null.
        this.resumedActivity = new WeakReference<>( null );
        for(Object callback: new ArrayList(this.callbacks)) {
            ((ActivityCallback)callback).onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // One reference object is shared by both fields, so if the activity is collected both
        // getters return null together.
        WeakReference<Activity> reference = new WeakReference<>( activity );
        this.lastActivity = reference;
        this.resumedActivity = reference;
        for(Object callback: new ArrayList(this.callbacks)) {
            ((ActivityCallback)callback).onActivityResumed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        for(Object callback: new ArrayList(this.callbacks)) {
            ((ActivityCallback)callback).onActivitySaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for(Object callback: new ArrayList(this.callbacks)) {
            ((ActivityCallback)callback).onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for(Object callback: new ArrayList(this.callbacks)) {
            ((ActivityCallback)callback).onActivityStopped(activity);
        }
    }

    /**
     * List.remove matches by equals and drops only the first match, so a callback added twice
     * stays registered once.
     */
    public void removeCallback(ActivityCallback o) {
        this.callbacks.remove( o );
    }
}
