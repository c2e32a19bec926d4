/*
 * Reads and writes three independent Boolean preferences through PreferenceStore5, each under its
 * own SettingKey.
 */
package app.tracking;

import android.content.Context;

public class BooleanSettings
{
    public static Boolean getStoredFlag(final Context context) {
        return readFlag(SettingKey.STORED_FLAG, context);
    }

    public static boolean storeFlag(final boolean flag, final Context context) {
        return writeFlag(SettingKey.STORED_FLAG, flag, context);
    }

    public static Boolean getSecondaryFlag(final Context context) {
        return readFlag(SettingKey.SECONDARY_FLAG, context);
    }

    public static boolean storeSecondaryFlag(final boolean flag, final Context context) {
        return writeFlag(SettingKey.SECONDARY_FLAG, flag, context);
    }

    public static Boolean getTertiaryFlag(final Context context) {
        return readFlag(SettingKey.TERTIARY_FLAG, context);
    }

    /**
     * Passes null as the default, so a getter returns null rather than false for a flag that was
     * never stored.
     */
    private static Boolean readFlag(final SettingKey<Boolean> key, final Context context) {
        return PreferenceStore5.getValue(key, null, context);
    }

    private static boolean writeFlag(final SettingKey<Boolean> key, final Boolean flag, final Context context) {
        // The old value is read before the write so the result can report whether this call
        // changed anything.
        final Boolean oldValue = readFlag(key, context);
        PreferenceStore5.putValue(key, flag, context);
        // Returns true when nothing was stored before; otherwise returns the result of comparing
        // the old and new Boolean with !=.
        return oldValue == null || oldValue != flag;
    }

    public static boolean storeTertiaryFlag(final boolean flag, final Context context) {
        return writeFlag(SettingKey.TERTIARY_FLAG, flag, context);
    }
}
