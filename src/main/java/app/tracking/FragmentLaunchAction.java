/*
 * Launches an activity for a result from a Fragment when execute runs, so the result comes back to
 * that fragment with the request code fixed at construction.
 */
package app.tracking;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * LaunchAction that delegates startActivityForResult to a Fragment instance.
 */
final class FragmentLaunchAction extends LaunchAction {
   private final Intent intent;
   private final Fragment fragment;
   private final int requestCode;

   FragmentLaunchAction(Intent intent, Fragment fragment, int requestCode) {
      super();
      this.intent = intent;
      this.fragment = fragment;
      this.requestCode = requestCode;
   }

   @Override
   public final void execute() {
      // A null intent makes execute a no-op.
      if (this.intent != null) {
         this.fragment.startActivityForResult(this.intent, this.requestCode);
      }

   }
}
