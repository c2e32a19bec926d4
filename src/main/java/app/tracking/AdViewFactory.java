/*
 * Builds the view that renders one ad. The concrete view class depends on the config's timeout
 * code, the ad's own timeout placement type, and which config sub-fields are filled. The chosen
 * view receives the ad through setData, and the build time in milliseconds is logged at debug
 * level. Any failure, including the case where no view matches, ends in a WrappedException
 * carrying ERROR_RENDER_CREATE_ERROR, so callers get either a populated view or that exception,
 * never null.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.android.cms.ads.splash.ImageSplashAdView;
import com.android.cms.ads.splash.VideoSplashAdView;
import com.android.cms.ads.view.ad.AdView;
import com.android.cms.ads.view.ad.HtmlAdView;
import com.android.cms.ads.view.ad.RichMediaAdView;
import com.android.cms.ads.view.ad.VideoAdContainer;
import com.ads.nativeview.BannerNativeAdView;
import com.ads.nativeview.MediumNativeAdView;

public class AdViewFactory {
    public static AdView createAdView(Context context, AdConfigData ad) {
        long start = System.currentTimeMillis();
        try {
            AdView adView = null;

            if (ad != null && ad.config != null) {
                // The codes map as follows: 3 is splash or native, 2 is rich media, 1 is HTML and
                // 4 is video. Any other code leaves adView null, which fails below.
                switch (ad.config.timeout) {
                    case 3:
                        // Splash ads prefer video when geo has a cover URL, and otherwise an image
                        // when startDate has a message. If neither is set, adView stays null.
                        if (ad.timeout == AdType2.SPLASH) {
                            if (ad.config.geo != null && !TextUtils.isEmpty(ad.config.geo.coverUrl)) {
                                adView = new VideoSplashAdView(context);
                            } else if (ad.config.startDate != null && !TextUtils.isEmpty(ad.config.startDate.message)) {
                                adView = new ImageSplashAdView(context);
                            }
                        } else {
                            // Non-splash code-3 ads choose the native layout from listener.kind:
                            // 50 gives the banner layout, and any other value gives the medium
                            // one.
                            if (ad.listener.kind == 50) {
                                adView = new BannerNativeAdView(context);
                            } else {
                                adView = new MediumNativeAdView(context);
                            }
                        }
                        break;
                    case 2:
                        // Rich media needs a non-empty imageUrl. The pre-draw listener is added
                        // only when that URL contains the decoded string and listener.count is
                        // positive.
                        if (!TextUtils.isEmpty(ad.config.imageUrl)) {
                            adView = new RichMediaAdView(context);
                            if (ad.config.imageUrl.contains(StringDecoder.decode("")) && ad.listener != null && ad.listener.count > 0) {
                                adView.addPreDrawListener();
                            }
                            ((RichMediaAdView) adView).setPlaceType(ad.timeout == AdType2.INTERSTITIAL ? PlaceType.INTERSTITIAL : PlaceType.NORMAL);
                        }
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(ad.config.imageUrl)) {
                            adView = new HtmlAdView(context);
                        }
                        break;
                    case 4:
                        // Video needs geo with a cover URL. Splash placements get the splash video
                        // view, and all others get the generic video container.
                        if (ad.config.geo != null && !TextUtils.isEmpty(ad.config.geo.coverUrl)) {
                            if (ad.timeout == AdType2.SPLASH) {
                                adView = new VideoSplashAdView(context);
                            } else {
                                adView = new VideoAdContainer(context);
                            }
                        }
                        break;
                }
            }

            // This is thrown inside the try, so the catch below logs it before the same error code
            // is thrown again.
            if (adView == null) {
                throw new WrappedException(ErrorCode.ERROR_RENDER_CREATE_ERROR);
            }
            adView.setData(ad);

            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - start));

            return adView;

        } catch (Exception e) {
            AdLogger2.printError(e);
        }
        // Reached only after the catch, since the try block either returns or throws.
        throw new WrappedException(ErrorCode.ERROR_RENDER_CREATE_ERROR);
    }
}
