/*
 * Abstract base for an ad network adapter. A subclass supplies load, its id and its type, and
 * calls the protected report helpers to pass results to the single registered AdCallback. The
 * constructor fixes the slot and ad unit id, and the setters fill in placement, tag, listener and
 * delegate later. loadAd is the entry point: it stamps the request time and description on the
 * AdInfo registered for the slot, then hands off to the subclass's load. Each report helper reads
 * the listener into a local once and does nothing when none is set, so events reported before
 * setListener are dropped.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;
import java.util.Map;

public abstract class AdProvider {

    public AdProvider(int slot, String adUnitId) {
        this.slot = slot;
        this.adUnitId = adUnitId;
    }

    private int slot;
    private String adUnitId;
    private String tag;
    private AdCorner placement;
    private AdCallback listener;
    private EventRecord delegate;
    protected final String getAdUnitId() { return adUnitId; }
    public final void setPlacement(AdCorner corner) { this.placement = corner; }
    /**
     * Falls back to AdCorner.TR when no placement was set, so callers never receive null.
     */
    public final AdCorner getPlacement() { return placement == null ? AdCorner.TR : placement; }
    public final void setTag(String string) { this.tag = string; }
    public final void setListener(AdCallback wloader) {
        this.listener = wloader;
    }
    public abstract int getProviderId();
    public final int getProviderSlot() {
        return getProviderId();
    }
    /**
     * Stamps the event with this provider's id, slot, ad unit id and tag before handing it to the
     * listener; with no listener the event is left unstamped and dropped.
     */
    protected final void dispatchEvent(AdBase ev) {
        if (listener != null) {
            ev.setAdType(getProviderId());
            ev.setLoadCount(slot);
            ev.setPlacement(adUnitId);
            ev.setAdUnitId(tag);
            AdCallback listener = this.listener;
            if (listener != null) {
                listener.onAdLoaded(ev);
            }
        }
    }

    /**
     * Stamps every element with id, slot and ad unit id, then passes the whole list in one
     * onAdsLoaded call; the tag is not applied on this path, and an empty list still reaches the
     * listener.
     */
    protected final void dispatchEvents(List<? extends AdBase> evs) {
        if (listener != null) {
            for (AdBase ad : evs) {
                ad.setAdType(this.getProviderId());
                ad.setLoadCount(slot);
                ad.setPlacement(adUnitId);
            }
            AdCallback listener = this.listener;
            if (listener != null) {
                listener.onAdsLoaded(evs);
            }
        }
    }

    protected final void reportError(Throwable t) {
        AdCallback listener = this.listener;
        if (listener != null && listener != null) {
            listener.onFailure(t);
        }

    }
    protected final void reportMessage(String message) {
        AdCallback listener = this.listener;
        if (listener != null && listener != null) {
            listener.onMessage(message);
        }
    }

    protected final void reportCode(int status) {
        AdCallback listener = this.listener;
        if (listener != null && listener != null) {
            listener.onStatus(status);
        }
    }

    protected final void reportCodeAndMessage(int status, String message) {
        AdCallback listener = this.listener;
        if (listener != null && listener != null) {
            listener.onStatusMessage(status, message);
        }
    }

    protected final void reportValue(double value) {
        AdCallback listener = this.listener;
        if (listener != null && listener != null) {
            listener.onPriceUpdate(value);
        }
    }

    protected final void reportComplete() {
        AdCallback listener = this.listener;
        if (listener != null && listener != null) {
            listener.onLoaded();
        }
    }

    protected final void reportNameAndValue(String name, int value) {
        AdCallback listener = this.listener;
        if (listener != null && listener != null) {
            listener.onNamedStatus(name, value);
        }
    }

    /**
     * Subclass request logic, called by loadAd after the registry bookkeeping with the count
     * passed through unchanged.
     */
    public abstract void load(Context context, int i);

    public abstract long getRefreshInterval();

    public abstract boolean isLoaded();

    public abstract void destroy();

    public void onCleanup() {
    }

    public abstract AdSource getAdType();

    public boolean isFullScreen() {
        return false;
    }

    public Looper getLooper() {
        return null;
    }

    public String getSessionKey() {
        return null;
    }

    /**
     * bp and map are not read here. The registry lookup uses slot as its key, and a missing entry
     * only skips the bookkeeping, never the load.
     */
    public void loadAd(Context context, int count, boolean bp, Map<String, String> map) {
        AdInfo found = AdInfo.registry.findByType(slot);
        if (found != null) {
            found.setRequestTime(System.currentTimeMillis());
            found.setDescription(adUnitId);
        }

        this.load(context, count);
    }

    /**
     * Starts the activity from the given context as is; when the context is not an Activity,
     * Android requires the caller to have set FLAG_ACTIVITY_NEW_TASK on the intent.
     */
    public void launchIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public EventRecord getDelegate() { return this.delegate; }
    public void setDelegate(EventRecord handler) {
        this.delegate = handler;
    }
}
