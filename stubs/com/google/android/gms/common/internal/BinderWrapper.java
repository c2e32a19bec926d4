// Stand-in for Google Play services' BinderWrapper (kept with the other stand-ins of play-services-basement): a binder read from a parcel.
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;

public final class BinderWrapper {
    private final IBinder binder;

    public BinderWrapper(Parcel in, Object unused) {
        this.binder = in.readStrongBinder();
    }
}
