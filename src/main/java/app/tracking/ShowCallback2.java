/*
 * Binder callback through which a show request learns its outcome: onShown when the impression was
 * recorded and onFinished when handling ends. Stub receives transaction codes on the callee side
 * and dispatches them to the two methods, while Proxy turns calls on the caller side into
 * synchronous transactions on the remote binder; asInterface chooses between the local object and
 * a Proxy.
 */
package app.tracking;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ShowCallback2 extends IInterface {

    void onFinished() throws RemoteException;

    void onShown() throws RemoteException;

    abstract class Stub extends Binder implements ShowCallback2 {

        private static final String DESCRIPTOR = StringDecoder.decode("");
        static final int TRANSACTION_ON_ENTER = 1;
        static final int TRANSACTION_ON_EXIT = 2;

        /**
         * Returns null for a null binder, the object itself when the binder is local and
         * implements this interface, and otherwise a Proxy that forwards calls to the binder.
         */
        public static ShowCallback2 asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ShowCallback2)) {
                return new Proxy(iBinder);
            }
            return (ShowCallback2) queryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * After the interface token is checked, code 1 runs onShown and code 2 runs onFinished.
         * 1598968902 is the value of IBinder.INTERFACE_TRANSACTION and is answered with the
         * descriptor; all other codes go to Binder.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i != TRANSACTION_ON_ENTER) {
                if (i != TRANSACTION_ON_EXIT) {
                    if (i != 1598968902) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                }
                parcel.enforceInterface(DESCRIPTOR);
                onFinished();
                parcel2.writeNoException();
                return true;
            }
            parcel.enforceInterface(DESCRIPTOR);
            onShown();
            parcel2.writeNoException();
            return true;
        }

        public Stub() {
            attachInterface(this, StringDecoder.decode(""));
        }

        static class Proxy implements ShowCallback2 {

            private IBinder remote;

            Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends code 1 with flags 0, so the call waits for the reply; readException rethrows
             * an exception raised on the other side, and both parcels are recycled even on
             * failure.
             */
            public void onShown() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_ON_ENTER, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void onFinished() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(""));
                    remote.transact(TRANSACTION_ON_EXIT, obtain, obtain2, 0);
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
