package app.tracking;

import android.util.SparseArray;

import app.tracking.leg;
import app.tracking.lei;
import app.tracking.lem;
import app.tracking.lrp;
import app.tracking.ltv;
import app.tracking.lwe;
import app.tracking.lwr;

public final class TimestampTracker {
    public static final Companion INSTANCE_HOLDER_COMPANION = new Companion(null);
    private static final lwe companionLazy=lwr.www((ltv) TimestampTrackerFactory.INSTANCE);
    private final SparseArray<SparseArray<Long>> timestampsA=new SparseArray();
    private final SparseArray<SparseArray<Long>> timestampsB=new SparseArray();

    private TimestampTracker() {
    }

    public TimestampTracker(lem marker) {
        this();
    }


    public static final lwe getInstance() {
        return companionLazy;
    }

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
        Long l=(Long) sparseArray.get(i2);
        return l!=null ? l.longValue() : 0;
    }

    public static final class Companion {
        static final lrp[] propertyRefs = {(lrp) leg.www(new lei(leg.www(Companion.class), StringDecoder.decode(""), StringDecoder.decode("")))};

        private Companion() {
        }

        public Companion(lem marker) {
            this();
        }

        public final TimestampTracker getInstance() {
            lwe lazy=TimestampTracker.getInstance();
            lrp kProperty = propertyRefs[0];
            return (TimestampTracker) lazy.getValue();
        }
    }
}
