// Stand-in for AppLovin's SDK (not served by a registry): the skip/close control over a full-screen ad.
package com.applovin.impl.adview;

import android.app.Activity;
import android.widget.FrameLayout;

public class l extends FrameLayout {
    private h button;

    public l(h.www style, Activity activity) {
        super(activity);
        button = h.www(style, activity);
        addView(button);
    }

    /** Restyles and sizes the control. */
    public void www(h.www style, int widthPx, int heightPx, int gravity) {
        removeView(button);
        button = h.www(style, (Activity) getContext());
        addView(button, new LayoutParams(widthPx, heightPx, gravity));
        setLayoutParams(new LayoutParams(widthPx, heightPx, gravity));
    }
}
