/*
 * Passes state slots 0–2, holding the listener, View and join point, to PauseClickListener's click
 * advice. The run arguments are ignored and null is returned.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.view.PauseClickListener;

public class ViewUpdateTask3 extends BaseTask {
   public ViewUpdateTask3(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      PauseClickListener.onClickAdvice((PauseClickListener)super.state[0], (View)super.state[1], (AdviceJoinPoint)super.state[2]);
      return null;
   }
}
