/*
 * Shows a timed page whose delay and optional content fragment come from the shared resume
 * controller, and finishes itself when the countdown ends. onCreate copies the delay into both
 * totalMillis and remainingMillis. Each onResume starts a countdown, but only the first one calls
 * showAndReport. onPause disposes the countdown so the next resume starts a new one. Back presses
 * pass through only when the PostPgObserver reports stale, and onDestroy tears the controller down
 * when it is visible.
 */
package app.sync;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gardavio.android.armada.impl.PostPgObserver;

import java.util.concurrent.TimeUnit;

import app.tracking.Action;
import app.tracking.BaseActivity2;
import app.tracking.BaseMaterial;
import app.tracking.ConstructorMarker;
import app.tracking.Consumer;
import app.tracking.Disposable;
import app.tracking.MaterialCloseListener;
import app.tracking.Observable2;
import sdk.core.common.base.ParamChecks;
import app.tracking.R;
import app.tracking.Schedulers;
import app.tracking.SdkHost;
import app.tracking.StringDecoder;

public final class SplashActivity extends BaseActivity2 {
    public static final Launcher companion = new Launcher(null);
    private long remainingMillis;
    private long totalMillis;
    private Disposable timerSubscription;
    private PostPgObserver pgObserver;
    private boolean loadStarted;

    /**
     * Static accessors let the anonymous consumer in startCountdown read totalMillis and write
     * remainingMillis.
     */
    public static final long getTotalMillis(SplashActivity splashActivity) {
        return splashActivity.totalMillis;
    }

    public static final void setRemainingMillis(SplashActivity splashActivity, long time) {
        splashActivity.remainingMillis = time;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces portrait (orientation value 1) on every API level except 26, where the
        // orientation is left as declared.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        setContentView(R.LayoutIds.wkbase_activity_exit_progress);
        this.remainingMillis = this.totalMillis = SdkHost.serviceHub.getServices().getResumeController().getDelayMillis();
        Fragment contentVar = SdkHost.serviceHub.getServices().getResumeController().getFragment();
        if (contentVar != null) {
            // The fragment is optional; when the controller returns null, the container stays
            // empty.
            getSupportFragmentManager().beginTransaction().add(R.ViewIds.fl_container, contentVar).commit();
        }
        this.pgObserver = new PostPgObserver((AppCompatActivity) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (SdkHost.serviceHub.getServices().getResumeController().isVisible()) {
            SdkHost.serviceHub.getServices().getResumeController().setCloseListener((MaterialCloseListener) null);
            SdkHost.serviceHub.getServices().getResumeController().setPendingListener((BaseMaterial.LifecycleListener) null);
            // Listeners are cleared before destroy, so the controller no longer holds callbacks
            // into this finished activity.
            SdkHost.serviceHub.getServices().getResumeController().destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.startCountdown();
        // The flag lives on this instance, so returning from a pause restarts the countdown
        // without reporting again.
        if (!this.loadStarted) {
            SdkHost.serviceHub.getServices().getResumeController().showAndReport();
            this.loadStarted = true;
        }
    }

    // Counts down in 100 ms steps; the activity finishes when the stream completes.
    private final void startCountdown() {
        // The number of ticks is remainingMillis / 100, and integer division drops any remainder
        // below 100 ms. For example, 3000 ms gives 30 ticks. Each tick l sets remainingMillis to
        // totalMillis - l*100, counting from the full total rather than from where an earlier run
        // stopped.
        this.timerSubscription = Observable2.intervalDefault(100L, TimeUnit.MILLISECONDS)
                .take(this.remainingMillis / 100L)
                .subscribeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
                    @Override
                    public final void accept(Long l) {
                        SplashActivity activity = SplashActivity.this;
                        SplashActivity.setRemainingMillis(activity, SplashActivity.getTotalMillis(activity) - l.longValue() * 100);
                    }
                }, ErrorLogger.instance, new Action() {
                    @Override
                    public final void run() {
                        SplashActivity.this.finish();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        Disposable timerSubscription = this.timerSubscription;
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
        // Nulling the field after dispose leaves no stale handle, and onResume always replaces it
        // with a fresh subscription.
        this.timerSubscription = null;
    }

    @Override
    public void onBackPressed() {
        PostPgObserver pgObserver = this.pgObserver;
        if (pgObserver == null) {
            ParamChecks.throwUninitialized(StringDecoder.decode(""));
        }
        // While the observer is not stale, the back press is swallowed and the activity stays
        // open.
        if (pgObserver.isStale()) {
            super.onBackPressed();
        }
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Context ctx) {
            ParamChecks.checkParameter(ctx, StringDecoder.decode(""));
            Intent intent = new Intent(ctx, SplashActivity.class);
            // NEW_TASK lets start be called with a non-activity context such as an application or
            // service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }

        public Launcher(ConstructorMarker marker) {
            this();
        }
    }
}
