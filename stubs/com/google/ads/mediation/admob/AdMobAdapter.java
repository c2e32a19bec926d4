// Stand-in for Google's AdMob mediation adapter class (the network is not rebuilt here): only its class names the extras it reads.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
