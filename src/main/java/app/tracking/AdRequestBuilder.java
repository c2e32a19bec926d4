/*
 * Collects app name, version, debug flag, font token, OS version and locale from AppInfo2, plus
 * device info from DeviceUtils2, and pairs them with the ad unit and placement fixed at
 * construction. Each build() call creates a new EventDetails with its own random UUID event id, so
 * repeated builds differ in that id.
 */
package app.tracking;

import android.content.Context;

import java.util.Map;
import java.util.UUID;

class AdRequestBuilder {
    private final Context context;
    private final AppInfo2 info;
    private final String adUnit;
    private final String placement;

    public AdRequestBuilder(Context context, AppInfo2 info, String adUnit, String placement) {
        this.context = context;
        this.info = info;
        this.adUnit = adUnit;
        this.placement = placement;
    }

    public EventDetails build() {
        Map<AppInfo2.Key, String> tokens = info.getTokens();
        String appName = info.getAppName();
        String appVersion = info.getAppVersion();
        Boolean debug = info.isDebug();
        // Map.get returns null when the key is missing, so the font token passed to EventDetails
        // can be null.
        String fontToken = tokens.get(AppInfo2.Key.FONT_TOKEN);
        String deviceID = DeviceUtils2.getDeviceInfo(context);
        String osVersion = info.getOsVersion();
        String locale = info.getLocale();
        String eventID = UUID.randomUUID().toString();

        return new EventDetails(appName, eventID, appVersion, debug,
                fontToken, deviceID, osVersion, locale, adUnit, placement);
    }
}
