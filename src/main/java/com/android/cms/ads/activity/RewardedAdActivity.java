/*
 * Plays a rewarded video ad handed over through the static pendingAd slot and reports its events.
 * onCreate reads reward, session and ad-unit ids from the intent and builds a VideoAdContainer for
 * the ad. It starts the countdown view with a RewardClickListener, or finishes at once when no ad
 * is pending. Player callbacks drive the countdown view through videoFinished and skipAllowed.
 * View callbacks post tracking URLs, open clicks and finish on dismissal or error, while
 * sendReward posts a reward request that uses startTime.
 */
package com.android.cms.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.cms.ads.view.CountdownView;
import com.android.cms.ads.view.ad.VideoAdContainer;

import java.util.Map;

import app.tracking.AdConfigData;
import app.tracking.AdEventCallbacks;
import app.tracking.AdLogger2;
import app.tracking.AdViewController2;
import app.tracking.AdsBridge;
import app.tracking.ErrorCode;
import app.tracking.HttpReporter;
import app.tracking.PlayerListenerAdapter;
import app.tracking.ResourceIds3;
import sdk.core.common.base.RewardRequest;
import app.tracking.StringDecoder;
import app.tracking.UrlOpener;
import app.tracking.UrlUtils2;

public class RewardedAdActivity extends Activity {

    private CountdownView countdownView;
    private VideoAdContainer videoView;

    private AdConfigData adData;

    /**
     * Static so a launcher can hand data to the next instance. onDestroy resets both, so each
     * handoff serves a single activity.
     */
    private static AdConfigData pendingAd;
    private static AdEventCallbacks.AdEventListener pendingCallback;

    private String rewardId;
    private String sessionId;
    private String adUnitId;

    private boolean skipAllowed;
    private boolean videoFinished;

    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds3.LayoutIds.__ads__activity_rewaredvideo);

        rewardId = getIntent().getStringExtra(StringDecoder.decode(""));
        sessionId = getIntent().getStringExtra(StringDecoder.decode(""));
        adUnitId = getIntent().getStringExtra(StringDecoder.decode(""));
        // A separate instance reference, so clearing pendingAd in onDestroy does not affect the
        // callbacks that still read adData.
        adData = pendingAd;

        FrameLayout videoContainer = (FrameLayout) findViewById(ResourceIds3.ViewIds.videoContainer);
        countdownView = (CountdownView) findViewById(ResourceIds3.ViewIds.countDownView);

        if (adData != null) {
            // Built on the application context rather than the activity.
            videoView = new VideoAdContainer(this.getApplicationContext());
            videoView.setData(adData);
            FrameLayout.LayoutParams videoLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            videoLP.gravity = Gravity.CENTER;
            videoContainer.addView(videoView, videoLP);

            countdownView.start(adData.config.geo.adType, new RewardClickListener(this));

            setupVideoCallbacks();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        pendingAd = null;

        if (videoView != null) {
            videoView.markDestroyed();
            videoView = null;
        }

        // Resetting to null after notifying means onAdClosed is delivered at most once per
        // handoff.
        if (pendingCallback != null) {
            pendingCallback.onAdClosed();
            pendingCallback = null;
        }
    }

    private void setupVideoCallbacks() {
        videoView.getVideoAdView().addPlayerListener(new PlayerListenerAdapter() {
            @Override
            public void onLoadStart() {
                super.onLoadStart();
                countdownView.hide();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // startTime is set only here. If the reward is sent before this callback fires,
                // the request carries 0.
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onCreate() {
                super.onCreate();
                // The player's onCreate callback is what marks the video finished. This can reveal
                // the countdown view unless skipping is allowed.
                videoFinished = true;
                updateCloseState();
            }

            @Override
            public void onUrlChanged(String url) {
                super.onUrlChanged(url);
                // Any URL change reported by the player ends the activity.
                finish();
            }

            @Override
            public void onToggle(boolean play) {
                super.onToggle(play);
                String msg = StringDecoder.decode("") + play;
                AdLogger2.debug(StringDecoder.decode(""), msg);
                skipAllowed = play;
                updateCloseState();
            }
        });

        videoView.setViewLoadListener(new AdViewController2() {
            @Override
            public void onAdClosed() {
                if (adData.config.closeUrls != null) {
                    for (String i : adData.config.closeUrls) {
                        HttpReporter.postWithParams(i, (Map) null);
                    }
                }

                // Geo keywords are posted as URLs the same way as close URLs, after them and only
                // when both geo and its list exist.
                if (adData.config.geo != null && adData.config.geo.keywords != null) {
                    for (String i : adData.config.geo.keywords) {
                        HttpReporter.postWithParams(i, (Map) null);
                    }
                }
            }

            @Override
            public void onAdDismissed() {
                finish();
            }

            @Override
            public void onAdShown() {
                if (adData.config != null && adData.config.impressionUrls != null) {
                    for (String i : adData.config.impressionUrls) {
                        HttpReporter.postWithParams(i, (Map) null);
                    }
                }
            }

            @Override
            public void onAdClicked(String url) {
                // An empty click URL falls back to the ad's geo description. For example, ""
                // becomes geo.description when config and geo are present, while a non-empty URL
                // is used unchanged.
                url = TextUtils.isEmpty(url) && adData.config != null && adData.config.geo != null
                        ? adData.config.geo.description : url;
                UrlOpener.openUrl(url, adData);
            }

            @Override
            public void onAdError(ErrorCode errorCode, String errorMsg) {
                pendingCallback.onAdError(errorCode);
                finish();
            }
        });
    }

    final void sendReward() {
        // Combines the intent ids, app id, ad title, ad width and the recorded startTime into a
        // single request.
        RewardRequest request = RewardRequest.create(this, rewardId, adUnitId,
                AdsBridge.getAppId(), sessionId, adData.config.title,
                adData.config.width, startTime);

        String url = UrlUtils2.buildUrl(StringDecoder.decode(""));
        HttpReporter.postAsyncWithParams(url, request.toParams(), new HttpReporter.Callback2() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onRetry(int success) {
                // Any onRetry call, whatever its argument, reports onAdShown to the pending
                // callback, while onFailure does nothing.
                pendingCallback.onAdShown();
            }
        });
    }

    /**
     * Finished and not skippable shows the view, and skippable hides it. When the video is not
     * finished and skipping is off, the view is left as it is.
     */
    private void updateCloseState() {
        if (videoFinished && !skipAllowed) {
            countdownView.show();
        } else if (skipAllowed) {
            countdownView.hide();
        }
    }
}
