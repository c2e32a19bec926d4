/*
 * Groups everything tied to one ad placement: its id, the ad callback, the click, close and reward
 * wrappers, and weak references to the context, ad views and container. The views and context are
 * held weakly so the slot does not keep them alive. release tears the slot down. It sets the id to
 * -1, drops the ad, and clears each wrapper's delegate before nulling the wrapper, so later
 * callbacks through a wrapper still held elsewhere do nothing. The constructor sets only the id,
 * loader, close listener and ad; the context and reward listener come from their setters.
 */
package app.tracking;

import android.content.Context;
import android.view.ViewGroup;

import com.gardavio.android.armada.compat.ArmadaViewCompat;
import com.dorvitec.business.func.fluyt.WKBaseMaterialViewCompat;

import java.lang.ref.WeakReference;

public final class AdSlot {
    private int slotId;
    private ClickDelegate loader;
    private CloseListenerWrapper closeListener;
    private RewardListenerWrapper rewardListener;
    private WeakReference<Context> contextRef;
    private WeakReference<ArmadaViewCompat> adView;
    private ViewLayout adHost;
    private WeakReference<WKBaseMaterialViewCompat> materialViewRef;
    private WeakReference<ViewGroup> containerRef;
    private AdManager4.Callback ad;

    public final ClickDelegate getLoader() {
        return this.loader;
    }

    public final CloseListenerWrapper getCloseListener() {
        return this.closeListener;
    }

    public final RewardListener getRewardListener() {
        return (RewardListener) this.rewardListener;
    }

    /**
     * Returns null both when no context was ever set and when the referenced context has been
     * collected.
     */
    public final Context getContext() {
        WeakReference ref = this.contextRef;
        Context context;
        if (ref != null) {
            if (ref == null) {
                Checks.throwNpe();
            }

            context = (Context) ref.get();
        } else {
            context = null;
        }

        return context;
    }

    /**
     * Wraps even a null context, in which case getContext returns null through the reference.
     */
    public final void setContext(Context context) {
        this.contextRef = new WeakReference(context);
    }

    /**
     * Replaces any earlier wrapper without clearing its delegate; only release clears the current
     * wrapper's delegate.
     */
    public final void setRewardListener(RewardListenerWrapper rewardListener) {
        Checks.checkNotNullParameter(rewardListener, StringDecoder.decode(""));
        this.rewardListener = rewardListener;
    }

    /**
     * Unchecked cast: the caller picks T, and a mismatch surfaces as ClassCastException where the
     * result is used, not in this method.
     */
    public final <T extends AdManager4.Callback> T getAd() {
        return (T) this.ad;
    }

    /**
     * Clears delegates before dropping the wrappers, because a wrapper registered elsewhere would
     * otherwise keep forwarding to the old listener. The reference fields are cleared but kept, so
     * getContext returns null afterwards. A second call finds the wrappers null and only clears
     * the already empty references again.
     */
    public final void release() {
        this.slotId = -1;
        this.ad = (AdManager4.Callback) null;
        if (this.loader != null) {
            ClickDelegate currentLoader = this.loader;
            if (currentLoader == null) {
                Checks.throwNpe();
            }

            currentLoader.clearDelegate();
            this.loader = (ClickDelegate) null;
        }

        if (this.closeListener != null) {
            CloseListenerWrapper currentCloseListener = this.closeListener;
            if (currentCloseListener == null) {
                Checks.throwNpe();
            }

            currentCloseListener.clearDelegate();
            this.closeListener = (CloseListenerWrapper) null;
        }

        if (this.rewardListener != null) {
            RewardListenerWrapper currentRewardListener = this.rewardListener;
            if (currentRewardListener == null) {
                Checks.throwNpe();
            }

            currentRewardListener.clearDelegate();
            this.rewardListener = (RewardListenerWrapper) null;
        }

        if (this.contextRef != null) {
            WeakReference context = this.contextRef;
            if (context == null) {
                Checks.throwNpe();
            }

            context.clear();
        }

        if (this.adView != null) {
            WeakReference view = this.adView;
            if (view == null) {
                Checks.throwNpe();
            }

            view.clear();
        }

        if (this.materialViewRef != null) {
            WeakReference materialView = this.materialViewRef;
            if (materialView == null) {
                Checks.throwNpe();
            }

            materialView.clear();
        }

        // adHost is held strongly, so it is released by nulling the field rather than by clearing
        // a reference.
        if (this.adHost != null) {
            this.adHost = (ViewLayout) null;
        }

        if (this.containerRef != null) {
            WeakReference container = this.containerRef;
            if (container == null) {
                Checks.throwNpe();
            }

            container.clear();
        }

    }

    public AdSlot(int slotId, ClickDelegate loader, CloseListenerWrapper closeListener, AdManager4.Callback ad) {
        this.slotId = slotId;
        this.loader = loader;
        this.closeListener = closeListener;
        this.ad = ad;
    }
}
