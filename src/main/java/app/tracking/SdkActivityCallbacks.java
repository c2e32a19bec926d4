/*
 * Lifecycle callbacks that AdSdk.initialize registers on the Application. They keep AdSdk's
 * created and resumed activity references pointing at the most recent activity for each event.
 * Each update wraps the activity in a new WeakReference, so a finished activity can still be
 * garbage collected. The other callbacks only check their argument.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class SdkActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    SdkActivityCallbacks() {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Preconditions.checkNotNullParameter(activity, StringDecoder.decode(""));
        // The reference is not cleared on destroy. Once the activity is collected, the stored
        // reference returns null from get.
        AdSdk.instance.setCreatedActivity(new WeakReference(activity));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Preconditions.checkNotNullParameter(activity, StringDecoder.decode(""));
        AdSdk.instance.setResumedActivity(new WeakReference(activity));
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Preconditions.checkNotNullParameter(activity, StringDecoder.decode(""));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Preconditions.checkNotNullParameter(activity, StringDecoder.decode(""));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Preconditions.checkNotNullParameter(activity, StringDecoder.decode(""));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Preconditions.checkNotNullParameter(activity, StringDecoder.decode(""));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Preconditions.checkNotNullParameter(activity, StringDecoder.decode(""));
    }
}
