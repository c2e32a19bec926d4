/*
 * Holds one process-wide ConfigListener in a static field and decodes seven key strings once, when
 * the class is first loaded.
 */
package app.tracking;

public class ConfigHolder {

  private static ConfigListener listener;
  private static final String keyOne;
  private static final String keyTwo;
  private static final String keyThree;
  private static final String keyFour;
  private static final String keyFive;
  private static final String keySix;
  private static final String keySeven;

  static {
    keyOne = Strings.decode("");
    keyTwo = Strings.decode("");
    keyThree = Strings.decode("");
    keyFour = Strings.decode("");
    keyFive = Strings.decode("");
    keySix = Strings.decode("");
    keySeven = Strings.decode("");
  }

  /**
   * Replaces any earlier listener. Passing null clears it.
   */
  public static void setListener(ConfigListener listener) {
    ConfigHolder.listener = listener;
  }

}
