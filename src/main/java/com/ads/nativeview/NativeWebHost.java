package com.ads.nativeview;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame a rich media ad is drawn in; its content is the web view that renders the ad's page. */
public class NativeWebHost extends FrameLayout {
    private final Content content;

    public NativeWebHost(Context context) {
        super(context);
        content = new Content(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Content getContent() {
        return content;
    }

    /** The web view of a rich media ad. */
    public static class Content extends TouchWebView {

        public Content(Context context) {
            super(context);
            getSettings().setJavaScriptEnabled(true);
            getSettings().setDomStorageEnabled(true);
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);
        }
    }
}
