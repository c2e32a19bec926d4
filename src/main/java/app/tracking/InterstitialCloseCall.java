/*
 * Deferred task that runs the interstitial close handler with the listener, view and click point
 * stored in its state array. The arguments to run are ignored.
 */
package app.tracking;

import android.view.View;

public class InterstitialCloseCall extends BaseTask {

  public InterstitialCloseCall(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    InterstitialCloseListener.onCloseClicked((InterstitialCloseListener) state[0], (View) state[1], (InterceptPoint) state[2]);
    return null;
  }
}
