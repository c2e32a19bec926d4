/*
 * Sends tracking events to Reporter with shared app and device fields added. report always uses
 * the default event type. reportKnown uses the default type for names in a fixed set of seven and
 * the alternate type for any other name. Both go through send, which does nothing while tracking
 * is disabled. Otherwise send writes version, launch, process, boot and OS release fields into the
 * caller's map, reports the event, then mirrors it to the optional listener.
 * IllegalArgumentException and IllegalStateException raised during this are swallowed, so such a
 * failure is silent.
 */
package app.tracking;

import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

public final class EventReporter2 {
  public static final Sentinel NO_OP;
  private static final String[] knownEvents;
  private static String defaultEventType;
  private static String alternateEventType;
  private static HashSet<String> knownEventSet;
  private AdEventLogger2 listener;
  private final AdSettings2 logger;

  public final void setListener(AdEventLogger2 adEventLogger) {
    NullChecks.checkNotNullParameter(adEventLogger, StringDecoder.decode(""));
    listener = adEventLogger;
  }

  static {
    defaultEventType = StringDecoder.decode("");
    alternateEventType = StringDecoder.decode("");
    NO_OP = new Sentinel(null);
    defaultEventType = StringDecoder.decode("");
    alternateEventType = StringDecoder.decode("");
    // The seven known names are copied into knownEventSet, so reportKnown checks membership with a
    // set lookup.
    knownEvents = new String[] {StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode("")};
    knownEventSet = new HashSet<>();
    HashSet<String> hashSet = knownEventSet;
    if (hashSet == null) {
      NullChecks.throwNpe();
    }
    String[] events = knownEvents;
    hashSet.addAll(Arrays.asList(Arrays.copyOf(events, events.length)));
  }

  public EventReporter2(AdSettings2 adSettings) {
    NullChecks.checkNotNullParameter(adSettings, StringDecoder.decode(""));
    logger = adSettings;
  }

  public final void report(String str, Map<String, Object> map) {
    NullChecks.checkNotNullParameter(str, StringDecoder.decode(""));
    NullChecks.checkNotNullParameter(map, StringDecoder.decode(""));
    send(str, map, defaultEventType);
  }

  /**
   * For example, a name listed in knownEvents goes out with defaultEventType, and any other name
   * goes out with alternateEventType.
   */
  public final void reportKnown(String str, Map<String, Object> map) {
    NullChecks.checkNotNullParameter(str, StringDecoder.decode(""));
    NullChecks.checkNotNullParameter(map, StringDecoder.decode(""));
    HashSet<String> hashSet = knownEventSet;
    if (hashSet == null) {
      NullChecks.throwNpe();
    }
    if (!hashSet.contains(str)) {
      send(str, map, alternateEventType);
    } else {
      send(str, map, defaultEventType);
    }
  }

  /**
   * Writes into the caller's map in place, so the map holds the added fields after the call. A map
   * that rejects put would throw UnsupportedOperationException, which the catch clauses here do
   * not cover.
   */
  private final void send(String str, Map<String, Object> map, String eventType) {
    int i;
    if (logger.isTrackingEnabled()) {
      try {
        String versionKey = StringDecoder.decode("");
        // While AppBootstrap has no config, the version code is recorded as 0.
        if (AppBootstrap.INSTANCE.getConfig() != null) {
          AdSettings2 config = AppBootstrap.INSTANCE.getConfig();
          if (config == null) {
            NullChecks.throwNpe();
          }
          i = config.getVersionCode();
        } else {
          i = 0;
        }
        map.put(versionKey, Integer.valueOf(i));
        map.put(StringDecoder.decode(""), Integer.valueOf(713));
        map.put(StringDecoder.decode(""), StringDecoder.decode(""));
        // Launch time, start time, process id and boot elapsed time are read from AppBootstrap on
        // every call. The app id is added only when it is non-null.
        map.put(StringDecoder.decode(""), AppBootstrap.INSTANCE.getLaunchTime());
        map.put(StringDecoder.decode(""), AppBootstrap.INSTANCE.getStartTime());
        map.put(StringDecoder.decode(""), AppBootstrap.INSTANCE.getProcessId());
        map.put(StringDecoder.decode(""), AppBootstrap.INSTANCE.getBootElapsed());
        String appId = AppBootstrap.INSTANCE.getAppId();
        if (appId != null) {
          map.put(StringDecoder.decode(""), appId);
        }
        String releaseKey = StringDecoder.decode("");
        String release = Build.VERSION.RELEASE;
        NullChecks.checkNotNullExpression(release, StringDecoder.decode(""));
        map.put(releaseKey, release);
        // Reporter gets the event before the listener does, and both see the map with all added
        // fields.
        Reporter.report(eventType, str, map);
        if (listener != null) {
          AdEventLogger2 adEventLogger = listener;
          if (adEventLogger == null) {
            NullChecks.throwNpe();
          }
          adEventLogger.logEventWithPrefix(eventType, str, map);
        }
      } catch (IllegalArgumentException ignored) {
      } catch (IllegalStateException ignored) {
      }
    }
  }

  public static final class Sentinel {
    private Sentinel() {
    }

    public Sentinel(ConstructorMarker constructorMarker) {
      this();
    }
  }
}
