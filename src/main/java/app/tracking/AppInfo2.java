package app.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/** The app and device facts the kits send; identifiers only while data collection is agreed to. */
public class AppInfo2 {
    public enum Key {
        FONT_TOKEN
    }

    private final Context context;

    AppInfo2(Context context) {
        this.context = context;
    }

    public boolean isAllowed() {
        return SdkHost.serviceHub.isCrashReportingEnabled();
    }

    public Map<Key, String> getTokens() {
        Map<Key, String> tokens = new EnumMap<>(Key.class);
        if (isAllowed()) {
            tokens.put(Key.FONT_TOKEN, DeviceUtils2.getDeviceInfo(context));
        }
        return tokens;
    }

    public String getAppName() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Boolean isDebug() {
        return DeviceUtils2.isDebugMode(context);
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getLocale() {
        return Locale.getDefault().toString();
    }
}
