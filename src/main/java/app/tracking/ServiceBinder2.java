package app.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Starts services by binding them (Oreo and later refuse background starts), and hands each intent to
 * the bound service through its {@link IntentCallback} binder, queued until the binding is up.
 */
public final class ServiceBinder2 extends BaseRequest2 {

    private static final String tag = StringDecoder.decode("");
    private final ConcurrentHashMap<ComponentName, Link> links = new ConcurrentHashMap<>();

    private static final class Link implements ServiceConnection {
        private IntentCallback callback;
        private final ConcurrentLinkedQueue<Intent> queue = new ConcurrentLinkedQueue<>();

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            synchronized (this) {
                callback = IntentCallback.Stub.asInterface(iBinder);
            }
            flush();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            synchronized (this) {
                callback = null;
            }
        }

        void send(Intent intent) {
            queue.add(intent);
            flush();
        }

        private void flush() {
            IntentCallback target;
            synchronized (this) {
                target = callback;
            }
            Intent intent;
            while (target != null && (intent = queue.poll()) != null) {
                try {
                    target.onIntent(intent);
                } catch (RemoteException e) {
                    Logger.LOG.error(tag, String.valueOf(e));
                    queue.add(intent);
                    break;
                }
            }
        }
    }

    @Override
    public void startServiceClass(Context context, Class<? extends BoundService> cls) {
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        Checks.checkParameterNotNull(cls, StringDecoder.decode(""));
        bind(context, new ComponentName(context, cls));
    }

    @Override
    public void startService(Context context, Intent intent) {
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        Checks.checkParameterNotNull(intent, StringDecoder.decode(""));
        ComponentName component = intent.getComponent();
        if (component == null) {
            Logger.LOG.error(tag, StringDecoder.decode("") + intent);
            return;
        }
        bind(context, component).send(intent);
    }

    private Link bind(Context context, ComponentName component) {
        Link link = links.get(component);
        if (link == null) {
            link = new Link();
            links.put(component, link);
            Intent intent = new Intent();
            intent.setComponent(component);
            context.getApplicationContext().bindService(intent, link, Context.BIND_AUTO_CREATE);
        }
        return link;
    }
}
