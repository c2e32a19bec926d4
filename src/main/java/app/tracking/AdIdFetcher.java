/*
 * Runs on the background thread started by fetchAdId: it loads the advertising ID through Google
 * Play services and, once the app is activated, posts it as the activation token. With limited ad
 * tracking it reports status -3 and stops. An empty ID reports -1 but still goes on to register
 * the listener. All results pass through ActivationReporter's static accessors, and the busy flag
 * is cleared on each path that finishes.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

final class AdIdFetcher implements Runnable {
   public static final AdIdFetcher INSTANCE = new AdIdFetcher();

   @Override
   public final void run() {
      try {
         // getAdvertisingIdInfo blocks and can throw, so it runs off the main thread, and any
         // exception clears the busy flag below.
         ActivationReporter.setAdInfo(ActivationReporter.INSTANCE, AdvertisingIdClient.getAdvertisingIdInfo((Context) SdkHost.INSTANCE.getApplication()));
         if (ActivationReporter.getAdInfo(ActivationReporter.INSTANCE) != null) {
            AdvertisingIdClient.Info info = ActivationReporter.getAdInfo(ActivationReporter.INSTANCE);
            if (info.isLimitAdTrackingEnabled()) {
               ActivationReporter.setReportBusy(ActivationReporter.INSTANCE, false);
               ActivationReporter.reportStatus(ActivationReporter.INSTANCE, "", -3);
            } else {
               String tag = StructDecoder.decode("");
               StringBuilder builder = new StringBuilder().append(StructDecoder.decode(""));
               AdvertisingIdClient.Info current = ActivationReporter.getAdInfo(ActivationReporter.INSTANCE);
               SdkHost.INSTANCE.logInfo(tag, builder.append(current != null ? current.toString() : null).toString());
               // Captured as final for the listener. That listener runs either inside addListener,
               // if the app is already activated, or later from TokenReceiver.
               final String adId = ActivationReporter.getAdInfo(ActivationReporter.INSTANCE).getId();
               if (TextUtils.isEmpty(adId)) {
                  ActivationReporter.reportStatus(ActivationReporter.INSTANCE, "", -1);
               }

               // The activation is reported once the app has been activated.
               ActivationManager.INSTANCE.addListener(new ActivationManager.ActivationListener() {
                  @Override
                  public void onActivated() {
                     int active = ActivationReporter.checkActivation(ActivationReporter.INSTANCE, adId);
                     // Only the results 1 and 2 send; an empty ID (-1) or an unchanged one (-2)
                     // skips the request.
                     if (active == 1 || active == 2) {
                        int code = ActivationReporter.sendActivation(ActivationReporter.INSTANCE, adId);
                        ActivationReporter.reportEvent(ActivationReporter.INSTANCE, code, adId, active);
                        ActivationReporter.setLastSentTime(ActivationReporter.INSTANCE, System.currentTimeMillis());
                        String logTag = StructDecoder.decode("");
                        String message = String.format(Locale.US, StructDecoder.decode(""), code, ActivationReporter.getLastSentTime(ActivationReporter.INSTANCE));
                        SdkHost.INSTANCE.logInfo(logTag, message);
                        // A server success of 0 turns off refreshIfStale, while any other code
                        // leaves it on so the send is retried an hour later.
                        ActivationReporter.setTrackingEnabled(ActivationReporter.INSTANCE, code != 0);
                     }

                     // Cleared whether or not a send happened, so the next fetchAdId can start.
                     ActivationReporter.setReportBusy(ActivationReporter.INSTANCE, false);
                  }
               });
            }
         } else {
            ActivationReporter.setReportBusy(ActivationReporter.INSTANCE, false);
         }
      } catch (Exception e) {
         ActivationReporter.setReportBusy(ActivationReporter.INSTANCE, false);
         e.printStackTrace();
      }

   }
}
