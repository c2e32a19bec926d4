/*
 * Launches an activity for a result through an ActivityCaller when execute runs, using the intent
 * and request code fixed at construction.
 */
package app.tracking;

import android.content.Intent;

/**
 * LaunchAction that starts an activity for result using an ActivityCaller helper.
 */
final class ActivityLaunchAction extends LaunchAction {
   private final Intent intent;
   private final ActivityCaller activity;
   private final int requestCode;

   ActivityLaunchAction(Intent intent, ActivityCaller activity, int requestCode) {
      super();
      this.intent = intent;
      this.activity = activity;
      this.requestCode = requestCode;
   }

   @Override
   public final void execute() {
      // A null intent makes execute a no-op instead of a failed launch.
      if (this.intent != null) {
         this.activity.startActivityForResult(this.intent, this.requestCode);
      }

   }
}
