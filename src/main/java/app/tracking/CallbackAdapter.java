/*
 * Forwards Analytics accept and reject events to an optional AdManager4 status callback as
 * onAvailable and onUnavailable. A null callback makes both no-ops.
 */
package app.tracking;

public final class CallbackAdapter
  implements Analytics.ActionListener {

  CallbackAdapter(AdManager4.StatusCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onAccept() {
    if(this.callback != null) {
      this.callback.onAvailable();
    }

  }

  @Override
  public void onReject() {
    if(this.callback != null) {
      this.callback.onUnavailable();
    }

  }

  final AdManager4.StatusCallback callback;
}
