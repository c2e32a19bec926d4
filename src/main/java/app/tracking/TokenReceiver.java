/*
 * Bridges ActivationManager2 to ActivationManager: when a token arrives, it clears the shared
 * receiver, then calls and removes each queued ActivationListener so each is notified once.
 */
package app.tracking;

import java.util.concurrent.CopyOnWriteArrayList;

public final class TokenReceiver implements ActivationManager2.ActivationListener {
   TokenReceiver() {
   }

   @Override
   public void onToken(String token) {
      // Clearing the receiver first makes the next addListener create and register a new one.
      ActivationManager.setReceiver(ActivationManager.INSTANCE, null);
      if (ActivationManager.getListeners(ActivationManager.INSTANCE) != null) {
         CopyOnWriteArrayList<ActivationManager.ActivationListener> list = ActivationManager.getListeners(ActivationManager.INSTANCE);

         for (ActivationManager.ActivationListener l : list) {
            l.onActivated();
            ActivationManager.getListeners(ActivationManager.INSTANCE).remove(l);
         }
      }

   }
}
