/*
 * Converts between dp and px using the display density. The int variants add 0.5 before
 * truncating, which rounds half up for non-negative values.
 */
package app.tracking;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUnits {
    public static int pxToDpRounded(float px, Context ctx) {
        // For example, 2.6 dp plus 0.5 is 3.1, which truncates to 3; a negative value is truncated
        // toward zero after the 0.5 is added.
        return (int) (pxToDpFloat(px, ctx) + .5f);
    }

    public static int dpToPx(float dp, Context ctx) {
        return (int) (dpToPxFloat(dp, ctx) + 0.5f);
    }

    public static int dpToPxRounded(float dp, Context ctx) {
        // Same arithmetic as dpToPx, but through TypedValue.applyDimension with DIP units.
        return (int) (applyDipDimension(dp, ctx) + 0.5f);
    }

    public static float applyDipDimension(float dp, Context ctx) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    public static float dpToPxFloat(float dp, Context ctx) {
        return dp * getDensity(ctx);
    }

    public static float pxToDpFloat(float px, Context ctx) {
        return px / getDensity(ctx);
    }

    private static float getDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }
}
