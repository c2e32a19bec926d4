/*
 * Picks one media item from candidates offered one at a time, keeping the current best as it goes.
 * The constructor reads the display size once. offer takes the first non-null item as the best,
 * and each later item is compared according to the mode set at construction. Mode 0 and any
 * unknown mode keep the largest code, mode 1 keeps the smallest, and mode 2 keeps the lowest size
 * score against the screen. getBest returns the winner, or null if no non-null item was offered.
 */
package app.tracking;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSizePicker {
    /**
     * Score of the current best in mode 2. It starts at positive infinity so the first scored
     * candidate always beats it.
     */
    private double bestScore;
    private int mode;
    protected MediaItem bestCandidate;

    private double targetRatio;
    private int screenArea;

    public AdSizePicker(int mode) {
        this.mode = mode;
        bestScore = Double.POSITIVE_INFINITY;

        Context context = AdsBridge.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A zero or negative density falls back to 1 so the conversion to density-independent
        // units below never divides by zero.
        float scale = metrics.density <= 0.0f ? 1.0f : metrics.density;
        int screenW = metrics.widthPixels;
        int screenH = metrics.heightPixels;
        // The ratio is taken in raw pixels, while the area is in density-independent units; for
        // example, 1080x1920 px at density 3 gives a ratio of 0.5625 and an area of 360*640 =
        // 230400.
        this.targetRatio = (double) screenW / (double) screenH;
        this.screenArea = (int) ((screenW / scale) * (screenH / scale));
    }

    private void considerCandidate(final MediaItem candidate) {
        switch (mode) {
            case 0: {
                if (bestCandidate.code < candidate.code) {
                    bestCandidate = candidate;
                }
            }
            break;
            case 1: {
                if (bestCandidate.code > candidate.code) {
                    bestCandidate = candidate;
                }
            }
            break;
            case 2: {
                // Mode 2 passes the candidate's code as the width, alongside its height.
                double score = scoreSize(candidate.code, candidate.height);
                if (score < bestScore) {
                    bestScore = score;
                    bestCandidate = candidate;
                }
            }
            break;
            default: {
                if (bestCandidate.code < candidate.code) {
                    bestCandidate = candidate;
                }
            }
            break;

        }
    }

    // Lower is better: weighted log distance of aspect ratio and area from the screen's.
    private double scoreSize(final int width, final int height) {
        final double ratio = (double) width / (double) height;
        final int area = width * height;

        // Both penalties are symmetric in log space, so an item twice or half the target costs the
        // same ln 2. For example, 320x50 against a 0.5625 screen of area 230400 gives ratio
        // penalty ln(11.38) ≈ 2.43 and area penalty |ln(16000/230400)| ≈ 2.67, so the score is
        // about 170.2 + 80.0 = 250.2.
        final double ratioPenalty = Math.abs(Math.log(ratio / targetRatio));
        final double areaPenalty = Math.abs(Math.log((double) area / (double) screenArea));

        return 70 * ratioPenalty + 30 * areaPenalty;
    }

    public MediaItem getBest() {
        return bestCandidate;
    }

    /**
     * Null candidates are ignored. The first non-null candidate becomes the best without being
     * compared or scored.
     */
    public void offer(MediaItem candidate) {
        if (candidate == null) {
            return;
        }

        if (bestCandidate == null) {
            bestCandidate = candidate;
        } else {
            considerCandidate(candidate);
        }
    }
}
