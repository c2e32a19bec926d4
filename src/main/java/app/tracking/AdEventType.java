package app.tracking;

import android.content.Context;

import org.json.JSONObject;

/** The ad networks the SDK can load from, and which of their ad sources serve each kind of slot. */
public enum AdEventType implements AdPlatform {
    fb, am, mp, alv, unt, irs, vg, flr,
    cms {
        @Override
        public AdSource getNotificationType() {
            return NotificationAdType.cms_notification;
        }

        @Override
        public AdSource getPopupType() {
            return AdSourceKind.cms;
        }

        @Override
        public AdSource getStripType() {
            return AdFormats.cms_bn;
        }

        @Override
        public AdSource getSpecialStripType() {
            return AdFormats.cms_vd;
        }

        @Override
        public AdSource getEmbeddedType() {
            return MoPubAdType.cms;
        }

        // The cms ads' own SDK starts with the app id and the ad server's address.
        @Override
        public boolean initialize(Context context) {
            String host = ApiEndpoint.INSTANCE.getProtocol() + ApiEndpoint.INSTANCE.getHost2();
            AdsBridge.init(context.getApplicationContext(), SdkHost.ServiceHub.getAppKey(), new NameSuffixProvider(host, host));
            return super.initialize(context);
        }
    };

    private boolean initialized;

    @Override
    public String getPlatformName() {
        return name();
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public boolean initialize(Context context) {
        initialized = true;
        return true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean checkInitConfig(Context context, JSONObject config) {
        return true;
    }

    @Override
    public AdSource getNotificationType() {
        return null;
    }

    @Override
    public AdSource getPopupType() {
        return null;
    }

    @Override
    public AdSource getStripType() {
        return null;
    }

    @Override
    public AdSource getSpecialStripType() {
        return null;
    }

    @Override
    public AdSource getEmbeddedType() {
        return null;
    }

    @Override
    public AdSource getIncentiveType() {
        return null;
    }
}
