/*
 * Deferred task whose run calls BackClickListener.onBackClick, passing the listener, view and join
 * point kept in its state array. The arguments to run are unused.
 */
package app.tracking;

import android.view.View;

import com.android.cms.ads.activity.BackClickListener;

public class WebPageOpenCommand extends BaseTask {

  public WebPageOpenCommand(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BackClickListener.onBackClick((BackClickListener) state[0], (View) state[1], (InterceptPoint) state[2]);
    return null;
  }
}
