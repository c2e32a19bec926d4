/*
 * Contract an ad platform integration fulfils: report its name and version, initialize against a
 * Context, validate a JSON init config, and map each ad format to the AdSource it serves.
 */
package app.tracking;

import android.content.Context;

import org.json.JSONObject;

public interface AdPlatform {
    String getPlatformName();

    String getVersion();

    boolean initialize(Context context);

    boolean isInitialized();

    boolean checkInitConfig(Context context, JSONObject config);

    AdSource getNotificationType();

    AdSource getPopupType();

    AdSource getStripType();

    AdSource getSpecialStripType();

    AdSource getEmbeddedType();

    AdSource getIncentiveType();
}
