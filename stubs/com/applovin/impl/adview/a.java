// Stand-in for AppLovin's SDK (not served by a registry): a spinning progress indicator.
package com.applovin.impl.adview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.applovin.sdk.AppLovinSdkUtils;

public class a extends FrameLayout {
    private final ProgressBar progressBar;

    public a(Context context, int sizeDp, int styleAttr) {
        super(context);
        progressBar = new ProgressBar(context, null, styleAttr);
        progressBar.setIndeterminate(true);
        int sizePx = AppLovinSdkUtils.dpToPx(context, sizeDp);
        addView(progressBar, new LayoutParams(sizePx, sizePx, Gravity.CENTER));
    }

    public void setColor(int color) {
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    /** Shows the indicator. */
    public void www() {
        setVisibility(View.VISIBLE);
    }

    /** Hides the indicator. */
    public void wwa() {
        setVisibility(View.GONE);
    }
}
