/*
 * Shared singleton store that keeps nothing: reads return the caller's default and writes are
 * dropped. It can fill a ConfigListener or PreferenceStore4 slot.
 */
package app.tracking;

/**
 * A no-operation implementation of the {@link PreferenceStore4}.
 */
final class NoOpListener implements ConfigListener, PreferenceStore4 {

  public static final NoOpListener INSTANCE = new NoOpListener();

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
