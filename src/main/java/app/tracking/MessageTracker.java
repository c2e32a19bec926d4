package app.tracking;

import android.content.Context;

import com.fenreto.p.TrustMeta;

import java.util.Map;

/**
 * The push config as the app side knows it: identity, channel, host, trust and the event sink.
 * Values the app side keeps nowhere stay at DefaultAppConfig's.
 */
public class MessageTracker extends DefaultAppConfig {

    private Context context() {
        return SdkHost.Companion.getContext();
    }

    @Override
    public String getPushToken() {
        return SdkHost.Companion.getPushToken();
    }

    @Override
    public String getUserId() {
        return ActivationManager.INSTANCE.getToken(context());
    }

    @Override
    public String getChannel() {
        return SdkHost.ServiceHub.getChannel();
    }

    @Override
    public String getVersionName() {
        return SdkHost.ServiceHub.getChannelCode();
    }

    @Override
    public String getAppKey() {
        return SdkHost.ServiceHub.getConfig().getAppId();
    }

    /** Read as the app's version: AppInfo4 reports it as app_version and PushManager3 matches version rules on it. */
    @Override
    public String getDeviceId() {
        return String.valueOf(AppVersionInfo.INSTANCE.getVersionCode());
    }

    @Override
    public String getRegion() {
        return RegionHelper.getCountryCode();
    }

    /** The host that is stored for the SDK's servers when there is one, else the one ApiEndpoint resolves. */
    @Override
    public String getBaseUrl() {
        String stored = SettingsManager.FACTORY.getInstance().getString(ApiEndpoint.INSTANCE.getHostKey(), "");
        return stored != null && stored.length() > 0 ? stored : ApiEndpoint.INSTANCE.getHost2();
    }

    @Override
    public TrustMeta getTrustMeta() {
        return TrustMetaProvider.INSTANCE.getTrustMeta();
    }

    @Override
    public void trackEvent(String event, String action, Map<String, Object> extras) {
        SdkHost.INSTANCE.getEventTracker().trackEvent(event, action, extras);
    }
}
