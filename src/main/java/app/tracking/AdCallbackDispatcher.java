/*
 * Relays ad lifecycle, reward, video and postback events to publisher listeners through static
 * methods that keep no state. Most of them reject a missing ad or listener first. They then post a
 * Runnable through AppLovinSdkUtils.runOnUiThread so the listener runs on the UI thread, and catch
 * any Throwable it raises, logging it through SdkLogger so it does not escape the task. Callbacks
 * typed with AppLovinAd pass the ad through unwrapAd first, while MaxAd callbacks hand the ad over
 * exactly as given.
 */
package app.tracking;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.Map;

public class AdCallbackDispatcher
{
    /**
     * Returns the dummy ad when AppLovinAdBase reports one, and the ad itself otherwise, so SDK
     * listeners see the dummy in place of the wrapper. Every caller invokes this inside its try
     * block, so anything thrown while unwrapping is caught and logged the same way as a listener
     * failure.
     */
    private static AppLovinAd unwrapAd(final AppLovinAd ad)
    {
        return ( ( AppLovinAdBase ) ad ).getDummyAd() != null ? ( ( AppLovinAdBase ) ad ).getDummyAd() : ad;
    }

    /**
     * Calls adClosedFullscreen with the unwrapped ad and the view. Only ad and listener are
     * null-checked, so a null adView reaches the listener as it is.
     */
    public static void dispatchAdClosedFullscreen(final AppLovinAdViewEventListener listener, final AppLovinAd ad, final AppLovinAdView adView)
    {
        // A null ad or null listener means nothing is posted to the UI thread, and the event is
        // dropped without any log entry.
        if ( ad == null || listener == null ) return;

        // The Runnable captures the final parameters, so the listener may run later on the UI
        // thread, possibly after this method has already returned to its caller.
        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.adClosedFullscreen( unwrapAd( ad ), adView );
                }
                catch ( Throwable th )
                {
                    // Every Throwable, Errors included, stops here and is logged with its cause,
                    // so a failing listener does not propagate out of the UI-thread task.
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * The MaxAdListener form of the displayed event: the MaxAd goes to onAdDisplayed unchanged,
     * with no unwrapping step.
     */
    public static void dispatchAdDisplayed(final MaxAdListener listener, final MaxAd ad)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.onAdDisplayed( ad );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * The AppLovinAdDisplayListener form of the hidden event, with the ad unwrapped.
     * dispatchAdHiddenMax is the MaxAdListener counterpart and skips unwrapping.
     */
    public static void dispatchAdHidden(final AppLovinAdDisplayListener listener, final AppLovinAd ad)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.adHidden( unwrapAd( ad ) );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Forwards the response map untouched to userOverQuota along with the unwrapped ad. The map is
     * not checked, so a null map is delivered as null.
     */
    public static void dispatchUserOverQuota(final AppLovinAdRewardListener listener, final AppLovinAd ad, final Map<String, String> response)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.userOverQuota( unwrapAd( ad ), response );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * The Max click event, with the ad passed as given. dispatchAdClickedSdk handles
     * AppLovinAdClickListener clicks, and unwraps the ad first.
     */
    public static void dispatchAdClicked(final MaxAdListener listener, final MaxAd ad)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.onAdClicked( ad );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Calls onAdExpanded only on listeners that also implement MaxAdViewAdListener. A plain
     * MaxAdListener gets nothing.
     */
    public static void dispatchAdExpanded(final MaxAdListener listener, final MaxAd ad)
    {
        // instanceof is false for null, so this single test also covers a null listener. No
        // separate null check is needed.
        if ( ad == null || !( listener instanceof MaxAdViewAdListener ) ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    ( (MaxAdViewAdListener) listener ).onAdExpanded( ad );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Applies the same narrowing as dispatchAdExpanded, but to MaxRewardedAdListener. A listener
     * without that interface never hears that the video completed.
     */
    public static void dispatchRewardedVideoCompleted(final MaxAdListener listener, final MaxAd ad)
    {
        if ( ad == null || !( listener instanceof MaxRewardedAdListener ) ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    ( (MaxRewardedAdListener) listener ).onRewardedVideoCompleted( ad );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Pairs with dispatchAdExpanded and applies the same MaxAdViewAdListener filter before calling
     * onAdCollapsed.
     */
    public static void dispatchAdCollapsed(final MaxAdListener listener, final MaxAd ad)
    {
        if ( ad == null || !( listener instanceof MaxAdViewAdListener ) ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    ( (MaxAdViewAdListener) listener ).onAdCollapsed( ad );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * The counterpart of dispatchRewardedVideoCompleted, filtered the same way, and calling
     * onRewardedVideoStarted.
     */
    public static void dispatchRewardedVideoStarted(final MaxAdListener listener, final MaxAd ad)
    {
        if ( ad == null || !( listener instanceof MaxRewardedAdListener ) ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    ( (MaxRewardedAdListener) listener ).onRewardedVideoStarted( ad );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Calls adLeftApplication with the unwrapped ad and the view as passed. It follows the same
     * null rules as dispatchAdClosedFullscreen.
     */
    public static void dispatchAdLeftApplication(final AppLovinAdViewEventListener listener, final AppLovinAd ad, final AppLovinAdView adView)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.adLeftApplication( unwrapAd( ad ), adView );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * The MaxAdListener form of the hidden event. Unlike dispatchAdHidden, the ad is passed on as
     * it is.
     */
    public static void dispatchAdHiddenMax(final MaxAdListener listener, final MaxAd ad)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.onAdHidden( ad );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Has the same shape as dispatchUserOverQuota, but forwards the response map and the unwrapped
     * ad to userRewardRejected.
     */
    public static void dispatchUserRewardRejected(final AppLovinAdRewardListener listener, final AppLovinAd ad, final Map<String, String> response)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.userRewardRejected( unwrapAd( ad ), response );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * The opening counterpart of dispatchAdClosedFullscreen, with identical checks and the view
     * passed through.
     */
    public static void dispatchAdOpenedFullscreen(final AppLovinAdViewEventListener listener, final AppLovinAd ad, final AppLovinAdView adView)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.adOpenedFullscreen( unwrapAd( ad ), adView );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Calls onAdLoaded with the MaxAd exactly as given, once ad and listener are known to be
     * non-null.
     */
    public static void dispatchAdLoaded(final MaxAdListener listener, final MaxAd ad)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.onAdLoaded( ad );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * errorCode is passed through as received; no value is checked or mapped here.
     */
    public static void dispatchAdDisplayFailed(final MaxAdListener listener, final MaxAd ad, final int errorCode)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.onAdDisplayFailed( ad, errorCode );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Reaches rewarded listeners only. reward is not null-checked, so a null reward is delivered
     * to onUserRewarded as null.
     */
    public static void dispatchUserRewarded(final MaxAdListener listener, final MaxAd ad, final MaxReward reward)
    {
        if ( ad == null || !( listener instanceof MaxRewardedAdListener ) ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    ( (MaxRewardedAdListener) listener ).onUserRewarded( ad, reward );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Load failures carry no ad, so the ad unit id is the value checked for null. A null id or
     * null listener drops the event.
     */
    public static void dispatchAdLoadFailed(final MaxAdListener listener, final String adUnitId, final int errorCode)
    {
        if ( adUnitId == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.onAdLoadFailed( adUnitId, errorCode );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * The click event for AppLovinAdClickListener, with the ad unwrapped before adClicked is
     * called.
     */
    public static void dispatchAdClickedSdk(final AppLovinAdClickListener listener, final AppLovinAd ad)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.adClicked( unwrapAd( ad ) );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * The AppLovinAdDisplayListener form of the displayed event, with the ad unwrapped like in
     * dispatchAdHidden.
     */
    public static void dispatchAdDisplayedSdk(final AppLovinAdDisplayListener listener, final AppLovinAd ad)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.adDisplayed( unwrapAd( ad ) );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Reaches only display listeners that also implement AdDisplayFailureListener, passing the
     * message as given. A null listener fails the instanceof test and gets nothing, and the
     * message itself is never checked.
     */
    public static void dispatchAdDisplayFailedSdk(final AppLovinAdDisplayListener listener, final String errorMessage)
    {
        if ( listener instanceof AdDisplayFailureListener )
        {
            AppLovinSdkUtils.runOnUiThread( new Runnable()
            {
                public void run()
                {
                    ( (AdDisplayFailureListener) listener ).onAdDisplayFailed( errorMessage );
                }
            } );
        }
    }

    /**
     * Passes the unwrapped ad and the integer error code to validationRequestFailed; the code is
     * not interpreted here.
     */
    public static void dispatchValidationRequestFailed(final AppLovinAdRewardListener listener, final AppLovinAd ad, final int errorCode)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.validationRequestFailed( unwrapAd( ad ), errorCode );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Has the same shape as dispatchUserOverQuota, but forwards the response map to
     * userRewardVerified.
     */
    public static void dispatchUserRewardVerified(final AppLovinAdRewardListener listener, final AppLovinAd ad, final Map<String, String> response)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.userRewardVerified( unwrapAd( ad ), response );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * The video start event, delivered with the unwrapped ad once ad and listener are known to be
     * non-null.
     */
    public static void dispatchVideoPlaybackBegan(final AppLovinAdVideoPlaybackListener listener, final AppLovinAd ad)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.videoPlaybackBegan( unwrapAd( ad ) );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * percentViewed and fullyWatched are relayed exactly as received, with no range checks and no
     * consistency checks between the two.
     */
    public static void dispatchVideoPlaybackEnded(final AppLovinAdVideoPlaybackListener listener,
                                                  final AppLovinAd ad,
                                                  final double percentViewed,
                                                  final boolean fullyWatched)
    {
        if ( ad == null || listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            public void run()
            {
                try
                {
                    listener.videoPlaybackEnded( unwrapAd( ad ), percentViewed, fullyWatched );
                }
                catch ( Throwable th )
                {
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), StringDecoder.decode( "" ), th );
                }
            }
        } );
    }

    /**
     * Only the listener is checked, so a null postbackUrl is still delivered to onPostbackSuccess.
     */
    public static void dispatchPostbackSuccess(final AppLovinPostbackListener listener, final String postbackUrl)
    {
        if ( listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    listener.onPostbackSuccess( postbackUrl );
                }
                catch ( Throwable th )
                {
                    // The URL is spliced into the log message so the failure can be traced to its
                    // postback. String concatenation turns a null URL into the text null, so
                    // building the message cannot throw.
                    final String message = StringDecoder.decode( "" ) + postbackUrl + StringDecoder.decode( "" );
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), message, th );
                }
            }
        } );
    }

    /**
     * Uses the same checks as dispatchPostbackSuccess; the URL and errorCode pass through
     * unchanged to onPostbackFailure.
     */
    public static void dispatchPostbackFailure(final AppLovinPostbackListener listener, final String postbackUrl, final int errorCode)
    {
        if ( listener == null ) return;

        AppLovinSdkUtils.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    listener.onPostbackFailure( postbackUrl, errorCode );
                }
                catch ( Throwable th )
                {
                    // Both the URL and the error code go into the message. Concatenation renders
                    // the code in decimal, so for example -1 appears as -1.
                    final String message = StringDecoder.decode( "" ) + postbackUrl + StringDecoder.decode( "" ) + errorCode + StringDecoder.decode( "" );
                    SdkLogger.logErrorWithCause( StringDecoder.decode( "" ), message, th );
                }
            }
        } );
    }
}
