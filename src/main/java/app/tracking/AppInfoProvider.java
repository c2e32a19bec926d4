/*
 * Supplies AppConfig2 with app and device values. Most are read from SdkHost.ServiceHub, and the
 * constructor's context is used for the secret and user agent. Names don't match results in three
 * places: getAppSecret returns a device UUID, getUserToken the SIM operator and getPlatform the
 * Android ID. getExtraEvents builds a fixed three-entry list and stores the ad id as a side
 * effect.
 */
package app.tracking;

import android.content.Context;

import com.fenreto.p.TrustMeta;

import java.util.ArrayList;
import java.util.List;

public final class AppInfoProvider extends AppConfig2 {

    private final Context context;

    public AppInfoProvider(Context context) {
        super();
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        this.context = context;
    }

    @Override
    public TrustMeta getTrustMeta() {
        return TrustMetaProvider.INSTANCE.getTrustMeta();
    }

    /**
     * The secret is the device UUID from DeviceIdProvider; the expression check throws if it comes
     * back null.
     */
    @Override
    protected String getAppSecret() {
        String uuid = DeviceIdProvider.getUuid(context);
        Checks.checkNotNullExpressionValue(uuid, StringDecoder.decode(""));
        return uuid;
    }

    @Override
    protected String getAppId() {
        return SdkHost.ServiceHub.getConfig().getAppId();
    }

    @Override
    protected Context getContext() {
        return context;
    }

    @Override
    protected String getUserAgent() {
        return ProcessUtil.INSTANCE.getAppIdentifier(context);
    }

    @Override
    public boolean isDebug() {
        return SdkHost.ServiceHub.isDebug();
    }

    @Override
    protected String getBaseUrl() {
        return ApiEndpoint.INSTANCE.getHost2();
    }

    @Override
    protected String getChannel() {
        return SdkHost.ServiceHub.getChannel();
    }

    @Override
    protected String getDeviceId() {
        return SdkHost.ServiceHub.getDeviceId();
    }

    /**
     * Entries follow a fixed order: package name, version name, ad id. Each call also saves the ad
     * id through ActivationReporter, even if the ad id is null.
     */
    @Override
    protected List<NamedValue2> getExtraEvents() {
        ArrayList list = new ArrayList();
        NamedValue2 nameValue = new NamedValue2();
        nameValue.setName(StringDecoder.decode(""));
        nameValue.setValue(SdkHost.ServiceHub.getApplication().getPackageName());
        list.add(nameValue);
        NamedValue2 nameValue2 = new NamedValue2();
        nameValue2.setName(StringDecoder.decode(""));
        ProcessUtil companion = ProcessUtil.INSTANCE;
        Context applicationContext = SdkHost.ServiceHub.getApplication().getApplicationContext();
        Checks.checkNotNullExpressionValue(applicationContext, StringDecoder.decode(""));
        nameValue2.setValue(companion.getVersionName(applicationContext));
        list.add(nameValue2);
        String adId = ActivationReporter.INSTANCE.getAdId();
        NamedValue2 nameValue3 = new NamedValue2();
        nameValue3.setName(StringDecoder.decode(""));
        nameValue3.setValue(adId);
        list.add(nameValue3);
        ActivationReporter.INSTANCE.saveToken(adId);
        return list;
    }

    /**
     * Returns the SIM operator from CarrierInfo, not a user credential.
     */
    @Override
    public String getUserToken() {
        return CarrierInfo.INSTANCE.getSimOperator(SdkHost.ServiceHub.getApplication());
    }

    /**
     * Returns the device's Android ID rather than a platform name.
     */
    @Override
    public String getPlatform() {
        return DeviceIdProvider.getAndroidId(SdkHost.ServiceHub.getApplication().getApplicationContext());
    }
}
