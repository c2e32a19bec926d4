package app.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import app.sync.CheckService;

import java.util.concurrent.Semaphore;

class ServiceConnector3 {

	private final Context context;
	private final ResultCallback7 delegate;
	private ServiceConnectionListener connection;
	private IRemoteService service;
	private HandlerThread handlerThread;
	private Handler handler;

	private boolean bound;

	private RemoteReporter.Stub callback = new RemoteReporter.Stub() {
		@Override
		public void report(int level, String messageKey, String hint) {
			ApiError descriptor = new ApiError(messageKey, level, hint);
			delegate.onResult(descriptor);
		}
	};

	ServiceConnector3(Context ctx, ResultCallback7 reporter) {
		this.context = ctx;
		this.delegate = reporter;
		handlerThread = new HandlerThread(Strings.decode(""));
		handlerThread.start();
		handler = new ConnectionHandler(handlerThread.getLooper());
	}

	void setBound(boolean isBound) {
		this.bound = isBound;
	}

	void applyMode(Context ctx, final int mode) {
		Intent bindIntent = new Intent();
		bindIntent.setClass(ctx, CheckService.class);

		// Block until the handler thread has bound the service.
		Semaphore barrier = new Semaphore(0);
		Message setModeMsg = handler.obtainMessage(MSG_ADD_CALLBACK, barrier);
		handler.sendMessage(setModeMsg);
		try {
			barrier.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			service.setMode(mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private static final int MSG_ADD_CALLBACK = 5;
	private static final int MSG_CONNECT = 4;
	private static final int MSG_CHECK_V1 = 6;
	private static final int MSG_C = 7;
	private static final int MSG_CHECK_V2 = 8;
	private static final int MSG_STOP = 3;

	class ConnectionHandler extends Handler {
		ConnectionHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_STOP:
					removeCallbacksAndMessages(null);
					handlerThread.quit();
					break;
				case MSG_ADD_CALLBACK:
				case MSG_C:
				case MSG_CONNECT:
				case MSG_CHECK_V1:
				case MSG_CHECK_V2:
					Semaphore barrier = (Semaphore) msg.obj;
					if (service == null) {
						connection = new ServiceConnectionListener(barrier);
						Intent bindIntent = new Intent();
						bindIntent.setClass(context, CheckService.class);
						context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
					} else {
						barrier.release();
					}
					break;
			}
		}
	}

	class ServiceConnectionListener implements ServiceConnection {
		private Semaphore semaphore;

		ServiceConnectionListener(Semaphore semaphore) {
			this.semaphore = semaphore;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}


		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			try {
				service = IRemoteService.RemoteServiceStub.asInterface(binder);
				try {
					service.addCallback(callback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} finally {
				semaphore.release();
			}
		}
	}

}
