/*
 * Carries ad details from an ad click into the next listed activity that resumes, then tidies up
 * when that activity stops. register installs one LifecycleCallbacks object both as the
 * application's activity lifecycle listener and as an AppEventDispatcher start listener.
 * onInstalled stores the clicked presenter and its ArmadaInfo. The next resume of a listed
 * activity moves them onto that activity's intent and into a map keyed by activity hash. When the
 * activity stops, the code logs an event, closes the presenter and finishes the activity. The hook
 * itself is a process-wide singleton that is built lazily through Factory.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Parcelable;

import com.gardavio.android.armada.sdk.ArmadaInfo;

import java.util.HashMap;
import java.util.Map;

public final class ActivityHook {

    private LifecycleCallbacks callbacks;
    private static final String extraKey = StringDecoder.decode("");

    public static final Companion companion = new Companion(null);
    /**
     * Built on the first getValue call; SYNCHRONIZED mode means concurrent first callers still get
     * one ActivityHook from Factory.INSTANCE.
     */
    private static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, Factory.INSTANCE);

    public static final Lazy getInstance() {
        return lazyInstance;
    }

    /**
     * Each call makes a fresh callbacks object, keeps it in callbacks, and subscribes it to both
     * the application lifecycle and AppEventDispatcher, so onInstalled can deliver clicks that the
     * resume handler later consumes.
     */
    public final void register(Application app) {
        Intrinsics.checkNotNullParameter(app, StringDecoder.decode(""));

        LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();
        this.callbacks = lifecycleCallbacks;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        lifecycleCallbacks = this.callbacks;
        // The field was assigned just above, so this check passes whenever the registration call
        // returns normally.
        if (lifecycleCallbacks != null) {
            AppEventDispatcher.INSTANCE.addStartListener(lifecycleCallbacks);
        }
    }

    /**
     * adHolder and adInfo are a one-shot handoff from onInstalled to the next listed resume;
     * holders keeps each handed-off presenter until its activity stops.
     */
    public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks, AppEventDispatcher.StartListener {

        private BaseAdPresenter adHolder;
        private ArmadaInfo adInfo;
        private String activityName;
        /**
         * Keyed by activity.hashCode(); an entry is removed only when a listed activity stops with
         * an info extra present on its intent.
         */
        private final HashMap<Integer, BaseAdPresenter> holders;

        public LifecycleCallbacks() {
            this.holders = new HashMap();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
            // Records every resumed activity, listed or not; the stop handler later reports this
            // name, which by then is usually the activity that came to the front.
            this.activityName = activity.getClass().getCanonicalName();
            StringWhitelist whitelist = StringWhitelist.holder.getInstance();
            String className = activity.getClass().getCanonicalName();
            Intrinsics.checkNotNullExpressionValue(className, StringDecoder.decode(""));
            // Only listed activity classes consume the pending click; other activities leave
            // adHolder and adInfo in place for a later listed one.
            if (whitelist.isListed(className)) {
                if (this.adInfo != null) {
                    // Stored on the activity's own intent so onActivityStopped can read it back
                    // from that same intent, with no separate lookup.
                    activity.getIntent().putExtra(StringDecoder.decode(""), (Parcelable) this.adInfo);
                }
                BaseAdPresenter adHolder = this.adHolder;
                if (adHolder != null) {
                    this.holders.put(Integer.valueOf(activity.hashCode()), adHolder);
                }

                // Clearing both fields, even when they were already null, gives one click to at
                // most one activity; a second listed activity resuming afterwards gets nothing.
                this.adInfo = (ArmadaInfo) null;
                this.adHolder = (BaseAdPresenter) null;
            }

        }

        @Override
        public void onActivityPaused(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
            StringWhitelist whitelist = StringWhitelist.holder.getInstance();
            String value = activity.getClass().getCanonicalName();
            Intrinsics.checkNotNullExpressionValue(value, StringDecoder.decode(""));
            // Handles only listed activities that still carry the info extra, which in practice
            // means those that resumed after a click.
            if (whitelist.isListed(value)) {
                ArmadaInfo info = (ArmadaInfo) activity.getIntent().getParcelableExtra(StringDecoder.decode(""));
                if (info != null) {
                    Map params = new HashMap();

                    params.put(StringDecoder.decode(""), info.getType());
                    value = info.getName();
                    if (value != null) {
                        params.put(StringDecoder.decode(""), value);
                    }

                    // Android normally resumes the incoming activity before it stops the outgoing
                    // one, so this is typically the name of the activity that replaced the stopped
                    // one.
                    value = this.activityName;
                    if (value != null) {
                        params.put(StringDecoder.decode(""), value);
                    }

                    EventTracker2 tracker = AdManager2.eventLogger;
                    if (tracker != null) {
                        tracker.logDetailedEvent(StringDecoder.decode(""), params);
                    }

                    // Removing the entry here keeps the map from holding presenters for activities
                    // that have already left.
                    BaseAdPresenter presenter = this.holders.remove(Integer.valueOf(activity.hashCode()));
                    if (presenter != null) {
                        presenter.onClose();
                    }

                    // The activity finishes as soon as it stops, so leaving it for home or another
                    // screen removes it and returning will not show it again.
                    activity.finish();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
            // Runs for every activity, listed or not, so pending image loads tied to it are
            // cancelled once it is destroyed.
            ImageRequestManager.instance.cancelByActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, StringDecoder.decode(""));
        }

        // A click on an ad: the next listed activity that resumes is the one it opened
        @Override
        public void onInstalled(BaseAdPresenter adPresenter, ArmadaInfo armadaInfo) {
            this.adHolder = adPresenter;
            this.adInfo = armadaInfo;
        }
    }

    public static final class Companion {

        static final KProperty[] delegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), StringDecoder.decode(""), StringDecoder.decode("")))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The delegate property metadata is read but not used; the result is simply the lazily
         * created singleton.
         */
        public final ActivityHook getInstance() {
            Lazy lazy = ActivityHook.getInstance();
            KProperty property = delegates[0];
            return (ActivityHook) lazy.getValue();
        }
    }
}
