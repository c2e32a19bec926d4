/*
 * Process-wide singleton that starts services through a ServiceStarter delegate chosen once at
 * construction: ServiceBinder2 on API 26 and later, ServiceLauncher otherwise. startServiceClass
 * moves to the main thread through Logger.runOnMain before it delegates. startService calls the
 * delegate on the caller's thread.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;

public final class IntentRouter extends Logger implements ServiceStarter {

    private static String tag;
    public static final Companion companion;
    private static final IntentRouter INSTANCE;
    private ServiceStarter delegate;

    public static final class Companion {

        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final IntentRouter getInstance() {
            return IntentRouter.getInstance();
        }
    }

    static {
        tag = StringDecoder.decode("");
        companion = new Companion((ConstructorMarker) null);
        tag = StringDecoder.decode("");
        // Created eagerly when the class loads, so the choice of delegate is fixed for the life of
        // the process.
        INSTANCE = new IntentRouter();
    }

    private IntentRouter() {
        // Oreo restricts background services, so a binding delegate is used there
        if (Logger.LOG.isOreoOrLater()) {
            this.delegate = new ServiceBinder2();
            Logger.LOG.info(StringDecoder.decode(""));
            return;
        }
        this.delegate = new ServiceLauncher();
    }

    public static final IntentRouter getInstance() {
        return INSTANCE;
    }

    protected final ServiceStarter getDelegate() {
        return this.delegate;
    }

    @Override
    public void startServiceClass(Context context, Class<? extends BoundService> cls) {
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        Checks.checkParameterNotNull(cls, StringDecoder.decode(""));
        // On the main thread this task runs synchronously; from any other thread it is posted to
        // the main looper and runs later.
        runOnMain(new Logger.MainTask() {
            @Override
            public void run() {
                super.run();
                IntentRouter.this.getDelegate().startServiceClass(context, cls);
            }
        });
    }

    @Override
    public void startService(Context context, Intent intent) {
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        Checks.checkParameterNotNull(intent, StringDecoder.decode(""));
        // Unlike startServiceClass, this call makes no hop to the main thread.
        this.delegate.startService(context, intent);
    }
}
