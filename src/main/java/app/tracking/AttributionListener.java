/*
 * Receives attribution callbacks from the AppsFlyer SDK and passes their contents on to the app's
 * attribution store and to analytics. A successful conversion is stored on every call, and its
 * campaign value is stored when it is present. The full payload is sent to three analytics sinks
 * only when the build number saved in settings differs from the installed version code, so each
 * app version reports once. App-open payloads are forwarded on every call. Failures of either kind
 * are reported as one value and two events, carrying the error text or a fallback string.
 */
package app.tracking;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.HashMap;
import java.util.Map;

public final class AttributionListener implements AppsFlyerConversionListener {

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData) {
        // Stored before the null check, so a null map also reaches the store.
        SdkHost.ServiceHub.getAttributionStore().storeConversionData(conversionData);

        if (conversionData != null) {
            Object data = conversionData.get(StringDecoder.decode(""));
            // Any value type is accepted and turned into text with toString; an empty result is
            // skipped just like a missing one.
            String result = data != null ? data.toString() : null;
            if (result != null && result.length() > 0) {
                SdkHost.ServiceHub.getAttributionStore().storeCampaign(result);
            }

            // -1 is the default when nothing has been saved yet, so a first run always differs
            // from a real version code and reports.
            int lastBuild = SettingsManager.FACTORY.getInstance().getInt(StringDecoder.decode(""), -1);
            int currentBuild = ProcessUtil.INSTANCE.getVersionCode(SdkHost.ServiceHub.getContext().getApplicationContext());
            // Report the conversion data once per app version
            if (lastBuild != currentBuild) {
                // Saved before sending, so if one of the sends below throws, this version still
                // counts as reported and later calls for the same build skip the sends.
                SettingsManager.FACTORY.getInstance().putInt(StringDecoder.decode(""), currentBuild);
                // A separate copy goes to trackValues and sendToAnalytics, while sendToAppsFlyer
                // gets the original map.
                Map<String, Object> keys = new HashMap<>();

                for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                    keys.put(entry.getKey(), entry.getValue());
                }

                Analytics.Companion.getInstance().trackValues(Analytics.Companion.getAppKey(), StringDecoder.decode(""), keys);
                Analytics.Companion.getInstance().sendToAnalytics(StringDecoder.decode(""), keys);
                Analytics.Companion.getInstance().sendToAppsFlyer(StringDecoder.decode(""), conversionData);
            }
        }
    }

    @Override
    public void onConversionDataFail(String error) {
        // Null and empty error text both get the same fallback, which is built again for each of
        // the three calls.
        Analytics.Companion.getInstance().trackValue(Analytics.Companion.getAppKey(), StringDecoder.decode(""), (error == null || error.length() == 0) ? StringDecoder.decode("") : error);
        Analytics.Companion.getInstance().trackEventWithAction(StringDecoder.decode(""), (error == null || error.length() == 0) ? StringDecoder.decode("") : error);
        Analytics.Companion.getInstance().trackEventWithLabel(StringDecoder.decode(""), (error == null || error.length() == 0) ? StringDecoder.decode("") : error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {

        if (conversionData != null) {

            // Widens the String values to Object so the map fits trackValues and sendToAnalytics;
            // the String-typed original goes to sendToAppsFlyer.
            Map<String, Object> keys = new HashMap<>();

            for (Map.Entry<String, String> entry : conversionData.entrySet()) {
                keys.put(entry.getKey(), entry.getValue());
            }

            Analytics.Companion.getInstance().trackValues(Analytics.Companion.getAppKey(), StringDecoder.decode(""), keys);
            Analytics.Companion.getInstance().sendToAnalytics(StringDecoder.decode(""), keys);
            Analytics.Companion.getInstance().sendToAppsFlyer(StringDecoder.decode(""), conversionData);

        } else {
            // A null payload is reported as a value and two events, all with fallback text.
            Analytics.Companion.getInstance().trackValue(Analytics.Companion.getAppKey(), StringDecoder.decode(""), StringDecoder.decode(""));
            Analytics.Companion.getInstance().trackEventWithAction(StringDecoder.decode(""), StringDecoder.decode(""));
            Analytics.Companion.getInstance().trackEventWithLabel(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    @Override
    public void onAttributionFailure(String errorMessage) {

        // TextUtils.isEmpty treats null and "" alike, so both take the fallback branch.
        if (!TextUtils.isEmpty(errorMessage)) {
            Analytics.Companion.getInstance().trackValue(Analytics.Companion.getAppKey(), StringDecoder.decode(""), errorMessage);
            Analytics.Companion.getInstance().trackEventWithAction(StringDecoder.decode(""), errorMessage);
            Analytics.Companion.getInstance().trackEventWithLabel(StringDecoder.decode(""), errorMessage);
        } else {
            Analytics.Companion.getInstance().trackValue(Analytics.Companion.getAppKey(), StringDecoder.decode(""), StringDecoder.decode(""));
            Analytics.Companion.getInstance().trackEventWithAction(StringDecoder.decode(""), StringDecoder.decode(""));
            Analytics.Companion.getInstance().trackEventWithLabel(StringDecoder.decode(""), StringDecoder.decode(""));
        }

    }
}
