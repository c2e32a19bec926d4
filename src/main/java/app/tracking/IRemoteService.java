package app.tracking;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
	public void addCallback(app.tracking.RemoteReporter c) throws RemoteException;
	public void removeCallback(app.tracking.RemoteReporter c) throws RemoteException;
	public void setMode(int mode) throws RemoteException;

	public static abstract class RemoteServiceStub extends Binder implements IRemoteService {

		private static final String descriptor = Strings.decode("");

		public RemoteServiceStub() {
			this.attachInterface(this, Strings.decode(""));
		}

		public static IRemoteService asInterface(IBinder obj) {
			if (obj==null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(descriptor);
			if ((iin!=null)&&(iin instanceof IRemoteService)) {
				return (IRemoteService)iin;
			}
			return new RemoteServiceProxy(obj);
		}

		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code)
			{
				case INTERFACE_TRANSACTION:
					reply.writeString(descriptor);
					return true;

				case 1: {
					data.enforceInterface(descriptor);
					app.tracking.RemoteReporter c = app.tracking.RemoteReporter.Stub.asInterface(data.readStrongBinder());
					this.addCallback(c);
					reply.writeNoException();
					return true;
				}

				case 2: {
					data.enforceInterface(descriptor);
					app.tracking.RemoteReporter c = app.tracking.RemoteReporter.Stub.asInterface(data.readStrongBinder());
					this.removeCallback(c);
					reply.writeNoException();
					return true;
				}

				case 3: {
					data.enforceInterface(descriptor);
					int mode = data.readInt();
					this.setMode(mode);
					reply.writeNoException();
					return true;
				}

				default: {
					return super.onTransact(code, data, reply, flags);
				}
			}
		}

		static class RemoteServiceProxy implements IRemoteService {
			private IBinder remote;
			RemoteServiceProxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return remote;
			}

			public void addCallback(app.tracking.RemoteReporter c) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Strings.decode(""));
					_data.writeStrongBinder((c!=null?c.asBinder():null));
					remote.transact(1, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void removeCallback(app.tracking.RemoteReporter c) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Strings.decode(""));
					_data.writeStrongBinder((c!=null?c.asBinder():null));
					remote.transact(2, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void setMode(int mode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Strings.decode(""));
					_data.writeInt(mode);
					remote.transact(3, _data, _reply, 0);
					_reply.readException();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
			}

		}
	}
}
