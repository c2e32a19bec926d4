/*
 * Keeps one interstitial and one rewarded ad preloaded, each through its own RetryingAdLoader, and
 * notifies AdReadyListener objects when a load succeeds. A loader loads under the ad unit id read
 * from settings, stores the ad and schedules a reload when its cache TTL runs out. A failed load
 * is retried after a delay set in seconds. While the SDK is in the background a request is only
 * remembered, and two broadcast actions stop or resume the expiry timer. Display events go to the
 * MaxAdListener set for that format.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager6 {

    /**
     * Shared by both loaders; onAdLoaded notifies from a copy, so a listener may unregister while
     * it is being notified.
     */
    private final List<AdReadyListener> adListeners = Collections.synchronizedList( new ArrayList() );
    private final RetryingAdLoader interstitialLoader;
    private final RetryingAdLoader rewardedLoader;

    public interface AdReadyListener {
        void onAdReady(MutableSignals ad);
    }
    /**
     * Handles one ad format. It passes itself as the listener to loadAd, so load, display and
     * reward events for its ads all come back to this object.
     */
    static class RetryingAdLoader implements AppLovinBroadcastManager.Receiver, MaxAdListener, MaxRewardedAdListener {
        /**
         * Assigned from outside through setAdListener and set to null once the ad is hidden; the
         * display forwarders below call it directly.
         */
        private MaxAdListener adListener;
        private final ConfigKey<String> adUnitId;
        /**
         * The last successfully loaded ad. It becomes null after a display or an expiry reset, and
         * getLoadedAd reads it without taking the lock.
         */
        private MutableSignals loadedAd;
        private final AdManager6 manager;

        /**
         * Set when a load was requested in the background; compareAndSet in resumeRetry makes the
         * saved load run at most once per deferral.
         */
        private final AtomicBoolean pendingLoad;
        private volatile boolean showOnLoad;
        private final MaxAdFormat adFormat;
        private final Object lock;
        /**
         * Absolute wall-clock time in milliseconds at which the expiry reload is due. It is 0
         * after resetAndLoad, and resumeRetry uses it to compute the time left.
         */
        private long retryTime;
        private ResumableTimer retryTask;
        private final SdkController sdk;

        private RetryingAdLoader(ConfigKey<String> configKey, MaxAdFormat maxAdFormat, AdManager6 adManager, SdkController sdkController) {
            super();
            this.lock = new Object();
            this.pendingLoad = new AtomicBoolean( false );
            this.manager = adManager;
            this.sdk = sdkController;
            this.adUnitId = configKey;
            this.adFormat = maxAdFormat;
            // Both registrations lead to onReceive, which tells the two actions apart.
            sdkController.getBroadcastManager().registerReceiver( this, new IntentFilter( StringDecoder.decode( "" ) ) );
            sdkController.getBroadcastManager().registerReceiver( this, new IntentFilter( StringDecoder.decode( "" ) ) );
        }

        /**
         * Stops the timer but leaves retryTime set, so a later resumeRetry can reschedule for only
         * the time that is left.
         */
        private void cancelRetry() {
            synchronized (this.lock) {
                if (this.retryTask != null) {
                    this.retryTask.stop();
                    this.retryTask = null;
                }
            }
        }

        private void load() {
            this.loadAd2( false );
        }

        /**
         * The flag is saved for replay when the load is deferred; otherwise it is sent as the
         * second request value, as the string "true" or "false".
         */
        private void loadAd2(boolean z) {
            // While the SDK is paused, remember the request and replay it on resume
            if(sdk.getEventBus().isInBackground()) {
                this.showOnLoad = z;
                this.pendingLoad.set( true );
                return;
            }

            String unitId = sdk.getSetting( this.adUnitId );
            // An empty or missing ad unit setting makes the call do nothing, and no retry is
            // scheduled for it.
            if(StringUtils.isNotEmpty( unitId )) {
                AdRequestParams params = new AdRequestParams.Builder().putValue( StringDecoder.decode( "" ), String.valueOf( true ) )
                        .putValue( StringDecoder.decode( "" ), String.valueOf( z ) ).build();
                this.sdk.getMediationService().loadAd( unitId, this.adFormat, params, true, this.sdk.findActivity(), this );
            }
        }

        /**
         * Clears the expiry state and the stored ad under the lock, then starts the load outside
         * it.
         */
        private void resetAndLoad(boolean z) {
            synchronized (this.lock) {
                this.retryTime = 0;
                this.cancelRetry();
                this.loadedAd = null;
            }
            this.loadAd2( z );
        }

        /**
         * A delay of zero or less schedules nothing and leaves retryTime as it was. For example, a
         * 30000 ms TTL at time T sets retryTime to T+30000, and a timer calls resetAndLoad(true)
         * 30 s later.
         */
        private void scheduleRetry(long l) {
            if(l>0L) {
                this.retryTime = System.currentTimeMillis() + l;
                this.retryTask = ResumableTimer.schedule2(l, this.sdk,  new Runnable() {

                    @Override
                    public void run() {
                        RetryingAdLoader.this.resetAndLoad( true );
                    }
                });
            }
        }

        @Override 
        public void onAdClicked(MaxAd ad) {
            this.adListener.onAdClicked(ad);
        }

        @Override 
        public void onAdDisplayFailed(MaxAd ad, int errorCode) {
            this.adListener.onAdDisplayFailed(ad, errorCode);
        }

        @Override 
        public void onAdDisplayed(MaxAd ad) {
            this.adListener.onAdDisplayed(ad);
            // The shown ad is dropped and the next one is requested right away, with the flag
            // false.
            this.resetAndLoad( false );
        }

        @Override 
        public void onAdHidden(MaxAd ad) {
            this.adListener.onAdHidden(ad);
            // setAdListener must be called again before events for the next shown ad are
            // forwarded.
            this.adListener = null;
        }

        @Override 
        public void onAdLoadFailed(String adUnit, int errorCode) {
            // The setting is in seconds; a value of 5 gives 5000 ms. The retry goes through
            // load(), so it follows the background deferral and passes false.
            long delay = TimeUnit.SECONDS.toMillis( this.sdk.getSetting( DefaultSettings.retryDelayKey ).longValue() );
            AppLovinSdkUtils.runOnUiThreadDelayed( new Runnable() {
                @Override
                public void run() {
                    RetryingAdLoader.this.load();
                }
            }, delay );
        }

        @Override 
        public void onAdLoaded(MaxAd ad) {
            // The cast requires the mediation service to hand this loader MutableSignals
            // instances.
            this.loadedAd = (MutableSignals) ad;
            // The ad's cache TTL sets when the stored ad is replaced by a fresh load.
            scheduleRetry( this.loadedAd.getCacheTtlMillis() );
            for(Object listener: new ArrayList(this.manager.adListeners)) {
                ((AdReadyListener)listener).onAdReady(this.loadedAd);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent, Map<String, Object> map) {
            String action = intent.getAction();
            // The first action stops the expiry timer; the second calls resumeRetry.
            if(StringDecoder.decode( "" ).equals( action )) {
                this.cancelRetry();
                return;
            }
            if(StringDecoder.decode( "" ).equals( action )) {
                this.resumeRetry();
            }
        }

        @Override
        public void onRewardedVideoCompleted(MaxAd ad) {
            // The field is read once into a local, so the instanceof check and the call use the
            // same listener even if setAdListener runs in between.
            MaxAdListener listener = this.adListener;
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener)listener).onRewardedVideoCompleted(ad);
            }
        }

        @Override
        public void onRewardedVideoStarted(MaxAd ad) {
            MaxAdListener listener = this.adListener;
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener)listener).onRewardedVideoStarted(ad);
            }
        }

        @Override 
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            MaxAdListener listener = this.adListener;
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener)listener).onUserRewarded(ad, reward);
            }
        }

        // Replays a deferred load, or restarts the retry timer with the time left
        public void resumeRetry() {
            if(this.pendingLoad.compareAndSet( true, false )) {
                this.loadAd2( this.showOnLoad );
                return;
            }
            // For example, if a 10000 ms wait was stopped after 4000 ms, remaining is 6000 and a
            // new 6000 ms timer sets retryTime to the same due moment.
            long retryAt = this.retryTime;
            // Zero means no expiry reload is pending.
            if(retryAt == 0L) {
                return;
            }
            long remaining = retryAt - System.currentTimeMillis();
            // The expiry passed while the timer was stopped, so the reload happens at once.
            if(remaining <= 0L) {
                this.resetAndLoad( true );
                return;
            }
            this.scheduleRetry( remaining );
        }
    }

    public AdManager6(SdkController sdkController) {
        this.interstitialLoader = new RetryingAdLoader( DefaultSettings.interstitialAdUnitKey, MaxAdFormat.INTERSTITIAL, this, sdkController );
        this.rewardedLoader = new RetryingAdLoader( DefaultSettings.rewardedAdUnitKey, MaxAdFormat.REWARDED, this, sdkController );
    }

    public void addListener(AdReadyListener listener) {
        this.adListeners.add( listener );
    }

    /**
     * Any other format gives null, which getLoadedAd and setAdListener treat as nothing to do.
     */
    private RetryingAdLoader getLoader(MaxAdFormat format) {
        if(MaxAdFormat.INTERSTITIAL == format) {
            return this.interstitialLoader;
        }
        return MaxAdFormat.REWARDED == format ? this.rewardedLoader : null;
    }

    public MutableSignals getLoadedAd(MaxAdFormat format) {
        RetryingAdLoader loader = this.getLoader( format );
        // Null before the first load completes, after a display and after an expiry reset.
        return loader != null ? loader.loadedAd : null;
    }

    /**
     * Each load may be deferred if the SDK is in the background.
     */
    public void preloadAds() {
        this.interstitialLoader.load();
        this.rewardedLoader.load();
    }

    public void removeListener(AdReadyListener listener) {
        this.adListeners.remove( listener );
    }

    public void setAdListener(MaxAdListener listener, MaxAdFormat format) {
        RetryingAdLoader loader = this.getLoader( format );
        if(loader != null) {
            loader.adListener = listener;
        }
    }
}
