/*
 * Background initialization task that builds an EventTracker from the app's package metadata in
 * prepare. runInBackground then checks connectivity and the remote settings, and either applies
 * the fetched configuration or stops the tracker. fetchConfig needs the tracker that prepare
 * created, because it calls the tracker without a null check. trackScreen and trackEvent drop
 * events silently while tracker is still null.
 */
package app.tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public class InitTask extends AppContext {
    public static final String TAG = StringDecoder.decode("");
    static final String ID_KEY = StringDecoder.decode("");
    EventTracker tracker;
    /**
     * Set by SafeModeChecker only after the tracker has started; it stays false if prepare fails
     * before that point.
     */
    boolean safeMode = false;

    @Override
    protected Object runInBackground() {
        return fetchConfig();
    }

    public void trackScreen(Events.ScreenEvent event) {
        if (tracker != null) {
            tracker.onScreen(event.getName());
        }
    }

    public void trackEvent(Events.CustomEvent event) {
        if (tracker != null) {
            tracker.trackEvent(event.getName(), event.getAttributes());
        }
    }

    @Override
    protected boolean prepare() {
        StringDecoder.decode("");
        try {
            Context context = getContext();
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String versionCode = Integer.toString(packageInfo.versionCode);
            // A null versionName is replaced with a decoded fallback, so EventTracker.create is
            // never handed a null here.
            String versionName = packageInfo.versionName == null ? StringDecoder.decode("") : packageInfo.versionName;
            long firstInstallTime;
            if (Build.VERSION.SDK_INT >= 9) {
                firstInstallTime = packageInfo.firstInstallTime;
            } else {
                // Older platforms have no install time; use the APK's modification time
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                firstInstallTime = new File(applicationInfo.sourceDir).lastModified();
            }
            tracker = EventTracker.create(this, context, getIdManager(), versionCode, versionName, firstInstallTime);
            tracker.start();
            safeMode = new SafeModeChecker().check(context);
            return true;
        } catch (Exception e) {
            Logger2.getLogger().error(TAG, StringDecoder.decode(""), e);
            return false;
        }
    }

    protected Boolean fetchConfig() {
        // Every failure path returns this false value; only a config whose features are enabled
        // yields true.
        Boolean result = Boolean.valueOf(false);
        // With connectivity disabled, the tracker is stopped before any settings are read.
        if (!ConnectivityUtil.getInstance(getContext()).isEnabled()) {
            Logger2.getLogger().debug(StringDecoder.decode(""), StringDecoder.decode(""));
            tracker.stop();
            return result;
        }
        try {
            ConfigResult config = KitSettings.getInstance().getConfig();
            if (config == null) {
                Logger2.getLogger().error(TAG, StringDecoder.decode(""));
                return result;
            } else if (config.features.enabled) {
                Logger2.getLogger().debug(TAG, StringDecoder.decode(""));
                tracker.applyConfig(config.settings, getDeviceId());
                return true;
            } else {
                Logger2.getLogger().debug(TAG, StringDecoder.decode(""));
                tracker.stop();
                return result;
            }
        } catch (Exception e) {
            Logger2.getLogger().error(TAG, StringDecoder.decode(""), e);
            return result;
        }
    }

    @Override
    public String getVersion() {
        return StringDecoder.decode("");
    }

    @Override
    public String getIdentifier() {
        return StringDecoder.decode("");
    }

    String getDeviceId() {
        return DeviceUtils2.getId(getContext(), ID_KEY);
    }
}
