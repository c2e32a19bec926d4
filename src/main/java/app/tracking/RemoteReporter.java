package app.tracking;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The activation service's callback (AIDL): it reports the token it got, or why it got none. */
public interface RemoteReporter extends IInterface {
	public void report(int level, String messageKey, String hint) throws RemoteException;

	public static abstract class Stub extends Binder implements RemoteReporter {

		private static final String descriptor = Strings.decode("");

		public Stub() {
			this.attachInterface(this, descriptor);
		}

		public static RemoteReporter asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(descriptor);
			if ((iin != null) && (iin instanceof RemoteReporter)) {
				return (RemoteReporter) iin;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(descriptor);
					return true;
				case 1:
					data.enforceInterface(descriptor);
					this.report(data.readInt(), data.readString(), data.readString());
					reply.writeNoException();
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}

		static class Proxy implements RemoteReporter {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public void report(int level, String messageKey, String hint) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(descriptor);
					_data.writeInt(level);
					_data.writeString(messageKey);
					_data.writeString(hint);
					remote.transact(1, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
