/*
 * Provides one shared splash-screen component that inflates a layout with an ad area and a
 * countdown label, requests a native ad for the configured type, and reports the end of the splash
 * through a Callback2. A caller sets the ad type, calls attach to observe an activity's lifecycle,
 * then calls getView to build the UI and start the ad request. ON_CREATE loads the countdown
 * length on a background executor, ON_RESUME schedules per-second ticks, ON_PAUSE cancels them, a
 * repeated ON_START after the ad is shown finishes early, and ON_DESTROY detaches the view and
 * drops references. The countdown, the skip button and a return to the page all end in the same
 * listener call.
 */
package com.dorvitec.business.func.material.enterskip;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dorvitec.business.func.fluyt.WKBaseMaterialViewCompat;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tracking.AdEventLogger;
import app.tracking.AdEventSettings;
import app.tracking.AdManager4;
import app.tracking.AdSourceName;
import app.tracking.Callback2;
import app.tracking.MaterialClickListener;
import app.tracking.MaterialCloseListener;
import app.tracking.NativeAdData;
import app.tracking.ProcessUtil;
import app.tracking.R;
import app.tracking.SdkHost;
import app.tracking.SettingsManager;
import app.tracking.SkipNativeAdView;
import app.tracking.StringDecoder;

/**
 * 启动页倒计时广告组件
 *
 * 提供启动页广告的生命周期管理：
 * - 广告加载与展示
 * - 倒计时控制
 * - 跳过按钮处理
 * - 生命周期自动适配
 *
 * @property INSTANCE 单例实例
 *
 * @constructor 私有构造，通过[getInstance]获取实例
 *
 * @see AdManager4 广告加载管理器
 *
 * @action 控制流程：
 *   1. [attach] 绑定生命周期
 *   2. [onActivityResume] 继续倒计时
 *   3. [onActivitySTART] 广告展示后再次回到页面则直接结束
 *   4. [handleSkipClick] 倒计时结束
 *
 * @rule 注意事项：
 * - 结束通过[Callback2]回调
 * - 广告加载与倒计时并行进行
 */
public final class SplashCounterMaterial implements LifecycleObserver {

    /**
     * 启动广告容器
     */
    private WKBaseMaterialViewCompat adContainer;

    /**
     * 根布局
     */
    private View rootView;

    /**
     * 实际显示至界面上的动态布局
     */
    private View vanishContainer;

    /**
     * 倒计时文本
     */
    private TextView tvLaunchTimer;

    //倒计时是否开始
    private boolean started;

    /**
     * A single Timer serves every countdown; cancel() stops only the current task, so the same
     * Timer can take a new CountdownTask on each resume.
     */
    private final Timer timer = new Timer();

    /**
     * 剩余时间(计时器）
     */
    private volatile int leftTime = InitialLeftTime;

    /**
     * Set to null by cancel(), which makes continueCounter build a fresh CountdownTask, because a
     * cancelled TimerTask cannot be scheduled again.
     */
    private TimerTask mTimerTask;


    //广告数据是否加载完成
    private boolean adLoadCompleted;


    /**
     * Kept from attach so onActivityDestroy can remove this observer again.
     */
    private Lifecycle lifecycle;

    //默认倒计时时间
    private static int DefaultCountdownTimeSeconds = 3;

    /**
     * Ad type used for loading, reporting, the config lookup and the final removal; it stays 0
     * until setLaunchAdType is called.
     */
    private int initAdType;

    //Splash是否可用
    private boolean splashAvailable = false;

    /**
     * SettingsManager key where LoadCountTask stores the countdown length and onSuccess reads it
     * back.
     */
    private static String CounterTimeKey;

    //初始倒计时时间
    private static int InitialLeftTime = 3;

    private static volatile SplashCounterMaterial sInstance;

    private static final SplashCounterMaterial INSTANCE;

    public static final Companion Companion;


    static {
        // Runs during class initialization, so the double-checked lock on Companion executes once,
        // and the instance is built after InitialLeftTime is 3, which the leftTime field
        // initializer reads.
        CounterTimeKey = StringDecoder.decode("");
        Companion = new Companion();
        DefaultCountdownTimeSeconds = 3;
        InitialLeftTime = 3;
        mExecutorService = Executors.newSingleThreadExecutor();
        SplashCounterMaterial created = sInstance;
        if (created == null) {
            synchronized (Companion) {
                created = sInstance;
                if (created == null) {
                    created = new SplashCounterMaterial();
                    sInstance = created;
                }
            }
        }
        // The same object that getInstance, Companion.getInstance and sInstance all refer to.
        INSTANCE = created;
    }

    public boolean isAdLoadCompleted() {
        return adLoadCompleted;
    }

    /**
     * 外部可通过此接口设置[splashAvailable]
     */
    public boolean isSplashAvailable() {
        return splashAvailable;
    }

    public void setSplashAvailable(boolean splashAvailable) {
        this.splashAvailable = splashAvailable;
    }

    private SplashCounterMaterial() {

    }

    public static SplashCounterMaterial getInstance() {
        return INSTANCE;
    }

    /**
     * Resets the countdown state first; each call inflates a new root view and starts another ad
     * request, replacing the earlier view references.
     */
    public View getView() {
        doBeforeUI();
        createUI();
        return rootView;
    }

    /**
     * 回传最终结果的回调
     */
    private Callback2 listener;

    /**
     * sInstance is this same singleton; once added as an observer, androidx Lifecycle also
     * dispatches the events the activity has already passed, so ON_CREATE work can run right here.
     */
    public void attach(@NonNull AppCompatActivity activity, @NonNull Callback2 missionListener) {
        sInstance.setMissionListener(missionListener);
        lifecycle = activity.getLifecycle();
        lifecycle.addObserver(sInstance);
    }

    private void doBeforeUI() {
        leftTime = InitialLeftTime;
        // A new task is needed because a TimerTask can be scheduled only once.
        mTimerTask = new CountdownTask();

        // With both flags cleared, the first ON_START after getView only marks started, and an
        // early finish needs both a shown ad and a later ON_START.
        adLoadCompleted = false;
        started = false;
    }


    /**
     * Shared end point for every finishing path; it does nothing once onActivityDestroy has
     * cleared the listener.
     */
    private void runNext() {
        if (listener != null) {
            listener.onComplete();
        }
    }


    private void continueCounter() {
        if (mTimerTask == null) {
            mTimerTask = new CountdownTask();
        }
        // The first tick comes after one second, then one per second; a leftTime of 3 ends the
        // splash about three seconds after resume.
        timer.schedule(mTimerTask, 1000, 1000);
    }


    private void createUI() {
        leftTime = InitialLeftTime;
        // Inflated without a parent, so the caller must add the returned view to a container;
        // onActivityDestroy removes it from that parent.
        rootView = LayoutInflater.from(SdkHost.Companion.getContext()).inflate(R.layout.item_enterskip, null);
        //跳过按钮计时
        TextView tvLaunchTimer = rootView.findViewById(R.id.tv_launch_timer);
        this.tvLaunchTimer = tvLaunchTimer;
        tvLaunchTimer.setText(String.format(Locale.getDefault(), StringDecoder.decode(""), leftTime));
        tvLaunchTimer.setVisibility(isCountdownVisible() ? View.VISIBLE : View.GONE);
        //实际显示的父View
        adContainer = rootView.findViewById(R.id.av_launch_ad_container);
        vanishContainer = this.rootView.findViewById(R.id.tv_aut_vanish_container);
        View rl_ad_container = this.rootView.findViewById(R.id.rl_ad_container);

        //按宽:高 360:480 设置广告容器的最小高度
        int mWidth = SdkHost.Companion.getContext().getResources().getDisplayMetrics().widthPixels;
        int mHeight = 480;
        int mMomentWidth = 360;
        // Multiplying before dividing keeps precision: a 1080-pixel-wide screen gives 1080 * 480 /
        // 360 = 1440 pixels of minimum height.
        rl_ad_container.setMinimumHeight(mWidth * mHeight / mMomentWidth);

        //跳过按钮
        rootView.findViewById(R.id.btn_launch_skip)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //回调结束
                        SplashCounterMaterial.this.runNext();
                        // The skip button finishes through runNext directly, then logs the skip
                        // event.
                        SdkHost.Companion.getTracker().logEvent(AdEventSettings.INSTANCE.getSkipEvent());

                    }
                });

        // The hash of the app key, a decoded string and the current time ties the should-show,
        // click, close and show reports of this view together.
        final String tokenId = ProcessUtil.INSTANCE.md5(SdkHost.Companion.getAppKey() + StringDecoder.decode("")
                + System.currentTimeMillis());

        final int type = initAdType;


        // This report is sent even when no ad is requested; the token-bearing one below is sent
        // only after canRequestAd passes.
        SdkHost.Companion.getTracker().reportShouldShow(type);

        // Without network, or with a null or NONE analytics state, no ad is loaded; the countdown
        // still runs on resume and ends the splash.
        if (!canRequestAd()) return;

        SdkHost.Companion.getTracker().reportShouldShow(type, tokenId);

        SdkHost.Companion.getAdManager().loadList(type, new AdManager4.ListCallback() {
            // Replaces leftTime with the stored value, or DefaultCountdownTimeSeconds (3) when
            // none is stored yet, so a countdown already running continues from that number.
            @Override
            public void onSuccess(@NonNull NativeAdData ad) {

                //父容器为null 即说明不再是当前这个类中的广告信息。直接return
                if (SplashCounterMaterial.this.rootView == null)
                    return;

                //配置结束后拿到倒计时时间
                leftTime = SettingsManager.FACTORY.getInstance().getInt(CounterTimeKey, DefaultCountdownTimeSeconds);

                // The ad-related container is hidden until an ad actually arrives.
                vanishContainer.setVisibility(View.VISIBLE);
                SplashCounterMaterial.this.tvLaunchTimer.setText(
                        String.format(Locale.getDefault(), StringDecoder.decode(""), leftTime));

                ad.setMaterialListener(new MaterialClickListener() {
                    @Override
                    public void onMaterialClick() {
                        // Click, close and show are all logged with the same type and token
                        // captured from createUI.
                        AdEventLogger.EventLoggerDefaults.logClick(SdkHost.Companion.getTracker(), type, tokenId, null, 4, null);

                    }
                });
                ad.addAdListener(new MaterialCloseListener() {

                    @Override
                    public void onMaterialClose() {
                        AdEventLogger.EventLoggerDefaults.logClose(SdkHost.Companion.getTracker(), type, tokenId, null, 4, null);
                    }
                });
                WKBaseMaterialViewCompat.bind(adContainer, new SkipNativeAdView(), ad, 0, 4, null);
                AdEventLogger.EventLoggerDefaults.logShow(SdkHost.Companion.getTracker(), type, tokenId, null, 4, null);


                // Enables onActivitySTART to finish the splash when the page is started again.
                adLoadCompleted = true;
            }

            // A failed load leaves adLoadCompleted false, so only the countdown or skip button
            // ends the splash.
            @Override
            public void onFailed() {
            }
        });
    }


    //静态线程池
    private static final ExecutorService mExecutorService;

    //获取配置的原始倒计时时间配置
    private void obtainConfig() {
        // The single-thread executor runs config loads one after another off the main thread; the
        // result is stored in onPostExecute.
        new LoadCountTask(initAdType).executeOnExecutor(mExecutorService);
    }

    /**
     * 预判是否有网络，以及是否能开启广告的开关
     */
    private boolean canRequestAd() {
        //判断是否联网
        boolean isNetAva = ProcessUtil.INSTANCE.isNetworkAvailable(SdkHost.Companion.getContext().getApplicationContext());
        // True only when the analytics state is neither null nor NONE and the network is
        // available.
        return (!(null == SdkHost.Companion.getState() ||
                SdkHost.Companion.getState() == SdkHost.AnalyticsState.NONE) && isNetAva);
    }


    public void setLaunchAdType(int launchAdType) {
        this.initAdType = launchAdType;
    }

    public void setMissionListener(Callback2 listener) {
        this.listener = listener;
    }

    /**
     * Preloads the ad for the current type, skipping the load when the manager already reports it
     * loaded.
     */
    public void preAd() {
        final int type = initAdType;
        if (!SdkHost.Companion.getAdManager().isLoaded(type)) {
            SdkHost.Companion.getAdManager().load(type);
        }
    }


    final class LoadCountTask extends AsyncTask<Object, Integer, Integer> {

        private final int adType;

        LoadCountTask(int adType) {
            this.adType = adType;
        }

        @Override
        protected Integer doInBackground(Object... objects) {
            return loadCount(objects);
        }

        @Override
        protected void onPostExecute(Integer jijishu) {
            // Runs on the main thread after loadCount finishes.
            saveCount(jijishu);
        }


        /**
         * Parses the placement name as a JSON array and reads one field of its first object as an
         * integer; a value of "5" yields 5, while a missing, empty or non-numeric value, invalid
         * JSON, an empty array, adType of 0 or less, or absent settings leave InitialLeftTime (3).
         */
        protected Integer loadCount(Object... objects) {
            Integer mCount = InitialLeftTime;
            try {
                if (adType > 0 && SdkHost.Companion.getAdManager().getSettings() != null) {
                    AdSourceName myAdAdmodel = SdkHost.Companion.getAdManager().getSettings().getAdPlacement(initAdType);
                    if (myAdAdmodel != null && !TextUtils.isEmpty(myAdAdmodel.getName())) {
                        String configModelString = myAdAdmodel.getName();
                        JSONArray mappdjsonArray = new JSONArray(configModelString);
                        if (mappdjsonArray.length() > 0) {
                            JSONObject jsonObject = mappdjsonArray.getJSONObject(0);
                            String counttt = jsonObject.optString(StringDecoder.decode(""));
                            if (!TextUtils.isEmpty(counttt)) {
                                try {
                                    int xior = Integer.parseInt(counttt);
                                    mCount = xior;
                                } catch (NumberFormatException ee) {
                                    ee.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return mCount;
        }


        protected void saveCount(Integer repCount) {
            // The stored value is what onSuccess later reads under CounterTimeKey.
            SettingsManager.FACTORY.getInstance().putInt(CounterTimeKey, repCount);

            SdkHost.Companion.log(StringDecoder.decode("") + repCount);

        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onActivityCreate() {
        obtainConfig();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        // Clearing rootView also makes a late onSuccess return without touching the removed views.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(this.rootView);
            rootView = null;
        }
        //防止泄露
        listener = null;

        // 释放广告 防止泄露
        SdkHost.Companion.getAdManager().remove(initAdType);
        // Removing the observer stops further lifecycle callbacks from this activity reaching the
        // singleton.
        if (lifecycle != null) {
            lifecycle.removeObserver(sInstance);
            lifecycle = null;
        }

        cancel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        // Pausing cancels the task but keeps leftTime, so the next resume continues from the
        // remaining seconds.
        cancel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        if (shouldContinueCountingDown()) {
            continueCounter();
        }
    }


    private boolean shouldContinueCountingDown() {
        return true;

    }

    //是否显示倒计时 true为显示
    private boolean isCountdownVisible() {
        return true;
    }

    /**
     * The first ON_START after getView only sets started; a later ON_START, such as returning
     * after opening the ad, ends the splash at once if the ad was shown.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onActivitySTART() {
        if (adLoadCompleted) {
            if (started) {
                cancel();
                runNext();
            }
        }
        started = true;
    }

    /**
     * Only the task is cancelled; the Timer stays usable for the next schedule.
     */
    private void cancel() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }


    public final class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // Ticks before createUI has found the label are ignored.
            if (null == tvLaunchTimer) {
                return;
            }
            // TimerTask runs on the Timer thread, so label updates and the finishing callback are
            // posted to the view's thread.
            tvLaunchTimer.post(new Runnable() {
                @Override
                public void run() {
                    SdkHost.Companion.logWithTag(StringDecoder.decode(""), leftTime + StringDecoder.decode(""));
                    // The decrement runs only while positive: from 1 the label shows 0 and the
                    // same tick finishes; a stored value of 0 finishes on the first tick without
                    // changing the label.
                    if (leftTime > 0) {
                        if (null != tvLaunchTimer) {
                            tvLaunchTimer.setText(String.format(Locale.getDefault(), StringDecoder.decode(""),
                                    --leftTime));
                        }
                    }
                    if (leftTime <= 0) {
                        SplashCounterMaterial.this.handleSkipClick();
                        // Cancelling after finishing stops the task from ticking again and calling
                        // runNext a second time.
                        SplashCounterMaterial.this.cancel();
                    }
                }
            });
        }

    }




    /**
     * Reached only when the countdown hits zero; the skip button calls runNext directly.
     */
    private void handleSkipClick() {
        runNext();
    }

    /**
     * Its getInstance forwards to the static getInstance, and its instance is the lock used in the
     * static block.
     */
    public static final class Companion {

        private Companion() {
        }

        public SplashCounterMaterial getInstance() {
            return SplashCounterMaterial.getInstance();
        }
    }

}
