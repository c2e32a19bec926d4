/*
 * Static helpers that collect device, app and network facts through Android system services. Most
 * of them catch their own failures and return an empty string, null or false instead of throwing.
 * Identifiers kept in AdPrefs are read back directly. The advertising ID is fetched in the
 * background when no stored value exists and saved for later calls.
 */
package app.tracking;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

public class DeviceUtils {

    public static String getAdvertisingId(final Context context) {
        final AdPrefs prefs = new AdPrefs(context);
        // When the stored value is empty, this call still returns it as it is, while a background
        // task fetches and stores the ID. Only a later call sees the new value.
        String ID = prefs.getAdServerUrl();
        if (TextUtils.isEmpty(ID)) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // getAdvertisingIdInfo is a blocking call, so it runs on AsyncTask's
                        // executor. Failures are only logged, and an empty ID is not stored.
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                        String id = info != null ? info.getId() : null;
                        if (!TextUtils.isEmpty(id)) {
                            prefs.setStringValue(id);
                        }
                    } catch (Exception e) {
                        AdLogger2.printError(e);
                    }
                }
            });
        }
        return ID;
    }

    /**
     * Returns false instead of throwing when no activity can handle the intent or the start fails
     * for any other reason.
     */
    public static boolean openUrl(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.setData(Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context,
            // start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    private static String getNetworkOperator(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (manager != null) {
                return manager.getNetworkOperator();
            }
        } catch (Exception e1) {
            AdLogger2.printError(e1);
        }
        // Returning an empty string on error or a missing service keeps the code-splitting helpers
        // below free of null checks.
        return "";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getUserAgent(Context context) {
        String userAgent = null;
        try {
            // The WebView is created only to read its default user agent and is destroyed right
            // away. Any Throwable, including a failure to create it, is logged.
            WebView webView = new WebView(context.getApplicationContext());
            userAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
        } catch (Throwable e) {
            AdLogger2.printError(e);
        }
        if (TextUtils.isEmpty(userAgent)) {
            // Falls back to a JVM system property when the WebView route fails or reports an empty
            // string.
            userAgent = System.getProperty(StringDecoder.decode(""));
        }
        return userAgent;
    }

    public static int getScreenDensity(Context context) {
        // Delegates to NetworkChecks.INSTANCE.getNetworkType and returns its value unchanged.
        return NetworkChecks.INSTANCE.getNetworkType(context);
    }

    public static String getMobileNetworkCode(Context context) {
        String operator = getNetworkOperator(context);
        // The operator string is the MCC (first three digits) followed by the MNC. For example,
        // "310260" yields "260" here and "310" in getMobileCountryCode. Strings of three
        // characters or fewer yield null.
        if (operator.length() > 3) {
            return operator.substring(3);
        }
        return null;
    }

    public static String getMobileCountryCode(Context context) {
        String operator = getNetworkOperator(context);
        if (operator.length() > 3) {
            return operator.substring(0, 3);
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            // Returns whatever the secure setting holds, possibly null, and returns an empty
            // string only when the lookup throws.
            return Settings.Secure.getString(resolver, StringDecoder.decode(""));
        } catch (Exception e) {
            AdLogger2.printError(e);
            return "";
        }
    }

    public static String getDeviceIdentifier(Context context) {
        AdPrefs prefs = new AdPrefs(context);
        return prefs.getSessionId();
    }

    public static String getAppVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            // Returns an empty string when the package lookup fails.
            return packageInfo.versionName;
        } catch (Exception e) {
            AdLogger2.printError(e);
            return "";
        }
    }

    public static String getDeviceTag(Context context) {
        AdPrefs prefs = new AdPrefs(context);
        return prefs.getDeviceId();
    }

    public static String getLocale() {
        try {
            // The language and country are joined with a decoded separator, and any failure is
            // logged and gives an empty string.
            return Locale.getDefault().getLanguage() + StringDecoder.decode("") + Locale.getDefault().getCountry();
        } catch (Exception e) {
            AdLogger2.printError(e);
            return "";
        }
    }

    public static boolean isSmallScreen(Context context){
        // The masked size bits are compared against SCREENLAYOUT_SIZE_LARGE. Small, normal and
        // undefined (0) layouts return true, while large and xlarge return false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        boolean result = false;
        try {
            // A package that is not installed throws NameNotFoundException, which is logged, and
            // the result stays false.
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            AdLogger2.printError(e);
        }
        if (applicationInfo != null) {
            result = true;
        }
        return result;
    }
}
