/*
 * Models a single ad statistics event of one of four kinds (request, fill, ED, click) and turns it
 * into a flat map of parameters for reporting. getParams builds a new map on each call from the
 * event's own fields and from state shared through AdManager2 (settings and app context); device
 * details are added only for the first three kinds, and fields specific to each kind are added
 * after them. sendSSP hands the event to SendTask on the NetworkChecks executor, which adds the
 * GAID, sends the map to the GG_STAT URL and, after an HTTP 200, passes the same map to
 * Companion.report for the event logger. addInBuffer reports at once and then queues the event in
 * EventScheduler.
 */
package app.tracking;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Response;

public final class AdEvent implements Serializable {

   /**
    * ET_ values are stored in edType, which is sent only with ED events; both constructors start
    * edType at ET_ZDY.
    */
   public static final int ET_DSF = 0;
   public static final int ET_ZDY = 1;
   public static final int CT_ZD = 0;
   public static final int CT_MN = 1;
   public static final int CT_TZ = 2;
   /**
    * Equals the number of CT_ constants above, whose values run from 0 to 2.
    */
   public static final int CT_COUNT = 3;



   public static final Companion Companion = new Companion(null);

   /**
    * The SSP_STAT_TYPE_ values, 1 to 4, go into sspStatisticType, where they choose which fields
    * getParams adds and which event key Companion.send logs under; any other value gets only the
    * common fields and is never logged.
    */
   public static final int SSP_STAT_TYPE_REQUEST = 1;

   public static final int SSP_STAT_TYPE_FILLED = 2;

   public static final int SSP_STAT_TYPE_ED = 3;

   public static final int SSP_STAT_TYPE_CLICK = 4;

   /**
    * Background sender started by sendSSP; it uses only params[0], the event to send.
    */
   final class SendTask extends AsyncTask<app.tracking.AdEvent, Void, Void> {
      protected Void sendRequest(app.tracking.AdEvent... params) {
         Context context = AdManager2.appContext;
         // Without initialization or a context, the task returns before any network call, so the
         // event is neither sent nor reported.
         if (!AdManager2.initialized || context == null) return null;
         app.tracking.AdEvent event = params[0];
         try {
            // Looking up the advertising ID can block and must not run on the main thread, which
            // is why this runs from doInBackground.
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null) event.setGaid(info.getId());
         } catch (Exception e) {
            e.printStackTrace();
         }
         // The map is built only after setGaid so that the GAID is included; the same map is
         // reused for the report, so the timestamp logged matches the one sent.
         Map callback = event.getParams();
         if (AdManager2.traceEnabled) AppLogger.instance.infoEvent(new PlacementParams(event.getSourceId()), StringDecoder.decode("") + callback);
         String url = AdPlacement.GG_STAT.getUrl();
         // With no stat URL configured, nothing is sent or reported.
         if (url == null) return null;
         // Up to three attempts, pausing between unsuccessful ones
         int ret = 0;
         for (int i = 0; i <= 2; ++i) {
            try {
               HttpClient2 mgr = HttpClient2.holder.getInstance();
               Response rt = mgr.getSync((url), callback);
               // A null response leaves ret at its value from the previous attempt, which is 0 on
               // the first attempt.
               if (rt != null) ret = rt.code();
            } catch (Exception e) {
               e.printStackTrace();
            }
            // Only 200 counts as success, so a code such as 204 is retried like a failure; on
            // success the event is reported once and the loop stops.
            if (ret == 200) {
               Companion.report(event, callback);
               break;
            }
            try {
               // The 3000 ms pause also follows the third failed attempt, so a run that fails
               // every time takes about 9 s plus the time spent on requests.
               Thread.sleep(3000);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }
         return null;
      }

      @Override
      public Void doInBackground(app.tracking.AdEvent... p0) {
         return sendRequest(p0);
      }

      @Override
      public void onPostExecute(Void r) {
         // onPostExecute runs on the main thread; finish has an empty body, so the task's
         // completion has no further effect.
         finish(r);
      }

      protected void finish(Void r) {
      }
   }

   /**
    * Selects the branches of getParams; it must be one of the SSP_STAT_TYPE_ values to be logged.
    */
   private int sspStatisticType;

   private String searchId;

   private int sspId;

   private int sourceId;

   public final int getSspStatisticType() {
      return sspStatisticType;
   }

   public final void setSspStatisticType(int i) {
      sspStatisticType = i;
   }

   public final String getSearchId() {
      return searchId;
   }

   public final void setSearchId(String str) {
      searchId = str;
   }

   final public int getSourceId() {
      return sourceId;
   }

   public final void setSourceId(int i) {
      sourceId = i;
   }

   public final int getSspId() {
      return sspId;
   }

   public final void setSspId(int i) {
      sspId = i;
   }

   private String description;

   public final String getTitle() {
      return title;
   }

   public final void setTitle(String str) {
      title = str;
   }

   private String title;

   public final String getDescription() {
      return description;
   }

   public final void setDescription(String str) {
      description = str;
   }

   /**
    * Sent only for REQUEST and FILLED events, and only when greater than 0.
    */
   private int adNetwork;

   public final int getAdn() {
      return adNetwork;
   }

   public final void setAdn(int i) {
      adNetwork = i;
   }

   /**
    * Sent only for FILLED events and only when greater than 0, so an unset value of 0 is left out.
    */
   private long responseTime;

   private String placementId;

   public final long getResponseTime() {
      return responseTime;
   }

   public final void setResponseTime(long l) {
      responseTime = l;
   }

   public final String getPlacementId() {
      return placementId;
   }

   public final void setPlacementId(String str) {
      placementId = str;
   }

   /**
    * Sent only with CLICK events, and it is added even when it is still 0.
    */
   private int clickType;

   private String expTag;

   private String headBiddingTag;

   public final String getExpTag() {
      return expTag;
   }

   public final void setExpTag(String str) {
      expTag = str;
   }

   public final String getHeadBiddingTag() {
      return headBiddingTag;
   }

   public final void setHeadBiddingTag(String str) {
      headBiddingTag = str;
   }

   public final int getClickType() {
      return clickType;
   }

   public final void setClickType(int i) {
      clickType = i;
   }

   /**
    * Sets the fields common to every event; placementId, title, description, adNetwork,
    * responseTime, clickType, gaid and useV2Url keep their defaults until a setter is called.
    */
   public AdEvent(int st, int srcId, int sspId, String id, String expTag, String headBiddingTag) {
      this.edType = ET_ZDY;
      this.sspStatisticType = st;
      this.sourceId = srcId;
      this.sspId = sspId;
      this.searchId = id;
      this.expTag = expTag;
      this.headBiddingTag = headBiddingTag;
   }

   /**
    * Same as the constructor above, but it also sets placementId, which getParams sends only when
    * it is not empty.
    */
   public AdEvent(int st, int srcId, int sspId, String id, String placementId, String expTag, String headBiddingTag) {
      this.edType = ET_ZDY;
      this.sspStatisticType = st;
      this.sourceId = srcId;
      this.sspId = sspId;
      this.searchId = id;
      this.placementId = placementId;
      this.expTag = expTag;
      this.headBiddingTag = headBiddingTag;
   }

   private int edType;

   private boolean simulatedClick;

   public final int getEdType() {
      return edType;
   }

   public final void setEdType(int i) {
      edType = i;
   }

   public final boolean getSimulatedClick() {
      return simulatedClick;
   }

   public final void setSimulatedClick(boolean b) {
      simulatedClick = b;
   }

   /**
    * Filled by SendTask from the advertising ID before the parameters are built; addInBuffer uses
    * whatever value is already set.
    */
   private String gaid;

   public final String getGaid() {
      return gaid;
   }

   public final void setGaid(String str) {
      gaid = str;
   }

   private boolean useV2Url;

   public final boolean getUseV2Url() {
      return useV2Url;
   }

   public final void setUseV2Url(boolean b) {
      useV2Url = b;
   }

   /**
    * Builds a new map on each call from the current field values and from AdManager2's current
    * settings and context, so a call to a setter or a change in settings shows up on the next
    * call.
    */
   public final Map<String, Object> getParams() {
      HashMap<String, Object> result = new HashMap<>();
      AdMeta settings = AdManager2.adSettings;
      Context appContext = AdManager2.appContext;
      appendParam(result, StringDecoder.decode(""), sspStatisticType);
      appendParam(result, StringDecoder.decode(""), searchId);
      appendParam(result, StringDecoder.decode(""), sourceId);
      appendParam(result, StringDecoder.decode(""), sspId);
      // Read again on each call, so two calls to getParams carry different timestamps.
      appendParam(result, StringDecoder.decode(""), Time.now());
      // Always added, whichever way useV2Url is set.
      appendParam(result, StringDecoder.decode(""), StringDecoder.decode(useV2Url ? "" : ""));
      if (!TextUtils.isEmpty(placementId)) appendParam(result, StringDecoder.decode(""), placementId);
      // Only null is checked here, so an empty expTag is still sent, URI-encoded.
      if (expTag != null) appendParam(result, StringDecoder.decode(""), Uri.encode(expTag));
      if (headBiddingTag != null && !TextUtils.isEmpty(headBiddingTag)) appendParam(result, StringDecoder.decode(""), Uri.encode(headBiddingTag));
      if (gaid != null && !TextUtils.isEmpty(gaid)) appendParam(result, StringDecoder.decode(""), gaid);
      // Device and placement details only accompany request, fill and ed events
      if ((sspStatisticType == SSP_STAT_TYPE_ED || sspStatisticType == SSP_STAT_TYPE_REQUEST) || sspStatisticType == SSP_STAT_TYPE_FILLED) {
         if (settings != null) {
            appendParam(result, StringDecoder.decode(""), settings.getClickUrl());
            appendParam(result, StringDecoder.decode(""), settings.getAdId());
         }
         if (appContext != null) {
            appendParam(result, StringDecoder.decode(""), NetworkChecks.INSTANCE.getNetworkType(appContext));
            appendParam(result, StringDecoder.decode(""), NetworkChecks.INSTANCE.getOperatorName(appContext));
         }
         // getRawOffset is in milliseconds and ignores daylight saving; dividing by 3600000 gives
         // whole hours, truncated toward zero, so UTC+5:30 (19800000 ms) gives 5 and UTC-3:30
         // gives -3.
         appendParam(result, StringDecoder.decode(""), TimeZone.getDefault().getRawOffset() / 3600000);
         appendParam(result, StringDecoder.decode(""), NetworkChecks.INSTANCE.getLanguage(appContext));
         appendParam(result, StringDecoder.decode(""), Build.VERSION.RELEASE);
         String t1 = Build.MODEL;
         // Model and manufacturer are Base64-encoded and left out when empty.
         if (!TextUtils.isEmpty(t1)) appendParam(result, StringDecoder.decode(""), Base64Encoder.INSTANCE.encode(t1));
         String t2 = Build.MANUFACTURER;
         if (!TextUtils.isEmpty(t2)) appendParam(result, StringDecoder.decode(""), Base64Encoder.INSTANCE.encode(t2));
         // Both values are left out when settings is null or the value is empty; a value that is
         // present is URI-encoded.
         String apName = settings != null ? settings.getPackageName() : null;
         String logoUrl = settings != null ? settings.getImageUrl() : null;
         if (!TextUtils.isEmpty(apName)) appendParam(result, StringDecoder.decode(""), Uri.encode(apName));
         if (!TextUtils.isEmpty(logoUrl)) appendParam(result, StringDecoder.decode(""), Uri.encode(logoUrl));
         if (appContext != null) {
            appendParam(result, StringDecoder.decode(""), appContext.getPackageName());
         }
      }
      // For REQUEST events the ad network is sent only when it is positive, so 0 means it was
      // never set.
      if (sspStatisticType == SSP_STAT_TYPE_REQUEST && adNetwork > 0) {
         appendParam(result, StringDecoder.decode(""), adNetwork);
      }
      if (sspStatisticType == SSP_STAT_TYPE_FILLED) {
         if (adNetwork > 0) {
            appendParam(result, StringDecoder.decode(""), adNetwork);
         }
         if (responseTime > 0) {
            appendParam(result, StringDecoder.decode(""), responseTime);
         }
      }
      if (sspStatisticType == SSP_STAT_TYPE_ED) {
         if (!TextUtils.isEmpty(title)) appendParam(result, StringDecoder.decode(""), Base64Encoder.INSTANCE.encode(title));
         if (!TextUtils.isEmpty(description)) appendParam(result, StringDecoder.decode(""), Base64Encoder.INSTANCE.encode(description));
         // For ED events, edType and the simulated-click flag, as 1 or 0, are always sent; title
         // and description are Base64-encoded and sent only when not empty.
         appendParam(result, StringDecoder.decode(""), edType);
         appendParam(result, StringDecoder.decode(""), simulatedClick ? 1 : 0);
      }
      if (sspStatisticType == SSP_STAT_TYPE_CLICK) {
         appendParam(result, StringDecoder.decode(""), clickType);
      }
      return result;
   }

   /**
    * Drops null values, so the map never holds a null; empty strings and zero numbers are still
    * added.
    */
   private final void appendParam(HashMap<String, Object> result, String key, Object value) {
      if (value != null) {
         result.put(key, value);
      }
   }

   /**
    * Returns at once; the send and any retries run on the executor provided by NetworkChecks.
    */
   public final void sendSSP() {
      new SendTask().executeOnExecutor(NetworkChecks.INSTANCE.getExecutor(), this);
   }

   /**
    * Logs the event right away with a newly built map, without the GAID lookup that SendTask does,
    * and then hands the event to EventScheduler.
    */
   public final void addInBuffer() {
      Companion.report(this, getParams());
      EventScheduler.instance.add(this);
   }

   @Override
   public String toString() {
      return getParams().toString();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(ConstructorMarker marker) {
         this();
      }

      public final void report(app.tracking.AdEvent event, Map<String, Object> params) {
         send(event, params);
      }

      private final void send(app.tracking.AdEvent event, Map<String, ? extends Object> params) {
         String eventKey = null;
         // Types outside 1 to 4 leave eventKey null, so such events are never logged.
         switch (event.getSspStatisticType()) {
            case SSP_STAT_TYPE_REQUEST: eventKey = StringDecoder.decode(""); break;
            case SSP_STAT_TYPE_FILLED: eventKey = StringDecoder.decode(""); break;
            case SSP_STAT_TYPE_ED: eventKey = StringDecoder.decode(""); break;
            case SSP_STAT_TYPE_CLICK: eventKey = StringDecoder.decode(""); break;
         }
         if (eventKey != null) {
            // When no event logger is registered, the event is dropped without any error.
            EventTracker2 tp = AdManager2.eventLogger;
            if (tp != null) tp.logEvent(eventKey, params);
         }
      }
   }
}
