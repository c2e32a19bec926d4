/*
 * Base FrameLayout for a single ad: it renders the content once when attached, tracks whether the
 * ad has been shown, and reports lifecycle events to an AdViewController2 listener.
 * onAttachedToWindow calls renderAd, which runs the subclass's loadContent at most once.
 * Subclasses call showAd when their content is ready, and the pre-draw listener can hold that show
 * back until the view is actually on screen. bindClick makes the container take over touches and
 * send them to an AdClickListener. On detach, the time since attach and the shown state go to
 * CacheManager. Every listener callback is skipped when no listener is set.
 */
package com.android.cms.ads.view.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cms.ads.view.CountdownView;

import java.util.ArrayList;

import app.tracking.AdConfig3;
import app.tracking.AdConfigData;
import app.tracking.AdLogger2;
import app.tracking.AdViewController2;
import app.tracking.CacheManager;
import app.tracking.DeviceUtils;
import app.tracking.ErrorCode;
import app.tracking.ResourceIds3;
import app.tracking.ScreenUtil;
import app.tracking.StringDecoder;
import app.tracking.WrappedException;

public abstract class AdView<T> extends FrameLayout {

    /**
     * Ad config, set by a subclass's setData and read on detach; it may be null.
     */
    public AdConfigData data;

    public static final String TAG = StringDecoder.decode("");

    protected Context context;
    /**
     * Bound to the main looper, so delayed tasks posted by subclasses run on the UI thread.
     */
    protected Handler mainHandler;

    protected AdViewController2 viewLoadListener;

    /**
     * Guards renderAd, so loadContent runs at most once for each view.
     */
    private boolean rendered = false;
    /**
     * True once showAd has passed its visibility check; it picks the state written on detach and
     * stops the pre-draw listener.
     */
    private boolean shown = false;

    /**
     * Set by setInterceptTouchEvent; once true, onInterceptTouchEvent claims every touch, so
     * children no longer receive them.
     */
    private boolean interceptEnabled;

    /**
     * Coordinates of the last ACTION_UP, in this view's own coordinate space, as stored by
     * dispatchTouchEvent.
     */
    private int lastTouchX = 0;
    private int lastTouchY = 0;

    /**
     * Time of the latest attach, used to compute the duration on detach.
     */
    private long startTime;
    protected boolean destroyed = false;
    /**
     * Starts true so that showAd can succeed before the pre-draw listener has measured visibility;
     * that listener keeps it updated.
     */
    private boolean visible = true;
    /**
     * Set by showAd; it lets the pre-draw listener call showAd again once the view becomes
     * visible.
     */
    private boolean ready = false;

    public AdView(Context context) {
        super(context);
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract void setData(T data);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the lifting touch is recorded, so the stored point is where a tap ended.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastTouchX = (int) ev.getX();
            lastTouchY = (int) ev.getY();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reset on every attach, so a view that is detached and attached again reports only its
        // latest span.
        startTime = System.currentTimeMillis();
        try {
            // A destroyed view must not render; the wrapped code is reported through notifyError
            // instead.
            if (destroyed) throw new WrappedException(ErrorCode.ERROR_RENDER_UI_AFTRE_DESTROY);

            renderAd();
        } catch (WrappedException e) {
            notifyError(e.getWrapped());
        } catch (Exception e) {
            notifyError(ErrorCode.ERROR_RENDER_UI_ERROR);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With no data or no name, there is nothing to record.
        if (data == null || TextUtils.isEmpty(data.name)) {
            return;
        }
        if (data.adType != null && data.adType.items != null && data.adType.items.size() > 0) {
            ArrayList<String> adTypeList = data.adType.items;
            // Each check compares the list against a decoded type string. If the list holds the
            // first one, no entry is written at all. The other two skip the entry only when the ad
            // was shown, or only when it was not shown.
            if (adTypeList.contains(StringDecoder.decode(""))) return;
            if (adTypeList.contains(StringDecoder.decode("")) && shown) return;
            if (adTypeList.contains(StringDecoder.decode("")) && !shown) return;
        }

        String logMessage = StringDecoder.decode("") + this;
        AdLogger2.debug(TAG, logMessage);

        long duration = System.currentTimeMillis() - startTime;
        // State 1 means shown and 2 means not shown. The duration is milliseconds since the last
        // attach; for example, attached at 1000 and detached at 4500 gives 3500.
        int state = shown ? 1 : 2;
        CacheManager.getInstance().updateTimedEntry(data, state, duration);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends touches to this container's own onTouchEvent, so the listener set
        // by bindClick fires even where a child would have consumed the touch.
        return super.onInterceptTouchEvent(ev) || interceptEnabled == true;
    }

    protected abstract void loadContent();

    public void setInterceptTouchEvent() {
        interceptEnabled = true;
    }

    public void setViewLoadListener(AdViewController2 viewLoadListener) {
        this.viewLoadListener = viewLoadListener;
    }

    public void notifyUrlClicked(String url) {
        if (viewLoadListener != null) {
            viewLoadListener.showUrl(url);
        }
    }

    /**
     * A click is bound only when the config exists, reports itself valid, and the
     * DeviceUtils.isPackageInstalled check on its id passes.
     */
    protected boolean isValidClickTarget(AdConfig3 clickConfig) {
        return clickConfig != null && clickConfig.isValid() &&
                DeviceUtils.isPackageInstalled(getContext(), clickConfig.id);
    }

    protected void renderAd() {
        // A second call does nothing, for example when the view is attached again.
        if (rendered) return;

        if (viewLoadListener != null) viewLoadListener.show();
        // This local startTime shadows the field; only the time spent in loadContent is logged.
        long startTime = System.currentTimeMillis();
        loadContent();
        String logMessage = StringDecoder.decode("") + (System.currentTimeMillis() - startTime);
        AdLogger2.debug(TAG, logMessage);

        // Set only after loadContent returns; if loadContent throws, rendered stays false and the
        // next attach tries again.
        rendered = true;
    }

    /**
     * Both subclasses override this to delay teardown, then call it from their delayed task.
     */
    public void markDestroyed() {
        destroyed = true;
        // Only RichMediaAdView instances have the pre-draw listener removed here.
        if (this instanceof RichMediaAdView) {
            removePreDrawListener();
        }
    }

    public void showAd() {
        // ready is set even when the show is held back, so the pre-draw listener can finish it
        // later.
        ready = true;
        // Succeeds at most once, because shown stays true afterwards; the listener's pause is
        // called on that single show.
        if (shown == false && visible) {
            if (viewLoadListener != null) viewLoadListener.pause();
            shown = true;
        }
    }

    /**
     * Called by subclasses when their content reports that it was shown; it forwards to the
     * listener's resume.
     */
    protected void notifyAdExposed() {
        if (viewLoadListener != null) viewLoadListener.resume();
    }

    /**
     * AD label is a small icon notifying user that this view is an AD to distinguish with APP contents
     */
    public void addAdLabel() {
        // Defaults to 0 when there is no data or listener. A negative type adds no label, 1 adds
        // an icon at the top end, and any other value adds a text label at the top left.
        int adLabelType = 0;
        if (data != null && data.listener != null) {
            adLabelType = data.listener.labelType;
        }

        if (adLabelType < 0) return;

        if (adLabelType != 1) {
            // Add AD label text
            FrameLayout.LayoutParams adLabelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            TextView adTextView = new TextView(getContext());
            adTextView.setPadding(2, 2, 2, 2);
            // The background has alpha 0x66, so the content behind the text stays partly visible.
            adTextView.setBackgroundColor(0x66000011);
            adTextView.setText(StringDecoder.decode(""));
            adTextView.setTextSize(11);
            adTextView.setTextColor(Color.WHITE);
            adLabelParams.leftMargin = 10;
            adLabelParams.topMargin = 10;
            addView(adTextView, adLabelParams);
        } else {
            // Add AD label icon
            int adWidth = ScreenUtil.dpToPxInt(getContext(), 15);
            // A square icon, 15 dp on each side, pinned to the top end corner.
            FrameLayout.LayoutParams adLabelParams = new FrameLayout.LayoutParams(adWidth, adWidth);
            adLabelParams.gravity = Gravity.END | Gravity.TOP;
            ImageView adImageView = new ImageView(getContext());
            adImageView.setBackgroundResource(ResourceIds3.Drawables.__ads__ad_label);
            addView(adImageView, adLabelParams);
        }
    }

    private void removePreDrawListener() {
        // Methods on a ViewTreeObserver that is no longer alive throw, so liveness is checked
        // first.
        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }

    public void addPreDrawListener() {
        // The listener is created once and reused, so repeated calls add the same instance.
        if (preDrawListener == null) {
            preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Once the ad is shown, the listener removes itself and lets the draw go
                    // ahead.
                    if (shown) {
                        removePreDrawListener();
                        return true;
                    }

                    // A minViewSize of 1 means any visible pixel counts, and the ratio argument is
                    // then ignored.
                    boolean currVisible = isViewVisible(AdView.this, 1, 1);
                    if (visible != currVisible) {
                        visible = currVisible;
                    }

                    // Shows only after showAd has been requested (ready) and the view is on
                    // screen.
                    if (ready && visible) {
                        removePreDrawListener();
                        showAd();
                    }
                    // Every path returns true, so drawing is never cancelled.
                    return true;
                }
            };
        }

        if (getViewTreeObserver().isAlive()) {
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }
    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    /**
     * Waits for a layout pass, then adds a 30 dp countdown at the top end with 3 dp margins. It
     * removes its layout listener afterwards so that a single countdown is added.
     */
    protected void addCountdown(final AdView adContainer, final AdConfigData data, final View.OnClickListener
            clickListener) {
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CountdownView countdownView = new CountdownView(context);
                int countdownWidth = ScreenUtil.dpToPxInt(context, 30);
                int margus = ScreenUtil.dpToPxInt(context, 3);
                FrameLayout.LayoutParams countdownParams = new FrameLayout.LayoutParams(countdownWidth,
                        countdownWidth);
                countdownParams.gravity = Gravity.END | Gravity.TOP;
                countdownParams.topMargin = margus;
                countdownParams.rightMargin = margus;
                countdownView.setTag(StringDecoder.decode(""));
                adContainer.addView(countdownView, countdownParams);
                // A video container with cacheTime 1 gets a countdown of 5 that is not started
                // here; every other case gets 0 and starts at once.
                if (adContainer instanceof VideoAdContainer && data.cacheTime == 1) {
                    countdownView.setCountdown(5, clickListener);
                }
                else {
                    countdownView.setCountdown(0, clickListener);
                    countdownView.start();
                }
                AdView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Without a valid target nothing changes: touches keep reaching the children and no click
     * listener is set.
     */
    protected void bindClick(AdConfig3 clickConfig) {
        if (isValidClickTarget(clickConfig)) {
            setInterceptTouchEvent();
            setOnClickListener(new AdClickListener(this, clickConfig));
        }
    }

    public void notifyError(ErrorCode error) {
        // Shorthand that reports the error with no message.
        notifyError(error, null);
    }

    public void notifyError(ErrorCode error, String message) {
        if (viewLoadListener != null) {
            viewLoadListener.onShowFailed(error, message);
        }
    }

    /**
     * Returns false for a view that is null, not VISIBLE, without a parent or in a hidden window,
     * or that has no part on screen. With minViewSize > 0 it compares the visible pixel count
     * against that size. Otherwise minRatio is a percentage of the total area: 40x50 visible out
     * of 100x100 gives 2000*100 >= 20*10000 for minRatio 20, which is true.
     */
    public boolean isViewVisible(View view, int minViewSize, int minRatio) {
        boolean result = false;
        if (view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null) {
            boolean windowVisible = (view.getWindowVisibility() == View.VISIBLE);
            if (!windowVisible) return false;

            Rect rect = new Rect();
            if (!view.getGlobalVisibleRect(rect)) return false;

            // Areas are computed as long, so the product of large dimensions cannot overflow int.
            long visibleArea = (long) rect.height() * rect.width();
            long totalArea = (long) view.getHeight() * view.getWidth();
            // A view not yet measured (zero size) counts as not visible, which also avoids a
            // meaningless ratio.
            if (totalArea <= 0) return false;

            if (minViewSize > 0) {
                result = visibleArea >= minViewSize;
            }
            else {
                result = ((visibleArea * 100) >= (minRatio * totalArea));
            }
        }
        return result;
    }
}
