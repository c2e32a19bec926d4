// Stand-in for AppLovin's MAX mediation (not served by a registry): told when a banner expands and collapses.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
