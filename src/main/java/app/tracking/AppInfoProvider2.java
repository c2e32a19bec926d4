package app.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The app's side of the ad SDK's settings: who the app is, and where the SDK's own events go. */
public final class AppInfoProvider2 implements AdSettings2 {
    private Context context;

    private Context context() {
        return context != null ? context : SdkHost.Companion.getContext();
    }

    private PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isOnline() {
        return ProcessUtil.INSTANCE.isNetworkAvailable(context());
    }

    @Override
    public String getAppKey() {
        return context().getPackageName();
    }

    @Override
    public boolean isDebug() {
        return SdkHost.Companion.isDebug();
    }

    @Override
    public String getAppName() {
        ApplicationInfo info = context().getApplicationInfo();
        return String.valueOf(info.loadLabel(context().getPackageManager()));
    }

    @Override
    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : null;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getPackageName() {
        return context().getPackageName();
    }

    @Override
    public String getDeviceId() {
        return DeviceIdProvider.getDeviceId(context());
    }

    @Override
    public String getUserId() {
        return DeviceIdProvider.getUuid(context());
    }

    @Override
    public NameProvider getNameProvider() {
        return null;
    }

    @Override
    public StringCallback getAdProvider() {
        return new AppEventsBridge();
    }

    @Override
    public HashMap<Integer, String> getAdUnitIds() {
        return new HashMap<>();
    }

    @Override
    public HashMap<Integer, String> getPlacementIds() {
        return new HashMap<>();
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getInstallSource() {
        return context().getPackageManager().getInstallerPackageName(context().getPackageName());
    }

    @Override
    public String getBuildType() {
        return null;
    }

    @Override
    public boolean isTestMode() {
        return isDebug();
    }

    @Override
    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public boolean isFirstLaunch() {
        return false;
    }

    @Override
    public void init(Context applicationContext) {
        context = applicationContext;
    }

    @Override
    public void trackMap(String eventName, Map<String, ? extends Object> payload) {
        Analytics.Companion.getInstance().trackMap(eventName, new HashMap<String, Object>(payload));
    }

    @Override
    public void trackSilently(String key, Map<String, ? extends Object> metadata) {
        Analytics.Companion.getInstance().trackMap(key, metadata != null ? new HashMap<String, Object>(metadata) : new HashMap<String, Object>());
    }

    @Override
    public void logInt(String key, int value) {
        Analytics.Companion.getInstance().track(key, value);
    }

    @Override
    public void logMap(String eventType, Map<String, ? extends Object> payload) {
        Analytics.Companion.getInstance().trackMap(eventType, new HashMap<String, Object>(payload));
    }
}
