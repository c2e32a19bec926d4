/*
 * Callback contract for the app moving to foreground or background, given the activity's simple
 * name and a weak reference.
 */
package app.tracking;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface ActivityListener {
   void onActivityForeground(String activityName, WeakReference<Activity> activity);

   void onActivityBackground(String activityName, WeakReference<Activity> activity);
}
