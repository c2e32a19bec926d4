/*
 * Logger3 that writes to android.util.Log when a message's priority is at or above the configured
 * level, or when Log.isLoggable enables the tag at that priority. Each level has a two-argument
 * form that passes a null throwable, and println can bypass the check through forceLog.
 */
package app.tracking;

import android.util.Log;

public class LevelLogger implements Logger3 {

  /**
   * Minimum priority, using Log constants.
   */
  private int level;

  /**
   * Any int is accepted. A value at or below VERBOSE (2) lets every level through.
   */
  public LevelLogger(int level) {
    this.level = level;
  }

  public LevelLogger() {
    this.level = Log.INFO;
  }

  @Override
  public boolean isLoggable(String tag, int level) {
    // Either condition suffices. With level INFO (4), a WARN (5) message always passes, while
    // DEBUG (3) passes only if the tag's system setting enables it.
    return this.level <= level || Log.isLoggable(tag, level);
  }

  @Override
  public void logDebug(String tag, String msg, Throwable t) {
    if (isLoggable(tag, Log.DEBUG)) {
      Log.d(tag, msg, t);
    }
  }

  public void logVerbose(String tag, String msg, Throwable t) {
    if (isLoggable(tag, Log.VERBOSE)) {
      Log.v(tag, msg, t);
    }
  }

  public void logInfo(String tag, String msg, Throwable t) {
    if (isLoggable(tag, Log.INFO)) {
      Log.i(tag, msg, t);
    }
  }

  @Override
  public void logWarning(String tag, String msg, Throwable t) {
    if (isLoggable(tag, Log.WARN)) {
      Log.w(tag, msg, t);
    }
  }

  @Override
  public void logError(String tag, String msg, Throwable t) {
    if (isLoggable(tag, Log.ERROR)) {
      Log.e(tag, msg, t);
    }
  }

  @Override
  public void logDebug(String tag, String msg) {
    logDebug(tag, msg, null);
  }

  @Override
  public void logVerbose(String tag, String msg) {
    logVerbose(tag, msg, null);
  }

  @Override
  public void logInfo(String tag, String msg) {
    logInfo(tag, msg, null);
  }

  @Override
  public void logWarning(String tag, String msg) {
    logWarning(tag, msg, null);
  }

  @Override
  public void logError(String tag, String msg) {
    logError(tag, msg, null);
  }

  @Override
  public void println(int priority, String tag, String msg) {
    println(priority, tag, msg, false);
  }

  /**
   * forceLog skips isLoggable entirely, so both the level and the tag setting are ignored.
   */
  public void println(int priority, String tag, String msg, boolean forceLog) {
    if (forceLog || isLoggable(tag, priority)) {
      Log.println(priority, tag, msg);
    }
  }
}
