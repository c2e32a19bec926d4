// Stand-in for Google Play services' BitmapTeleporter (kept with the other stand-ins of play-services-basement): a bitmap passed through a file descriptor.
package com.google.android.gms.common.data;

import android.os.ParcelFileDescriptor;

public final class BitmapTeleporter {
    private final int versionCode;
    private final ParcelFileDescriptor descriptor;
    private final int type;

    public BitmapTeleporter(int versionCode, ParcelFileDescriptor descriptor, int type) {
        this.versionCode = versionCode;
        this.descriptor = descriptor;
        this.type = type;
    }
}
