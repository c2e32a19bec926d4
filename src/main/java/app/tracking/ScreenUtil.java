package app.tracking;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScreenUtil {
    /**
     * Truncates rather than rounds: 10 dp at density 2.625 is 26.25, which becomes 26 px.
     */
    public static int dpToPxInt(Context context, int value) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dip = value;
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
        return (int) px;
    }

    public static Point getScreenSize(Context context) {
        Point size = new Point();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        size.x = dm.widthPixels;
        size.y = dm.heightPixels;
        return size;
    }

    /**
     * Converts a dp size to pixels and, if it overflows the screen, shrinks both sides by the same
     * factor so the ratio is kept.
     */
    public static Point fitSize(Context context, int w, int h) {
        // If either side is zero or negative, no scaling happens: positive sides are converted and
        // the others are passed through unchanged.
        if (w <= 0 || h <= 0) {
            int pw = w > 0 ? dpToPxInt(context, w) : w;
            int ph = h > 0 ? dpToPxInt(context, h) : h;
            return new Point(pw, ph);
        }

        Point displaySize = getScreenSize(context);
        int dw = dpToPxInt(context, w);
        int dh = dpToPxInt(context, h);

        // An axis gets a factor below 1 only when it overflows, and the smaller factor is used for
        // both. For example, 600x300 dp at density 2 is 1200x600 px; on a 1080x1920 screen aw is
        // 0.9 and ah is 1, which gives 1080x540.
        float aw = dw > displaySize.x ? (float) displaySize.x / dw : 1.0f;
        float ah = dh > displaySize.y ? (float) displaySize.y / dh : 1.0f;
        float scale = aw < ah ? aw : ah;

        Point size = new Point((int) (dw * scale), (int) (dh * scale));
        return size;
    }
}
