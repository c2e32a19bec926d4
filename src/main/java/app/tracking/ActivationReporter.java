/*
 * Reports the device's advertising ID to a backend as an activation token and records analytics
 * about the outcome. fetchAdId starts AdIdFetcher on a new thread, and reportBusy lets only one
 * fetch run at a time. After activation, the fetcher calls checkActivation and sendActivation,
 * static accessors that forward to the private validate and post methods. The last token the
 * server accepted is kept in SettingsManager under tokenKey. lastSentTime drives an hourly resend
 * through refreshIfStale.
 */
package app.tracking;

import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationReporter {
   public static final ActivationReporter INSTANCE = new ActivationReporter();

   /**
    * Stays null until AdIdFetcher has loaded it.
    */
   private static AdvertisingIdClient.Info adInfo;
   /**
    * Set after each send to whether the result code was non-zero, and it gates refreshIfStale.
    * After a status-0 reply it is false, so hourly resends only follow non-zero results.
    */
   private static boolean trackingEnabled;
   /**
    * A value of 0 means nothing has been sent yet, and refreshIfStale skips that case.
    */
   private static long lastSentTime;
   /**
    * Volatile because the fetch thread and the activation listener write it, while fetchAdId reads
    * it.
    */
   private static volatile boolean reportBusy;
   /**
    * Used as a Locale.US format pattern, with the API host as its argument in postActivation.
    */
   private static String endpointFormat = StructDecoder.decode("");
   private static String tokenKey = StructDecoder.decode("");

   private ActivationReporter() {
   }

   public static final int sendActivation(ActivationReporter reporter, String token) {
      return reporter.postActivation(token);
   }

   public static final long getLastSentTime(ActivationReporter reporter) {
      return lastSentTime;
   }

   public static final void setTrackingEnabled(ActivationReporter reporter, boolean enabled) {
      trackingEnabled = enabled;
   }

   public static final int checkActivation(ActivationReporter reporter, String token) {
      return reporter.validateToken(token);
   }

   public static final AdvertisingIdClient.Info getAdInfo(ActivationReporter reporter) {
      return adInfo;
   }

   public static final void reportEvent(ActivationReporter reporter, int code, String adId, int oldCode) {
      reporter.sendEvent(code, adId, oldCode);
   }

   public static final void setLastSentTime(ActivationReporter reporter, long time) {
      lastSentTime = time;
   }

   public static final void setAdInfo(ActivationReporter reporter, AdvertisingIdClient.Info info) {
      adInfo = info;
   }

   public static final void reportStatus(ActivationReporter reporter, String adId, int error) {
      reporter.sendStatus(adId, error);
   }

   public static final void setReportBusy(ActivationReporter reporter, boolean busy) {
      reportBusy = busy;
   }

   public final String getAdId() {
      AdvertisingIdClient.Info info = adInfo;
      String adId = "";
      // Gives an empty string when no info has been loaded, when limit-ad-tracking is on, or when
      // the ID is null.
      if (info != null) {
         String id;
         if (info.isLimitAdTrackingEnabled()) {
            id = "";
         } else {
            id = info.getId();
         }

         if (id != null) {
            adId = id;
         }
      }

      return adId;
   }

   // Re-sends the activation once more than an hour has passed since the last one.
   public final void refreshIfStale() {
      // 3600000 ms is one hour. If the last send was at t, a call at t + 3600001 triggers a new
      // fetch, while a call at t + 3600000 does not.
      if (trackingEnabled && lastSentTime != 0L && System.currentTimeMillis() - lastSentTime > 3600000L) {
         SdkHost.INSTANCE.logInfo(StructDecoder.decode(""), StructDecoder.decode(""));
         this.fetchAdId();
      }

   }

   public final synchronized void fetchAdId() {
      // Synchronized so that checking and setting the busy flag is atomic across callers.
      // AdIdFetcher or its activation listener clears the flag again.
      if (reportBusy) {
         SdkHost.INSTANCE.logInfo(StructDecoder.decode(""), StructDecoder.decode(""));
      } else {
         reportBusy = true;
         (new Thread(AdIdFetcher.INSTANCE)).start();
      }

   }

   // Returns -1 for an empty token, 2 when none is stored, -2 when unchanged and 1 when it differs.
   private final int validateToken(String token) {
      if (TextUtils.isEmpty(token)) {
         SdkHost.INSTANCE.logInfo(StructDecoder.decode(""), StructDecoder.decode(""));
         return -1;
      } else {
         // Compares against the last token the server accepted. The results 1 (changed) and 2
         // (none stored) mean a send is needed.
         String oldToken = SettingsManager.FACTORY.getInstance().getString(tokenKey, null);
         if (TextUtils.isEmpty(oldToken)) {
            return 2;
         }

         if (token.equals(oldToken)) {
            SdkHost.INSTANCE.logInfo(StructDecoder.decode(""), StructDecoder.decode(""));
            return -2;
         }

         return 1;
      }
   }

   private final int postActivation(String token) {
      // Sends a PUT with a JSON body holding the token. It returns the server's status field, or a
      // local negative code: -5 for no client, -1 for an empty body, -3 for an I/O error, -4 for
      // unparseable JSON.
      String url = String.format(Locale.US, endpointFormat, ApiEndpoint.INSTANCE.getHost2());
      Map<String, Object> params = new HashMap<>();
      params.put(StructDecoder.decode(""), token);
      RequestBody body = RequestBody.create(MediaType.parse(StructDecoder.decode("")), JsonHelper.INSTANCE.getGson().toJson(params));
      Request request = (new Request.Builder()).url(url).addHeader(StructDecoder.decode(""), StructDecoder.decode("") + SdkHost.INSTANCE.getSdkVersion()).put(body).build();
      // The client can be null, and then no request is made.
      OkHttpClient client = HttpClient3.getClient$default(HttpClient3.INSTANCE, false, 1, null);
      if (client == null) {
         SdkHost.INSTANCE.logError(StructDecoder.decode(""), StructDecoder.decode(""));
         return -5;
      } else {
         Call call = client.newCall(request);

         try {
            ResponseBody response = call.execute().body();
            if (response != null) {
               String content = response.string();
               // A missing or non-integer status field turns into -2.
               int status = (new JSONObject(content)).optInt(StructDecoder.decode(""), -2);
               if (status == 0) {
                  SdkHost.INSTANCE.logInfo(StructDecoder.decode(""), StructDecoder.decode(""));
                  // The token is saved only on status 0, so the same token later validates as -2
                  // and is not sent again.
                  SettingsManager.FACTORY.getInstance().putString(tokenKey, token);
               }

               return status;
            }

            return -1;
         } catch (IOException e) {
            e.printStackTrace();
            return -3;
         } catch (JSONException e) {
            e.printStackTrace();
            return -4;
         }
      }
   }

   public final void saveToken(String token) {
      SettingsManager.FACTORY.getInstance().putString(tokenKey, token);
   }

   private final void sendEvent(int code, String adId, int oldCode) {
      Map<String, Object> properties = new HashMap<>();
      // The trackingEnabled recorded here is the value from before this send, since AdIdFetcher
      // updates it only after reportEvent.
      properties.put(StructDecoder.decode(""), adId);
      properties.put(StructDecoder.decode(""), code);
      properties.put(StructDecoder.decode(""), trackingEnabled);
      properties.put(StructDecoder.decode(""), oldCode);
      this.trackEvent(AdEventSettings.companion.getEventKey(), properties);
   }

   private final void sendStatus(String adId, int error) {
      Map<String, Object> properties = new HashMap<>();
      properties.put(StructDecoder.decode(""), adId);
      properties.put(StructDecoder.decode(""), error);
      this.trackEvent(AdEventSettings.companion.getStatusKey(), properties);
   }

   private final void trackEvent(String name, Map<String, Object> properties) {
      SdkHost.INSTANCE.getTracker().flush();
      SdkHost.INSTANCE.getTracker().track(name, properties);
   }
}
