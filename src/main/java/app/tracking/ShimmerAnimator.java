/*
 * Runs a shimmer sweep on a view that is also a ShimmerTarget by animating one float property from
 * 0 to the view's width. startShimmer either runs the animation at once or hands it to the target
 * as a setup callback. The end listener clears the shimmering flag and the stored animator, and
 * isRunning checks that animator to block a second start.
 */
package app.tracking;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

public final class ShimmerAnimator {
   private ObjectAnimator animator;
   private long duration = DEFAULT_DURATION;
   /**
    * -1 is ObjectAnimator's INFINITE repeat count, so by default the sweep loops until cancelled.
    */
   private int repeatCount = -1;
   private static long DEFAULT_DURATION = 1000L;
   public static final Companion COMPANION = new Companion();

   public final boolean isRunning() {
      ObjectAnimator current = this.animator;
      return current != null ? current.isRunning() : false;
   }

   public final ShimmerAnimator setDuration(long duration) {
      this.duration = duration;
      return this;
   }

   public final ShimmerAnimator setRepeatCount(int repeatCount) {
      this.repeatCount = repeatCount;
      return this;
   }

   public final <V extends View & ShimmerTarget> void startShimmer(final V view) {
      if (!this.isRunning()) {
         Runnable startRunnable = new Runnable() {
            @Override
            public final void run() {
               ((ShimmerTarget) view).setShimmering(true);
               // Width is read when the runnable runs, not when startShimmer is called, so a
               // deferred start uses the width at that later moment.
               float width = view.getWidth();
               ObjectAnimator animator = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), new float[]{0.0F, width});
               animator.setRepeatCount(repeatCount);
               // A negative duration leaves the animator's own default duration in place.
               if (duration >= 0L) {
                  animator.setDuration(duration);
               }
               animator.setStartDelay(0L);
               animator.addListener(new Animator.AnimatorListener() {
                  @Override
                  public void onAnimationEnd(Animator animation) {
                     ((ShimmerTarget) view).setShimmering(false);
                     // postInvalidateOnAnimation needs API 16, so older devices fall back to
                     // postInvalidate.
                     if (Build.VERSION.SDK_INT < 16) {
                        view.postInvalidate();
                     } else {
                        view.postInvalidateOnAnimation();
                     }
                     // Clearing the field makes isRunning report false, which lets the next
                     // startShimmer call begin a new sweep.
                     ShimmerAnimator.this.animator = null;
                  }

                  @Override
                  public void onAnimationCancel(Animator animation) {
                  }

                  @Override
                  public void onAnimationRepeat(Animator animation) {
                  }

                  @Override
                  public void onAnimationStart(Animator animation) {
                  }
               });
               animator.start();
               ShimmerAnimator.this.animator = animator;
            }
         };
         ShimmerTarget target = (ShimmerTarget) view;
         // Either start right away or wait for the target's setup callback
         if (!target.isShimmering()) {
            target.setAnimationSetupCallback((ShimmerEffect.StartListener) (new SetupCallback(startRunnable)));
         } else {
            startRunnable.run();
         }
      }

   }

   public final void cancelShimmer() {
      ObjectAnimator current = this.animator;
      if (current != null) {
         // cancel also fires onAnimationEnd, so the end listener resets the target's flag and the
         // stored animator.
         current.cancel();
      }

   }

   public static final class Companion {
      private Companion() {
         super();
      }
   }
}
