/*
 * IntentDispatcher that starts the target RelayService directly with Context.startService, after
 * checking that the intent's explicit component names the given class. Mismatches are logged and
 * dropped.
 */
package app.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class ServiceStarter2 implements IntentDispatcher {

    private static String tag;
    public static final Companion companion;

    static {
        tag = StringDecoder.decode("");
        companion = new Companion((ConstructorMarker) null);
        tag = StringDecoder.decode("");
    }

    @Override
    public void dispatch(Context context, Class<? extends RelayService> cls, Intent intent) {
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        Checks.checkParameterNotNull(cls, StringDecoder.decode(""));
        Checks.checkParameterNotNull(intent, StringDecoder.decode(""));
        ComponentName component = intent.getComponent();
        if (component == null || !Checks.areEqual((Object) cls.getName(), (Object) component.getClassName())) {
            Log.i(tag, StringDecoder.decode("") + component + StringDecoder.decode("") + cls);
            return;
        }
        startSafely(context, intent);
    }

    private final void startSafely(Context context, Intent intent) {
        // startService can throw SecurityException when the service is not accessible, and
        // IllegalStateException when background starts are not allowed on API 26 and later. Both
        // are printed and swallowed, so the caller carries on.
        try {
            context.startService(intent);
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
