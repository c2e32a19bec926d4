/*
 * Sends an event to the reporter's reportKnown when the map holds a particular key whose Integer
 * value the stats report as an active ad. Otherwise, including when the key is absent, the event
 * goes to logMap.
 */
package app.tracking;

import java.util.Map;

public final class EventRouter implements EventCallback3 {
  private final AdSettings2 logger;
  private final EventReporter2 reporter;

  public EventRouter(AdSettings2 adSettings, EventReporter2 eventReporter) {
    NullChecks.checkNotNullParameter(adSettings, StringDecoder.decode(""));
    NullChecks.checkNotNullParameter(eventReporter, StringDecoder.decode(""));
    logger = adSettings;
    reporter = eventReporter;
  }

  @Override // app.tracking.EventCallback3
  public void onEvent(String str, Map<String, Object> map) {
    NullChecks.checkNotNullParameter(str, StringDecoder.decode(""));
    NullChecks.checkNotNullParameter(map, StringDecoder.decode(""));
    // If the key is present but maps to null, MissingServiceException is thrown instead of falling
    // back. A non-Integer value fails the cast.
    if (map.containsKey(StringDecoder.decode(""))) {
      Object obj = map.get(StringDecoder.decode(""));
      if (obj == null) {
        throw new MissingServiceException(
            StringDecoder.decode(""));
      } else if (AppBootstrap.INSTANCE.getStats().isAdActive((Integer) obj)) {
        reporter.reportKnown(str, map);
        return;
      }
    }
    logger.logMap(str, map);
  }
}
