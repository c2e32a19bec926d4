// Stand-in for Google Play services' ClientIdentity (kept with the other stand-ins of play-services-basement): a calling app's uid and package.
package com.google.android.gms.common.internal;

public final class ClientIdentity {
    private final int uid;
    private final String packageName;

    public ClientIdentity(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }
}
