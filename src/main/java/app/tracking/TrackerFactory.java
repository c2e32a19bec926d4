/*
 * Lazy initializer for ActivityTracker9's shared instance: invoke() delegates to create(), which
 * builds a new tracker that has not yet been registered.
 */
package app.tracking;

final class TrackerFactory extends Lambda implements Function0 {
    public static final TrackerFactory INSTANCE = new TrackerFactory();

    TrackerFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    public final ActivityTracker9 create() {
        return new ActivityTracker9();
    }
}
