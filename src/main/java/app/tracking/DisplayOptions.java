package app.tracking;

import android.content.Context;
import android.util.DisplayMetrics;

/** How an ad image is shown, which bounds the size it is decoded at: the screen's. */
public enum DisplayOptions {
    MAIN_IMAGE, ICON, Bn;

    public int getMaxWidth$venice(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getMaxHeight$venice(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
