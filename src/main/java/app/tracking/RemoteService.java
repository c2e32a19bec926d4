/*
 * Defines a one-method Binder interface in the usual AIDL shape. A service subclasses Stub to
 * receive calls and implement execute(), and Stub.Proxy marshals the call from another process.
 * Callers get an instance through asInterface. Both sides name the interface by a descriptor
 * string, and the names must match for a call to be accepted.
 */
package app.tracking;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
    void execute() throws RemoteException;

    abstract class Stub extends Binder implements RemoteService {
        private static final String DESCRIPTOR;

        public Stub() {
            this.attachInterface((IInterface)this, StringDecoder.decode(""));
        }

        public static RemoteService asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                // queryLocalInterface finds the object registered by attachInterface only when the
                // binder is in the same process, so calls then skip parceling; otherwise a Proxy
                // wraps the binder.
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return localInterface != null && localInterface instanceof RemoteService ? (RemoteService)localInterface : new Stub.Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String s = DESCRIPTOR;
            boolean b;
            switch(code) {
                case 1:
                    // enforceInterface rejects a transaction whose leading token differs from the
                    // descriptor, so the proxy must write the same token first.
                    data.enforceInterface(s);
                    this.execute();
                    reply.writeNoException();
                    b = true;
                    break;
                // This value is IBinder.INTERFACE_TRANSACTION; replying with the descriptor tells
                // a client which interface the binder implements.
                case 1598968902:
                    reply.writeString(s);
                    b = true;
                    break;
                default:
                    b = super.onTransact(code, data, reply, flags);
            }

            return b;
        }

        static {
            DESCRIPTOR = StringDecoder.decode("");
        }

        static class Proxy implements RemoteService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void execute() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    // Code 1 matches the case in onTransact; flags 0 makes the call synchronous,
                    // so readException can rethrow an exception raised on the remote side.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
