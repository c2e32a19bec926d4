/*
 * Fetches a string and a flag from a remote bound service, off the main thread only. fetchInfo
 * confirms a probe package is installed, binds to a decoded action in a decoded package, and waits
 * briefly through BinderWaiter for the binder. It then reads both values through RemoteProxy
 * transactions and unbinds in a finally block. Failures before or around binding log and return
 * null, while errors inside a transaction leave that value null or false in the result.
 */
package app.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class ServiceInfoFetcher implements InfoProvider {

  private static final String probePackage;
  public static final String serviceAction;
  public static final String servicePackage;

  private final Context appContext;

  static {
    probePackage = Strings.decode("");
    serviceAction = Strings.decode("");
    servicePackage = Strings.decode("");
  }

  public ServiceInfoFetcher(Context context) {
    // Binding and unbinding both go through this one application context, so the pair always
    // matches.
    this.appContext = context.getApplicationContext();
  }

  @Override
  public ServiceResult fetchInfo() {
    // awaitBinder blocks, and the connection callback arrives on the main thread, so waiting there
    // could only time out.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      Logger2.getLogger().logDebug(Strings.decode(""), Strings.decode(""));
      return null;
    }

    try {
      // Only the probe package's presence matters; its PackageInfo is discarded.
      appContext.getPackageManager().getPackageInfo(probePackage, 0);
    } catch (PackageManager.NameNotFoundException ignored) {
      Logger2.getLogger().logDebug(Strings.decode(""), Strings.decode(""));
      return null;
    } catch (Exception e) {
      Logger2.getLogger().logDebug(Strings.decode(""), Strings.decode(""), e);
      return null;
    }

    BinderWaiter waiter = new BinderWaiter();
    Intent intent = new Intent(serviceAction);
    intent.setPackage(servicePackage);

    try {
      // When bindService returns false nothing is bound, so unbindService is not called on that
      // path.
      if (appContext.bindService(intent, waiter, Context.BIND_AUTO_CREATE)) {
        try {
          // A timed-out wait gives a null binder. Both proxy calls then fail inside their own
          // catch blocks, yielding a result of null and false rather than a null return.
          RemoteProxy proxy = new RemoteProxy(waiter.awaitBinder());
          return new ServiceResult(proxy.queryString(), proxy.queryFlag());
        } catch (Exception e) {
          Logger2.getLogger().logWarning(Strings.decode(""), Strings.decode(""), e);
        } finally {
          appContext.unbindService(waiter);
        }
      } else {
        Logger2.getLogger().logDebug(Strings.decode(""), Strings.decode(""));
      }
    } catch (Throwable t) {
      Logger2.getLogger().logDebug(Strings.decode(""), Strings.decode(""), t);
    }

    return null;
  }

  /**
   * Binder client: each call writes the decoded interface token, transacts a fixed code, reads the
   * remote exception status, then reads the reply value.
   */
  static final class RemoteProxy implements IInterface {

    public static final String DESCRIPTOR;

    static {
      DESCRIPTOR = Strings.decode("");
    }

    private final IBinder remote;

    public RemoteProxy(IBinder remote) {
      this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
      return remote;
    }

    public String queryString() throws RemoteException {
      String result = null;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
        data.writeInterfaceToken(DESCRIPTOR);
        // Code 1 sends only the token, and the reply carries a string.
        remote.transact(1, data, reply, 0);
        reply.readException();
        result = reply.readString();
      } catch (Exception e) {
        Logger2.getLogger().logDebug(Strings.decode(""), Strings.decode(""));
      } finally {
        reply.recycle();
        data.recycle();
      }
      return result;
    }

    public boolean queryFlag() throws RemoteException {
      boolean result = false;
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
        data.writeInterfaceToken(DESCRIPTOR);
        // Code 2 sends an extra int 1 after the token. Any non-zero reply int reads as true.
        data.writeInt(1);
        remote.transact(2, data, reply, 0);
        reply.readException();
        result = reply.readInt() != 0;
      } catch (Exception e) {
        Logger2.getLogger().logDebug(Strings.decode(""), Strings.decode(""));
      } finally {
        // Both parcels go back to the pool in finally, even when transact throws.
        reply.recycle();
        data.recycle();
      }
      return result;
    }
  }

  /**
   * Hands the binder from the connection callback to the waiting fetch thread through a one-slot
   * queue.
   */
  static final class BinderWaiter implements ServiceConnection {

    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue(1);
    private boolean connected = false;

    private BinderWaiter() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      try {
        // An interrupt while putting drops the binder, so the waiter then times out.
        binderQueue.put(binder);
      } catch (InterruptedException ignored) {
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      // Disconnect empties the slot so a stale binder is not returned later.
      binderQueue.clear();
    }

    // Waits up to 200 ms for the binder; a repeated call is logged as an error.
    public IBinder awaitBinder() {
      if (connected) {
        Logger2.getLogger().logError(Strings.decode(""), Strings.decode(""));
      }
      // Set before waiting, so the waiter counts as used whether or not a binder arrives.
      connected = true;
      try {
        // Gives null on timeout or interrupt.
        return binderQueue.poll(200, java.util.concurrent.TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        return null;
      }
    }
  }
}
