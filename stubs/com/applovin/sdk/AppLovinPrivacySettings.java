// Stand-in for AppLovin's SDK (not served by a registry): the privacy flags the app sets, kept for the process.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean userConsent;
    private static boolean ageRestrictedUser;
    private static boolean doNotSell;

    public static boolean hasUserConsent(Context context) {
        return userConsent;
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        userConsent = hasUserConsent;
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return ageRestrictedUser;
    }

    public static boolean isDoNotSell(Context context) {
        return doNotSell;
    }
}
