/*
 * Callbacks registered by AdManager2.init for an Application context. On low memory they log the
 * total loader count through reportCounts and record a launch with SessionTracker.
 */
package app.tracking;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

public final class MemoryCallbacks implements ComponentCallbacks {

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      // Configuration changes only null-check the argument and do nothing else.
      Checks.checkNotNullParameter(newConfig, StringDecoder.decode(""));
   }

   @Override
   public void onLowMemory() {
      AdManager2.Companion.getInstance().reportCounts();
      SessionTracker.instance.recordLaunch();
   }

   MemoryCallbacks() {
   }
}
