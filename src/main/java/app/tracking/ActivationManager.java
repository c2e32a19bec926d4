/*
 * Decides whether the app counts as activated and notifies queued listeners once it is. Activation
 * is judged from the token stored in SettingsManager and from whether the app version changed
 * since the last activation. addListener queues a listener and registers one shared TokenReceiver
 * with ActivationManager2. If the app is already activated, the queue is fired and drained at
 * once; otherwise TokenReceiver drains it when ActivationManager2 delivers a token. All of this
 * state is static, so the whole process shares one queue and one receiver.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivationManager {
   public static final ActivationManager INSTANCE = new ActivationManager();
   private static ActivationTokenSource tokenProvider;
   /**
    * Created lazily by the first addListener, so it is null until then and readers must check. A
    * CopyOnWriteArrayList lets the drain loops remove entries while iterating over a snapshot.
    */
   private static CopyOnWriteArrayList<ActivationListener> listeners;
   /**
    * The single receiver registered with ActivationManager2. It is reset to null once activation
    * is seen, so a later addListener creates and registers a fresh one.
    */
   private static ActivationManager2.ActivationListener receiver;

   private ActivationManager() {
   }

   public static final CopyOnWriteArrayList<ActivationListener> getListeners(ActivationManager manager) {
      return listeners;
   }

   public static final void setReceiver(ActivationManager manager, ActivationManager2.ActivationListener tokenReceiver) {
      receiver = tokenReceiver;
   }

   public final String getToken(Context context) {
      ActivationTokenSource provider = tokenProvider;
      String token;
      if (provider != null) {
         token = provider.getToken(context);
      } else {
         token = SettingsManager.FACTORY.getInstance().getStringFor(PrefKey.ACTIVATE_TOKEN);
      }

      return token;
   }

   public final boolean isActivated(Context context) {
      ActivationTokenSource provider = tokenProvider;
      if (provider != null) {
         return provider.isActivated(context);
      }

      // A stored token counts only while the app version still matches the version recorded at
      // activation.
      if (!TextUtils.isEmpty(this.getToken(context)) && !this.needsReactivation(context)) {
         return true;
      }

      // Querying activation while not activated starts ActivationManager2, so this check has a
      // side effect.
      ActivationManager2.companion.getInstance(context).start();
      return false;
   }

   // True when the app version changed since the last activation.
   public final boolean needsReactivation(Context context) {
      int currentVersion = ProcessUtil.INSTANCE.getVersionCode(context);
      int lastVersion = SettingsManager.FACTORY.reloadPrefs(context).getIntFor(PrefKey.LAST_ACTIVATE_VERSION);
      // A stored version of 0 means none was recorded, and that case never asks for reactivation.
      // For example, stored 12 with current 13 gives true, while stored 0 with current 13 gives
      // false.
      return lastVersion != 0 && currentVersion != lastVersion;
   }

   public final synchronized void addListener(ActivationListener listener) {
      if (listener == null) {
         return;
      }

      if (listeners == null) {
         listeners = new CopyOnWriteArrayList<>();
      }

      listeners.add(listener);
      if (receiver == null) {
         receiver = new TokenReceiver();
      }

      Context applicationContext = SdkHost.INSTANCE.getApplication().getApplicationContext();
      ActivationManager2 manager = ActivationManager2.companion.getInstance(applicationContext);
      manager.addListener(receiver);
      // Registering the receiver before checking means an activation that lands between the two
      // steps still reaches the queue through TokenReceiver.
      if (INSTANCE.isActivated((Context) SdkHost.INSTANCE.getApplication())) {
         manager.removeListener(receiver);
         receiver = null;

         // Each listener is removed right after it is called, so each fires at most once.
         for (ActivationListener l : listeners) {
            l.onActivated();
            listeners.remove(l);
         }
      }

   }

   public final synchronized boolean removeListener(ActivationListener listener) {
      boolean removed;
      // Returns false when no listener was ever added.
      if (listeners != null) {
         removed = listeners.remove(listener);
      } else {
         removed = false;
      }

      return removed;
   }

   public interface ActivationListener {
      void onActivated();
   }
}
