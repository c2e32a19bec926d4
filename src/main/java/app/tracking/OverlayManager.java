/*
 * Shows a floating panel over other apps and hands it to a bound ListenerService. show() first
 * checks the draw-over-apps permission on API 23 and later; without it, it opens a system settings
 * screen and returns without building anything. With permission, it builds the FloatingPanel,
 * gives it the widget list, then starts and binds the service. The connection callback passes the
 * panel to the service and asks it to show, so the panel must exist before binding.
 */
package app.tracking;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import app.sync.ListenerService;

import java.util.List;

public final class OverlayManager {
    private final Context context;
    private Handler handler;
    /**
     * Set by show() before binding and read by the connection callback, which passes it to the
     * service.
     */
    private FloatingPanel overlay;
    /**
     * Filled only in onServiceConnected and never cleared, because onServiceDisconnected does
     * nothing.
     */
    private ListenerService service;
    private final ServiceConnection serviceConnection;
    private final OverlayParams settings;
    private final List<AdViewController<?>> widgets;

    public static final class OverlayParams {
        private final int height;
        private final boolean enabled;
        private final int padding;
        private final int width;

        public OverlayParams(int width, int height, int padding, boolean enabled) {
            this.width = width;
            this.height = height;
            this.padding = padding;
            this.enabled = enabled;
        }

        public final int getHeight() {
            return this.height;
        }

        public final boolean isEnabled() {
            return this.enabled;
        }

        public final int getWidth() {
            return this.width;
        }
    }

    /**
     * All three arguments go through Checks.checkParameter. The widget list is stored as the same
     * reference, widened by an unchecked cast, so later changes to the caller's list are seen when
     * show() hands it to a new panel.
     */
    public OverlayManager(Context context, List<? extends AdViewController<?>> list, OverlayParams overlayParams) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        Checks.checkParameter(list, StringDecoder.decode(""));
        Checks.checkParameter(overlayParams, StringDecoder.decode(""));
        this.context = context;
        this.widgets = (List<AdViewController<?>>) (List) list;
        this.settings = overlayParams;
        this.handler = new Handler(Looper.getMainLooper());
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A null binder throws MissingServiceException. Otherwise the binder is cast to
                // ListenerService.LocalBinder, so a service that returns another binder type fails
                // with ClassCastException.
                if (binder == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }
                ListenerService.LocalBinder localBinder = (ListenerService.LocalBinder) binder;
                OverlayManager.access$setService$p(OverlayManager.this, localBinder.getService());
                ListenerService listenerService = OverlayManager.access$getService$p(OverlayManager.this);
                if (listenerService != null) {
                    listenerService.attachPanel(OverlayManager.access$getOverlay$p(OverlayManager.this));
                }
                ListenerService connectedService = OverlayManager.access$getService$p(OverlayManager.this);
                if (connectedService != null) {
                    connectedService.showPanel();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    /**
     * Static accessors let the anonymous connection read and write the private overlay and service
     * fields.
     */
    public static final FloatingPanel access$getOverlay$p(OverlayManager overlayManager) {
        FloatingPanel floatingPanel = overlayManager.overlay;
        return floatingPanel;
    }

    public static final ListenerService access$getService$p(OverlayManager overlayManager) {
        ListenerService listenerService = overlayManager.service;
        return listenerService;
    }

    public static final void access$setService$p(OverlayManager overlayManager, ListenerService listenerService) {
        overlayManager.service = listenerService;
    }

    public final void show() {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this.context)) {
            // No overlay permission: open the system settings page for it
            if (!this.settings.isEnabled()) {
                PrefStore3 prefStore3 = PrefStore3.get(StringDecoder.decode(""));
                if (prefStore3.getBoolean(StringDecoder.decode(""), false)) {
                    return;
                }
                prefStore3.putBoolean(StringDecoder.decode(""), true);
            }
            Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("") + this.context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            // No panel is built on this path, so show() must be called again once permission has
            // been granted.
            return;
        }
        // Each call builds a new panel and replaces the earlier reference.
        this.overlay = new FloatingPanel(this.context, this.settings);
        FloatingPanel floatingPanel = this.overlay;
        if (floatingPanel != null) {
            floatingPanel.setItems(this.widgets);
        }
        bindOverlayService();
    }

    private final void bindOverlayService() {
        Intent createIntent = ListenerService.Companion.createIntent(this.context);
        this.context.startService(createIntent);
        // A false result from bindService becomes a RuntimeException, even though the service has
        // already been started by then.
        if (!this.context.bindService(createIntent, this.serviceConnection, 1)) {
            throw new RuntimeException(StringDecoder.decode(""));
        }
    }
}
