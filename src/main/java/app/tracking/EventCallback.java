package app.tracking;

import java.util.List;
import java.util.Map;

/**
 * The interface used by the event callback mechanism
 */
public interface EventCallback {


    /**
     * Notify an event
     *
     * @param s          Event Code
     * @param jsonString Event data
     */
    void onEvent(String s, Map<?, ?> jsonString);

    /**
     * Get placements
     */
    List<String> getPlacements();

}
