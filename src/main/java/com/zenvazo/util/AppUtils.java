/*
 * Reads the host app's debug flag, version name and version code through the SDK host's context. A
 * failed package lookup is printed and replaced by a fallback: a decoded string for the name and 0
 * for the code.
 */
package com.zenvazo.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.tracking.SdkHost;
import app.tracking.StringDecoder;

public class AppUtils {


    public  boolean  isDebug(){
        return SdkHost.ServiceHub.isDebug();
    }

    public  String  getVersionName(){
        try {
            // Queries the package manager for the app's own package name with no extra flags.
            PackageInfo packageInfo = SdkHost.ServiceHub.getContext().getPackageManager().getPackageInfo(SdkHost.ServiceHub.getContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return StringDecoder.decode("");
    }

    /**
     * Returns 0 when the lookup fails, so callers cannot tell that case from a real code of 0.
     */
    public  int  getVersionCode(){
        try {

            PackageInfo packageInfo = SdkHost.ServiceHub.getContext().getPackageManager().getPackageInfo(SdkHost.ServiceHub.getContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
