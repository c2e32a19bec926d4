/*
 * Decides when a banner view has been on screen with enough area for long enough, then notifies a
 * listener. track resets state, stores the view and thresholds, and hooks a pre-draw listener on
 * the content view. The first draw posts checkTask to a main-thread handler. checkTask measures
 * visibility, then either resets and calls the listener or reposts itself after the configured
 * interval. Views, observer and listener are held only through weak references, so checks stop
 * once either view is collected.
 */
package app.tracking;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import java.lang.ref.WeakReference;

public class VisibilityTracker {
    public interface VisibilityListener {
        void onLogVisibilityImpression();
    }

    private final Runnable checkTask;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener;
    private final SdkController loggerProvider;
    private final Handler handler;

    /**
     * Thresholds copied from the banner at track time: a duration in ms and an area in dp squared.
     */
    private long minVisibleDurationMillis;
    private int minVisibleArea;
    /**
     * Uptime of the first check that found the view visible; Long.MIN_VALUE means not yet seen.
     * Only reset clears it, so a check that finds the view hidden does not restart the count.
     */
    private long visibleSinceMillis = Long.MIN_VALUE;

    private final Object lock = new Object();
    /**
     * Reused by every check to receive the on-screen bounds, avoiding an allocation per check.
     */
    private final Rect visibleRect = new Rect();

    private WeakReference<ViewTreeObserver> observerRef = new WeakReference<>(null);
    private WeakReference<View> viewRef = new WeakReference<>(null);

    public VisibilityTracker(MaxAdView adView, SdkController loggerProvider, VisibilityListener listener) {
        this.loggerProvider = loggerProvider;
        handler = new Handler(Looper.getMainLooper());
        final WeakReference<MaxAdView> adViewRef = new WeakReference<>(adView);
        final WeakReference<VisibilityListener> listenerRef = new WeakReference<>(listener);
        // Runs on the main looper. On success it resets first, clearing the stored view, so any
        // later check stops and cannot fire the listener again. Otherwise it keeps polling.
        checkTask = new Runnable() {
            @Override
            public void run() {
                MaxAdView adView = adViewRef.get();
                View view = viewRef.get();
                if (adView != null && view != null) {
                    if (isVisibleLongEnough(adView, view)) {
                        reset();
                        VisibilityListener listener = listenerRef.get();
                        if (listener != null) {
                            listener.onLogVisibilityImpression();
                        }
                    } else {
                        scheduleCheck();
                    }
                }
            }
        };
        // The listener removes itself, so only the first draw after track starts polling;
        // returning true lets the draw go ahead.
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                scheduleCheck();
                detachObserver();
                return true;
            }
        };
    }

    private void scheduleCheck() {
        // The interval is read from the config on every post, so a changed value applies to the
        // next check.
        handler.postDelayed(checkTask, loggerProvider.get(ConfigKey.visibilityCheckInterval).longValue());
    }

    /**
     * For example, with a 1000 ms minimum, the check that comes at least 1000 ms after the first
     * visible one returns true.
     */
    private boolean isVisibleLongEnough(View parentView, View rootView) {
        boolean isVisible = isAreaVisible(parentView, rootView);
        if (isVisible) {
            if (visibleSinceMillis == Long.MIN_VALUE) {
                visibleSinceMillis = SystemClock.uptimeMillis();
            }
            long duration = SystemClock.uptimeMillis() - visibleSinceMillis;
            return duration >= minVisibleDurationMillis;
        }
        return false;
    }

    /**
     * Removes the listener only while the observer is alive, since a dead ViewTreeObserver rejects
     * calls; the weak reference is cleared either way.
     */
    private void detachObserver() {
        ViewTreeObserver observer = observerRef.get();
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(preDrawListener);
        }
        observerRef.clear();
    }

    /**
     * A missing content view or a dead observer is logged and tracking never starts.
     */
    private void attachObserver(Context context, View adView) {
        View contentView = AdUtils.getContentViewOrRoot(context, adView);
        if (contentView == null) {
            loggerProvider.getLogTrace().error(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        ViewTreeObserver observer = contentView.getViewTreeObserver();
        if (!observer.isAlive()) {
            loggerProvider.getLogTrace().printWarning(StringDecoder.decode(""), StringDecoder.decode(""), null);
            return;
        }
        observerRef = new WeakReference<>(observer);
        observer.addOnPreDrawListener(preDrawListener);
    }

    private boolean isAreaVisible(View parentView, View rootView) {
        // Requires the ad view to have a parent and the banner view to be VISIBLE with a positive
        // size.
        if (rootView == null || rootView.getVisibility() != View.VISIBLE || parentView.getParent() == null) return false;
        if (rootView.getWidth() <= 0 || rootView.getHeight() <= 0) return false;

        // Returns false when no part of the view is on screen; otherwise visibleRect holds the
        // clipped on-screen bounds.
        if (!rootView.getGlobalVisibleRect(visibleRect)) return false;

        // Area is compared in dp squared. For example, 960 x 150 px at density 3 is 320 x 50 =
        // 16000, which passes a minVisibleArea of 16000 or less.
        long area = (long) (AppLovinSdkUtils.pxToDp(rootView.getContext(), visibleRect.width()) * AppLovinSdkUtils.pxToDp(rootView.getContext(), visibleRect.height()));
        return area >= minVisibleArea;
    }

    /**
     * track and checkTask both call this; taking the lock again inside track is fine because Java
     * monitors are reentrant.
     */
    public void reset() {
        synchronized (lock) {
            handler.removeMessages(0);
            detachObserver();
            visibleSinceMillis = Long.MIN_VALUE;
            viewRef.clear();
        }
    }

    public void track(Context context, BannerAd2 bannerAd) {
        synchronized (lock) {
            reset();
            viewRef = new WeakReference<>(bannerAd.getAdView());
            // getPosition supplies the area threshold and getDelayMs the duration threshold.
            minVisibleArea = bannerAd.getPosition();
            minVisibleDurationMillis = bannerAd.getDelayMs();
            attachObserver(context, viewRef.get());
        }
    }
}
