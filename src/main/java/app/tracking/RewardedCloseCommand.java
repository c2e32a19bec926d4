/*
 * Deferred task that forwards a click to RewardClickListener.onClickAdvice, unpacking listener,
 * view and join point from state indexes 0 to 2.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.activity.RewardClickListener;

public class RewardedCloseCommand extends BaseTask {
  public RewardedCloseCommand(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    RewardClickListener.onClickAdvice((RewardClickListener) state[0], (View) state[1], (InterceptPoint) state[2]);
    return null;
  }
}
