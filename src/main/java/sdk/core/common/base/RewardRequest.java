package sdk.core.common.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.tracking.StringDecoder;

/** The reward claim a rewarded video sends when it is closed after it was watched. */
public final class RewardRequest {
    private final Map<String, String> params = new HashMap<>();

    private RewardRequest() {
    }

    public static RewardRequest create(Context context, String rewardId, String adUnitId, String appId,
            String sessionId, String title, int width, long watchedTime) {
        RewardRequest request = new RewardRequest();
        request.params.put(StringDecoder.decode(""), context.getPackageName());
        request.params.put(StringDecoder.decode(""), rewardId);
        request.params.put(StringDecoder.decode(""), adUnitId);
        request.params.put(StringDecoder.decode(""), appId);
        request.params.put(StringDecoder.decode(""), sessionId);
        request.params.put(StringDecoder.decode(""), title);
        request.params.put(StringDecoder.decode(""), String.valueOf(width));
        request.params.put(StringDecoder.decode(""), String.valueOf(watchedTime));
        return request;
    }

    public Map<String, String> toParams() {
        return params;
    }
}
