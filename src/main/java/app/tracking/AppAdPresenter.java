/*
 * Presents a view-based ad. It takes an AdViewProvider from the AdBase it is built with, registers
 * itself as that provider's load listener, and relays load results to an optional ResultListener.
 * attachTo puts the ad view into a container, records the impression and stats, and logs an event
 * when the container rejects the view. It then starts observing and records the hosting Activity's
 * hash code. shouldHandleEvent compares that hash with an activity state's revision and resume
 * count to decide which lifecycle events belong to this presenter.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;


public final class AppAdPresenter extends BaseAdPresenter implements AdLoadListener, AdContainer {
    static final KProperty[] propertyRefs = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppAdPresenter.class), StringDecoder.decode(""), StringDecoder.decode("")))};
    private int activityId;
    private final AdViewProvider adManager;
    private ResultListener callback;
    private boolean loaded = true;
    private final Lazy mainHandler = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, MainHandlerProvider.INSTANCE);

    public AppAdPresenter(PlacementParams placementParams, AdBase adBase, long j, int i) {
        super(placementParams, adBase, j, i);
        Intrinsics.checkNotNullParameter(placementParams, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(adBase, StringDecoder.decode(""));
        // The cast requires adBase to also be an AdViewProvider; otherwise construction throws
        // ClassCastException.
        this.adManager = (AdViewProvider) adBase;
        // Registers this presenter as the provider's AdLoadListener, whose callbacks are onLoaded
        // and onFailed below.
        this.adManager.setListener((AdLoadListener) this);
    }

    /**
     * Returns the Activity hash stored by updateActivityId, or 0 before any attach or when no
     * Activity was found.
     */
    @Override
    public int getPageCount() {
        return this.activityId;
    }

    @Override
    public void attachTo(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, StringDecoder.decode(""));
        PageTracker2 tracker = getTracker();
        if (tracker != null) {
            tracker.attachView(this.adManager.createView());
        }
        View view = (View) viewGroup;
        updateActivityId(view);
        boolean attachToContainer = this.adManager.attachToContainer(viewGroup);
        // recordImpression(false) and reportCloseStats run whether or not the container accepted
        // the view; only the follow-up differs.
        recordImpression(false);
        reportCloseStats();
        if (attachToContainer) {
            reportPauseStats();
        } else {
            // On rejection, logs the ad index, the SF error code and the ad id, with an empty
            // string standing in for a null id. The event goes through the global logger only if
            // one is set.
            Map hashMap = new HashMap();
            hashMap.put(StringDecoder.decode(""), getAdModel().getIndex());
            hashMap.put(StringDecoder.decode(""), AdError2.SF.getErrorCode());
            String decode = StringDecoder.decode("");
            String adId = getAdId();
            if (adId == null) {
                adId = "";
            }
            hashMap.put(decode, adId);
            EventTracker2 eventTracker = AdManager2.eventLogger;
            if (eventTracker != null) {
                eventTracker.logEvent(StringDecoder.decode(""), hashMap);
            }
        }
        // Observation starts only after activityId has been updated from this container's context.
        startObserving();
        attachView(view);
    }

    @Override
    public void onAdShown() {
        this.adManager.onAttach();
    }

    @Override
    public void onAdHidden() {
        this.adManager.onDetach();
    }

    @Override
    public void onLoaded() {
        if (AdManager2.traceEnabled) {
            AppLogger.instance.infoEvent(getAdModel(), StringDecoder.decode(""));
        }
        // The loaded flag is set before the listener runs, and onFailed clears it the same way;
        // with no listener the result is only stored.
        this.loaded = true;
        ResultListener resultListener = this.callback;
        if (resultListener != null) {
            resultListener.onComplete();
        }
    }

    @Override
    public void onFailed(String str) {
        Intrinsics.checkNotNullParameter(str, StringDecoder.decode(""));
        if (AdManager2.traceEnabled) {
            AppLogger.instance.infoEvent(getAdModel(), StringDecoder.decode("") + str);
        }
        this.loaded = false;
        ResultListener resultListener = this.callback;
        if (resultListener != null) {
            resultListener.onError(str);
        }
    }

    /**
     * Unwraps at most one ContextWrapper layer. An Activity behind two wrappers is not found, and
     * then the previous activityId is kept unchanged.
     */
    private final void updateActivityId(View view) {
        Context context = view.getContext();
        if (context instanceof Activity) {
            this.activityId = context.hashCode();
            return;
        }
        if (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            this.activityId = context.hashCode();
        }
    }

    @Override
    protected boolean shouldHandleEvent(ActivityTracker9.ActivityState activityState) {
        Intrinsics.checkNotNullParameter(activityState, StringDecoder.decode(""));
        if (activityState.getRevision() != 0 && activityState.getRevision() == getPageCount()) {
            BaseAdPresenter.StatObserver observer = getObserver();
            if (observer != null) {
                observer.getStatTracker().setClosed(true);
                TaskDatabase.holder.getInstance().save(observer.getStatTracker());
            }
        }
        return activityState.getResumeCount() != 0 && activityState.getResumeCount() == getPageCount();
    }
}
