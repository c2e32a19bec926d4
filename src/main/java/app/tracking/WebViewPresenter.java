package app.tracking;

import android.content.Context;

/** The player of a VPAID video ad: the ad's own page played in the web player, which takes the ad's parameters. */
public class WebViewPresenter extends WebAdView {

    public WebViewPresenter(Context context) {
        super(context);
    }
}
