package app.tracking;

import java.util.List;

/**
 * Receives a list of {@link AdItem}s with a code.
 */
public interface ItemsListener {
  void onItems(int code, List<AdItem> items);
}
