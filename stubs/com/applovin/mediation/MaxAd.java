// Stand-in for AppLovin's MAX mediation (not served by a registry): a mediated ad.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();
}
