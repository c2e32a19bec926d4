package app.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class EventTracker4 {

    /**
     * 上下文
     */
    private final Context context;

    private final String userId;

    /**
     * 对象构造
     *
     * @param context 上下文
     */
    public EventTracker4(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public final void trackOpen() {
        track(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public final void trackPause() {
        track(StringDecoder.decode(""), StringDecoder.decode(""));
        PrivacyManager.Companion.getInstance(context).openUserAgreement();
    }

    public final void trackStop() {
        track(StringDecoder.decode(""), StringDecoder.decode(""));
        PrivacyManager.Companion.getInstance(context).acceptAll();
    }

    public final void trackResume() {
        PrivacyManager.Companion.getInstance(context).openPrivacyPolicy();
        track(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public final void trackFirstOpen() {
        if (!PrivacyManager.Companion.getInstance(context).isPrivacyPolicyAccepted()) {
            track(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * 事件埋点
     *
     * @param name 事件名
     */
    private final void track(String name, String value) {
        String groupId = StringDecoder.decode("");
        String eventId = StringDecoder.decode("") + name;
        Map<String, String> data = new HashMap<>();
        data.put(StringDecoder.decode(""), userId);
        data.put(StringDecoder.decode(""), value);
        PrivacyManager.Companion.getInstance(context).trackEvent(groupId, eventId, data);
    }
}
