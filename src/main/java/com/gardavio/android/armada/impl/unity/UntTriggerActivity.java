/*
 * Shows a Unity Ads placement whose id arrives as an intent extra, then closes itself. onCreate
 * reads the extra under the static key and calls UnityAds.show only for a non-empty id. Because
 * onResume then finishes the activity, it never stays on screen. Launchers must put the placement
 * id under the key that getExtraKey returns.
 */
package com.gardavio.android.armada.impl.unity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.unity3d.ads.UnityAds;

import app.tracking.ConstructorMarker;
import app.tracking.StringDecoder;

public final class UntTriggerActivity extends Activity {
    public static final Companion companion = new Companion(null);
    private static String extraKey;

    public static final String getExtraKey() {
        return extraKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String stringExtra;
        String placementId = stringExtra = this.getIntent().getStringExtra(extraKey);
        if (!TextUtils.isEmpty(stringExtra)) {
            UnityAds.show(this, placementId);
        }

    }

    // The activity only triggers the ad and closes right away
    @Override
    public void onResume() {
        super.onResume();
        this.finish();
    }

    static {
        // Set once when the class loads. The static getter and Companion.getExtraKey both read
        // this field, so launchers and this activity agree on the key.
        extraKey = StringDecoder.decode("");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final String getExtraKey() {
            return UntTriggerActivity.getExtraKey();
        }
    }
}
