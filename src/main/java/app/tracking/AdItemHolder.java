/*
 * Wraps one AdItem reference and hands it out through getItem.
 */
package app.tracking;

public class AdItemHolder {
  private AdItem obj;

  public AdItem getItem() {
    return obj;
  }
}
