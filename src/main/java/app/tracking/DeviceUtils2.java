package app.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** The crash and analytics kits' device and app helpers: manifest meta-data, debug flags, the kits' log. */
final class DeviceUtils2 {
    private static final String TAG = StringDecoder.decode("");
    private static final String LAUNCHED_KEY = StringDecoder.decode("");

    private DeviceUtils2() {
    }

    /** The manifest meta-data string under key, or null. */
    static String getId(Context context, String key) {
        Bundle meta = metaData(context);
        return meta == null ? null : meta.getString(key);
    }

    static boolean readMetaBoolean(Context context, String key, boolean defaultValue) {
        Bundle meta = metaData(context);
        return meta == null ? defaultValue : meta.getBoolean(key, defaultValue);
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    static String getPackageName(Context context) {
        return context.getPackageName();
    }

    static String getDeviceInfo(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** True on the first call after the app's install (the flag is kept in preferences named after this class). */
    static boolean isFirstLaunch(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DeviceUtils2.class.getName(), 0);
        boolean first = !prefs.getBoolean(LAUNCHED_KEY, false);
        if (first) {
            prefs.edit().putBoolean(LAUNCHED_KEY, true).apply();
        }
        return first;
    }

    static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    static boolean isTestBuild(String packageName) {
        return TextUtils.isEmpty(packageName);
    }

    static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Closes the stream; a failure is logged with the message. */
    static void closeQuietly(Closeable closeable, String message) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger2.getLogger().error(TAG, message, e);
            }
        }
    }

    /** Reads the stream to its end as UTF-8 text. */
    static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    static String levelName(int level) {
        return Integer.toString(level);
    }

    static void log(Context context, String msg) {
        Logger2.getLogger().debug(TAG, msg);
    }

    static void log(Context context, String msg, Throwable t) {
        Logger2.getLogger().log(TAG, msg, t);
    }

    static void logError(Context context, String msg, Throwable t) {
        Logger2.getLogger().error(TAG, msg, t);
    }
}
