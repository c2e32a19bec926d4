/*
 * Abstract service that receives intents wrapped inside broadcasts and passes them to its
 * subclass's handleIntent. onCreate registers a receiver for an action made of the package name
 * and the concrete class name, the same shape that ServiceDispatcher2.sendBroadcast builds.
 * onDestroy unregisters it, so relayed intents arrive only while the service is alive.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class RelayService extends BaseService {

    public static final String TAG = StringDecoder.decode("");
    public static final Companion Companion = new Companion((ConstructorMarker) null);
    // Receives intents relayed as broadcasts and hands the wrapped intent to the service
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Checks.checkParameterNotNull(context, StringDecoder.decode(""));
            Checks.checkParameterNotNull(intent, StringDecoder.decode(""));
            Logger.LOG.info(StringDecoder.decode("") + logTagOf(RelayService.this));
            Intent relayed = (Intent) intent.getParcelableExtra(StringDecoder.decode(""));
            Logger.LOG.info(StringDecoder.decode("") + relayed + logTagOf(RelayService.this));
            // A broadcast that carries no wrapped intent is logged and dropped instead of being
            // handed to the subclass.
            if (relayed == null) {
                Logger.LOG.error(StringDecoder.decode("") + relayed);
                return;
            }
            // The wrapped intent's extras may hold this app's own Parcelable classes, so
            // unparceling them needs the service's class loader rather than the default one.
            relayed.setExtrasClassLoader(RelayService.this.getClassLoader());
            RelayService.this.handleIntent(relayed);
        }
    };

    public static final String logTagOf(RelayService service) {
        return service.getLogTag();
    }

    protected String getLogTag() {
        return getClassName();
    }

    /** Handles an intent relayed to this service. */
    protected abstract void handleIntent(Intent intent);

    public static final class Companion {

        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        // Each subclass listens on its own action because getClass() is the concrete class; an
        // example is the package name, then the decoded separator, then the subclass's full name.
        intentFilter.addAction(PackageNameProvider.instance.getPackageName((Context) this) + StringDecoder.decode("") + getClass().getName());
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the RECEIVER_NOT_EXPORTED flag keeps this receiver private to the app.
            registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // below API 33 a receiver is exported: only holders of this app's signature permission may send to it
            registerReceiver(this.receiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.receiver);
    }
}
