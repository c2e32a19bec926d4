package app.tracking;

import android.content.Context;

import org.json.JSONObject;

/** The ad networks the SDK can load from, and which of their ad sources serve each kind of slot. */
public enum AdEventType implements AdPlatform {
    fb {
        @Override
        public AdSource getPopupType() {
            return AdSourceKind.fb;
        }

        @Override
        public AdSource getStripType() {
            return AdFormats.fb;
        }

        @Override
        public AdSource getEmbeddedType() {
            return MoPubAdType.fb;
        }
    },
    am {
        @Override
        public AdSource getPopupType() {
            return AdSourceKind.INTERSTITIAL;
        }

        @Override
        public AdSource getStripType() {
            return AdFormats.BANNER;
        }

        @Override
        public AdSource getEmbeddedType() {
            return MoPubAdType.instance;
        }

        @Override
        public AdSource getIncentiveType() {
            return AdConstants.REWARDED_VIDEO;
        }
    },
    mp {
        @Override
        public AdSource getPopupType() {
            return AdSourceKind.mp;
        }
    },
    alv {
        @Override
        public AdSource getPopupType() {
            return AdSourceKind.alv;
        }

        @Override
        public AdSource getIncentiveType() {
            return AdConstants.INCENTIVIZED;
        }
    },
    unt {
        @Override
        public AdSource getPopupType() {
            return AdSourceKind.unt;
        }

        @Override
        public AdSource getStripType() {
            return AdFormats.unt;
        }

        @Override
        public AdSource getIncentiveType() {
            return AdConstants.unt;
        }
    },
    irs {
        @Override
        public AdSource getStripType() {
            return AdFormats.irs;
        }
    },
    vg {
        @Override
        public AdSource getIncentiveType() {
            return AdConstants.vg;
        }
    },
    flr {
        @Override
        public AdSource getEmbeddedType() {
            return MoPubAdType.flr;
        }
    },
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
    private JSONObject initConfig;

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
        initConfig = config;
        return true;
    }

    /** The network's init config (its keys) as the ad config gave it, or null. */
    public JSONObject getInitConfig() {
        return initConfig;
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
