/*
 * Records when ads were shown and clicked, keyed by two int ids, and answers per-pair lookups and
 * latest-per-first-key queries. Two nested SparseArrays hold the times, one for shows and one for
 * clicks. In each, the outer key is the first argument and the inner key the second. One shared
 * instance is created lazily by TimestampTrackerFactory and reached through
 * INSTANCE_HOLDER_COMPANION.getInstance().
 */
package app.tracking;

import android.util.SparseArray;


public final class TimestampTracker {
    public static final Companion INSTANCE_HOLDER_COMPANION = new Companion(null);
    /**
     * LazyKt.lazy without a mode uses synchronized initialization, so concurrent first calls still
     * produce one tracker.
     */
    private static final Lazy companionLazy=LazyKt.lazy(TimestampTrackerFactory.INSTANCE);
    private final SparseArray<SparseArray<Long>> timestampsA=new SparseArray();
    private final SparseArray<SparseArray<Long>> timestampsB=new SparseArray();

    private TimestampTracker() {
    }

    public TimestampTracker(DefaultConstructorMarker marker) {
        this();
    }


    public static final Lazy getInstance() {
        return companionLazy;
    }

    /**
     * Creates the inner array on first use for key i. It then overwrites any earlier time for the
     * same pair, so only the most recent show is kept; markClicked does the same for clicks.
     */
    public final void markShown(int i, int i2) {
        SparseArray<Long> sparseArray1=this.timestampsA.get(i);
        if (sparseArray1==null) {
            sparseArray1=new SparseArray();
            this.timestampsA.put(i, sparseArray1);
        }
        sparseArray1.put(i2, Long.valueOf(Time.now()));
    }

    public final void markClicked(int i, int i2) {
        SparseArray<Long> sparseArray1=this.timestampsB.get(i);
        if (sparseArray1==null) {
            sparseArray1=new SparseArray();
            this.timestampsB.put(i, sparseArray1);
        }
        sparseArray1.put(i2, Long.valueOf(Time.now()));
    }

    /**
     * Scans every inner entry and returns the largest time, or 0 when key i has none. Example:
     * shows at 100 and 250 under key 7 give 250. Because the scan starts from 0, a value of 0 or
     * below is never returned as a maximum.
     */
    public final long latestShown(int i) {
        SparseArray<Long> sparseArray=this.timestampsA.get(i);
        long j=0;
        if (sparseArray==null) {
            return 0;
        }
        int size=sparseArray.size();
        for (int i2=0; i2 < size; i2++) {
            long longValue=sparseArray.valueAt(i2).longValue();
            if (longValue > j) {
                j=longValue;
            }
        }
        return j;
    }

    /**
     * Returns 0 both when the outer key is unknown and when the pair was never recorded, so
     * callers cannot tell these apart.
     */
    public final long shownAt(int i, int i2) {
        SparseArray<Long> sparseArray=this.timestampsA.get(i);
        if (sparseArray==null) {
            return 0;
        }
        Long l=sparseArray.get(i2);
        return l!=null ? l.longValue() : 0;
    }

    public final long latestClicked(int i) {
        SparseArray<Long> sparseArray=this.timestampsB.get(i);
        long j=0;
        if (sparseArray==null) {
            return 0;
        }
        int size=sparseArray.size();
        for (int i2=0; i2 < size; i2++) {
            long longValue=sparseArray.valueAt(i2).longValue();
            if (longValue > j) {
                j=longValue;
            }
        }
        return j;
    }

    public final long clickedAt(int i, int i2) {
        SparseArray<Long> sparseArray=this.timestampsB.get(i);
        if (sparseArray==null) {
            return 0;
        }
        Long l=sparseArray.get(i2);
        return l!=null ? l.longValue() : 0;
    }

    public static final class Companion {
        static final KProperty[] propertyRefs = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), StringDecoder.decode(""), StringDecoder.decode("")))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the shared tracker, creating it on the first call through the lazy holder.
         */
        public final TimestampTracker getInstance() {
            Lazy lazy=TimestampTracker.getInstance();
            KProperty kProperty = propertyRefs[0];
            return (TimestampTracker) lazy.getValue();
        }
    }
}
