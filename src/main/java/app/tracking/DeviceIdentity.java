/*
 * Resolves three identifiers once, at construction. The custom id is kept in settings only while
 * persistCustomId is on. The install and user ids are read from preferences; when absent, they are
 * seeded from a fallback or a fresh random UUID and written back. The install and user ids then
 * stay fixed for the object's life, and only the custom id changes, through setCustomId.
 */
package app.tracking;

import java.util.Locale;
import java.util.UUID;

public final class DeviceIdentity
{
    private final SdkController sdk;
    private final String installId, userId;
    private String customId;

    public DeviceIdentity(SdkController sdk)
    {
        this.sdk = sdk;
        customId = loadCustomId();
        String cachedInstallId = PreferenceStore5.getValue(SettingKey.PREVIOUS_INSTALL_ID, null,
                sdk.getAppContext());
        installId = resolveId(SettingKey.INSTALL_ID, cachedInstallId);
        String cachedUserId = sdk.getSetting(ConfigKey.defaultUserId);
        userId = resolveId(SettingKey.USER_ID, cachedUserId);
    }

    private String loadCustomId()
    {
        // With persistence off, any stored custom id is removed before the read, and the method
        // returns null unless a non-empty value is still stored.
        if (!sdk.getSetting(ConfigKey.persistCustomId)) sdk.removeSetting(SettingKey.CUSTOM_ID);
        String storedCustomId = sdk.getSetting(SettingKey.CUSTOM_ID);

        if (StringUtils.isNotEmpty(storedCustomId))
        {
            sdk.getLogTrace().printDebug(StringDecoder.decode(""), StringDecoder.decode("") + storedCustomId + StringDecoder.decode(""));
            this.customId = storedCustomId;
        }
        return this.customId;
    }

    /**
     * A stored non-empty value wins. Otherwise the fallback, or a lower-case random UUID when the
     * fallback is empty, is saved under settingKey and returned, so later runs read the same id
     * back.
     */
    private String resolveId(SettingKey<String> settingKey, String fallbackValue)
    {
        String storedValue = PreferenceStore5.getValue(settingKey, null,
                sdk.getAppContext());
        if (StringUtils.isNotEmpty(storedValue))
        {
            return storedValue;
        }
        if (!StringUtils.isNotEmpty(fallbackValue))
        {
            fallbackValue = UUID.randomUUID().toString().toLowerCase(Locale.US);
        }
        PreferenceStore5.putValue(settingKey, fallbackValue, sdk.getAppContext());
        return fallbackValue;
    }

    public String getInstallId()
    {
        return installId;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getCustomId()
    {
        return customId;
    }

    public void setCustomId(String newCustomId)
    {
        // The in-memory value always changes; storage is updated only while persistCustomId is on.
        if (sdk.getSetting(ConfigKey.persistCustomId)) sdk.setSetting(SettingKey.CUSTOM_ID, newCustomId);
        this.customId = newCustomId;
    }
}
