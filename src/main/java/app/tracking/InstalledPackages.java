/*
 * Finds the packages that own activities matching one of two intent actions and reports them.
 * queryResolvedPackages asks the package manager about each action in turn. collectPackageNames
 * wraps that result in a set that is never null, and getPackageNames copies it for callers,
 * returning an empty set for a null context. getInstalledPackagesInfo turns each name into a JSON
 * object of package details. The class is a singleton reached through INSTANCE, and it holds no
 * state beyond the two action strings.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InstalledPackages {
    public static final InstalledPackages INSTANCE = new InstalledPackages();
    /**
     * Both actions are decoded once, when the class loads, and reused for every query.
     */
    private static final String primaryIntentAction = StringDecoder.decode("");
    private static final String secondaryIntentAction = StringDecoder.decode("");

    private InstalledPackages() {}

    // Builds one entry per resolved package with its name, version code, version name and first install time.
    public final JSONArray getInstalledPackagesInfo(Context context) {
        // Unlike getPackageNames, this method does not return early on a null context. It hands
        // the context to requireParam first.
        NullChecks.requireParam(context, StringDecoder.decode(""));
        JSONArray packagesInfo = new JSONArray();
        HashSet<String> packageNames = collectPackageNames(context);
        // When no package matches, the method returns an empty JSONArray.
        if (isNotEmpty((Collection) packageNames)) {
            for (String packageName : packageNames) {
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is no longer
                    // installed. The catch below logs that case and moves on, so one failed lookup
                    // does not drop the other entries.
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                        int versionCode = packageInfo.versionCode;
                        String versionName = packageInfo.versionName;
                        long firstInstallTime = packageInfo.firstInstallTime;
                        JSONObject packageJson = new JSONObject();
                        packageJson.put(StringDecoder.decode(""), packageName);
                        packageJson.put(StringDecoder.decode(""), versionCode);
                        packageJson.put(StringDecoder.decode(""), versionName);
                        packageJson.put(StringDecoder.decode(""), firstInstallTime);
                        packagesInfo.put(packageJson);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return packagesInfo;
    }

    public final HashSet<String> getPackageNames(Context context) {
        HashSet<String> packageNames = new HashSet<>();
        if (context == null) {
            return packageNames;
        }
        // collectPackageNames never returns null. The emptiness check only skips a needless
        // addAll.
        Collection<String> collected = (Collection) collectPackageNames(context);
        if (isNotEmpty(collected)) {
            packageNames.addAll(collected);
        }
        return packageNames;
    }

    private final HashSet<String> collectPackageNames(Context context) {
        HashSet<String> packageNames = new HashSet<>();
        Collection<String> resolved = (Collection) queryResolvedPackages(context);
        // resolved is null when the context is null, or when neither query found a match or both
        // threw.
        if ((resolved != null) && (isNotEmpty(resolved))) {
            packageNames.addAll(resolved);
        }
        return packageNames;
    }

    // Packages found for the second action replace those found for the first one.
    private final HashSet<String> queryResolvedPackages(Context context) {
        if (context == null) {
            return null;
        }
        // Starts as null, so the caller gets null rather than an empty set when no query produced
        // a match.
        HashSet<String> packageNames = (HashSet) null;
        Intent intent = new Intent(primaryIntentAction);
        try {
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            if (isNotEmpty((Collection) resolveInfos)) {
                packageNames = new HashSet<>();
                for (ResolveInfo info : resolveInfos) {
                    // Several activities from the same package collapse into one entry in the set.
                    packageNames.add(info.activityInfo.packageName);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Example: if the first action resolves packages {a, b} and the second resolves {c}, the
        // result is {c}. If the second finds nothing or throws, {a, b} stays.
        intent = new Intent(secondaryIntentAction);
        try {
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
            if (isNotEmpty((Collection) resolveInfos)) {
                packageNames = new HashSet<>();
                for (ResolveInfo info : resolveInfos) {
                    packageNames.add(info.activityInfo.packageName);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return packageNames;
    }

    /**
     * A null collection counts as empty.
     */
    private final boolean isNotEmpty(Collection<?> collection) {
        return (collection != null) && (!collection.isEmpty());
    }
}
