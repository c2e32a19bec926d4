package app.tracking;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class DebugLogger {

  public static final String KEY_CODE = StringDecoder.decode("");
  public static final String KEY_DATA = StringDecoder.decode("");
  public static final String KEY_TITLE = StringDecoder.decode("");
  public static final String KEY_ID = StringDecoder.decode("");
  public static final String KEY_TYPE = StringDecoder.decode("");
  public static final String KEY_JSON_LIST = StringDecoder.decode("");
  public static final String KEY_TAG_LIST = StringDecoder.decode("");
  public static final String KEY_SIGNATURE = StringDecoder.decode("");
  private static final String LOG_TAG = StringDecoder.decode("");
  private static final String KEY_JSON = StringDecoder.decode("");
  private static final String KEY_TAG = StringDecoder.decode("");
  public static final String KEY_EXTRA = StringDecoder.decode("");
  public static final String KEY_SOURCE = StringDecoder.decode("");
  /**
   * The number of available processors that can be used by the JVM.
   */
  public static int cpuCount = Runtime.getRuntime().availableProcessors();

  /**
   * Logs the verbose.
   *
   * @param tag     the tag.
   * @param message the message.
   */
  public static void logVerbose(String tag, String message) {
    if (Log.isLoggable(tag, Log.VERBOSE)) {
      Log.v(tag, message);
    }
  }

  /**
   * Logs the warning.
   *
   * @param tag     the tag.
   * @param message the message.
   */
  public static void logWarning(String tag, String message) {
    if (Log.isLoggable(tag, Log.WARN)) {
      Log.w(tag, message);
    }
  }

  /**
   * Reads the code from the Intent.
   *
   * @param intent The Intent.
   * @param tag    The message tag.
   * @return The code.
   */
  public static int readCodeFromIntent(Intent intent, String tag) {
    if (intent == null) {
      logWarning(LOG_TAG, StringDecoder.decode(""));
      return 6;
    }
    Bundle bundle = intent.getExtras();
    return readCode(bundle, tag);
  }

  /**
   * Reads the code from the bundle.
   *
   * @param bundle the bundle.
   * @param tag    the tag.
   * @return the code; 0 when absent, 6 when the bundle is missing or the value is not an integer.
   */
  public static int readCode(Bundle bundle, String tag) {
    if (bundle == null) {
      logWarning(tag, StringDecoder.decode(""));
      return 6;
    }
    Object codeObj = bundle.get(KEY_CODE);
    if (codeObj == null) {
      logVerbose(tag, StringDecoder.decode(""));
      return 0;
    }
    if (!(codeObj instanceof Integer)) {
      logWarning(tag, StringDecoder.decode("") + codeObj.getClass().getName());
      return 6;
    }
    return (Integer) codeObj;
  }

  /**
   * Parse the JSON string list from a message.
   *
   * @param bundle The bundle.
   * @return The List<EventItem>.
   */
  public static List<EventItem> parseEvents(Bundle bundle) {
    if (bundle == null) {
      return null;
    }
    List<String> jsonList = bundle.getStringArrayList(KEY_JSON_LIST);
    List<String> tagList = bundle.getStringArrayList(KEY_TAG_LIST);
    List<EventItem> eventList = new ArrayList<>();
    if (jsonList == null || tagList == null) {
      logWarning(LOG_TAG, StringDecoder.decode(""));
      EventItem eventItem = parseEvent(bundle.getString(KEY_JSON), bundle.getString(KEY_TAG));
      if (eventItem == null) {
        logWarning(LOG_TAG, StringDecoder.decode(""));
        return null;
      }
      eventList.add(eventItem);
    } else {
      int count = jsonList.size();
      for (int i = 0; i < count; ++i) {
        if (i >= tagList.size()) break;
        EventItem eventItem = parseEvent(jsonList.get(i), tagList.get(i));
        if (eventItem != null) {
          eventList.add(eventItem);
        }
      }
    }

    return eventList;
  }

  /**
   * Parse the event from JSON.
   *
   * @param json The JSON string.
   * @param tag  The message tag.
   * @return The EventItem.
   */
  private static EventItem parseEvent(String json, String tag) {
    if (json == null || tag == null) {
      logWarning(LOG_TAG, StringDecoder.decode(""));
      return null;
    }
    EventItem document = null;
    try {
      document = new EventItem(json, tag);
    } catch (JSONException e) {
      logWarning(LOG_TAG, StringDecoder.decode("") + e);
    }
    return document;
  }
}
