package app.tracking;

final class NoOpListener implements ConfigListener {

  public static final NoOpListener INSTANCE = new NoOpListener();
}
