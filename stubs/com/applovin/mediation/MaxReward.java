// Stand-in for AppLovin's MAX mediation (not served by a registry): a reward's type.
package com.applovin.mediation;

public interface MaxReward {
}
