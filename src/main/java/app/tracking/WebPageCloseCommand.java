/*
 * Deferred task that, when run, calls CloseClickListener.onCloseClick with the listener, view and
 * join point held at state indexes 0, 1 and 2.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.activity.CloseClickListener;

public class WebPageCloseCommand extends BaseTask {

  public WebPageCloseCommand(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    CloseClickListener.onCloseClick((CloseClickListener) state[0], (View) state[1], (InterceptPoint) state[2]);
    return null;
  }
}
