/*
 * Keeps one process-wide PushRegistry and installs it as SdkHost's callback provider.
 * Initializer.register creates the registry lazily with double-checked locking on the volatile
 * instance field, so concurrent first calls create only one, and each call hands that registry to
 * the host again.
 */
package app.tracking;

public final class PushRegistry implements CallbackProvider {
    public static final Initializer initializer=new Initializer(null);
    private MessageCallback callback;
    private static volatile PushRegistry instance;

    public static final PushRegistry getInstance() {
        return instance;
    }

    public static final void setInstance(PushRegistry registry) {
        instance=registry;
    }

    @Override
    public MessageCallback getCallback() {
        return this.callback;
    }

    public static final class Initializer {
        private Initializer() {
        }

        public Initializer(ConstructorMarker marker) {
            this();
        }

        public final void register() {
            SdkHost.Companion host = SdkHost.Companion;
            PushRegistry existing = getInstance();
            PushRegistry registry = existing;
            // Checked again under the lock because another thread may have created the registry
            // after the first, unlocked read.
            if (existing == null)
                synchronized (this) {
                    registry = getInstance();
                    if (registry == null) {
                        registry = new PushRegistry();
                        PushRegistry.setInstance(registry);
                    }

                }
            host.setCallbackProvider((CallbackProvider) registry);
        }
    }
}
