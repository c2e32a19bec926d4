/*
 * An EventHandler2 that answers app identity queries (label, package name, version name and
 * version code). Each query first asks the wrapped handler and otherwise reads the PackageManager
 * entry of ActivityTracker8.application, caching the first non-null answer in a field. dispatch
 * adds those four values plus one fixed entry to the caller's parameter map and forwards the event
 * to the wrapped handler. With no wrapped handler the event is dropped.
 */
package app.tracking;

import android.content.pm.PackageInfo;

import java.util.Map;

public class FallbackAppInfo extends EventHandler2 {

    /**
     * May be null. Then the queries use only the package manager, and dispatch forwards nothing.
     */
    private EventHandler2 fallback;

    private String appLabel;
    private String versionName;
    private String packageName;
    /**
     * -1 marks "not yet known", the same value getPriority treats as "unknown" from the fallback.
     */
    private int versionCode = -1;

    FallbackAppInfo(EventHandler2 infoSource) {
        this.fallback = infoSource;
    }

    @Override
    public String getKey() {
        if (appLabel != null){
            return appLabel;
        }
        if (fallback != null && fallback.getKey() != null) {
            appLabel = fallback.getKey();
        } else if (ActivityTracker8.application != null) {
            try {
                PackageInfo packageInfo = ActivityTracker8.application.getPackageManager().getPackageInfo(ActivityTracker8.application.getPackageName(), 0);
                // labelRes is 0 when the label is not a string resource; getString then throws,
                // which the catch turns into a null result.
                int labelRes = packageInfo.applicationInfo.labelRes;
                appLabel = ActivityTracker8.application.getResources().getString(labelRes);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return appLabel;
    }

    @Override
    public String getSourceName() {
        if (packageName != null){
            return packageName;
        }
        if (fallback !=null && fallback.getSourceName() != null) {
            packageName = fallback.getSourceName();
        }else if (ActivityTracker8.application != null) {
            try {
                PackageInfo packageInfo = ActivityTracker8.application.getPackageManager().getPackageInfo(ActivityTracker8.application.getPackageName(), 0);
                packageName = packageInfo.packageName;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return packageName;
    }

    @Override
    public String getLabel() {
        if (versionName != null) return versionName;
        if (fallback != null && fallback.getLabel() != null) {
            versionName = fallback.getLabel();
        }else if (ActivityTracker8.application != null) {
            try {
                PackageInfo packageInfo = ActivityTracker8.application.getPackageManager().getPackageInfo(ActivityTracker8.application.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return versionName;
    }

    @Override
    public int getPriority() {
        if (versionCode != -1) return versionCode;
        if (fallback != null && fallback.getPriority() != -1) {
            versionCode = fallback.getPriority();
        }else if (ActivityTracker8.application != null) {
            try {
                PackageInfo packageInfo = ActivityTracker8.application.getPackageManager().getPackageInfo(ActivityTracker8.application.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
        return versionCode;
    }

    @Override
    public void dispatch(String eventType,String eventIndex, Map<String, Object> trackerParams){
        // The lookups, and their caching, run before the null check, so they happen even when
        // there is nothing to forward to.
        String appLabel = getKey();
        String packagName = getSourceName();
        String appVer = getLabel();
        int appVerCode = getPriority();
        if (fallback != null) {
            // The caller's map is changed in place before being passed on.
            trackerParams.put(StringDecoder.decode(""), appLabel);
            trackerParams.put(StringDecoder.decode(""), packagName);
            trackerParams.put(StringDecoder.decode(""), appVer);
            trackerParams.put(StringDecoder.decode(""), appVerCode);
            trackerParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
            fallback.dispatch(eventType,eventIndex,trackerParams);
        }
    }
}
