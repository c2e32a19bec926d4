/*
 * Implements the install referrer client by binding directly to a referrer service in one fixed
 * package and asking it for the referrer, passing this app's package name. startConnection
 * resolves and checks the service, then binds. The inner connection object stores the binder and
 * moves state to 2 when the system connects, which isReady and getInstallReferrer depend on.
 * Results reach the caller only through the listener as the library's response codes.
 * endConnection unbinds and moves to state 3, after which the connector refuses to connect again.
 */
package app.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.List;

public class InstallReferrerConnector extends InstallReferrerClient {
    //Service Constants
    private static final String serviceAction = StringDecoder.decode("");
    private static final String servicePackage = StringDecoder.decode("");
    private static final String serviceClass = StringDecoder.decode("");

    //Variable Constants
    private static final String logTag = StringDecoder.decode("");
    private final Context context;
    private InstallReferrerService service;
    /**
     * 0 means disconnected, 2 connected and 3 ended, and startConnection also rejects state 1.
     */
    private int state = 0;
    private ServiceConnection connection;

    //Constructor.
    public InstallReferrerConnector(Context context) {
        // The application context is kept so the binding is not tied to the activity that created
        // the connector.
        this.context = context.getApplicationContext();
    }

    //Property.
    @Override
    public boolean isReady() {
        // All three must hold, so state 2 alone is not enough if the service or connection was
        // cleared.
        return this.state == 2 && this.service != null && this.connection != null;
    }

    //Events
    @Override
    public void startConnection(InstallReferrerStateListener listener) {
        if (this.isReady()) {
            Logger9.logInfo(logTag, StringDecoder.decode(""));
            listener.onInstallReferrerSetupFinished(0);
        } else if (this.state == 1) {
            Logger9.logError(logTag, StringDecoder.decode(""));
            listener.onInstallReferrerSetupFinished(3);
        } else if (this.state == 3) {
            Logger9.logError(logTag, StringDecoder.decode(""));
            listener.onInstallReferrerSetupFinished(3);
        } else {
            Logger9.logInfo(logTag, StringDecoder.decode(""));
            // A null listener throws here, because the connection constructor rejects it.
            this.connection = new InstallReferrerServiceConnection(listener);
            Intent serviceIntent = new Intent(serviceAction);
            serviceIntent.setComponent(new ComponentName(servicePackage, serviceClass));
            // Only the first resolved service is considered. It must come from the expected
            // package, have a class name and pass the version check, otherwise the listener gets
            // 2, FEATURE_NOT_SUPPORTED.
            List<ResolveInfo> services = this.context.getPackageManager().queryIntentServices(serviceIntent, 0);
            if (services != null && !services.isEmpty()) {
                ResolveInfo resInfo = services.get(0);
                if (resInfo.serviceInfo != null) {
                    String packageName = resInfo.serviceInfo.packageName;
                    String className = resInfo.serviceInfo.name;
                    if (servicePackage.equals(packageName) && className != null && this.isServiceCompatible()) {
                        serviceIntent = new Intent(serviceIntent);
                        // A true result only means binding has started, and the listener hears 0
                        // later from onServiceConnected. A false result reports 1,
                        // SERVICE_UNAVAILABLE, at once.
                        boolean connectServiceResult = this.context.bindService(serviceIntent, this.connection, Context.BIND_AUTO_CREATE);
                        if (connectServiceResult) {
                            Logger9.logInfo(logTag, StringDecoder.decode(""));
                        } else {
                            Logger9.logError(logTag, StringDecoder.decode(""));
                            this.state = 0;
                            listener.onInstallReferrerSetupFinished(1);
                        }
                    } else {
                        Logger9.logError(logTag, StringDecoder.decode(""));
                        this.state = 0;
                        listener.onInstallReferrerSetupFinished(2);
                    }
                    return;
                }
            }
            // Reached when nothing resolves or the first match has no service info.
            this.state = 0;
            Logger9.logInfo(logTag, StringDecoder.decode(""));
            listener.onInstallReferrerSetupFinished(2);
        }
    }

    @Override
    public void endConnection() {
        // State 3 is set first, so later startConnection calls report 3, DEVELOPER_ERROR, instead
        // of binding again.
        this.state = 3;
        if (this.connection != null) {
            Logger9.logInfo(logTag, StringDecoder.decode(""));
            this.context.unbindService(this.connection);
            this.connection = null;
        }

        this.service = null;
    }

    @Override
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!this.isReady()) {
            throw new IllegalStateException(StringDecoder.decode(""));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(""), this.context.getPackageName());

            try {
                return new ReferrerDetails(this.service.getInstallReferrer(bundle));
            } catch (RemoteException e) {
                Logger9.logError(logTag, StringDecoder.decode(""));
                // Before rethrowing, state drops to 0, so isReady turns false and a new
                // startConnection goes back to binding.
                this.state = 0;
                throw e;
            }
        }
    }

  //Helpers
  private boolean isServiceCompatible() {
      final PackageManager pm = this.context.getPackageManager();
      boolean result = false;
      try {
          // Gives false when the package is not installed or its versionCode is below the fixed
          // minimum.
          PackageInfo packageInfo = pm.getPackageInfo(servicePackage, PackageManager.GET_META_DATA);
          result = packageInfo.versionCode >=  80837300;
      } catch (PackageManager.NameNotFoundException ignored)
      { }
      return result;
  }

  //Classes
  final class InstallReferrerServiceConnection implements ServiceConnection {
      private final InstallReferrerStateListener listener;

      private InstallReferrerServiceConnection(InstallReferrerStateListener listener) {
          if (listener == null) {
              throw new RuntimeException(StringDecoder.decode(""));
          } else {
              this.listener = listener;
          }
      }

      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
          Logger9.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
          // Service and state are set before the listener hears 0, so the listener may call
          // getInstallReferrer right away.
          InstallReferrerConnector.this.service = InstallReferrerService.Stub.asInterface(service);
          InstallReferrerConnector.this.state = 2;
          this.listener.onInstallReferrerSetupFinished(0);
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
          Logger9.logError(StringDecoder.decode(""), StringDecoder.decode(""));
          // Clearing the service and resetting state makes isReady false until a new connection is
          // made.
          InstallReferrerConnector.this.service = null;
          InstallReferrerConnector.this.state = 0;
          this.listener.onInstallReferrerServiceDisconnected();
      }
  }
}
