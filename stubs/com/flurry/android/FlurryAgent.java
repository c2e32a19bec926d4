// Stand-in for Flurry's agent (the analytics and ad service is not rebuilt here): it keeps the consent it was built with; sessions are not tracked.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    private static Consent consent;
    private static boolean built;

    public static boolean isBuilt() {
        return built;
    }

    /** The consent the agent was built with, or null. */
    public static Consent getConsent() {
        return consent;
    }

    public static void onStartSession(Context context) {
    }

    public static class Builder {
        private Consent consent;

        public Builder withConsent(Consent consent) {
            this.consent = consent;
            return this;
        }

        public void build(Context context) {
            FlurryAgent.consent = consent;
            built = true;
        }
    }
}
