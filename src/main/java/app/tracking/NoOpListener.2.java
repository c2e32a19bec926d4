package app.tracking;

/**
 * A no-operation implementation of the {@link PreferenceStore4}.
 */
public class NoOpListener implements PreferenceStore4 {

  @Override
  public int getInt(String key, int defaultValue) {
    return defaultValue;
  }

  @Override
  public String getString(String key, String value) {
    return value;
  }

  @Override
  public void putInt(String key, int value) {
  }

  @Override
  public void putString(String key, String value) {
  }
}
