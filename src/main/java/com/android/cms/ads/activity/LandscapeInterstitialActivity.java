/*
 * Launches the landscape interstitial with the requested orientation as an intent extra. It then
 * stores the ad, listener and loader in the base class's static pending slots for the new activity
 * to read. startActivity only queues the launch, so when this is called on the main thread the
 * slots are filled before the activity is created.
 */
package com.android.cms.ads.activity;

import android.content.Context;
import android.content.Intent;

import com.android.cms.ads.view.ad.AdView;

import app.tracking.InterstitialAdLoader;
import app.tracking.InterstitialActivity;
import app.tracking.InterstitialAdController;
import app.tracking.StringDecoder;

public class LandscapeInterstitialActivity extends InterstitialActivity {

    public static void start(Context context, int orientation, AdView ad,
                             InterstitialAdLoader callback,
                             InterstitialAdController.InterstitialAdListener2 listener) {
        Intent intent = new Intent(context, LandscapeInterstitialActivity.class);
        intent.putExtra(StringDecoder.decode(""), orientation);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        pendingAd = ad;
        pendingListener = listener;
        pendingCallback = callback;
    }
}
