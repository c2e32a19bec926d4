/*
 * Exposes two typed settings with fixed defaults from the remote and local JSON held by
 * SignalConfig.
 */
package app.tracking;

import org.json.JSONObject;

public class SettingsAd
    extends SignalConfig
{
    public SettingsAd(final JSONObject remoteJson, final JSONObject localJson, final SdkController sdk)
    {
        super( remoteJson, localJson, sdk );
    }

    @Override
    public String toString()
    {
        // Prints only the remote JSON, closed with a brace.
        return StringDecoder.decode( "" ) + getRemoteJson() + "}";
    }

    public boolean getStoredMap()
    {
        return getBooleanSetting( StringDecoder.decode( "" ), false );
    }

    int getAgeMode()
    {
        // Returns 2048 whenever the setting is absent.
        return getIntSetting( StringDecoder.decode( "" ), 2048 );
    }
}
