/*
 * Declares a Binder IPC interface with two argument-free calls, requestLoad and requestClose. On
 * the serving side, a subclass of Stub implements both methods and onTransact maps each incoming
 * transaction code to one of them. On the calling side, asInterface returns the local object when
 * the binder lives in the same process and otherwise wraps it in Proxy2, which turns each call
 * into a transaction. Both sides must agree on the descriptor and on codes 1 and 2.
 */
package app.tracking;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AdService extends IInterface {

    void requestClose() throws RemoteException;

    void requestLoad() throws RemoteException;

    abstract class Stub extends Binder implements AdService {
        private static final String DESCRIPTOR = StringDecoder.decode("");
        /**
         * Proxy2 sends these codes and onTransact switches on them, so renumbering only one side
         * routes calls to the wrong method or to Binder's default handling.
         */
        static final int TRANSACTION_requestLoad = 1;
        static final int TRANSACTION_requestClose = 2;

        public Stub() {
            this.attachInterface(this, StringDecoder.decode(""));
        }

        public static AdService asInterface(IBinder obj) {
            if (obj == null) return null;
            // queryLocalInterface succeeds only for a binder that registered itself through
            // attachInterface with this descriptor, which lets same-process callers skip
            // marshalling entirely.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof AdService) {
                return (AdService) iInterface;
            }
            return new Proxy2(obj);
        }

        static class Proxy2 implements AdService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void requestLoad() throws RemoteException {
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // Flags 0 makes the call synchronous, so the caller blocks until the remote
                    // side has run requestLoad and written its reply.
                    remote.transact(TRANSACTION_requestLoad, data, reply, 0);
                    // Rethrows any exception the remote side recorded in the reply; on success
                    // onTransact writes writeNoException, so this returns quietly.
                    reply.readException();
                } finally {
                    // Recycling inside finally returns both parcels to the pool even when transact
                    // or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void requestClose() throws RemoteException {
                Parcel data = Parcel.obtain(), reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_requestClose, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_requestLoad:
                    // Checks the interface token that Proxy2 writes before anything else, so a
                    // caller using a different descriptor gets an exception before the method
                    // runs.
                    data.enforceInterface(DESCRIPTOR);
                    this.requestLoad();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_requestClose:
                    data.enforceInterface(DESCRIPTOR);
                    this.requestClose();
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
