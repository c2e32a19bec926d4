/*
 * Passes state entries 0 to 2, cast to listener, view and join point, to
 * PauseLeftBottomClickListener.onClickAdvice, then returns null.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.view.PauseLeftBottomClickListener;

public class ViewBindTask extends BaseTask {
  public ViewBindTask(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    PauseLeftBottomClickListener.onClickAdvice((PauseLeftBottomClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
