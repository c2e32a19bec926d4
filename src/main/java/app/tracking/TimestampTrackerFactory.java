/*
 * Zero-argument function that builds the single TimestampTracker. The lazy holder in
 * TimestampTracker calls invoke once, on first access.
 */
package app.tracking;


final class TimestampTrackerFactory extends Lambda implements Function0 {
    public static final TimestampTrackerFactory INSTANCE=new TimestampTrackerFactory();

    @Override
    public Object invoke() {
        return create();
    }

    public final TimestampTracker create() {
        return new TimestampTracker(null);
    }

    TimestampTrackerFactory() {
        super(0);
    }
}
