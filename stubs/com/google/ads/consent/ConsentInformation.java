// Stand-in for Google's Consent SDK (the consent service is not rebuilt here): the service cannot be reached, so each update fails and nothing is known.
package com.google.ads.consent;

import android.content.Context;

public class ConsentInformation {
    private static ConsentInformation instance;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onFailedToUpdateConsentInfo("Consent service unreachable");
    }

    /** The consent flag the project reads (under the name it calls): not known without the service, so false. */
    public boolean wwe() {
        return false;
    }
}
