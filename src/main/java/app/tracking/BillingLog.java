package app.tracking;

import android.util.Log;

public class BillingLog {

  public static void verbose(String tag, String message) {
    if (SdkContext.getInstance().isInitialized()) {
      info(tag, message);
    } else {
      Log.v(StringDecoder.decode("") + tag, message);
    }
  }

  public static void debug(String tag, String message) {
    if (SdkContext.getInstance().isInitialized()) {
      info(tag, message);
    } else {
      Log.d(StringDecoder.decode("") + tag, message);
    }
  }

  public static void info(String tag, String message) {
    Log.i(StringDecoder.decode("") + tag, message);
  }

  public static void warn(String tag, String message) {
    Log.w(StringDecoder.decode("") + tag, message);
  }

  public static void error(String tag, String message) {
    Log.e(StringDecoder.decode("") + tag, message);
  }

  public static void verbose(String message) {
    debug("", message);
  }

  public static void debug(String message) {
    info("", message);
  }

  public static void info(String message) {
    warn("", message);
  }

  public static void warn(String message) {
    error("", message);
  }

  public static void error(String message) {
    error("", message);
  }
}
