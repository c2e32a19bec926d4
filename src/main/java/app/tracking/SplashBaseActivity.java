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
            SdkHost.companion.getServices().getAdController().setLifecycleListener(null);
            tryFinish();
            BillingConfig.INSTANCE.setEnabled(true);
            if (!BillingConfig.INSTANCE.isShown() && new AppInfoProvider2().isOnline()) {
                SdkHost.companion.getAnalytics().trackMap(BillingConfig.INSTANCE.getTitle(), BillingConfig.INSTANCE.toMap());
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
        return SdkHost.companion.getServices().getSplashCounter().isSplashAvailable() && SdkHost.companion.getServices().isShowing();
    }

    public DavinciItem getAdSlot() {
        MaterialConfig config = SdkHost.companion.getRemote().getMaterial();
        return config == null ? null : config.getEnterskip();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingConfig.INSTANCE.getExtras().put(StringDecoder.decode(""), System.currentTimeMillis());

        if (isAdEnabled()) {
            if (getFallbackTimeoutMs() != -1) {
                BillingConfig.INSTANCE.getExtras().put(StringDecoder.decode(""), System.currentTimeMillis());
                handler.postDelayed(loadAdTask, getFallbackTimeoutMs());
            }
            handler.postDelayed(checkTask, getTimeoutMs());
            AdManager adManager = AppBootstrap.INSTANCE.getStats();
            DavinciItem slot = SdkHost.companion.getServices().getAdController().getConfig();
            if (adManager.isAllowed(slot.getDavinciId())) {
                startAdFlow();
            } else {
                ActivationManager.INSTANCE.addListener(adListener);
            }
        } else {
            handler.postDelayed(fallbackTask, getTimeoutMs());
        }

        SdkHost.companion.getServices().getSplashCounter().setSplashAvailable(isSplashMode());
        SdkHost.companion.getServices().setEnabled(initPushToken());
        if (SdkHost.companion.getServices().getSplashCounter().isSplashAvailable()) {
            SplashCounterMaterial.Companion.getInstance().attach(this, new Callback2() {

                @Override
                public void onComplete() {

                    if (paused) return;
                    pendingLoad = true;
                    tryFinish();
                }
            });

            DavinciItem slot = getAdSlot();

            if (slot != null) {
                SplashCounterMaterial.Companion.getInstance().setLaunchAdType(slot.getDavinciId());
            }

            setContentView(SplashCounterMaterial.Companion.getInstance().getView());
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
        SdkHost.companion.getServices().getAdController().setConfig(getSplashConfig());
        SdkHost.companion.getServices().getAdController().setLifecycleListener(new BaseMaterial.LifecycleListener() {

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

        SdkHost.companion.getServices().getAdController().load();
    }

    private void reportTiming(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() - startTime);
        map.put(StringDecoder.decode(""), type);
        SdkHost.companion.getAnalytics().track(AdEventSettings.companion.getTimingEvent(), JsonUtilsKt.toJson(map));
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
            SdkHost.companion.getServices().getAdController().setLifecycleListener(null);
        }
        if (!SdkHost.companion.getServices().getAdController().isAvailable()) {
            ActivationManager.INSTANCE.removeListener(adListener);
        }
        if (SdkHost.companion.getServices().getSplashCounter().isSplashAvailable()) {
            SdkHost.companion.getServices().getSplashCounter().setMissionListener(null);
            SdkHost.companion.getServices().getSplashCounter().onActivityDestroy();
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
