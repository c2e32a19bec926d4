package app.tracking;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.dorvitec.business.func.material.enterskip.SplashCounterMaterial;

import java.util.HashMap;
import java.util.Map;

import app.tracking.RemoteConfig.DavinciItem;
import app.tracking.RemoteConfig.MaterialConfig;

public abstract class SplashBaseActivity extends BaseActivity2 {
    private static final int MODE_IDLE = 0;
    private static int stateDone = 1;
    private static int stateCancel = -1;
    public static final Companion Companion = new Companion(null);
    private final Handler handler = new Handler();
    // 素材回调之前保持 stateCancel
    private int state = stateCancel;

    private final ActivationManager.ActivationListener adListener = new ActivationManager.ActivationListener() {
        @Override
        public void onActivated() {
            startAdFlow();
        }

    };
    private boolean ready;

    private boolean pendingLoad;
    private boolean timeoutFlag;
    private boolean paused;

    private boolean skipPending;
    private long startTime;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (paused) return;
            onAdTimeout();
        }

    };

    private final Runnable fallbackTask = new Runnable() {
        @Override
        public void run() {
            timeoutFlag = true;
            tryFinish();
        }

    };
    private final Runnable loadAdTask = new Runnable() {
        @Override
        public void run() {
            skipPending = true;
            reportTiming(StringDecoder.decode(""));
            SdkHost.companion.getRuntime().getSplashMaterial().setLifecycleListener(null);
            tryFinish();
            BillingConfig.INSTANCE.setAdShown(true);
            if (!BillingConfig.INSTANCE.isSplashDone() && new AppInfoProvider2().isOnline()) {
                SdkHost.companion.getAnalytics().reportSessionEvent(BillingConfig.INSTANCE.getSessionKey(), BillingConfig.INSTANCE.getSessionData());
            }
        }

    };
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            ready = true;
            if (state == MODE_IDLE) {
                handler.removeCallbacks(loadAdTask);
                tryFinish();
            } else if (state == stateDone) {
                handler.removeCallbacks(loadAdTask);
                tryFinish();
            }
        }

    };

    private boolean isSplashReady() {
        return SdkHost.companion.getRuntime().getConfig().isSplashEnabled() && SdkHost.companion.getRuntime().isAdReady();
    }

    public DavinciItem getAdSlot() {
        MaterialConfig config = SdkHost.companion.getRemote().getMaterial();
        return config == null ? null : config.getEnterskip();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingConfig.INSTANCE.getSessionMap().put(StringDecoder.decode(""), System.currentTimeMillis());

        if (isAdEnabled()) {
            if (getFallbackTimeoutMs() != -1) {
                BillingConfig.INSTANCE.getSessionMap().put(StringDecoder.decode(""), System.currentTimeMillis());
                handler.postDelayed(loadAdTask, getFallbackTimeoutMs());
            }
            handler.postDelayed(checkTask, getTimeoutMs());
            AdManager adManager = AdManager5.INSTANCE.getAdManager();
            DavinciItem slot = SdkHost.companion.getRuntime().getSplashMaterial().getConfig();
            if (adManager.isSplashAllowed(slot.getDavinciId())) {
                startAdFlow();
            } else {
                ActivationManager.INSTANCE.addListener(adListener);
            }
        } else {
            handler.postDelayed(fallbackTask, getTimeoutMs());
        }

        SdkHost.companion.getRuntime().getConfig().setAdEnabled(isSplashMode());
        SdkHost.companion.getRuntime().setInitPushToken(initPushToken());
        if (SdkHost.companion.getRuntime().getConfig().isSplashEnabled()) {
            SplashCounterMaterial.holder.getInstance().attach(this, new Callback2() {

                @Override
                public void onComplete() {

                    if (paused) return;
                    pendingLoad = true;
                    tryFinish();
                }
            });

            DavinciItem slot = getAdSlot();

            if (slot != null) {
                SplashCounterMaterial.holder.getInstance().setMaterialId(slot.getDavinciId());
            }

            setContentView(SplashCounterMaterial.holder.getInstance().getView());
        }
    }

    public long getTimeoutMs() {
        return 2000;
    }

    public DavinciItem getSplashConfig() {
        return null;
    }

    public abstract boolean isAdEnabled();

    public abstract boolean isSplashMode();

    private void startAdFlow() {
        startTime = SystemClock.elapsedRealtime();
        SdkHost.companion.getRuntime().getSplashMaterial().setConfig(getSplashConfig());
        SdkHost.companion.getRuntime().getSplashMaterial().setLifecycleListener(new BaseMaterial.LifecycleListener() {

            @Override
            public void onClosed() {
                state = MODE_IDLE;
                if (!skipPending) {
                    reportTiming(StringDecoder.decode(""));
                }
                if (ready && !skipPending) {
                    handler.removeCallbacks(loadAdTask);
                    tryFinish();
                }
            }

            @Override
            public void onShown() {
                state = stateDone;
                if (!skipPending) {
                    reportTiming(StringDecoder.decode(""));
                }
                if (ready && !skipPending) {
                    handler.removeCallbacks(loadAdTask);
                    tryFinish();
                }
            }

        });

        SdkHost.companion.getRuntime().getSplashMaterial().load();
    }

    private void reportTiming(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() - startTime);
        map.put(StringDecoder.decode(""), type);
        SdkHost.companion.getAnalytics().reportEvent(AdEventSettings.companion.getTimingEvent(), JsonUtilsKt.toJson(map));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!paused) return;

        paused = false;

        if (isSplashMode() && isSplashReady()) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 1000L);
            return;
        }
        if (isSplashMode() && !isSplashReady()) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 1000L);
        }

        if (!isAdEnabled()) {
            timeoutFlag = false;
            handler.removeCallbacks(fallbackTask);
            handler.postDelayed(fallbackTask, 1000L);
        } else {
            skipPending = false;
            ready = false;
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, 1000L);

            handler.removeCallbacks(loadAdTask);
            handler.postDelayed(loadAdTask, 1000L);
        }

    }

    private void requestOtherIfReady() {
        if (isSplashReady()) return;
        onSkip();
    }

    // 按当前广告状态决定后续流程
    private void tryFinish() {
        if (paused) return;
        if (pendingLoad)
            onAdTimeout();

        if (ready && state == MODE_IDLE)
            requestAdIfReady();
        else if (ready && state == stateDone)
            requestInterstitialIfReady();
        else if (skipPending)
            requestInterstitialIfReady();
        else if (timeoutFlag) requestOtherIfReady();

    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isAdEnabled()) {
            SdkHost.companion.getRuntime().getSplashMaterial().setLifecycleListener(null);
        }
        if (!SdkHost.companion.getRuntime().getSplashMaterial().isAvailable()) {
            ActivationManager.INSTANCE.removeListener(adListener);
        }
        if (SdkHost.companion.getRuntime().getConfig().isSplashEnabled()) {
            SdkHost.companion.getRuntime().getConfig().setCallback(null);
            SdkHost.companion.getRuntime().getConfig().destroy();
        }
    }

    private void requestAdIfReady() {
        if (isSplashReady()) return;
        onNextPage();
    }

    private void requestInterstitialIfReady() {
        if (isSplashReady()) return;
        onPrepared();
    }

    public void onNextPage() {
    }

    public void onPrepared() {
    }

    public boolean initPushToken() {
        return true;
    }

    public void onSkip() {
    }

    public long getFallbackTimeoutMs() {
        return 5000;
    }

    public void onAdTimeout() {
    }

    public static final class Companion {


        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }


    }

}
