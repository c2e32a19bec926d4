// Stand-in for Google Mobile Ads' reward (the network is not rebuilt here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
