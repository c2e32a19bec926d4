/*
 * Holds one shared TrackerManager, reached through TrackerCompanion.getInstance, and an
 * OverlayManager built from a TrackerBuilder. The builder starts with a queue size of 200, a batch
 * size of 10, enabled set, and a parsed bar color. It collects AdViewController items, no two with
 * labels equal ignoring case, and build passes them with those settings to a new OverlayManager.
 * setConfig replaces the current OverlayManager, or clears it when given null, and flush shows it
 * if one is set.
 */
package app.tracking;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public final class TrackerManager {
    public static final TrackerCompanion instance = new TrackerCompanion(null);
    private OverlayManager tracker;

    static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, so every getInstance call returns this
         * same object.
         */
        private static final TrackerManager sharedTracker = new TrackerManager();
        public static final InstanceHolder instance = new InstanceHolder();

        private InstanceHolder() {
        }

        public final TrackerManager get() {
            return sharedTracker;
        }
    }

    public static final class TrackerCompanion {

        private TrackerCompanion() {
        }

        public TrackerCompanion(ConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final TrackerManager getInstance() {
            return InstanceHolder.instance.get();
        }
    }

    public static final class TrackerBuilder {
        private Context context;
        private int maxQueueSize;
        private boolean enabled;
        private int batchSize;
        private int barColor;
        private List<AdViewController<?>> items;

        public TrackerBuilder(Context context) {
            Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
            this.context = context;
            // Color.parseColor throws IllegalArgumentException if the string is not a valid color,
            // so a bad value fails the builder's constructor.
            this.barColor = Color.parseColor(StringDecoder.decode(""));
            this.maxQueueSize = 200;
            this.batchSize = 10;
            this.enabled = true;
            this.items = new ArrayList<>();
        }

        public final TrackerBuilder addItem(AdViewController<?> item) {
            AdViewController<?> existing = null;
            Intrinsics.checkNotNullParameter(item, StringDecoder.decode(""));
            List<AdViewController<?>> list = this.items;
            if (list != null) {
                for (AdViewController<?> element : list) {
                    // Labels are compared ignoring case; an item whose label matches one already
                    // in the list is dropped, and the first item added with that label is kept.
                    if (TextUtils2.equals(element.getLabel(), item.getLabel(), true)) {
                        existing = element;
                        break;
                    }
                }
            }
            if (existing == null) {
                List<AdViewController<?>> list2 = this.items;
                if (list2 != null) {
                    list2.add(item);
                }
            }
            return this;
        }

        public final OverlayManager build() {
            int barColor = this.barColor;
            int maxQueueSize = this.maxQueueSize;
            int batchSize = this.batchSize;
            boolean enabled = this.enabled;
            OverlayManager.OverlayParams params = new OverlayManager.OverlayParams(barColor, maxQueueSize, batchSize, enabled);
            Context context = this.context;
            List<AdViewController<?>> items = this.items;
            if (items == null) {
                Intrinsics.throwNpe();
            }
            List list = CollectionUtils.toList(items);
            return new OverlayManager(context, list, params);
        }
    }

    public final void setConfig(TrackerBuilder builder) {
        // A null builder clears the OverlayManager, so flush does nothing until a new
        // configuration is set.
        this.tracker = builder != null ? builder.build() : null;
    }

    public final void flush() {
        OverlayManager it = this.tracker;
        if (it != null) {
            it.show();
        }
    }
}
