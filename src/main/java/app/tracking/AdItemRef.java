/*
 * Carries a single AdItem reference, read back only through getItem.
 */
package app.tracking;

public class AdItemRef {
  private AdItem obj;

  public AdItem getItem() {
    return obj;
  }
}
