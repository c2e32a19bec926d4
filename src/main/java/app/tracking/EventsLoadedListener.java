package app.tracking;

import java.util.List;

public interface EventsLoadedListener {
  /**
   * @param code      The code.
   * @param eventList The event list.
   */
  void onEventsLoaded(int code, List<EventItem> eventList);
}
