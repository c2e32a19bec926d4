/*
 * Rounds a positive int up to a power of two; for example, 5 gives 8.
 */
package app.tracking;

public final class PowerOfTwo {

    public static int nextPowerOfTwo(int x) {
        return  1 << (32 - Integer.numberOfLeadingZeros(x - 1));
    }
}
