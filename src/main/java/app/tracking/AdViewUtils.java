/*
 * Static helpers for setting up ad views. They read a boolean flag and an ad-size string from an
 * inflated view's AttributeSet, pick a banner or leader format by device class, and prune a
 * ViewGroup down to one child. They also check whether a view's root window has a phone,
 * system-alert, system-error or overlay window type. No method keeps state, and each one returns
 * false or null, or does nothing, when given a null input.
 */
package app.tracking;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdkUtils;

public class AdViewUtils {

    /**
     * Returns false both when attrs is null and when the attribute is missing, because false is
     * also the default passed to the lookup.
     */
    public static boolean readBooleanAttribute(AttributeSet attrs) {
        return attrs != null && attrs.getAttributeBooleanValue(StringDecoder.decode(""), StringDecoder.decode(""), false);
    }

    public static MaxAdFormat getAdFormat(Context context) {
        // Tablets get the wider leader format and every other device gets the standard banner.
        return AppLovinSdkUtils.isTablet(context) ? MaxAdFormat.LEADER : MaxAdFormat.BANNER;
    }

    public static AppLovinAdSize getAdSize(AttributeSet adControlAttrs) {
        // Returns null when attrs is null or the attribute is absent or empty; otherwise the
        // result is whatever AppLovinAdSize.fromString makes of the raw text.
        if (adControlAttrs == null) return null;

        AppLovinAdSize adSize = null;
        String sizeText = adControlAttrs.getAttributeValue(StringDecoder.decode(""), StringDecoder.decode(""));
        if (StringUtils.isNotEmpty(sizeText)) {
            adSize = AppLovinAdSize.fromString(sizeText);
        }
        return adSize;
    }

    // Removes every child except the given view; clears the layout if the view is not a child.
    public static void removeViewsBefore(ViewGroup layout, View view) {
        if (layout == null) return;

        int splitIndex = layout.indexOfChild(view);
        if (splitIndex == -1) {
            layout.removeAllViews();
            return;
        }

        // Example: with five children and the view at index 2, removing two from index 0 leaves
        // three children with the view first; then lastChildIndex is 2, and removeViews(1, 2)
        // drops the two after it.
        layout.removeViews(0, splitIndex);
        int lastChildIndex = layout.getChildCount() - 1;
        layout.removeViews(1, lastChildIndex);
    }

    public static boolean isOverlayWindow(View view) {
        if (view == null) return false;
        // The root view's layout params are WindowManager.LayoutParams only when it is the top
        // view of a window, so any other params mean no window type to check.
        if (view.getRootView() == null) return false;
        if (!(view.getRootView().getLayoutParams() instanceof WindowManager.LayoutParams))
            return false;
        int type = ((WindowManager.LayoutParams) view.getRootView().getLayoutParams()).type;
        // Because && binds tighter than ||, the API 26 check applies only to the
        // application-overlay comparison.
        return type == WindowManager.LayoutParams.TYPE_PHONE ||
                type == WindowManager.LayoutParams.TYPE_PRIORITY_PHONE ||
                type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT ||
                type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR ||
                type == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY ||
                Build.VERSION.SDK_INT >= 26 && type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
}
