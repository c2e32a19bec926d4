/*
 * Adapts a ConnectionFailedHandler to the ConnectionApi failure listener by handing each
 * ConnectionResult straight to the wrapped handler.
 */
package app.tracking;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionFailedForwarder implements ConnectionApi.ConnectionFailedListener {
   private final ConnectionHandlers.ConnectionFailedHandler listener;

   ConnectionFailedForwarder(ConnectionHandlers.ConnectionFailedHandler listener) {
      super();
      this.listener = listener;
   }

   @Override
   public final void onConnectionFailed(ConnectionResult result) {
      this.listener.onConnectionFailed(result);
   }
}
