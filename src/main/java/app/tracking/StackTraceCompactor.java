/*
 * Trims a stack trace by collapsing runs of frames that repeat back to back, keeping at most
 * maxRepeats copies of each run (one by default). filter returns the shortened copy only when
 * frames were removed, and otherwise returns the original array.
 */
package app.tracking;

import java.util.HashMap;
import java.util.Map;

class StackTraceCompactor implements StackTraceFilter.Trimming {
    private final int maxRepeats;

    public StackTraceCompactor() {
        this(1);
    }

    public StackTraceCompactor(int maxRepeats) {
        this.maxRepeats = maxRepeats;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTrace) {
        StackTraceElement[] filtered = collapse(stackTrace, maxRepeats);
        if (filtered.length < stackTrace.length) {
            return filtered;
        }
        return stackTrace;
    }

    // Collapses repeated runs of frames, keeping at most maxRepeats copies of each run.
    private static StackTraceElement[] collapse(StackTraceElement[] stackTrace, int maxRepeats) {
        HashMap<StackTraceElement, Integer> indexMap = new HashMap<StackTraceElement, Integer>();
        StackTraceElement[] filteredStackTrace = new StackTraceElement[stackTrace.length];
        int filteredIdx = 0;
        int repeats = 1;
        // Take maxRepeats 1 on A B C B C B C D. At the second B the map points to index 1 and
        // frames 1-2 match 3-4, so that run of length 2 is skipped. The third B matches 3-4
        // against 5-6 and is skipped too. D is new, giving A B C D. With maxRepeats 2 the first
        // repeat is copied, giving A B C B C D.
        for (int idx = 0; idx < stackTrace.length; idx++) {
            StackTraceElement element = stackTrace[idx];
            Integer lastIdx = indexMap.get(element);
            int current = idx;
            if (lastIdx != null && isRepeatedSequence(stackTrace, lastIdx, idx)) {
                int length = idx - lastIdx;
                if (repeats < maxRepeats) {
                    System.arraycopy(stackTrace, idx, filteredStackTrace, filteredIdx, length);
                    filteredIdx += length;
                    repeats++;
                }
                // Jumps to the last frame of the matched run; the loop increment moves past it.
                idx += length - 1;
            } else {
                filteredStackTrace[filteredIdx++] = stackTrace[idx];
                repeats = 1;
            }
            // Stores the index before any skip, so the next check compares against the start of
            // the most recent run.
            indexMap.put(element, current);
        }
        StackTraceElement[] filteredSubset = new StackTraceElement[filteredIdx];
        System.arraycopy(filteredStackTrace, 0, filteredSubset, 0, filteredIdx);
        return filteredSubset;
    }

    /**
     * True when the frames from i up to i2 reappear right after, starting at i2. A run that would
     * extend past the end of the trace never counts.
     */
    private static boolean isRepeatedSequence(StackTraceElement[] stackTrace, int i, int i2) {
        int length = i2 - i;
        if (i2 + length > stackTrace.length) {
            return false;
        }
        for (int idx = 0; idx < length; idx++) {
            if (!stackTrace[i + idx].equals(stackTrace[i2 + idx])) {
                return false;
            }
        }
        return true;
    }
}
