/*
 * Static helpers for an ad SDK: finding content views and host activities in a view hierarchy,
 * decoding downsampled bitmaps, normalizing and type-checking values, converting time units,
 * building tracking URL lists from an ad's JSON, launching URIs and closing resources without
 * throwing. Most methods stand alone, but many take an SdkController to read config values and
 * settings and to write to its log trace, with log tags and messages passed through StringDecoder.
 * The tracking URL parsers form a chain, parseTrackingUrlsSimple to parseTrackingUrlsMapped to
 * parseTrackingUrlsWithParams to parseTrackingUrlList, and each step fills in a default before the
 * last one does the work. Both bitmap decoders make a bounds-only pass before the real decode,
 * because the second pass depends on the first.
 */
package app.tracking;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinSdk;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Declared abstract so it cannot be instantiated itself; every member is static.
 */
public abstract class AdUtils {
    /**
     * Only an Activity context has a window to search, so any other context yields null, which
     * getContentViewOrRoot treats as the cue to fall back to the ad view's own root.
     */
    public static View getContentView(Context context) {
        if ((context instanceof Activity)) {
            return ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, reads only the dimensions, and
     * the second decodes pixels at the chosen sample size; any exception gives null instead of a
     * bitmap.
     */
    public static Bitmap decodeSampledResource(Context context, int resId, int reqSize) {
        int inSampleSize = 1;
        try {
            BitmapFactory.Options precheckOptions = new BitmapFactory.Options();
            precheckOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeResource(context.getResources(), resId, precheckOptions);
            // Pick the power-of-two sample size that fits the image into reqSize
            if (precheckOptions.outHeight > reqSize || precheckOptions.outWidth > reqSize) {
                double rawSize = Math.max(precheckOptions.outHeight, precheckOptions.outWidth);
                // The exponent is log2(rawSize / reqSize) rounded up. For a 450x300 image and
                // reqSize 100 that is log2(4.5) ≈ 2.17, ceiling 3, so a sample size of 8 decodes
                // to about 56x38; a 400-pixel side gives exactly 2, so 4, landing on 100.
                inSampleSize = (int) Math.pow(2, (int) Math.ceil(Math.log(reqSize / rawSize) / Math.log(0.5)));
            }

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inSampleSize = inSampleSize;

            Bitmap decodedBitmap = BitmapFactory.decodeResource(context.getResources(), resId, bounds);


            closeQuietly(null, null);
            closeQuietly(null, null);

            return decodedBitmap;
        } catch (Exception e) {
            closeQuietly(null, null);
            closeQuietly(null, null);
            return null;
        } finally {
            closeQuietly(null, null);
            closeQuietly(null, null);
        }
    }

    /**
     * Same two-pass scheme as decodeSampledResource, but from a file, so the file is opened twice;
     * a missing or unreadable file ends in the catch and returns null.
     */
    public static Bitmap decodeSampledFile(File workingFile, int reqSize) {
        int inSampleSize = 1;
        FileInputStream input = null;
        FileInputStream input2 = null;
        try {
            BitmapFactory.Options precheckOptions = new BitmapFactory.Options();
            precheckOptions.inJustDecodeBounds = true;

            // The bounds pass reads this stream to its end, so it is closed here and a fresh
            // stream is opened for the pixel pass.
            input = new FileInputStream(workingFile);
            BitmapFactory.decodeStream(input, null, precheckOptions);
            input.close();

            // Pick the power-of-two sample size that fits the image into reqSize
            if (precheckOptions.outHeight > reqSize || precheckOptions.outWidth > reqSize) {
                double rawSize = Math.max(precheckOptions.outHeight, precheckOptions.outWidth);
                inSampleSize = (int) Math.pow(2, (int) Math.ceil(Math.log(reqSize / rawSize) / Math.log(0.5)));
            }

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inSampleSize = inSampleSize;
            input2 = new FileInputStream(workingFile);

            Bitmap decodedBitmap = BitmapFactory.decodeStream(input2, null, bounds);
            input2.close();

            // Closing a FileInputStream that is already closed does nothing more, so these calls,
            // and the ones in catch and finally, only matter when an exception skipped the
            // explicit close calls above.
            closeQuietly(input, null);
            closeQuietly(input2, null);
            return decodedBitmap;
        } catch (Exception e) {
            closeQuietly(input, null);
            closeQuietly(input2, null);
            return null;
        } finally {
            closeQuietly(input, null);
            closeQuietly(input2, null);
        }
    }

    /**
     * Prefers the Activity's content view; when the context is not an Activity, the content view
     * is looked up from the ad view's root instead.
     */
    public static View getContentViewOrRoot(Context context, View adView) {
        View contentView = getContentView(context);
        if (contentView != null) {
            return contentView;
        }

        return getRootContentView(adView);
    }

    public static View getRootContentView(View adView) {
        if (adView == null) {
            return null;
        }

        View rootView = adView.getRootView();
        if (rootView == null) {
            return null;
        }

        View contentView = rootView.findViewById(android.R.id.content);
        // When the root has no android.R.id.content child, the root itself is returned, so a
        // non-null ad view with a root never yields null here.
        return contentView != null ? contentView : rootView;
    }

    /**
     * For an AdWrapper, asks the ad service for a queued ad in the wrapper's zone. On success the
     * two are linked both ways (the wrapper records the dequeued ad and the dequeued ad gets the
     * wrapper as its dummy ad) and the dequeued ad is returned; otherwise the wrapper's own inner
     * ad is returned. Any other ad passes through unchanged.
     */
    public static AppLovinAd dequeueAdOrFallback(AppLovinAd ad, SdkController sdk) {
        if ((ad instanceof AdWrapper)) {
            AdWrapper adWrapper = (AdWrapper) ad;

            AppLovinAd dequeuedAd = sdk.getAdService().dequeueAd(adWrapper.getAdZone());
            sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode("") + dequeuedAd);

            if (dequeuedAd != null) {
                adWrapper.setDequeuedAd(dequeuedAd);

                ((AppLovinAdBase) dequeuedAd).setDummyAd(adWrapper);
                ad = dequeuedAd;
            } else {
                ad = adWrapper.getAd();
            }
        }
        return ad;
    }

    // Converts maps, lists and dates into string-based values, truncating long strings and URIs
    public static Object normalizeValue(Object value, SdkController sdk) {
        // Recurses through maps and lists, so nested structures come back with the same shape. Map
        // keys become strings through String.valueOf, so keys 1 and "1" both end up as "1" and the
        // one iterated later wins. Dates become their epoch milliseconds as a string, and any
        // other value, null included, becomes String.valueOf of it.
        int maxLen;
        Object result;
        if ((value instanceof Map)) {
            Map map = (Map) value;
            Map normalizedMap = new HashMap(map.size());
            for (Object element : map.entrySet()) {
                Map.Entry entry = (Map.Entry) element;
                Object key = entry.getKey();
                normalizedMap.put(key instanceof String ? (String) key : String.valueOf(key), normalizeValue(entry.getValue(), sdk));
            }
            result = normalizedMap;
        } else if ((value instanceof List)) {
            List list = (List) value;
            List normalizedList = new ArrayList(list.size());
            for (Object item : list) {
                normalizedList.add(normalizeValue(item, sdk));
            }
            result = normalizedList;
        } else if ((value instanceof Date)) {
            result = String.valueOf(((Date)value).getTime());
        } else {
            String stringValue = String.valueOf(value);
            result = stringValue;
            if ((value instanceof String)) {
                // A limit of zero or less turns truncation off. With a limit of 5, "abcdefgh"
                // becomes "abcde"; Uri values follow the same rule under their own limit.
                maxLen = sdk.getConfigValue(ConfigKey.maxStringValueLength).intValue();
                if ((maxLen > 0) && (stringValue.length() > maxLen)) {
                    result = stringValue.substring(0, maxLen);
                }
            } else if ((value instanceof Uri)) {
                maxLen = sdk.getConfigValue(ConfigKey.maxUriValueLength).intValue();
                if ((maxLen > 0) && (stringValue.length() > maxLen)) {
                    result = stringValue.substring(0, maxLen);
                }
            }
        }
        return result;
    }

    /**
     * Null or empty input gives null. Matching ignores case; LEADER, INTERSTITIAL and REWARDED
     * each accept either of two strings, and an unmatched string throws IllegalArgumentException
     * with the input appended to the message.
     */
    public static MaxAdFormat toMaxAdFormat(String adFormat) {
        if (TextUtils.isEmpty(adFormat)) {
            return null;
        }

        if (adFormat.equalsIgnoreCase(StringDecoder.decode(""))) {
            return MaxAdFormat.BANNER;
        } else if (adFormat.equalsIgnoreCase(StringDecoder.decode(""))) {
            return MaxAdFormat.MREC;
        } else if (adFormat.equalsIgnoreCase(StringDecoder.decode("")) || adFormat.equalsIgnoreCase(StringDecoder.decode(""))) {
            return MaxAdFormat.LEADER;
        } else if (adFormat.equalsIgnoreCase(StringDecoder.decode("")) || adFormat.equalsIgnoreCase(StringDecoder.decode(""))) {
            return MaxAdFormat.INTERSTITIAL;
        } else if (adFormat.equalsIgnoreCase(StringDecoder.decode("")) || adFormat.equalsIgnoreCase(StringDecoder.decode(""))) {
            return MaxAdFormat.REWARDED;
        } else {
            throw new IllegalArgumentException(StringDecoder.decode("") + adFormat);
        }
    }

    /**
     * Both FOREGROUND and VISIBLE importance count as foreground. If getMyMemoryState throws, the
     * error is logged and the check runs on whatever importance the fresh object already holds.
     */
    public static boolean isAppInForeground() {
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        try {
            ActivityManager.getMyMemoryState(state);
        } catch (Throwable th) {
            SdkLogger.logErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), th);
        }
        return (state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) || (state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
    }

    /**
     * A null context, or missing resources or configuration, gives ORIENTATION_UNDEFINED instead
     * of throwing.
     */
    public static int getOrientation(Context context) {
        if ((context != null) && (context.getResources() != null) && (context.getResources().getConfiguration() != null)) {
            return context.getResources().getConfiguration().orientation;
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * 1.5 seconds gives 1500.0; float precision applies, so large values lose their low digits.
     */
    public static float secondsToMillis(float seconds) {
        return seconds * 1000f;
    }

    public static long secondsToRoundedMillis(float seconds) {
        return roundToLong(secondsToMillis(seconds));
    }

    /**
     * Math.round on a float returns an int, widened to long here; halves round up, so 2.5 becomes
     * 3 and 0.0004 seconds (0.4 ms) becomes 0.
     */
    private static long roundToLong(float value) {
        return Math.round(value);
    }

    /**
     * Dividing by a double keeps the fraction: 1500 ms gives 1.5 rather than 1.
     */
    public static double millisToSeconds(long millis) {
        return millis / 1000.0d;
    }

    /**
     * A missing key gives the default of -1, and that or any value outside 0 to 100 becomes 95;
     * 120 becomes 95, while 0 and 100 are kept.
     */
    public static int getPercent(JSONObject params) {
        int percent = JsonUtils2.optInt(params, StringDecoder.decode(""), -1, null);
        if ((percent < 0) || (percent > 100)) {
            percent = 95;
        }
        return percent;
    }

    /**
     * Shifts the local clock by the stored offset between server and local timestamps: server
     * 1000, local 400 and now 5000 give 5600. If either stored value is zero or negative, the
     * plain local time is returned.
     */
    public static long getServerAdjustedTime(SdkController sdk) {
        long serverTime = sdk.getConfigValue(ConfigKey.serverTimestamp).longValue();
        long localTime = sdk.getConfigValue(ConfigKey.localTimestamp).longValue();
        long currentTimeMillis = System.currentTimeMillis();
        return ((serverTime > 0L)) && ((localTime > 0L)) ? currentTimeMillis + (serverTime - localTime) : currentTimeMillis;
    }

    /**
     * Walks up from the ad view through its parents and returns the first context that is an
     * Activity. The walk stops with null at a parent that is not a View (the top of a window) or
     * after 1000 steps, and any throwable is logged and also gives null.
     */
    public static Activity findActivity(View adView, SdkController sdk) {
        if (adView == null) {
            return null;
        }
        try {
            int iterationsRemaining = 1000;
            while (iterationsRemaining-- > 0) {
                Context viewContext = adView.getContext();
                if ((viewContext instanceof Activity)) {
                    return (Activity) viewContext;
                }

                ViewParent viewParent = adView.getParent();
                if (((viewParent instanceof View))) {
                    adView = (View) viewParent;
                } else {
                    return null;
                }
            }
            return null;
        } catch (Throwable e) {
            sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        return null;
    }

    /**
     * Works on a copy, so the input map is left as it is. Values are replaced with
     * StringUtils.urlEncode results while the key set is iterated; replacing the value of an
     * existing key is not a structural change to a HashMap, so the iteration is not broken. Null
     * values stay null.
     */
    public static Map<String, String> decodeMapValues(Map<String, String> inputMap) {
        Map<String, String> outputMap = new HashMap<>(inputMap);
        for (String key : outputMap.keySet()) {
            String value = outputMap.get(key);
            if (value != null) {
                outputMap.put(key, StringUtils.urlEncode(value));
            }
        }
        return outputMap;
    }

    /**
     * Names that fail to load are logged as warnings and skipped, so the result can be shorter
     * than the input; a null list gives null.
     */
    private static List<Class> loadClasses(List<String> classNameList, SdkController sdk) {
        if (classNameList == null) {
            return null;
        }
        List<Class> classList = new ArrayList<>(classNameList.size());
        for (String className : classNameList) {
            try {
                classList.add(Class.forName(className));
            } catch (ClassNotFoundException e) {
                sdk.getLogTrace().printWarning(StringDecoder.decode(""), StringDecoder.decode("") + className, null);
            }
        }
        return classList;
    }

    /**
     * The target passes if it is an instance of any listed class. A passing Map must also have
     * only String keys and values that pass the same check, and a passing List must have elements
     * that pass it. With Map and String listed, a map of "a" to "x" passes but a map of "a" to 5
     * fails, because Integer is not listed. A null target matches no class and fails with a log
     * entry.
     */
    public static boolean validateTypes(Object target, List<String> classNameList, SdkController sdk) {
        if (classNameList == null) {
            return false;
        }
        for (Class clazz : loadClasses(classNameList, sdk)) {
            if (clazz.isInstance(target)) {
                if ((target instanceof Map)) {
                    for (Object element : ((Map) target).entrySet()) {
                        Map.Entry entry = (Map.Entry) element;
                        if (!(entry.getKey() instanceof String)) {
                            sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode(""));
                            return false;
                        } else if (!validateTypes(entry.getValue(), classNameList, sdk)) {
                            return false;
                        }
                    }
                } else if ((target instanceof List)) {
                    for (Object next : (List) target) {
                        if (!validateTypes(next, classNameList, sdk)) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode("") + target + StringDecoder.decode("") + classNameList + StringDecoder.decode(""));
        return false;
    }

    /**
     * Rebuilds the URI from only its scheme, authority and path, so any query string and fragment
     * are dropped.
     */
    public static String toBaseUri(String url) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).path(uri.getPath());
        return builder.build().toString();
    }

    /**
     * Uses the window's decor view as the root, or, without a window, the root of the content
     * view; if neither exists the answer is false. The search itself is done by containsView.
     */
    public static boolean isViewInActivity(View adView, Activity activity) {
        if ((activity == null) || (adView == null)) {
            return false;
        }

        View rootView;
        Window window = activity.getWindow();
        if (window != null) {
            rootView = window.getDecorView();
        } else {
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView != null) {
                rootView = contentView.getRootView();
            } else {
                return false;
            }
        }

        return containsView(adView, rootView);
    }

    /**
     * Depth-first search by reference identity through every descendant, so the cost grows with
     * the size of the hierarchy; a view counts as containing itself.
     */
    public static boolean containsView(View targetView, View containerView) {
        if (targetView == containerView) {
            return true;
        }
        if ((containerView instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) containerView;
            for (int childViewIndex = 0; childViewIndex < viewGroup.getChildCount(); childViewIndex++) {
                if (containsView(targetView, viewGroup.getChildAt(childViewIndex))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any throwable, including linkage errors raised while the class loads, gives false.
     * Class.forName also initializes the class it finds.
     */
    public static boolean isClassAvailable(String className) {
        if (TextUtils.isEmpty(className)) {
            return false;
        }
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Compares by reference against the three AppLovinAdSize constants.
     */
    public static boolean isBannerLike(AppLovinAdSize adSize) {
        return (adSize == AppLovinAdSize.BANNER) || (adSize == AppLovinAdSize.MREC) || (adSize == AppLovinAdSize.LEADER);
    }

    /**
     * A thread with no Looper gets null from myLooper, so it is reported as not the main thread.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * getDeclaredField sees private fields but only on one class, so the search climbs the
     * superclass chain; it returns null once there are no superclasses left to search.
     */
    public static Field findField(Class<?> clazz, String fieldName) {
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException nsfe1) {
            Class superClazz = clazz.getSuperclass();
            if (superClazz == null) {
                return null;
            }
            return findField(superClazz, fieldName);
        }
    }

    /**
     * Reads a static field, which is why get receives null. Any failure, such as no field found or
     * a value that is not a String, is caught and gives null.
     */
    public static String getStaticStringField(Class clazz, String fieldName) {
        try {
            Field field = findField(clazz, fieldName);
            field.setAccessible(true);
            String value = (String)field.get(null);
            return value;
        } catch (Throwable th) {}
        return null;
    }

    public static boolean isDebuggable(SdkController sdk) {
        return ((sdk.getAppContext().getApplicationInfo().flags & 0x2) !=  0);
    }

    /**
     * If the service lookup returns null the rotation is reported as 0; otherwise it is the
     * default display's rotation constant.
     */
    public static int getDisplayRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        if (windowManager == null) {
            return 0;
        }
        return windowManager.getDefaultDisplay().getRotation();
    }

    /**
     * Queries only this package's activities for the intent and returns the class name of the
     * first result; no match gives null.
     */
    public static String resolveLaunchActivity(Context context) {
        Intent contextIntent = new Intent(StringDecoder.decode(""));
        contextIntent.setPackage(context.getPackageName());
        List<ResolveInfo> intents = context.getPackageManager().queryIntentActivities(contextIntent, 0);
        if (!intents.isEmpty()) {
            String className = intents.get(0).activityInfo.name;
            return className;
        }
        return null;
    }

    /**
     * Returns true on the first network interface whose display name contains any of three decoded
     * substrings. Any throwable, including a null enumeration when there are no interfaces, is
     * logged and gives false.
     */
    public static boolean hasVirtualInterface() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();

                String nameToCheck = ni.getDisplayName();
                if (nameToCheck.contains(StringDecoder.decode("")) || nameToCheck.contains(StringDecoder.decode("")) || nameToCheck.contains(StringDecoder.decode(""))) {
                    return true;
                }
            }
        } catch (Throwable th) {
            SdkLogger.logErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), th);
        }

        return false;
    }

    /**
     * Returns the name of a public Build.VERSION_CODES field whose value equals the running
     * SDK_INT. Class.getFields gives no fixed order, so if two fields share that value either name
     * may come back; no match or an error gives an empty string.
     */
    public static String getSdkVersionName() {
        try {
            for (Field field : Build.VERSION_CODES.class.getFields()) {
                int fieldValue = field.getInt(null);

                if (fieldValue == Build.VERSION.SDK_INT) {
                    return field.getName();
                }
            }
        } catch (Throwable th) {
            SdkLogger.logErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), th);
        }

        return "";
    }

    /**
     * The parsed color is an ARGB int widened to long, so opaque colors come out negative (opaque
     * black is -16777216). Long.MAX_VALUE can never come from a widened int, which lets it mark
     * empty or unparsable input.
     */
    public static long parseColorValue(String colorString) {
        long color;
        if (StringUtils.isNotEmpty(colorString)) {
            try {
                color = Color.parseColor(colorString);
            } catch (Throwable e) {
                return Long.MAX_VALUE;
            }
            return color;
        }
        return Long.MAX_VALUE;
    }

    // Calls a static no-argument method looked up by reflection and returns its string result
    public static String invokeStaticStringGetter() {
        // Any failure, including a return value that is not a String, gives an empty string.
        try {
            return (String) Class.forName(StringDecoder.decode(""))
                    .getMethod(StringDecoder.decode("")).invoke(null);
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * Null and empty values are skipped, so an existing entry under the key is left as it is.
     */
    public static void putIfNotEmpty(String key, String value, Map<String, String> outputMap) {
        if (!TextUtils.isEmpty(value)) {
            outputMap.put(key, value);
        }
    }

    /**
     * Returns on the first prefix that matches. An empty list gives false, and an empty prefix
     * matches every value.
     */
    public static boolean startsWithAny(String checkValue, List<String> validValues) {
        for (String validValue : validValues) {
            if (checkValue.startsWith(validValue)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True if any bit of flag is set in flags: flags 0b0110 with flag 0b0100 gives true, and with
     * flag 0b1001 gives false.
     */
    public static boolean hasFlag(long flags, long flag) {
        return (flags & flag) != 0;
    }

    /**
     * Same substitution as replaceFlagPlaceholder, with the flag always false.
     */
    public static String replaceMacros(String input) {
        return replaceFlagPlaceholder(false, input);
    }

    /**
     * Compares the controller's SDK key with the key of the SDK that owns the ad. A mismatch is
     * logged and counted under sdkKeyMismatch but does not stop the caller; ads that are not
     * AppLovinAdBase are not checked.
     */
    public static void verifySdkMatch(AppLovinAd ad, SdkController sdk) {
        if (!(ad instanceof AppLovinAdBase)) return;

        AppLovinAdBase dummyAd = (AppLovinAdBase) ad;
        String expectedSdkKey = sdk.getSdkKey();
        String actualSdkKey = dummyAd.getSdk().getSdkKey();

        if (!expectedSdkKey.equals(actualSdkKey)) {
            SdkLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + actualSdkKey + StringDecoder.decode("") + expectedSdkKey);

            sdk.getAdMonitor().increment(EventCategory.sdkKeyMismatch);
        }
    }

    /**
     * A null context falls back to the controller's static context; if both are null, or the key
     * is absent, the answer is false.
     */
    public static boolean isEnabledFromPrefs(Context context) {
        context = (context != null) ? context : SdkController.getContext();
        if (context != null) {
            return AppMetadata.getInstance(context).getBoolean(StringDecoder.decode(""), false);
        }
        return false;
    }

    /**
     * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity. Refresh
     * is suspended before the launch and resumed here only when the launch fails, so after a
     * successful launch it stays suspended.
     */
    public static boolean openUri(Context context, Uri uri, SdkController sdk) {
        boolean opened;
        try {
            Intent intent = new Intent(StringDecoder.decode(""), uri);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (sdk.getConfigValue(ConfigKey.pinSchemePackage).booleanValue() && StringDecoder.decode("").equals(intent.getScheme())) {
                intent.setPackage(StringDecoder.decode(""));
            }
            sdk.getEventBus().suspendRefresh();
            context.startActivity(intent);
            opened = true;
        } catch (Throwable th) {
            sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode("") + uri + StringDecoder.decode(""), th);
            opened = false;
        }
        if (!opened) {
            sdk.getEventBus().resumeRefresh();
        }
        return opened;
    }

    /**
     * Only the presence of the key is checked, not its value.
     */
    public static boolean hasFeatureFlag() {
        Context context = SdkController.getContext();
        if (context != null) {
            return AppMetadata.getInstance(context).hasKey(StringDecoder.decode(""));
        }
        return false;
    }

    public static String getSettingOrEmpty(SettingKey<String> key, SdkController sdk) {
        return sdk.getSetting(key, "");
    }

    /**
     * The first token is removed before the second is replaced with "true" or "false", so the
     * order of the two replace calls is fixed.
     */
    public static String replaceFlagPlaceholder(boolean enabled, String input) {
        return input.replace(StringDecoder.decode(""), "").replace(StringDecoder.decode(""), String.valueOf(enabled));
    }

    /**
     * Passes no replacement map, so parseTrackingUrlsWithParams creates one.
     */
    public static List<NamedValue> parseTrackingUrlsSimple(String failureUrlsKey, JSONObject adObject, String baseUrl, String macro, SdkController sdk) {
        return parseTrackingUrlsMapped(failureUrlsKey, adObject, baseUrl, null, macro, sdk);
    }

    public static List<NamedValue> parseTrackingUrlsWithParams(String failureUrlsKey, JSONObject adObject, String baseUrl, Map<String, String> params, String macro, Map<String, String> macroValues, SdkController sdk) {
        // A non-null params map is used as it is, not copied, so the caller's map gains the entry
        // put on the next line.
        Map<String, String> replacements = (params != null ? params : new HashMap<>(1));
        replacements.put(StringDecoder.decode(""), baseUrl);
        return parseTrackingUrlList(failureUrlsKey, adObject, replacements, macro, macroValues, sdk);
    }

    public static List<NamedValue> parseTrackingUrlsMapped(String failureUrlsKey,  JSONObject adObject, String baseUrl, Map<String, String> urlReplacements, String macro, SdkController sdk) {
        return parseTrackingUrlsWithParams(failureUrlsKey, adObject, baseUrl, urlReplacements, macro, null, sdk);
    }

    /**
     * An optional base URL goes first, with a null value; it comes from the macro argument passed
     * down by parseTrackingUrlsWithParams. Then each non-empty key of the JSON object becomes an
     * entry whose name and non-empty value have the replacements applied. A missing object falls
     * back to an empty one, leaving only the base entry, and an entry that throws is logged and
     * skipped while the rest continue.
     */
    public static List<NamedValue> parseTrackingUrlList(String sdkTrackingUrlsKey, JSONObject ad, Map<String, String> customTrackingUrlReplacements, String baseTrackingUrl, Map<String, String> macroValues, SdkController sdk) {
        JSONObject sdkTrackingUrlsObj = JsonUtils2.optJsonObject(ad, sdkTrackingUrlsKey, new JSONObject(), sdk);
        List<NamedValue> sdkTrackingUrls = new ArrayList<>(sdkTrackingUrlsObj.length() + 1);

        if (StringUtils.isNotEmpty(baseTrackingUrl)) {
            sdkTrackingUrls.add(new NamedValue(baseTrackingUrl, null, macroValues));
        }

        if (sdkTrackingUrlsObj.length() > 0) {
            Iterator<String> keyIter = sdkTrackingUrlsObj.keys();
            while (keyIter.hasNext()) {
                try {
                    String rawTrackingUrlName = keyIter.next();
                    if (!TextUtils.isEmpty(rawTrackingUrlName)) {
                        String rawTrackingUrlValue = sdkTrackingUrlsObj.optString(rawTrackingUrlName);
                        String trackingUrlName = StringUtils.replaceAll(rawTrackingUrlName, customTrackingUrlReplacements);
                        String trackingUrlValue = !TextUtils.isEmpty(rawTrackingUrlValue) ? StringUtils.replaceAll(rawTrackingUrlValue, customTrackingUrlReplacements) : rawTrackingUrlValue;
                        NamedValue namedValue = new NamedValue(trackingUrlName, trackingUrlValue, macroValues);
                        sdkTrackingUrls.add(namedValue);
                    }
                } catch (Throwable th) {
                    sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode(""), th);
                }
            }
        }
        return sdkTrackingUrls;
    }

    /**
     * An UncachedAd gives an empty list. Otherwise each resource URI is looked up in storage by
     * its last path segment, and those not cached are logged and collected; the HTML URI is
     * checked the same way only when includeHtml is true. Three resources with one uncached and a
     * cached HTML URI give a one-element list.
     */
    public static List<Uri> getUnavailableUris(boolean includeHtml, Ad2 ad, SdkController sdk, Context context) {
        if ((ad instanceof UncachedAd)) {
            return Collections.emptyList();
        }
        List<Uri> unavailableUris = new ArrayList<>();

        for (Uri video : ad.getResourceUris()) {
            if (!sdk.getStorage().isCached(video.getLastPathSegment(), context)) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append(StringDecoder.decode(""));
                logBuilder.append(video);
                sdk.getLogTrace().printWarning(StringDecoder.decode(""), logBuilder.toString(), null);
                unavailableUris.add(video);
            }
        }

        if (includeHtml) {
            Uri htmlUri = ad.getHtmlUri();
            if (!sdk.getStorage().isCached(htmlUri.getLastPathSegment(), context)) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append(StringDecoder.decode(""));
                logBuilder.append(htmlUri);
                sdk.getLogTrace().printWarning(StringDecoder.decode(""), logBuilder.toString(), null);
                unavailableUris.add(htmlUri);
            }
        }
        return unavailableUris;
    }

    /**
     * Reads a private field of the AppLovinSdk through reflection; any failure becomes an
     * IllegalStateException whose message ends with the cause's text.
     */
    public static SdkController getSdkCore(AppLovinSdk sdk) {
        try {
            Field sdkField = sdk.getClass().getDeclaredField(StringDecoder.decode(""));
            sdkField.setAccessible(true);
            return (SdkController) sdkField.get(sdk);
        } catch (Throwable th) {
            throw new IllegalStateException(StringDecoder.decode("") + th);
        }
    }

    /**
     * Size, type and zone are read with null defaults, and AdSpec.getOrCreateWithId decides
     * whether an existing spec is reused.
     */
    public static AdSpec parseAdSpec(JSONObject ad, SdkController sdk) {
        AppLovinAdSize adSize = AppLovinAdSize.fromString(JsonUtils2.optString(ad, StringDecoder.decode(""), null, sdk));
        AppLovinAdType adType = AppLovinAdType.fromString(JsonUtils2.optString(ad, StringDecoder.decode(""), null, sdk));
        String zoneId = JsonUtils2.optString(ad, StringDecoder.decode(""), null, sdk);

        return AdSpec.getOrCreateWithId(adSize, adType, zoneId, sdk);
    }

    /**
     * An AdLoadListener2 is told the AdSpec as well as the error code, and other listeners get
     * only the code. Exceptions from the listener are logged and not passed on, and a null
     * listener does nothing.
     */
    public static void notifyAdFailed(AppLovinAdLoadListener listener, AdSpec adSpec, int errorCode, SdkController sdk) {
        if (listener != null) {
            try {
                if ((listener instanceof AdLoadListener2)) {
                    ((AdLoadListener2) listener).onAdLoadFailed(adSpec, errorCode);
                } else {
                    listener.failedToReceiveAd(errorCode);
                }
            } catch (Throwable listenerError) {
                sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode(""), listenerError);
            }
        }
    }

    /**
     * Null does nothing; a failure to close is logged only when an SdkController is given,
     * otherwise it is ignored.
     */
    public static void closeQuietly(Closeable closeable, SdkController sdk) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Throwable th) {
            if (sdk != null) {
                sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode("") + closeable, th);
            }
        }
    }

    /**
     * Sets a value only when the setting is empty, picking uniformly from 1 to numValues. With
     * numValues 4, Math.random() of 0.9 gives 3.6, truncated to 3, plus 1, stored as "4"; a
     * numValues of 0 always stores "1".
     */
    public static void ensureRandomSetting(SettingKey<String> keyToEnsure, int numValues, SdkController sdk) {
        String setting = sdk.getSetting(keyToEnsure);
        if (TextUtils.isEmpty(setting)) {
            String randomSetting = String.valueOf((int) (Math.random() * numValues) + 1);
            sdk.setSetting(keyToEnsure, randomSetting);
        }
    }

    /**
     * Same pattern as closeQuietly: null does nothing, and failures are logged only when an
     * SdkController is given.
     */
    public static void disconnectQuietly(HttpURLConnection connection, SdkController sdk) {
        if (connection == null) return;
        try {
            connection.disconnect();
        } catch (Throwable th) {
            if (sdk != null) {
                sdk.getLogTrace().log(StringDecoder.decode(""), StringDecoder.decode("") + connection, th);
            }
        }
    }

    /**
     * Logs only when params has the decoded key; the message puts together paramName, the SDK key,
     * the app's package name and the value found.
     */
    public static void logDebugParam(String paramName, JSONObject params, SdkController sdk) {
        if (params.has(StringDecoder.decode(""))) {
            Object debugValue = JsonUtils2.optObject(params, StringDecoder.decode(""), new Object(), sdk);
            StringBuilder messageBuilder = new StringBuilder();
            messageBuilder.append(StringDecoder.decode(""));
            messageBuilder.append(paramName);
            messageBuilder.append(StringDecoder.decode(""));
            messageBuilder.append(sdk.getSdkKey());
            messageBuilder.append(StringDecoder.decode(""));
            messageBuilder.append(sdk.getAppContext().getPackageName());
            messageBuilder.append(StringDecoder.decode(""));
            messageBuilder.append(debugValue);
            messageBuilder.append(StringDecoder.decode(""));
            String message = messageBuilder.toString();
            SdkLogger.logError(StringDecoder.decode(""), message);
        }
    }

    /**
     * Only strings longer than four characters are cut, so "abcdefg" gives "defg"; null and
     * strings of four characters or fewer, a four-character string included, get the decoded
     * constant instead.
     */
    public static String getLastFourChars(String originalValue) {
        if (originalValue != null && originalValue.length() > 4) {
            return originalValue.substring(originalValue.length() - 4);
        }

        return StringDecoder.decode("");
    }

    /**
     * Keys and values are appended as they are, with no encoding, in the map's iteration order,
     * and a null value appears as "null". The separator is added only before the second and later
     * pairs, so a map of a to 1 and b to 2 gives "a=1", the separator, then "b=2". A null or empty
     * map gives an empty string.
     */
    public static String buildQueryString(Map<String, String> params) {
        if (params == null || params.isEmpty()) return "";

        StringBuilder postBodyBuilder = new StringBuilder();
        for (Map.Entry<String, String> parameter : params.entrySet()) {
            if (postBodyBuilder.length() > 0) {
                postBodyBuilder.append(StringDecoder.decode(""));
            }

            postBodyBuilder.append(parameter.getKey());
            postBodyBuilder.append('=');
            postBodyBuilder.append(parameter.getValue());
        }

        return postBodyBuilder.toString();
    }
}
