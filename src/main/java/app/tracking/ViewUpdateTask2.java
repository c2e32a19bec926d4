/*
 * Passes state entries 0 to 2, cast to listener, view and join point, to
 * PlayClickListener.onClickAdvice, then returns null.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.view.PlayClickListener;

public class ViewUpdateTask2 extends BaseTask {
  public ViewUpdateTask2(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    PlayClickListener.onClickAdvice((PlayClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
