// Stand-in for AppLovin's MAX mediation (not served by a registry): the view of a mediated banner.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {
    public MaxAdView(Context context) {
        super(context);
    }
}
