/*
 * Reads the US, EU and AP region codes once, when the class loads, and exposes them through static
 * getters. RegionNames maps those three codes to display names and returns the name for the region
 * that RegionHelper detects.
 */
package app.tracking;

import android.util.SparseArray;

public final class Region2 {

    public static final Region2 INSTANCE = new Region2();

    private static final int usRegion = Region.US.getRegion();
    private static final int euRegion = Region.EU.getRegion();
    private static final int apRegion = Region.AP.getRegion();

    public static final class RegionNames {

        public static final RegionNames INSTANCE = new RegionNames();

        private static final SparseArray<String> names = new SparseArray();

        public final String getName() {
            // For a detected code other than the three mapped ones, SparseArray.get returns null,
            // and that null goes to Checks.checkNotNull.
            String it = names.get(RegionHelper.detectRegion(true).getRegion());
            Checks.checkNotNull(it, StringDecoder.decode(""));
            return it;
        }

        public final String getFallbackName() {
            return StringDecoder.decode("");
        }

        private RegionNames() {
        }

        static {
            // Reading Region2.INSTANCE here forces Region2's static fields to be set first, so the
            // getters return the loaded codes.
            names.put(getUsRegion(Region2.INSTANCE), StringDecoder.decode(""));
            names.put(getEuRegion(Region2.INSTANCE), StringDecoder.decode(""));
            names.put(getApRegion(Region2.INSTANCE), StringDecoder.decode(""));
        }
    }

    private Region2() {
    }

    public static final int getEuRegion(Region2 $receiver) {
        return euRegion;
    }

    public static final int getApRegion(Region2 $receiver) {
        return apRegion;
    }

    public static final int getUsRegion(Region2 $receiver) {
        return usRegion;
    }
}
