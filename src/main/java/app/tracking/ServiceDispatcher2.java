/*
 * Delivers intents to RelayService subclasses by binding to the service and relaying each intent
 * as a package-limited broadcast that the service's receiver picks up. A map keyed by
 * ComponentName holds one ServiceLink per service, and each link serves both as the
 * ServiceConnection and as a queue for intents that arrive before the binding completes. dispatch
 * checks the target class; deliver broadcasts at once if the link is bound, and otherwise
 * bindAndSend queues the intent and binds. On connection, connectAndFlush drains the queue; a
 * disconnect only clears the binder, so the next intent rebinds.
 */
package app.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcelable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ServiceDispatcher2 implements IntentDispatcher {

    private static String tag;
    public static final Companion companion;
    /**
     * Entries are never removed: a disconnected link keeps its queue with a null binder and is
     * reused by the next bind.
     */
    private final ConcurrentHashMap<ComponentName, ServiceLink> connections;

    public final class ServiceLink implements ServiceConnection {

        /**
         * Non-null only while the service is connected; isBound reads it to choose between
         * broadcasting now and queuing.
         */
        private IBinder binder;
        private final Context context;
        // Intents waiting for the service to be bound
        private final ConcurrentLinkedQueue<Intent> queue;

        public ServiceLink(Context context) {
            Checks.checkParameterNotNull(context, StringDecoder.decode(""));
            this.context = context;
            this.queue = new ConcurrentLinkedQueue<>();
        }

        public final Context getContext() {
            return this.context;
        }

        public final void setBinder(IBinder iBinder) {
            this.binder = iBinder;
        }

        public final ConcurrentLinkedQueue<Intent> getQueue() {
            return this.queue;
        }

        public final boolean isBound() {
            return this.binder != null;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Checks.checkParameterNotNull(componentName, StringDecoder.decode(""));
            Checks.checkParameterNotNull(iBinder, StringDecoder.decode(""));
            // Set before the flush, so later deliveries see the link as bound and broadcast
            // directly instead of queuing.
            this.binder = iBinder;
            ServiceDispatcher2.connectStatic(ServiceDispatcher2.this, componentName, this);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Checks.checkParameterNotNull(componentName, StringDecoder.decode(""));
            this.binder = null;
            ServiceDispatcher2.disconnectStatic(ServiceDispatcher2.this, componentName);
        }

        @Override
        public void onBindingDied(ComponentName componentName) {
            Checks.checkParameterNotNull(componentName, StringDecoder.decode(""));
            // Handled like a disconnect: the link stays registered and the next delivery calls
            // bindService again.
            this.binder = null;
            ServiceDispatcher2.disconnectStatic(ServiceDispatcher2.this, componentName);
        }

        public final void enqueue(Intent intent) {
            Checks.checkParameterNotNull(intent, StringDecoder.decode(""));
            this.queue.add(intent);
        }
    }

    static {
        tag = StringDecoder.decode("");
        companion = new Companion((ConstructorMarker) null);
        tag = StringDecoder.decode("");
    }

    public ServiceDispatcher2() {
        connections = new ConcurrentHashMap<>();
    }

    private final void disconnect(ComponentName componentName) {
        Logger.LOG.info(tag, StringDecoder.decode(""));
        clearBinder(componentName);
    }

    @Override
    public void dispatch(Context context, Class<? extends RelayService> cls, Intent intent) {
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        Checks.checkParameterNotNull(cls, StringDecoder.decode(""));
        Checks.checkParameterNotNull(intent, StringDecoder.decode(""));
        Context applicationContext = context.getApplicationContext();
        Checks.checkExpressionNotNull(applicationContext, StringDecoder.decode(""));
        ComponentName component = intent.getComponent();
        // An intent with no explicit component, or one aimed at another class (component Bar while
        // cls is Foo), is logged and dropped.
        if (component == null || !Checks.areEqual((Object) cls.getName(), (Object) component.getClassName())) {
            Logger.LOG.error(tag, StringDecoder.decode("") + component + StringDecoder.decode("") + cls);
            return;
        }
        // The application context is passed on, so the binding and the registered link are not
        // tied to the caller's own lifetime.
        deliver(applicationContext, cls, intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    public static final void disconnectStatic(ServiceDispatcher2 serviceDispatcher2, ComponentName componentName) {
        serviceDispatcher2.disconnect(componentName);
    }

    public static final void connectStatic(ServiceDispatcher2 serviceDispatcher2, ComponentName componentName, ServiceLink serviceLink) {
        serviceDispatcher2.connectAndFlush(componentName, serviceLink);
    }

    // Registers the bound link and relays every intent queued while binding
    private final void connectAndFlush(ComponentName componentName, ServiceLink serviceLink) {
        Logger.LOG.info(tag, StringDecoder.decode(""));
        register(componentName, serviceLink);
        while (true) {
            // Queued intents are broadcast in arrival order until poll returns null on the empty
            // queue.
            Intent queued = serviceLink.getQueue().poll();
            if (queued == null) {
                Logger.LOG.info(tag, StringDecoder.decode(""));
                return;
            }
            Context context = serviceLink.getContext();
            sendBroadcast(context, componentName, queued);
        }
    }

    private final void bindAndSend(Context context, Class<? extends RelayService> cls, Intent intent) {
        Context applicationContext = context.getApplicationContext();
        Checks.checkExpressionNotNull(applicationContext, StringDecoder.decode(""));
        ComponentName componentName = new ComponentName(applicationContext, cls);
        ServiceLink link = find(componentName);
        // Covers both a first delivery, where no link exists yet, and a rebind after a disconnect,
        // where the link exists but its binder is cleared.
        if (link == null || !link.isBound()) {
            Logger.LOG.info(tag, StringDecoder.decode(""));
            if (link == null) {
                link = new ServiceLink(applicationContext);
                register(componentName, link);
            }
            // A null intent only produces a bare intent that names the component for binding;
            // nothing is queued, so no broadcast follows.
            if (intent == null) {
                intent = new Intent();
                intent.setComponent(componentName);
            } else {
                // The intent is queued before binding, so onServiceConnected finds it and relays
                // it once bound.
                link.enqueue(intent);
            }
            // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed; the bind
            // intent is the intent itself, since its component names the service.
            applicationContext.bindService(intent, (ServiceConnection) link, 1);
            return;
        }
        Logger.LOG.info(tag, StringDecoder.decode("") + intent);
        if (intent != null) {
            sendBroadcast(applicationContext, componentName, intent);
        }
    }

    private final void deliver(Context context, Class<? extends RelayService> cls, Intent intent) {
        Logger.LOG.info(tag, StringDecoder.decode(""));
        ComponentName component = intent.getComponent();
        // Looked up by the intent's own component, which dispatch has already checked against cls.
        ServiceLink link = find(component);
        if (link == null || !link.isBound()) {
            Logger.LOG.info(tag, StringDecoder.decode(""));
            bindAndSend(context, cls, intent);
            return;
        }
        sendBroadcast(context, component, intent);
    }

    private final void sendBroadcast(Context context, ComponentName componentName, Intent intent) {
        Logger.LOG.info(tag, StringDecoder.decode(""));
        // The action is the package name followed by the target class name, matching the filter
        // that each RelayService registers in onCreate.
        Intent broadcast = new Intent(PackageNameProvider.instance.getPackageName(context) + StringDecoder.decode("") + componentName.getClassName());
        // setPackage limits delivery to receivers inside this app.
        broadcast.setPackage(context.getPackageName());
        // The original intent travels as a Parcelable extra, which RelayService reads back with
        // the same decoded key.
        broadcast.putExtra(StringDecoder.decode(""), (Parcelable) intent);
        context.sendBroadcast(broadcast);
    }

    private final void register(ComponentName componentName, ServiceLink serviceLink) {
        // A null name is logged and skipped, because ConcurrentHashMap rejects null keys.
        if (componentName != null) {
            this.connections.put(componentName, serviceLink);
        } else {
            Logger.LOG.error(tag, StringDecoder.decode(""));
        }
    }

    private final void clearBinder(ComponentName componentName) {
        ServiceLink link = find(componentName);
        if (link != null) {
            link.setBinder((IBinder) null);
        }
    }

    private final ServiceLink find(ComponentName componentName) {
        if (componentName == null) {
            return null;
        }
        return this.connections.get(componentName);
    }
}
