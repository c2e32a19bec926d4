/*
 * Holds one named tracking event. The base parameters are copied into a new map, and the caller's
 * parameters are nested under one extra key. A creation time in milliseconds and a random UUID are
 * kept alongside. Equality and the hash code cover all four, so two events built from the same
 * inputs are still unequal because their ids differ.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TrackingEvent {
  private final Map<String, Object> parameters;
  private final long timestampMs;
  private final String name;
  private final String eventId = UUID.randomUUID().toString();

  public TrackingEvent(String name, Map<String, String> baseParameters,
      Map<String, Object> parameters) {
    this.name = name;
    this.parameters = new HashMap<>();
    this.parameters.putAll(baseParameters);
    // A base parameter with the same key as this nested entry is overwritten, because this put
    // comes last.
    this.parameters.put(StringDecoder.decode(""), parameters);
    timestampMs = System.currentTimeMillis();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TrackingEvent that = (TrackingEvent) o;

    if (timestampMs != that.timestampMs) return false;
    if (name != null ? !name.equals(that.name) : that.name != null) return false;
    if (parameters != null ? !parameters.equals(that.parameters) : that.parameters != null) {
      return false;
    }
    return eventId != null ? eventId.equals(that.eventId) : that.eventId == null;
  }

  @Override
  public int hashCode() {
    int result = name != null ? name.hashCode() : 0;
    result = 31 * result + (parameters != null ? parameters.hashCode() : 0);
    // Folds the 64-bit timestamp into an int by XORing its high and low halves, as Long.hashCode
    // does.
    result = 31 * result + (int) (timestampMs ^ (timestampMs >>> 32));
    result = 31 * result + (eventId != null ? eventId.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return StringDecoder.decode("")
        + name + '\'' + StringDecoder.decode("")
        + eventId + '\'' + StringDecoder.decode("")
        + timestampMs + StringDecoder.decode("")
        + parameters + '}';
  }

  public Map<String, Object> getParameters() {
    // Returns the internal map itself, so changes made by the caller alter this event and its hash
    // code.
    return parameters;
  }

  public long getTimestamp() {
    return timestampMs;
  }

  public String getName() {
    return name;
  }
}
