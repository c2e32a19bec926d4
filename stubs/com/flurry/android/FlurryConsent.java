// Stand-in for Flurry's GDPR consent (the analytics and ad service is not rebuilt here): it holds what it is given.
package com.flurry.android;

import java.util.HashMap;
import java.util.Map;

public class FlurryConsent extends Consent {
    private final boolean gdprScope;
    private final Map<String, String> consentStrings;

    public FlurryConsent(boolean gdprScope, Map<String, String> consentStrings) {
        this.gdprScope = gdprScope;
        this.consentStrings = new HashMap<>(consentStrings);
    }

    public boolean isGdprScope() {
        return gdprScope;
    }

    public Map<String, String> getConsentStrings() {
        return consentStrings;
    }
}
