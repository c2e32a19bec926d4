/*
 * Singleton that asks the consent SDK for consent status at most once while a request is pending,
 * and adds consent-related network extras to AdMob requests. requestConsent cuts a publisher id
 * out of the ad unit id between two decoded markers, sets the shared consentRequested flag and
 * hands the update to a ConsentListener. That listener clears the flag on failure so a later call
 * can retry. Malformed ids are logged as an event through the SDK reporter instead of throwing.
 */
package app.tracking;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

public final class ConsentHelper {
    /**
     * Static so that ConsentListener can reset the flag; the helper argument is not read.
     */
    public static final void setConsentRequested(ConsentHelper helper, boolean requested) {
        consentRequested = requested;
    }

    public final void requestConsent(String adUnitId) {
        // Returns silently on API levels below 19, while the flag is set, or for an empty id; none
        // of these cases logs an event.
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }
        if (consentRequested) {
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        int startIdx = StringsKt.indexOf(adUnitId, StringDecoder.decode(""), 0, false);
        int endIdx = StringsKt.indexOf(adUnitId, StringDecoder.decode(""), 0, false);
        if (startIdx >= 0 && endIdx >= 0) {
            if (startIdx >= endIdx) {
                this.reportConsentError(adUnitId);
                return;
            }
            String publisherId = adUnitId.substring(startIdx, endIdx);
            if (TextUtils.isEmpty(publisherId)) {
                this.reportConsentError(adUnitId);
                return;
            }
            // The flag is set before the asynchronous request starts, so repeated loads do not
            // issue duplicate requests while one is in flight.
            consentRequested = true;
            String[] pubIds = new String[]{publisherId};
            final ConsentInformation ci = ConsentInformation.getInstance(AdSdk.instance.getAppContext());
            ci.requestConsentInfoUpdate(pubIds, new ConsentListener());
            return;
        }

        this.reportConsentError(adUnitId);
    }

    /**
     * Picks extras by the controller's ad status: 0 records the am flag as false, 1 records it as
     * true, and any other status or a missing controller leaves the builder untouched.
     */
    public final void applyConsentExtras(AdRequest.Builder builder) {
        AdController2 controller = AdSdk.instance.getCore();
        if (controller != null && controller.getAdStatus() == 0) {
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            AdStateTracker.instance.putFlag(AdEventType.am, false);
        } else if (controller != null && controller.getAdStatus() == 1) {
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(""), StringDecoder.decode(""));
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            AdStateTracker.instance.putFlag(AdEventType.am, true);
        }
    }

    private final void reportConsentError(String error) {
        Map params = new HashMap<String, String>();
        params.put(StringDecoder.decode(""), error);
        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
        EventTracker2 tracker = AdSdk.instance.getReporter();

        if (tracker != null) {
            tracker.logEvent(StringDecoder.decode(""), params);
        }
    }

    private ConsentHelper() {
    }

    private static boolean consentRequested;
    public static final ConsentHelper instance;

    static {
        instance = new ConsentHelper();
    }
}
