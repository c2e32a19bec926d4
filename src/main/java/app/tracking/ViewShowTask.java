/*
 * Calls CollapseFullscreenClickListener's click advice with the listener, View and join point from
 * state slots 0–2. It ignores the run arguments and returns null.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.view.CollapseFullscreenClickListener;

public class ViewShowTask extends BaseTask {
   public ViewShowTask(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      CollapseFullscreenClickListener.onClickAdvice((CollapseFullscreenClickListener)super.state[0], (View)super.state[1], (AdviceJoinPoint)super.state[2]);
      return null;
   }
}
