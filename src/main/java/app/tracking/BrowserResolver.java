/*
 * Picks one installed package to handle a decoded view intent, keeping only handler packages that
 * also answer a decoded service action, and caches the pick in a static field. resolvePackage
 * returns the cached value when it is non-null, so later calls skip the PackageManager queries
 * until clearCachedPackage resets it. With several candidates it prefers the default handler,
 * unless hasDataFilter finds a handler filter with data authorities and paths, and then tries four
 * fixed names in order.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BrowserResolver {

    private final static String logTag;
    static final String preferredFirst;
    static final String preferredSecond;
    static final String preferredThird;
    static final String preferredFourth;

    private final static String spareString;
    private final static String serviceAction;

    private static String cachedPackage = null;

    static {
        logTag = Strings.decode("");
        preferredFirst = Strings.decode("");
        preferredSecond = Strings.decode("");
        preferredThird = Strings.decode("");
        preferredFourth = Strings.decode("");
        spareString = Strings.decode("");
        serviceAction = Strings.decode("");
    }

    public static String resolvePackage(Context context) {
        // A null cache means either no resolution has run yet or the last one found nothing, and
        // in both cases the queries run again.
        if (cachedPackage != null) {
            return cachedPackage;
        }

        PackageManager pm = context.getPackageManager();
        Intent activityIntent = new Intent(Strings.decode(""), Uri.parse(Strings.decode("")));
        ResolveInfo resolveInfo = pm.resolveActivity(activityIntent, 0);

        // Stays null when nothing resolves, and is used below only if it is also among the
        // candidates.
        String defaultPackage = null;
        if (resolveInfo != null) {
            defaultPackage = resolveInfo.activityInfo.packageName;
        }

        List<ResolveInfo> activities = pm.queryIntentActivities(activityIntent, 0);
        List<String> candidates = new ArrayList<>();

        // Each handler activity whose package resolves the service action is added, so a package
        // with two matching activities appears twice. For example, that gives a size of 2, which
        // skips the single-candidate branch.
        for (ResolveInfo info : activities) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction(serviceAction);
            serviceIntent.setPackage(info.activityInfo.packageName);

            if (pm.resolveService(serviceIntent, 0) != null) {
                candidates.add(info.activityInfo.packageName);
            }
        }

        // If no branch matches, cachedPackage keeps its old value, which is null because the early
        // return only lets null through.
        if (candidates.isEmpty()) {
            cachedPackage = null;
        } else if (candidates.size() == 1) {
            cachedPackage = candidates.get(0);
        } else if (!TextUtils.isEmpty(defaultPackage) &&
                !hasDataFilter(context, activityIntent) &&
                candidates.contains(defaultPackage)) {
            // The default wins only when it is itself a candidate and no handler filter declares
            // both data authorities and data paths.
            cachedPackage = defaultPackage;
        } else if (candidates.contains(preferredFirst)) {
            cachedPackage = preferredFirst;
        } else if (candidates.contains(preferredSecond)) {
            cachedPackage = preferredSecond;
        } else if (candidates.contains(preferredThird)) {
            cachedPackage = preferredThird;
        } else if (candidates.contains(preferredFourth)) {
            cachedPackage = preferredFourth;
        }

        return cachedPackage;
    }

    /**
     * Queries with GET_RESOLVED_FILTER so info.filter is filled. It returns true on the first
     * filter with at least one authority and one path. An empty result or a RuntimeException gives
     * false, which keeps the default handler eligible.
     */
    private static boolean hasDataFilter(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

            if (list == null || list.size() == 0) {
                return false;
            }

            for (ResolveInfo info : list) {
                IntentFilter filter = info.filter;
                if (filter != null &&
                        filter.countDataAuthorities() != 0 &&
                        filter.countDataPaths() != 0 &&
                        info.activityInfo != null) {
                    return true;
                }
            }
        } catch (RuntimeException e) {
            Log.e(logTag, Strings.decode(""));
        }

        return false;
    }

    /**
     * Returns the last resolution without querying, or null before any successful resolve.
     */
    public static String getCachedPackage() {
        return cachedPackage;
    }

    /**
     * Forces the next resolvePackage call to query PackageManager again.
     */
    public static void clearCachedPackage() {
        cachedPackage = null;
    }
}
