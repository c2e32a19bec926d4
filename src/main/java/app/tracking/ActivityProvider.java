package app.tracking;

import android.app.Activity;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/** The activity the user is in, and the IronSource app key from its network's init config. */
public final class ActivityProvider {
    public static final ActivityProvider INSTANCE = new ActivityProvider();

    private ActivityProvider() {
    }

    public final Activity getCurrentActivity() {
        WeakReference<Activity> resumed = AdSdk.instance.getResumedActivity();
        return resumed != null ? resumed.get() : null;
    }

    public final String getAppKey() {
        JSONObject config = AdEventType.irs.getInitConfig();
        return config != null ? config.optString(StringDecoder.decode("")) : null;
    }
}
