/*
 * Checks whether the device belongs to a particular vendor in three ways: the manufacturer
 * together with an installed package, a class that can be loaded, or a system property read
 * through reflection on Build. isVendorSystem caches its answer in a static field, so detection
 * runs once per process. Package checks first build a static set from the activities that answer a
 * query intent. If that set stays empty, they ask the package manager for the single package
 * instead.
 */
package app.tracking;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;

public class PushDeviceUtils {
    private static final String PROP_VENDOR = StringDecoder.decode("");
    private static final String VENDOR_PACKAGE = StringDecoder.decode("");
    private static final String VENDOR_PROPERTY = StringDecoder.decode("");
    private static final String VERSION_PROPERTY = StringDecoder.decode("");
    /**
     * An empty set counts as not loaded, so it is queried again on every call until the query
     * returns something.
     */
    private static HashSet<String> installedPackages = new HashSet<>();
    /**
     * Null until the first isVendorSystem() call; after that the stored answer is returned without
     * checking again.
     */
    private static Boolean cachedResult = null;

    public static boolean hasVersionProperty() {
        return !TextUtils.isEmpty(getSystemProperty(VERSION_PROPERTY));
    }

    public static boolean isVendorDevice() {
        return StringDecoder.decode("").equals(Build.MANUFACTURER) &&
                isPackageInstalled(VENDOR_PACKAGE);
    }

    public static boolean isVendorSystem() {
        if (cachedResult == null) {
            cachedResult = detectVendorSystem();
        }

        return cachedResult.booleanValue();
    }

    private static boolean detectVendorSystem() {
        boolean classExists = false;

        try {
            Class<?> vendorClass =
                    Class.forName(StringDecoder.decode(""));
            classExists = (vendorClass != null);
        } catch (ClassNotFoundException cnfe) {
            classExists = false;
        }

        // With no such class, the answer depends on whether the vendor property has a non-empty
        // value.
        if (!classExists) {
            return !TextUtils.isEmpty(getSystemProperty(VENDOR_PROPERTY));
        }

        return classExists;
    }

    private static boolean isPackageInstalled(String pkgName) {
        if (installedPackages.size() == 0) {
            loadInstalledPackages();
        }

        if (installedPackages.size() > 0) {
            return installedPackages.contains(pkgName);
        }

        // fall back to asking the package manager directly
        return isPackageAvailable(pkgName);
    }

    private static void loadInstalledPackages() {
        // Cleared first so a reload never mixes in entries from an earlier query.
        installedPackages.clear();
        Intent intent = new Intent(
                StringDecoder.decode(""));
        intent.addCategory(
                StringDecoder.decode(""));

        try {
            List<ResolveInfo> resolveInfoList = ContextHolder.getContext().getPackageManager()
                    .queryIntentActivities(intent, 0);
            for (ResolveInfo info : resolveInfoList) {
                // Only the package name of each resolved activity is kept; an exception part way
                // through leaves whatever was added so far.
                installedPackages.add(info.activityInfo.packageName);
            }
        } catch (Exception e) {
            // ignored
        }
    }

    private static boolean isPackageAvailable(String pkgName) {
        try {
            // Success alone is the answer; getPackageInfo throws NameNotFoundException when the
            // package is absent.
            ContextHolder.getContext().getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException nnfe) {
            return false;
        } catch (RuntimeException re) {
            return false;
        }
    }

    private static String getSystemProperty(String propKey) {
        String value = null;

        try {
            // The method is looked up by name on Build and made accessible before it is called
            // with the property key.
            Method method = Build.class.getDeclaredMethod(
                    StringDecoder.decode(""),
                    String.class);
            method.setAccessible(true);

            // String.valueOf turns a null result into the text "null", so it can be caught by the
            // comparison below.
            value = String.valueOf(method.invoke(Build.class, propKey));

            Logger9.logDebug(PROP_VENDOR,
                    StringDecoder.decode("") +
                            propKey + StringDecoder.decode("") + value);

            // Two reserved results are mapped to null, so callers treat them as no value.
            if (StringDecoder.decode("").equals(value)
                    || StringDecoder.decode("").equals(value)) {
                value = null;
            }
        } catch (Exception e) {
            Logger9.logError(PROP_VENDOR,
                    StringDecoder.decode("") + e.toString());
            // Any failure in the lookup or call counts as no value.
            value = null;
        }

        return value;
    }
}
