// Stand-in for the Play Install Referrer library's answer: the referrer and its begin and click times, under the names the project calls.
package com.android.installreferrer.api;

import android.os.Bundle;

public class ReferrerDetails {
    private final String referrer;
    private final long beginSeconds;
    private final long clickSeconds;

    public ReferrerDetails(String referrer, long beginSeconds, long clickSeconds) {
        this.referrer = referrer;
        this.beginSeconds = beginSeconds;
        this.clickSeconds = clickSeconds;
    }

    /** What the store's service answers over its binder (the project's own connector reads it so). */
    public ReferrerDetails(Bundle bundle) {
        this(bundle.getString("referrer"), bundle.getLong("begin"), bundle.getLong("click"));
    }

    public String www() {
        return referrer;
    }

    public long wwa() {
        return beginSeconds;
    }

    public long wwt() {
        return clickSeconds;
    }
}
