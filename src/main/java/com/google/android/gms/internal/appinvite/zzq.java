package com.google.android.gms.internal.appinvite;

import android.os.RemoteException;

/**
 * The invitation service's calls.
 */
interface zzq {
    void zza(zze callback, String invitationId) throws RemoteException;

    void zzb(zze callback, String invitationId) throws RemoteException;

    void zza(zze callback) throws RemoteException;
}
