/*
 * Extends the MAX ad listener with callbacks for a signal being ready or failing.
 */
package app.tracking;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public interface SignalAdListener extends MaxAdListener {
    void onSignalReady(MaxAd ad, AdError3 error);
    void onSignalFailed(String waterfall, AdError3 error);
}
