/*
 * Runs PlayLeftBottomClickListener's click advice with the listener, View and join point held in
 * state slots 0–2. The run arguments are ignored, and the result is null.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.view.PlayLeftBottomClickListener;

public class ViewBindTask2 extends BaseTask {
   public ViewBindTask2(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      PlayLeftBottomClickListener.onClickAdvice((PlayLeftBottomClickListener)super.state[0], (View)super.state[1], (AdviceJoinPoint)super.state[2]);
      return null;
   }
}
