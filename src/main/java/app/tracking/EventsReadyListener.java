package app.tracking;

import java.util.List;

public interface EventsReadyListener {
  /**
   * @param code   The code.
   * @param events The parsed event list.
   */
  void onEvents(int code, List<EventItem> events);
}
