package app.tracking;

import java.util.HashMap;

/** Hands the ad SDK's named events (ad clicks and the like) on to the app's analytics. */
public final class AppEventsBridge implements StringCallback {
    @Override
    public void onEvent(String str) {
        Analytics.Companion.getInstance().trackMap(str, new HashMap<String, Object>());
    }
}
