package app.tracking;

import app.tracking.les;
import app.tracking.ltv;

final class TimestampTrackerFactory extends les implements ltv {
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
