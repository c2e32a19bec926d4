/*
 * Binder IPC interface with one call, onIntent, built in the standard AIDL Stub/Proxy shape.
 * asInterface returns the local object when the binder lives in this process, and otherwise wraps
 * the binder in a Proxy. The Proxy writes a presence flag and the intent into a Parcel and sends
 * it as transaction code 1. Stub.onTransact reads the same layout back and calls the
 * implementation.
 */
package app.tracking;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IntentCallback extends IInterface {
    void onIntent(Intent intent) throws RemoteException;

    public static abstract class Stub extends Binder implements IntentCallback {
        private static final String DESCRIPTOR = StringDecoder.decode("");

        public Stub() {
            attachInterface(this, StringDecoder.decode(""));
        }

        public static IntentCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface returns non-null only in the process that attached the
            // interface, so a remote binder falls through to a new Proxy.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IntentCallback)) {
                return new Proxy(iBinder);
            }
            return (IntentCallback) localInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == 1) {
                data.enforceInterface(DESCRIPTOR);
                // The leading int mirrors Proxy.onIntent: a nonzero value means an Intent follows,
                // and zero means null.
                onIntent(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements IntentCallback {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onIntent(Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows on this side any exception that the remote
                    // implementation wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels came from the shared pool, so they are recycled even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
