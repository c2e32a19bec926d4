// Stand-in for Google's Consent SDK status (the consent service is not rebuilt here).
package com.google.ads.consent;

public enum ConsentStatus {
}
