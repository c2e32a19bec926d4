// Stand-in for AppLovin's SDK (not served by a registry): a web view of the SDK's own pages.
package com.applovin.impl.adview;

import android.content.Context;
import android.webkit.WebView;

public class t extends WebView {
    public t(Context context) {
        super(context);
    }
}
