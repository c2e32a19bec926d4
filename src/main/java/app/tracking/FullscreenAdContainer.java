package app.tracking;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.adview.l;

abstract class FullscreenAdContainer
{
    final AppLovinFullscreenActivity activity;
    final Ad2 controller;
    final SdkController logger;

    final ViewGroup container;

    final FrameLayout.LayoutParams fullscreenParams;

    FullscreenAdContainer(final Ad2 controller, final AppLovinFullscreenActivity activity, final SdkController sdk)
    {
        fullscreenParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER );

        this.controller = controller;
        logger = sdk;
        this.activity = activity;

        container = new FrameLayout( this.activity );
        container.setBackgroundColor( Color.BLACK );
        container.setLayoutParams( fullscreenParams );
    }

    void addAdView(Ad2.AdPlacement placement, int gravity, l adView)
    {
        adView.www(placement.ad, placement.width, placement.height, gravity);

        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( adView.getLayoutParams() );
        // The placement margins apply to the left, top and right edges; the bottom margin is
        // always 0.
        lp.setMargins( placement.horizontalMargin, placement.verticalMargin, placement.horizontalMargin, 0 );
        lp.gravity = gravity;
        container.addView( adView,  lp );
    }
}
