/*
 * Resolves a color resource with Context.getColor or Resources.getColor, chosen by
 * DeviceUtils3.isMarshmallowOrLater().
 */
package app.tracking;

import android.content.Context;

public class ColorHelper {
    public static int resolveColor(int colorId, Context context) {
        if (DeviceUtils3.isMarshmallowOrLater()) {
            return context.getColor(colorId);
        } else {
            return context.getResources().getColor(colorId);
        }
    }
}
