package app.tracking;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item backed by a JSON string.
 */
public class AdItem {
  private final JSONObject jsonObject;
  private final String rawJson;

  /**
   * Instantiates a new ad item.
   *
   * @param json The json string.
   */
  public AdItem(String json) throws JSONException {
    this.rawJson = json;
    jsonObject = new JSONObject(rawJson);
  }

  /**
   * Gets the title.
   *
   * @return the title.
   */
  public String getTitle() {
    return jsonObject.optString(StringDecoder.decode(""));
  }

  /**
   * Gets the url.
   *
   * @return the url.
   */
  public String getUrl() {
    return jsonObject.optString(StringDecoder.decode(""));
  }

  /**
   * Gets the image url.
   *
   * @return the image url.
   */
  public String getImageUrl() {
    return jsonObject.optString(StringDecoder.decode(""));
  }

  /**
   * Gets the timestamp.
   *
   * @return the timestamp.
   */
  public long getTimestamp() {
    return jsonObject.optLong(StringDecoder.decode(""));
  }

  /**
   * Gets the type.
   *
   * @return the type.
   */
  public String getType() {
    return jsonObject.optString(StringDecoder.decode(""));
  }

  /**
   * Gets the description.
   *
   * @return the description.
   */
  public String getDescription() {
    return jsonObject.optString(StringDecoder.decode(""));
  }

  /**
   * Gets the currency code.
   *
   * @return the currency code.
   */
  public String getPriceCurrencyCode() {
    return jsonObject.optString(StringDecoder.decode(""));
  }

  /**
   * Gets the subscription period.
   *
   * @return the subscription period.
   */
  public String getSubscriptionPeriod() {
    return jsonObject.optString(StringDecoder.decode(""));
  }

  /**
   * Checks for extra data.
   *
   * @return true, if has extra data.
   */
  public boolean hasExtraData() {
    return jsonObject.has(StringDecoder.decode(""));
  }

  /**
   * Gets the source.
   *
   * @return the source.
   */
  public String getSource() {
    return jsonObject.optString(StringDecoder.decode(""));
  }

  /**
   * To string.
   *
   * @return The string.
   */
  @Override
  public String toString() {
    return StringDecoder.decode("") + rawJson;
  }


  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    if (object == null || getClass() != object.getClass()) return false;
    AdItem adItem = (AdItem) object;
    return TextUtils.equals(rawJson, adItem.rawJson);
  }

  @Override
  public int hashCode() {
    return rawJson.hashCode();
  }

  public static class AdItemList {

    private List<AdItem> items;
    private int total;

    public AdItemList(int total, List<AdItem> items) {
      this.items = items;
      this.total = total;
    }

    public List<AdItem> getItems() {
      return items;
    }

    public int getTotal() {
      return total;
    }
  }
}
