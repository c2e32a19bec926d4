/*
 * Runs a waterfall. Only one of the group's loaders is active at a time, and they are tried in
 * list order. A loader is eligible when its adapter can work, its tracking id is null, and, for
 * bidding requests, it is enabled. executeRequest starts the first eligible loader and records its
 * position in currentIndex. Each later onLoadStart call starts the next eligible loader after that
 * position, and only when none remains does it fall through to the base handler. The bidding flag,
 * trigger and extras stored on the first call are reused for every later loader.
 */
package app.tracking;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Waterfall组加载管理器
 */
public final class WaterfallLoader extends AdGroup {
    @Override
    public void executeRequest(Context context, boolean isBidding, AdTrigger adType, Map<String, ? extends Object> extras) {
        AdLoader2 server;

        Checks.checkParameter(context, StringDecoder.decode(""));
        Checks.checkParameter(adType, StringDecoder.decode(""));

        // Guards against re-entry while a waterfall is already running.
        if (isRunning()) {
            return;
        }
        setRunning(true);
        setStarted(true);
        // Stored so the continuation in reportStats starts later loaders with the same settings.
        this.isBidding = isBidding;
        this.adType = adType;
        this.extras = extras;
        for (int i = 0, count = getItems().size(); i < count; ++i) {
            server = getItems().get(i);
            boolean supported = server.getAdapter().canWork();
            if (supported) {
                String errDescription = server.getTrackingId();
                // A non-null tracking id disqualifies the loader. It is only logged when tracing
                // is on.
                if (errDescription != null) {
                    if (AdManager2.traceEnabled) {
                        AppLogger.instance.warnEvent(getRequest(),server.getDescription() + StringDecoder.decode("") + errDescription);
                    }
                    continue;
                }
                if (isBidding && !server.isEnabled()) {
                    if (AdManager2.traceEnabled) {
                        AppLogger.instance.warnEvent(getRequest(),server.getDescription() + StringDecoder.decode(""));
                    }
                    continue;
                }
                this.currentIndex = i;
                server.dispatchListener((AdLoader2.Listener) this);
                // The first loader gets null extras, while loaders started later by reportStats
                // get the stored extras.
                server.executeRequest(context, adType, isBidding, null);
                break;
            }
        }
        // Still negative means no loader qualified. Running is turned off and the listener is told
        // advanceOrRefresh with false.
        if (currentIndex < 0) {
            setRunning(false);
            getListener().advanceOrRefresh(this, false);
        }
    }

    // 从当前加载器之后继续尝试下一个可用的加载器
    private final boolean reportStats() {
        // Without an app context it returns false, so onLoadStart falls through to the base
        // handler.
        Context appContext = AdManager2.appContext;
        if (appContext != null) {
            // Starts after the current position. For example, with four loaders and currentIndex
            // 1, it tries index 2 and then index 3.
            for (int i = currentIndex + 1, count = getItems().size(); i < count; ++i) {
                AdLoader2 server = getItems().get(i);
                boolean supported = server.getAdapter().canWork();
                if (supported) {
                    String errDescription = server.getTrackingId();
                    if (errDescription != null) {
                        if (AdManager2.traceEnabled) {
                            AppLogger.instance.warnEvent(getRequest(),server.getDescription() + StringDecoder.decode("") + errDescription);
                        }
                        continue;
                    }
                    if (isBidding && !server.isEnabled()) {
                        if (AdManager2.traceEnabled) {
                            AppLogger.instance.warnEvent(getRequest(),server.getDescription() + StringDecoder.decode(""));
                        }
                        continue;
                    }
                    this.currentIndex = i;
                    server.dispatchListener((AdLoader2.Listener) this);
                    server.executeRequest(appContext, adType, isBidding, extras);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onLoadStart() {
        // Falls through to the base handler only after every later loader has been tried or
        // skipped.
        if (!reportStats()) {
            super.onLoadStart();
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
    }

    @Override
    public void onStale() {
    }

    @Override
    public void onLoadEnd() {
    }

    public WaterfallLoader(PlacementParams params, boolean isBidding, int requestType, AdLoader request, List<? extends AdLoader2> items, int loadStartTime) {
        super(params, false, isBidding, requestType, request, items, loadStartTime, false);
        Checks.checkParameter(params, StringDecoder.decode(""));
        Checks.checkParameter(request, StringDecoder.decode(""));
        Checks.checkParameter(items, StringDecoder.decode(""));
    }

    private boolean isBidding;

    /**
     * -1 means no loader has been started yet.
     */
    private int currentIndex = -1;

    /**
     * Stays RT until executeRequest stores the caller's trigger.
     */
    private AdTrigger adType = AdTrigger.RT;

    private Map<String, ? extends Object> extras;
}
