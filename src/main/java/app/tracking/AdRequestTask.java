/*
 * Sends an ad source's request through BaseRequest. createRequest supplies the source's ad unit
 * config, and fillPayload adds the zone key, the source id and a code. The success, failure and
 * error hooks only log, with the source attached.
 */
package app.tracking;

import org.json.JSONObject;

public class AdRequestTask extends BaseRequest {

  private final Ad2 adSource;

  public AdRequestTask(Ad2 adSource, SdkController sdkContext) {
    super(StringDecoder.decode(""), sdkContext);
    this.adSource = adSource;
  }

  @Override
  protected AdUnitConfig createRequest() {
    return adSource.getAdUnitConfig();
  }

  @Override
  protected void onSuccess(JSONObject response) {
    logDebug(StringDecoder.decode("")
        + adSource);
  }

  @Override
  protected void onFailure() {
    logWarning(StringDecoder.decode("")
        + adSource);
  }

  @Override
  protected String getPath() {
    return StringDecoder.decode("");
  }

  @Override
  protected void handleError(int statusCode) {
    // The base error handling runs first, then the status code is logged with the source.
    super.handleError(statusCode);

    logWarning(StringDecoder.decode("")
        + adSource + StringDecoder.decode("")
        + statusCode);
  }

  @Override
  protected void fillPayload(JSONObject payload) {
    JsonUtils2.putString(payload, StringDecoder.decode(""),
        adSource.getAdZone().getKey(), sdk);

    JsonUtils2.putString(payload, StringDecoder.decode(""),
        adSource.getSourceId(), sdk);

    // Falls back to a default code when the source has none
    String clCode;

    // isNotEmpty decides which value wins. The chosen code is always written, so the payload never
    // lacks this field.
    String clCodeFromMeta = adSource.getClCode();
    if (StringUtils.isNotEmpty(clCodeFromMeta)) {
      clCode = clCodeFromMeta;
    } else {
      clCode = StringDecoder.decode("");
    }

    JsonUtils2.putString(payload, StringDecoder.decode(""), clCode, sdk);
  }
}
