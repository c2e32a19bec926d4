package app.tracking;

import android.content.Context;

import com.fenreto.p.TrustMeta;

import java.util.List;

/** What the activation request is built from (DeviceInfoBuilder) and where it goes. */
public abstract class AppConfig2 {

    public abstract TrustMeta getTrustMeta();

    protected abstract String getAppSecret();

    protected abstract String getAppId();

    protected abstract Context getContext();

    protected abstract String getUserAgent();

    public abstract boolean isDebug();

    protected abstract String getBaseUrl();

    protected abstract String getChannel();

    protected abstract String getDeviceId();

    protected abstract List<NamedValue2> getExtraEvents();

    public abstract String getUserToken();

    public abstract String getPlatform();
}
