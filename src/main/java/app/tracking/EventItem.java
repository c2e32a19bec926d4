/*
 * Wraps one event as its raw JSON payload plus a tag. The payload is parsed once in the
 * constructor, so a malformed string fails there with JSONException. Getters read from the parsed
 * object with opt methods, so a missing key yields an empty string, zero or false instead of an
 * error. Two events are equal only when both payload and tag match. The hash uses just the
 * payload, which stays consistent with that.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventItem {
  private final String payload;
  private final String tag;
  private final JSONObject data;

  public EventItem(String payload, String tag) throws JSONException {
    this.payload = payload;
    this.tag = tag;
    this.data = new JSONObject(payload);
  }

  public String getKind() {
    return data.optString(StringDecoder.decode(""));
  }

  public String getLabel() {
    return data.optString(StringDecoder.decode(""));
  }

  public long getTimestamp() {
    return data.optLong(StringDecoder.decode(""));
  }

  public String getDetail() {
    // Returns the first key's value when present, otherwise the second key's value, and an empty
    // string if both are absent.
    return data.optString(StringDecoder.decode(""), data.optString(StringDecoder.decode("")));
  }

  public boolean isEnabled() {
    return data.optBoolean(StringDecoder.decode(""));
  }

  public String getPayload() {
    return payload;
  }

  public String getTag() {
    return tag;
  }

  @Override
  public String toString() {
    return StringDecoder.decode("") + payload;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) return true;
    // instanceof lets subclasses compare equal here, unlike AdItem, which requires the exact
    // class.
    if (!(object instanceof EventItem)) return false;
    EventItem obj = (EventItem) object;
    return TextUtils.equals(payload, obj.getPayload())
        && TextUtils.equals(tag, obj.getTag());
  }

  @Override
  public int hashCode() {
    return payload.hashCode();
  }

  public static class EventItemList {

    private List<EventItem> items;
    private int total;

    public EventItemList(int total, List<EventItem> items) {
      this.items = items;
      this.total = total;
    }

    public int getTotal() {
      return total;
    }

    public List<EventItem> getItems() {
      return items;
    }
  }
}
