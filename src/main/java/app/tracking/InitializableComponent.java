/*
 * Base for components that register with their host's holder when constructed and can be
 * initialized only once. initialize lets doInitialize decide: false completes at once by notifying
 * the holder and setting the flag, while true leaves both to the subclass. initializeImmediately
 * skips doInitialize and runs the onInitialize hook instead.
 */
package app.tracking;

public abstract class InitializableComponent extends HostedComponent {

  private boolean initialized;

  InitializableComponent(ComponentHost host) {
    super(host);
    holder.register(this);
  }

  final boolean isInitialized() {
    return initialized;
  }

  public final void ensureInitialized() {
    if (!isInitialized()) {
      throw new IllegalStateException("Not initialized");
    }
  }

  public final void initialize() {
    if (initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }

    // Subclasses that return true finish initialization on their own.
    if (!doInitialize()) {
      holder.onInitialized();
      initialized = true;
    }
  }

  public final void initializeImmediately() {
    if (initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }

    onInitialize();
    holder.onInitialized();
    initialized = true;
  }

  protected abstract boolean doInitialize();

  protected void onInitialize() {
  }
}
