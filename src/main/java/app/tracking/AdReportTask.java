/*
 * Builds and queues one report request. run first gathers session, device, advertising and
 * config-gated values into a string map, then builds a JSON event body from the format, network
 * and extras fields. Both go into an AdConfig8 with endpoints built from config values, and a
 * RetryingRequestTask is submitted to the SDK task queue. A successful response is handed to
 * RequestUtils.applyConfig, and errors are ignored. Session and config values are read when run
 * executes, not when the task is constructed.
 */
package app.tracking;

import com.applovin.mediation.MaxAdFormat;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdReportTask extends AdBaseTask {
  /**
   * When this equals GENERAL, the ad format label and the network name and code are left out of
   * the event body.
   */
  private final AdFormatManager.Format adInfo;

  private final AdFormatManager.Format networkInfo;
  private final JSONArray extras;
  private final MaxAdFormat adFormat;

  public AdReportTask(AdFormatManager.Format adInfo, AdFormatManager.Format networkInfo, JSONArray extras,
      MaxAdFormat adFormat,
      SdkController sdkContext) {
    super(StringDecoder.decode(""), sdkContext);

    this.adInfo = adInfo;
    this.networkInfo = networkInfo;
    this.extras = extras;
    this.adFormat = adFormat;
  }

  /**
   * The timestamp is in whole seconds, truncated from the millisecond clock; for example, 5,999 ms
   * becomes 5.
   */
  private JSONObject buildEventJson() {
    JSONObject event = new JSONObject();

    JsonUtils2.putLong(event, StringDecoder.decode(""),
        TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()), sdk);

    // Non-GENERAL formats also carry the format label and the network's name and code. GENERAL
    // events carry only their own name and code, the timestamp and the extras.
    if (adInfo != AdFormatManager.Format.GENERAL) {
      JsonUtils2.putString(event, StringDecoder.decode(""), adFormat.getLabel(), sdk);
      JsonUtils2.putString(event, StringDecoder.decode(""), networkInfo.getName(), sdk);
      JsonUtils2.putString(event, StringDecoder.decode(""), networkInfo.getCode(), sdk);
    }

    JsonUtils2.putString(event, StringDecoder.decode(""), adInfo.getName(), sdk);
    JsonUtils2.putString(event, StringDecoder.decode(""), adInfo.getCode(), sdk);

    JsonUtils2.putArray(event, StringDecoder.decode(""), extras, sdk);

    return event;
  }

  /**
   * Starts from the app-info map and writes device info into it, so a device key equal to an app
   * key replaces the app value.
   */
  private Map<String, String> buildParams() {
    Map<String, String> query = sdk.getSessionTracker().getAppInfo().toMap();
    query.putAll(sdk.getSessionTracker().getDeviceInfo().toMap());

    // The SDK key is added only while prefFlag258 is off. Session id, user id and country are each
    // added only when their own flag is on.
    if (!sdk.get(ConfigKey.prefFlag258)) {
      query.put(StringDecoder.decode(""), sdk.getSdkKey());
    }
    query.put(StringDecoder.decode(""), sdk.get(ConfigKey.prefText004));

    addSdkInfo(query);

    if (sdk.get(ConfigKey.prefFlag206)) {
      AdUtils.putIfNotEmpty(StringDecoder.decode(""), sdk.getSessionId(), query);
    }

    if (sdk.get(ConfigKey.prefFlag209)) {
      query.put(StringDecoder.decode(""), sdk.getUserId());
    }

    if (sdk.get(ConfigKey.prefFlag211)) {
      query.put(StringDecoder.decode(""), sdk.getCountryCode());
    }

    // Each of these four config values is URL-encoded before it is stored.
    query.put(StringDecoder.decode(""),
        StringUtils.urlEncode(sdk.get(ConfigKey.prefText008)));
    query.put(StringDecoder.decode(""),
        StringUtils.urlEncode(sdk.get(ConfigKey.prefText009)));
    query.put(StringDecoder.decode(""),
        StringUtils.urlEncode(sdk.get(ConfigKey.prefText010)));
    query.put(StringDecoder.decode(""),
        StringUtils.urlEncode(sdk.get(ConfigKey.prefText011)));

    // The encoded setting goes through putIfNotEmpty rather than a plain put.
    String verboseLoggingInfo = sdk.getSetting(SettingKey.KEY_STRING_16);
    AdUtils.putIfNotEmpty(StringDecoder.decode(""),
        StringUtils.urlEncode(verboseLoggingInfo), query);

    return query;
  }

  /**
   * Any failure while reading the advertising info is logged and swallowed, so the report still
   * goes out without these fields. The ad id is written only when non-empty. The limit-tracking
   * flag is always written as "true" or "false" once the info is read.
   */
  private void addSdkInfo(Map<String, String> params) {
    try {
      DeviceSignals.AdInfo adInfo = sdk.getSessionTracker().getAdInfo();

      String adId = adInfo.adId;
      if (StringUtils.isNotEmpty(adId)) {
        params.put(StringDecoder.decode(""), adId);
      }

      boolean dnt = adInfo.limitAdTracking;
      params.put(StringDecoder.decode(""), Boolean.toString(dnt));
    } catch (Throwable th) {
      logError(StringDecoder.decode(""), th);
    }
  }

  @Override
  public void run() {
    Map<String, String> query = buildParams();

    JSONObject event = buildEventJson();

    String endpoint = RequestUtils.buildUrl(
        sdk.get(ConfigKey.prefText280), StringDecoder.decode(""), sdk);
    String backupEndpoint = RequestUtils.buildUrl(
        sdk.get(ConfigKey.prefText281), StringDecoder.decode(""), sdk);

    // The query map is sent as headers and the event as the body. The URL built from prefText281
    // is passed through setTag, while setBackupEndpoint gets a separate fixed value. The retry
    // delay comes from prefCount282.
    AdConfig8 reportConfig = AdConfig8.builder(sdk)
        .setEndpoint(endpoint)
        .setTag(backupEndpoint)
        .setHeaders(query)
        .setBody(event)
        .setBackupEndpoint(StringDecoder.decode(""))
        .setPayload(new JSONObject())
        .setRetryDelayMs(sdk.get(ConfigKey.prefCount282))
        .build();

    // onError does nothing, so a report that finally fails is dropped without notice. onSuccess
    // passes the response to RequestUtils.applyConfig.
    RetryingRequestTask<JSONObject> task = new RetryingRequestTask<JSONObject>(reportConfig,
        sdk) {
      @Override
      public void onError(int statusCode) {
      }

      @Override
      public void onSuccess(JSONObject response, int statusCode) {
        RequestUtils.applyConfig(response, sdk);
      }
    };

    // Before queueing, the task is given the config keys for its primary and backup endpoints.
    task.setPrimaryEndpoint(ConfigKey.prefText052);
    task.setBackupEndpoint(ConfigKey.prefText053);

    sdk.getTaskQueue().submit(task);
  }
}
