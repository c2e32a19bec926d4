/*
 * Reads banner, leader and MREC settings from the remote and local JSON held by MaxAdBase, and
 * each getter falls back on an SDK-wide setting or a format-based value. Copies made by withAdInfo
 * share both JSON objects and the SDK but carry a loaded ad's info, which getAdView needs. The
 * size getters derive defaults from the ad format and throw for formats outside the three banner
 * kinds.
 */
package app.tracking;

import android.view.View;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAdSize;

import org.json.JSONObject;

/**
 * Gets banner ad settings.
 */
public class BannerAd2
    extends MaxAdBase
{
    public BannerAd2(final JSONObject remoteJson, final JSONObject localJson, final SdkController sdk)
    {
        super( remoteJson, localJson, null, sdk );
    }

    private BannerAd2(final BannerAd2 other, final AdResponse4 adInfo)
    {
        // Used only by withAdInfo; the source instance keeps its own adInfo.
        super( other.getRemoteJson(), other.getLocalJson(), adInfo, other.sdk );
    }

    public boolean isAutoRefreshEnabled()
    {
        return getBooleanSetting( StringDecoder.decode( "" ), sdk.getSetting( DefaultSettings.autoRefreshDefault ) );
    }

    public long getRefreshDelay()
    {
        // The configured string, or null when it is absent, is turned into a number by
        // AdUtils.parseColorValue.
        return AdUtils.parseColorValue( getStringSetting( StringDecoder.decode( "" ), null ) );
    }

    public long getTimeoutMs()
    {
        // A value of -1 marks a missing setting. Any non-negative value, zero included, wins over
        // the local setting.
        long timeoutMillis = getLongSetting( StringDecoder.decode( "" ), -1L );
        if ( timeoutMillis >= 0 )
        {
            return timeoutMillis;
        }

        return getLocalLongSetting( StringDecoder.decode( "" ), this.sdk.getSetting( DefaultSettings.timeoutMsDefault ) );
    }

    public float getPercentValue()
    {
        // The SDK default is stored as a percentage, so a default of 50 becomes 0.5 here.
        return getFloatSetting( StringDecoder.decode( "" ), sdk.getSetting( DefaultSettings.percentDefault ) / 100.0f );
    }

    /**
     * Returns the configured value, or the default width of this ad format.
     */
    public int getLoadTime()
    {
        // A value of -2 stands for not configured, so a stored -2 also falls back to the format
        // width: 320 for BANNER, 728 for LEADER, and the MREC size width for MREC.
        int width = getIntSetting( StringDecoder.decode( "" ), -2 );
        if ( width == -2 )
        {
            final MaxAdFormat adFormat = getFormat();
            if ( adFormat == MaxAdFormat.BANNER )
            {
                width = 320;
            }
            else if ( adFormat == MaxAdFormat.LEADER )
            {
                width = 728;
            }
            else if ( adFormat == MaxAdFormat.MREC )
            {
                width = AppLovinAdSize.MREC.getWidth();
            }
            else
            {
                throw new IllegalStateException( StringDecoder.decode( "" ) );
            }
        }

        return width;
    }

    /**
     * Returns -1 if no position is set.
     */
    public int getPosition()
    {
        return getIntSetting( StringDecoder.decode( "" ), -1 );
    }

    public long getExpireTime()
    {
        return getLongSetting( StringDecoder.decode( "" ), this.sdk.getSetting( ConfigKey.prefNumber114 ) );
    }

    public View getAdView()
    {
        // Returns null when getAgeMode is false or no ad info is attached, as on instances from
        // the public constructor.
        if ( !getAgeMode() || this.adInfo == null ) return null;

        final View view = this.adInfo.getView();
        if ( view == null )
            throw new IllegalStateException( StringDecoder.decode( "" ) );

        return view;
    }

    /**
     * Returns the configured height, or the default height of this ad format.
     */
    public int getHeight()
    {
        // Uses the same -2 rule as getLoadTime, taking the height of the matching AppLovinAdSize.
        int height = getIntSetting( StringDecoder.decode( "" ), -2 );
        if ( height == -2 )
        {
            final MaxAdFormat adFormat = getFormat();

            final AppLovinAdSize adSize;
            if ( adFormat == MaxAdFormat.BANNER )
            {
                adSize = AppLovinAdSize.BANNER;
            }
            else if ( adFormat == MaxAdFormat.LEADER )
            {
                adSize = AppLovinAdSize.LEADER;
            }
            else if ( adFormat == MaxAdFormat.MREC )
            {
                adSize = AppLovinAdSize.MREC;
            }
            else
            {
                throw new IllegalStateException( StringDecoder.decode( "" ) );
            }

            height = adSize.getHeight();
        }

        return height;
    }

    /**
     * Returns true if the position index is greater than or equal to 0.
     */
    public boolean hasPosition()
    {
        return getPosition() >= 0;
    }

    public int getBannerPadding()
    {
        final ConfigKey<Integer> key;
        final MaxAdFormat adFormat = getFormat();
        // Every format other than BANNER and MREC, LEADER included, reads the third key.
        // getBannerMargin follows the same split.
        if ( adFormat == MaxAdFormat.BANNER )
        {
            key = ConfigKey.prefCount115;
        }
        else if ( adFormat == MaxAdFormat.MREC )
        {
            key = ConfigKey.prefCount117;
        }
        else
        {
            key = ConfigKey.prefCount119;
        }

        return getIntSetting( StringDecoder.decode( "" ), this.sdk.getSetting( key ) );
    }

    public int getBannerMargin()
    {
        final ConfigKey<Integer> key;
        final MaxAdFormat adFormat = getFormat();
        if ( adFormat == MaxAdFormat.BANNER )
        {
            key = ConfigKey.prefCount116;
        }
        else if ( adFormat == MaxAdFormat.MREC )
        {
            key = ConfigKey.prefCount118;
        }
        else
        {
            key = ConfigKey.prefCount120;
        }

        return getIntSetting( StringDecoder.decode( "" ), this.sdk.getSetting( key ) );
    }

    public long getDelayMs()
    {
        return getLongSetting( StringDecoder.decode( "" ), this.sdk.getSetting( DefaultSettings.delayMsDefault ) );
    }

    @Override
    public MaxAdBase withAdInfo(final AdResponse4 adInfo)
    {
        // Returns a new instance rather than changing this one.
        return new BannerAd2( this, adInfo );
    }

    public boolean isTimeoutSet()
    {
        // Because getTimeoutMs falls back to the local setting and the SDK default, this is false
        // only when that fallback is negative too.
        return getTimeoutMs() >= 0;
    }
}
