/*
 * Adapts a ConnectionStateHandler to the ConnectionApi callbacks interface, passing each connected
 * or suspended event, with its bundle or cause code, straight through unchanged.
 */
package app.tracking;

import android.os.Bundle;

final class ConnectionCallbacksForwarder implements ConnectionApi.ConnectionCallbacksListener {
   private final ConnectionHandlers.ConnectionStateHandler listener;

   ConnectionCallbacksForwarder(ConnectionHandlers.ConnectionStateHandler listener) {
      super();
      this.listener = listener;
   }

   @Override
   public final void onConnected(Bundle bundle) {
      this.listener.onConnected(bundle);
   }

   @Override
   public final void onConnectionSuspended(int cause) {
      this.listener.onConnectionSuspended(cause);
   }
}
