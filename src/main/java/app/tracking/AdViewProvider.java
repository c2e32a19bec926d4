/*
 * Base for ad events that render their own View: subclasses create and attach the view and report
 * readiness or failure through one AdLoadListener. A Handler bound to the main looper is created
 * lazily on the first getHandler call.
 */
package app.tracking;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public abstract class AdViewProvider extends AdBase {
    public AdViewProvider() {
    }

    /**
     * SYNCHRONIZED mode makes concurrent first calls share one Handler, so HandlerProvider runs at
     * most once per object.
     */
    private final Lazy handlerLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, HandlerProvider.INSTANCE);
    protected final Handler getHandler() {
        return (Handler) this.handlerLazy.getValue();
    }

    public abstract View createView();
    public abstract void onAttach();
    public abstract void onDetach();
    public abstract boolean attachToContainer(ViewGroup container);
    public final void setListener(AdLoadListener listener) {
        this.listener3 = listener;
    }

    public final void onReady() {
        AdLoadListener listener = this.listener3;
        if (listener != null && listener != null) {
            listener.onLoaded();
        }
    }

    /**
     * The message is delivered to the listener as a failure through onFailed, not as a plain
     * message.
     */
    public final void onMessage(String message) {
        AdLoadListener listener = this.listener3;
        if (listener != null && listener != null) {
            listener.onFailed(message);
        }

    }

    private AdLoadListener listener3;
}
