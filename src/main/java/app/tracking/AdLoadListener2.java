/*
 * Adds an ad-load failure callback carrying the ad spec and error code.
 */
package app.tracking;

import com.applovin.sdk.AppLovinAdLoadListener;

public interface AdLoadListener2 extends AppLovinAdLoadListener {
  void onAdLoadFailed(AdSpec adSpec, int errorCode);
}
