// Stand-in for MoPub's personal-data consent holder (the network is not rebuilt here): it keeps the consent it is given.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private boolean consent;

    public boolean canCollectPersonalInformation() {
        return consent;
    }

    public void grantConsent() {
        consent = true;
    }

    public void revokeConsent() {
        consent = false;
    }
}
