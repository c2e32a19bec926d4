/*
 * Shows a list of ads as swipeable pages that advance on a timer, with a row of dots below them.
 * setData must run first: it stores the ad list and then builds, in order, the current ad, the
 * pager, the indicator and the auto-slide timer. createAdView builds one page's view and wires its
 * load, click, show and failure callbacks back into the state kept here: currentAd,
 * autoSlideTimer, windowVisibility and destroyed2. Page changes, timer finishes, load events and
 * window visibility changes restart or reset the single timer. The interstitial and view state
 * listeners are told as ads are selected, shown, loaded and closed.
 */
package com.ads.nativeview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.cms.ads.view.CountdownView;
import com.android.cms.ads.view.ad.AdView;
import com.android.cms.ads.view.ad.VideoAdContainer;

import java.util.List;

import app.tracking.AdConfig2;
import app.tracking.AdConfigData;
import app.tracking.AdEventListener2;
import app.tracking.AdEventListener3;
import app.tracking.AdInfo2;
import app.tracking.AdLogger2;
import app.tracking.AdPagerAdapter;
import app.tracking.AdType2;
import app.tracking.AdViewController2;
import app.tracking.AdViewFactory;
import app.tracking.AdViewListener;
import app.tracking.CacheManager;
import app.tracking.CountdownTimer;
import app.tracking.ErrorCode;
import app.tracking.PlayerListenerAdapter;
import app.tracking.ScreenUtil;
import app.tracking.StringDecoder;
import app.tracking.WrappedException;

public class AdPagerView extends AdView<AdInfo2> {
    /**
     * Ads in page order, set by setData; it is never empty after that, because setData rejects an
     * empty list.
     */
    private List<AdConfigData> ads;
    private AdViewPager viewPager;
    private AdPagerAdapter pagerAdapter;
    private PageIndicatorView indicator;
    /**
     * Finishing moves the pager to the next page; it stays null until setupAutoSlide runs, which
     * is why the handlers that use it check for null first.
     */
    private CountdownTimer autoSlideTimer;
    /**
     * The ad on the selected page; it is changed only through setCurrentAd, so the view state
     * listener hears of every change.
     */
    private AdConfigData currentAd;
    /**
     * Set by markDestroyed; once true, the scroll, timer and failure callbacks return early.
     */
    private boolean destroyed2;
    /**
     * Holds only VISIBLE or GONE, because onWindowVisibilityChanged folds INVISIBLE into GONE;
     * updateAutoSlide starts the timer only while this is VISIBLE.
     */
    private int windowVisibility;
    /**
     * Package-private so InterstitialCloseListener can call onClose on it.
     */
    AdViewListener interstitialListener;
    private AdEventListener3 viewStateListener;

    public AdPagerView(Context context) {
        super(context);
        windowVisibility = View.VISIBLE;
    }

    private void setCurrentAd(AdConfigData ad) {
        currentAd = ad;
        if (viewStateListener != null) {
            viewStateListener.onAdSelected(currentAd);
        }
    }

    /**
     * Only video containers get listeners: a companion listener when the current ad has media, and
     * a player listener that drives the countdown view and the slide timer.
     */
    private void setVideoContainerListener(AdView adView) {
        if (adView instanceof VideoAdContainer) {
            final VideoAdContainer vac = (VideoAdContainer) adView;
            if (hasVideoAd()) {
                vac.setCompanionStateListener(new AdEventListener2() {
                    @Override
                    public void onAdLoaded() {
                        if (currentAd != null && currentAd.config != null) {
                            // Setting the config timeout to 6 keeps later timer finishes and
                            // scroll idles restarting the timer, since they skip the restart only
                            // when the value is 4.
                            currentAd.config.timeout = 6;
                            // Uses the fixed duration 1 instead of the ad's weight once the
                            // companion has loaded.
                            updateAutoSlide(1);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        if (currentAd != null && currentAd.config != null) {
                            currentAd.config.timeout = 6;
                            // On close the ad's weight becomes the duration again.
                            updateAutoSlide(currentAd.weight);
                        }
                    }
                });
            }

            vac.getVideoAdView().addPlayerListener(new PlayerListenerAdapter() {
                @Override
                public void onLoadStart() {
                    super.onLoadStart();
                    updateCountdown(vac, false);
                }

                @Override
                public void onCreate() {
                    super.onCreate();
                    updateCountdown(vac, true);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // When the current ad has media, the companion listener drives the slide
                    // instead, so only ads without media advance here.
                    if (!hasVideoAd()) {
                        updateAutoSlide(1);
                    }
                }
            });
        }
    }


    /**
     * Order matters: createPager reads currentAd to size itself, createIndicator needs viewPager,
     * and the timer is built last, so scroll callbacks that fire before it exists return early on
     * the null timer check.
     */
    private void initAds() {
        setCurrentAd(ads.get(0));
        createPager();
        createIndicator();
        setupAutoSlide();
    }


    private void notifyInterstitial(AdView v, boolean countdown) {
        if (interstitialListener != null) {
            interstitialListener.onLoaded(v, countdown);
        }
    }

    /**
     * True only when the current ad is enabled and its config's geo template reports media; any
     * null link in the chain gives false.
     */
    private boolean hasVideoAd() {
        return currentAd != null
                && currentAd.enabled
                && currentAd.config != null
                && currentAd.config.geo != null
                && currentAd.config.geo.template != null
                && currentAd.config.geo.template.hasMedia();
    }


    private void notifyViewState() {
        if (viewStateListener != null) {
            viewStateListener.onAdReady(this, currentAd);
        }
    }


    /**
     * The condition reads the first ad, not the ad being built, so every page gets the same
     * answer: a countdown close button only for a FULL_SCREEN first ad whose listener delay is
     * zero or less.
     */
    private void setupCloseButton(AdView adView, AdConfigData ad) {
        AdConfigData firstAd = ads.get(0);
        if (firstAd != null
                && firstAd.timeout == AdType2.FULL_SCREEN
                && firstAd.listener != null
                && firstAd.listener.delay <= 0) {
            addCountdown(adView,
                    ad,
                    new InterstitialCloseListener(this));
        }
    }

    private void createIndicator() {
        indicator = new PageIndicatorView(context);
        AdConfig2 listener = currentAd.listener;
        int width = listener.width;
        int height = listener.height;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        background.setColor(0xff888888);
        // Dot size and corner radius depend on the ad's slot size
        int circleSize = 10;
        if (width == 320 && height == 480) {
            circleSize = ScreenUtil.dpToPxInt(context,
                    4);
            background.setCornerRadius(ScreenUtil
                    .dpToPxInt(context, 5));
        } else if (width == 300 && height == 250) {
            circleSize = ScreenUtil.dpToPxInt
                    (context, 3);
            background.setCornerRadius(ScreenUtil
                    .dpToPxInt(context, 4));
        } else if (width == 320 && height == 50) {
            circleSize = ScreenUtil
                    .dpToPxInt(context, 2);
            background.setCornerRadius(ScreenUtil
                    .dpToPxInt(context, 3));
        }
        // Bar height is three dots and the bottom margin one dot, so everything scales from
        // circleSize.
        indicator.setHeight(circleSize * 3);
        indicator.setCircleSize(circleSize);
        indicator.setMarginBottom
                (circleSize);
        indicator.setIndicatorBackground(background);
        // The indicator reads page count and selection from the pager, so createPager must have
        // run first.
        indicator.setViewPager(viewPager);
        indicator.updateIndicators();
        addView(indicator);
    }

    private void createPager() {
        viewPager = new AdViewPager(context);
        AdType2 adType = currentAd.timeout;
        // Ad types other than FULL_SCREEN and FIXED leave the layout point null.
        Point layout = null;
        if (adType == AdType2.FULL_SCREEN) {
            layout = ScreenUtil.getScreenSize(context);
        } else if (adType == AdType2.FIXED) {
            int w = ScreenUtil.
                    dpToPxInt(context, currentAd.listener.width);
            int h = ScreenUtil.dpToPxInt
                    (context, currentAd.listener.height);
            layout = new Point(w, h);
        }
        viewPager.setLayoutPoint(layout);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // dragPosition is the page where the last drag began and selectedPosition the last
            // page selected; at idle, comparing them tells whether the drag changed pages.
            private int dragPosition;
            private int selectedPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                this.selectedPosition = position;
                // The adapter was given the same ads list, so the page position indexes it
                // directly.
                setCurrentAd(ads.get(position));
                if (indicator != null) {
                    indicator.updateIndicators();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Scroll events that arrive before setupAutoSlide or after markDestroyed are
                // ignored.
                if (destroyed2
                        || currentAd == null
                        || viewPager == null
                        || autoSlideTimer == null) {
                    return;
                }

                try {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            if (currentAd.config != null
                                    && currentAd.config.timeout != 4) {
                                updateAutoSlide(currentAd.weight);
                            }

                            // When the drag landed on a new page, the old page's video is marked
                            // not visible and the new page's visible.
                            if (selectedPosition != dragPosition) {
                                AdView dragView = viewPager.getAdView(dragPosition);
                                if (dragView instanceof VideoAdContainer) {
                                    VideoAdContainer vc = (VideoAdContainer) dragView;
                                    vc.getVideoAdView().setCurrentVisible(false);
                                }
                                AdView selectedView = viewPager.getAdView(selectedPosition);
                                if (selectedView instanceof VideoAdContainer) {
                                    VideoAdContainer vc = (VideoAdContainer) selectedView;
                                    vc.getVideoAdView().setCurrentVisible(true);
                                }
                            }
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            // A drag stops the timer so it cannot change the page during the
                            // gesture.
                            autoSlideTimer.reset();
                            dragPosition = viewPager.getCurrentItem();
                            AdView adView = viewPager.getAdView(dragPosition);
                            if (adView instanceof VideoAdContainer) {
                                VideoAdContainer vc = (VideoAdContainer) adView;
                                vc.getVideoAdView().removePreDrawListener();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    AdLogger2.printError(e);
                }
            }
        });

        // A limit equal to the ad count keeps every page's view alive instead of recreating it as
        // the user pages.
        viewPager.setOffscreenPageLimit(ads.size());
        pagerAdapter = new AdPagerAdapter(this);
        pagerAdapter.setAds
                (ads);
        viewPager.setAdapter(pagerAdapter);
        addView(viewPager);
        // Reports readiness with the ad chosen in initAds.
        notifyViewState();
    }

    private void setupAutoSlide() {
        autoSlideTimer = new CountdownTimer();
        autoSlideTimer.setOnFinishListener(new CountdownTimer.OnFinishListener() {
            @Override
            public void onFinished() {
                if (destroyed2
                        || currentAd == null
                        || currentAd.config == null
                        || viewPager == null
                        || pagerAdapter == null) {
                    return;
                }

                // Wraps around: with 3 pages, page 2 goes to (2 + 1) % 3 = 0; a single page stays
                // at 0. The jump is not animated.
                int nextIndex = (viewPager.getCurrentItem() + 1) % pagerAdapter.getCount();
                viewPager.setCurrentItem(nextIndex, false);
                // The non-smooth setCurrentItem has already run onPageSelected, so currentAd is
                // now the new page and its timeout and weight decide the next run.
                if (currentAd.config.timeout != 4) {
                    updateAutoSlide(currentAd.weight);
                }
            }
        });
    }

    /**
     * The duration is always updated, but the timer starts only while the window is visible;
     * otherwise onWindowVisibilityChanged starts it when the window shows again.
     */
    private void updateAutoSlide(int duration) {
        if (autoSlideTimer != null) {
            autoSlideTimer.setDuration
                    (duration);
            if (windowVisibility == View.VISIBLE) {
                autoSlideTimer.start();
            }
        }
    }

    /**
     * Finds the countdown view by tag inside the container; a missing view or a view of another
     * type is ignored.
     */
    private void updateCountdown(VideoAdContainer vc, boolean toStart) {
        if (vc != null) {
            View sharedView = vc.findViewWithTag
                    (StringDecoder.decode(""));
            if (sharedView instanceof CountdownView) {
                CountdownView countdown = (CountdownView) sharedView;
                if (toStart) {
                    countdown.start();
                } else {
                    countdown.stop();
                }
            }
        }
    }

    /**
     * A null error code is dropped; otherwise the numeric code, the load state and the message are
     * stored against the current ad in the shared cache.
     */
    private void reportError(ErrorCode error, int loadState, String errorMessage) {
        if (error != null) {
            int errorCode = error.getErrorCode();
            CacheManager.getInstance().updateEntryWithPayload(currentAd, errorCode, loadState, errorMessage);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Invisible is handled the same as gone
        int tmp = visibility;
        // Folding INVISIBLE into GONE means a switch between those two counts as no change and
        // returns at the equality check below.
        if (tmp == INVISIBLE || tmp == GONE) {
            tmp = GONE;
        }

        if (destroyed2
                || tmp == windowVisibility
                || currentAd == null
                || autoSlideTimer == null) {
            return;
        }

        windowVisibility = tmp;
        if (windowVisibility == VISIBLE) {
            if (currentAd.config != null
                    && currentAd.config.timeout != 4) {
                autoSlideTimer.start();
            }
        } else {
            // Hiding the window resets the timer.
            autoSlideTimer.reset();
        }
    }


    @Override
    public void loadContent() {

    }

    @Override
    public void setData(AdInfo2 info) {
        // Rejecting an empty list guarantees that ads.get(0) in initAds and setupCloseButton has
        // an element.
        if (info == null || info.ads == null || info.ads.isEmpty()) {
            throw new WrappedException(ErrorCode.ERROR_NO_USABLE_AD);
        }
        ads = info.ads;
        initAds();
    }


    public void setInterstitialListener(AdViewListener l) {
        this.interstitialListener = l;
        // If the view is already destroyed, the new listener is told at once, with a null view and
        // the countdown flag set.
        if (destroyed2) {
            notifyInterstitial(null, true);
        }
    }

    public void setViewStateListener(AdEventListener3 l) {
        this.viewStateListener = l;
    }

    @Override
    public void markDestroyed() {
        try {
            // The flag is set first so callbacks that arrive during teardown return early; then
            // each page view is destroyed and the timer reset, with errors logged rather than
            // thrown.
            destroyed2 = true;
            if (viewPager != null) {
                for (int i = 0; i < ads.size(); i++) {
                    AdView currentView = viewPager.getAdView(i);
                    if (currentView != null) {
                        currentView.markDestroyed();
                    }
                }
            }

            if (autoSlideTimer != null) {
                autoSlideTimer.reset();
            }
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
    }

    public AdView createAdView(AdConfigData ad) {
        // When the ad is on the pager's current page it becomes currentAd, so viewPager and ads
        // must already be set.
        if (ads.indexOf(ad) == viewPager.getCurrentItem()) {
            setCurrentAd(ad);
        }
        AdView adView = AdViewFactory.
                createAdView(context, ad);

        setupCloseButton(adView, ad);
        adView.setViewLoadListener(new AdViewController2() {
            // Load state of this page: 0 at first, then 1 after show, 2 after pause, 3 after
            // showUrl and 4 after resume; it goes with any failure to reportError.
            private int loadState;

            @Override
            public void pause() {
                loadState = 2;
                if (viewStateListener != null) {
                    viewStateListener.onAdLoaded();
                }

                // pause reports a load and restarts the timer with the ad's weight, unless the
                // config timeout is 4.
                if (currentAd != null
                        && currentAd.config != null
                        && currentAd.config.timeout != 4) {
                    updateAutoSlide(currentAd.weight);
                }
            }

            @Override
            public void resume() {
                loadState = 4;
                if (viewStateListener != null) {
                    viewStateListener.onAdClicked();
                }

                // resume reports a click and resets the timer, so paging stops.
                if (autoSlideTimer != null) {
                    autoSlideTimer.reset();
                }
            }

            @Override
            public void show() {
                loadState = 1;
                if (viewStateListener != null) {
                    viewStateListener.onAdShown();
                }

                // Interstitial callbacks fire only for a FULL_SCREEN current ad whose cacheTime is
                // 1, always with the first page's view; the countdown flag is true when the
                // listener's delay is positive.
                if (viewPager != null
                        && currentAd != null
                        && currentAd.cacheTime == 1
                        && currentAd.timeout == AdType2.FULL_SCREEN) {
                    AdView v = viewPager.getAdView(0);
                    if (currentAd.listener != null
                            && currentAd.listener.delay > 0) {
                        notifyInterstitial(v, true);
                    } else {
                        notifyInterstitial(v, false);
                    }
                }
            }

            @Override
            public void showUrl(String url) {
                loadState = 3;
                if (viewStateListener != null) {
                    viewStateListener.onAdFailed(url);
                }
            }

            @Override
            public void onShowFailed(ErrorCode errorCode, String errorMessage) {
                // Failures after markDestroyed are ignored.
                if (destroyed2) {
                    return;
                }
                reportError(errorCode, loadState, errorMessage);
                if (viewPager != null) {
                    AdView dragView = viewPager.getAdView
                            (viewPager.getCurrentItem());
                    if (dragView instanceof VideoAdContainer) {
                        VideoAdContainer vc = (VideoAdContainer) dragView;
                        vc.getVideoAdView().removePreDrawListener();
                    }
                }

                // A failed page moves on with the short duration 1.
                updateAutoSlide(1);
            }
        });
        setVideoContainerListener(adView);
        return adView;
    }
}
