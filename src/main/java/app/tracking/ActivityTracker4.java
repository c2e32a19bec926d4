/*
 * Follows the Android activity lifecycle callbacks to keep the simple names of the current and
 * previous activities, a count of started activities, and a per-name flag for recreation after a
 * configuration change. Start and stop use the count and the flag to tell the listener about
 * foreground and background changes. Resume and pause drive the ad SDK, the service API and the
 * event tracker. A recreation sets the flag on stop. The next start then sends no foreground
 * event, and the next resume clears the flag without touching the current or previous name.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityTracker4 implements Application.ActivityLifecycleCallbacks {
   // per activity: true while it is being recreated for a configuration change
   private final SimpleArrayMap<String, Boolean> pausedActivities;
   /**
    * Holds what currentActivity was just before the latest non-suppressed resume, so it can be
    * null when that resume followed a background.
    */
   private String previousActivity;
   /**
    * Simple name of the last non-suppressed resumed activity; it is set back to null when an
    * activity with that name stops without a configuration change.
    */
   private String currentActivity;
   /**
    * Incremented on every start and decremented on every stop, so a value of 1 right after an
    * increment marks the first started activity.
    */
   private int startedCount;
   /**
    * May be null; every notification checks it first.
    */
   private final ActivityListener listener;

   public final String getCurrentActivity() {
      return this.currentActivity;
   }

   public final String getPreviousActivity() {
      return this.previousActivity;
   }

   public ActivityTracker4(ActivityListener listener) {
      this.listener = listener;
      this.pausedActivities = new SimpleArrayMap<>();
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      // Each crash-reporter call sits in its own try block, so an exception from the reporter does
      // not stop the lifecycle work after it.
      try {
         CrashReporterKit.log(StringDecoder.decode(""), activity.getClass().getSimpleName());
      } catch (Exception e) {
         e.printStackTrace();
      }

      AdSdk2.Companion.getInstance().attachActivity(activity);
   }

   @Override
   public void onActivityStarted(Activity activity) {
      ++this.startedCount;
      // From 0 started activities, the first start makes the count 1 and sends the foreground
      // event, while going from A to B makes it 2 and sends nothing. After a recreation the count
      // also returns to 1, but the flag is still true, so no event is sent.
      if (!this.isSuppressed(activity) && this.startedCount == 1) {
         SdkHost.Companion.log(StringDecoder.decode(""), StringDecoder.decode(""));
         if (this.listener != null) {
            String name = activity.getClass().getSimpleName();
            this.listener.onActivityForeground(name, new WeakReference<>(activity));
         }
      }

   }

   @Override
   public void onActivityResumed(Activity activity) {
      // A recreated activity only has its flag cleared. Current and previous keep their values
      // from before the configuration change, and the service API is not reset.
      if (this.isSuppressed(activity)) {
         this.pausedActivities.put(activity.getClass().getSimpleName(), false);
      } else {
         this.previousActivity = this.currentActivity;
         this.currentActivity = activity.getClass().getSimpleName();
         SdkHost.Companion.getServiceApi().reset();
         ServiceApi serviceApi = SdkHost.Companion.getServiceApi();
         String name = activity.getClass().getSimpleName();
         serviceApi.removeListener(name, ScreenType.activity);
         this.logActivityState();
      }

      // These steps run on every resume, suppressed or not.
      AdSdk2.Companion.getInstance().start();

      try {
         CrashReporterKit.log(StringDecoder.decode(""), activity.getClass().getSimpleName());
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         // A failure in trackActivity is reported to both the crash reporter and the tracker, then
         // swallowed so the lifecycle callback returns normally.
         this.trackActivity(activity);
      } catch (Exception e) {
         CrashReporterKit.logException((Throwable)e);
         SdkHost.Companion.getTracker().logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
         e.printStackTrace();
      }

   }

   private final void trackActivity(Activity activity) {
      SdkHost.Companion.getTracker().onStart();
      AdEventLogger logger = SdkHost.Companion.getTracker();
      String name = activity.getClass().getSimpleName();
      logger.onScreen(name);
      AdSdk2.Companion.getInstance().pause();
   }

   @Override
   public void onActivityPaused(Activity activity) {
      // The ad SDK is stopped on every pause. The screen event is sent only when the activity is
      // not being recreated, with extras only from BaseActivity2 and null otherwise.
      AdSdk2.Companion.getInstance().stop();
      if (!activity.isChangingConfigurations()) {
         Map extras = null;
         if (activity instanceof BaseActivity2) {
            extras = ((BaseActivity2)activity).getExtraParams();
         }

         ServiceApi serviceApi = SdkHost.Companion.getServiceApi();
         String name = activity.getClass().getSimpleName();
         serviceApi.trackEvent(name, true, ScreenType.activity, extras);
      }
   }

   @Override
   public void onActivityStopped(Activity activity) {
      // Decremented before any check, so a recreation lowers the count and the following start
      // raises it again.
      --this.startedCount;
      // A stop for a configuration change only sets the flag that mutes the next start and resume.
      if (activity.isChangingConfigurations()) {
         this.pausedActivities.put(activity.getClass().getSimpleName(), true);
      } else if (this.currentActivity != null && Intrinsics.areEqual(this.currentActivity, activity.getClass().getSimpleName())) {
         SdkHost.Companion.log(StringDecoder.decode(""), StringDecoder.decode(""));
         this.currentActivity = null;
         if (this.listener != null) {
            String name = activity.getClass().getSimpleName();
            this.listener.onActivityBackground(name, new WeakReference<>(activity));
         }
      }

   }

   @Override
   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   @Override
   public void onActivityDestroyed(Activity activity) {
      // Runs for every destroy, recreations included, and the tracker flush is still tried if the
      // crash log throws.
      try {
         CrashReporterKit.log(StringDecoder.decode(""), null);
      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         SdkHost.Companion.getTracker().flush();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * A name with no entry counts as not suppressed. Keys are simple class names, so all instances
    * of one activity class share one flag.
    */
   private final boolean isSuppressed(Activity activity) {
      Boolean suppressed = this.pausedActivities.get(activity.getClass().getSimpleName());
      boolean result = false;
      if (suppressed != null) {
         result = suppressed;
      }

      return result;
   }

   private final void logActivityState() {
      // Logs only in debug mode, and an empty name is logged as null.
      if (SdkHost.Companion.isDebug()) {
         String current = null;
         String previous;
         if (!TextUtils.isEmpty((CharSequence)this.previousActivity)) {
            previous = this.previousActivity;
         } else {
            previous = null;
         }

         if (!TextUtils.isEmpty((CharSequence)this.currentActivity)) {
            current = this.currentActivity;
         }

         Log.i(StringDecoder.decode(""), StringDecoder.decode("") + previous + StringDecoder.decode("") + current);
      }

   }
}
