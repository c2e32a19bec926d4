/*
 * Wraps PackageManager, AppOpsManager and Context calls for package, permission and caller queries
 * made through the given context. Most methods pass straight through and let NameNotFoundException
 * propagate. isPackageOfUid and isCallerInstantApp choose their API from BuildChecks results and
 * from whether the current binder caller is this process.
 */
package app.tracking;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

public class PackageQuery {

    private final Context context;

    public PackageQuery(Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo3(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public final PackageInfo getSignaturePackageInfo(String packageName, int flags, int PACKAGE_MANAGER_SIGNATURE) throws PackageManager.NameNotFoundException {
        // Always requests PackageManager.GET_SIGNATURES; the flags and third arguments are not
        // passed on.
        return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
    }

    public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public final String[] getPackagesForUid2(int uid) {
        return context.getPackageManager().getPackagesForUid(uid);
    }

    public final boolean isPackageOfUid(int uid, String packageName) {
        // With AppOps available, checkPackage throws SecurityException when the uid does not own
        // the package, and that exception is the negative answer.
        if (BuildChecks.isAppOpsAvailable()) {
            try {
                ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        } else {
            // Otherwise the uid's package list is scanned; a null package name or no packages for
            // the uid answers false.
            String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
            if (packageName == null || packagesForUid == null) {
                return false;
            }
            for (int i = 0; i < packagesForUid.length; i++) {
                if (packageName.equals(packagesForUid[i])) {
                    return true;
                }
            }
            return false;
        }
    }


    public int checkSelfPermission(String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, checking the binder
        // caller during an IPC and this app otherwise.
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        // The ApplicationInfo is resolved first with flags 0, so an unknown package throws
        // NameNotFoundException before any label lookup.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public boolean isCallerInstantApp() {
        String nameForUid;
        Context applicationContext = this.context;
        // Outside a binder transaction, or when this process calls itself, the calling uid is this
        // app's uid, and the answer comes from ProcessUtil.isDebuggable instead of an instant-app
        // check.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return ProcessUtil.INSTANCE.isDebuggable(applicationContext);
        }
        // Any other caller counts only when BuildChecks reports instant-app support and the
        // calling uid has a package name; otherwise the answer is false.
        if (!BuildChecks.isInstantAppSupported() || (nameForUid = applicationContext.getPackageManager().getNameForUid(Binder.getCallingUid())) == null) {
            return false;
        }
        return applicationContext.getPackageManager().isInstantApp(nameForUid);
    }

}
