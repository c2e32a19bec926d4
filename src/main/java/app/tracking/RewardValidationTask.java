/*
 * Validates a reward for an ad with the server. It aborts once the ad has expired. It sends the
 * zone key and a code, and maps the result onto the reward listener. Every outcome of both the
 * error and success paths, except an unparseable reply, also stores an `AdUnitConfig` on the ad
 * with `setResult`.
 */
package app.tracking;

import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;

public class RewardValidationTask extends ResultRequestTask {
    private final Ad2 ad;
    private final AppLovinAdRewardListener rewardListener;

    public RewardValidationTask(Ad2 ad, AppLovinAdRewardListener listener, SdkController sdk) {
        super(StringDecoder.decode(""), sdk);
        this.ad = ad;
        this.rewardListener = listener;
    }

    @Override
    protected boolean shouldAbort() {
        return ad.isExpired();
    }

    @Override
    public String getPath() {
        return StringDecoder.decode("");
    }

    @Override
    protected void handleError(int errorCode) {
        super.handleError(errorCode);

        String status;
        // Codes from 400 to 499 count as rejection and pass empty extras. Every other code counts
        // as a failed validation and is passed to the listener. For example, 404 rejects while 500
        // fails.
        if (errorCode >= 400 && errorCode < 500) {
            status = StringDecoder.decode("");
            rewardListener.userRewardRejected(ad, Collections.<String, String>emptyMap());
        } else {
            status = StringDecoder.decode("");
            rewardListener.validationRequestFailed(ad, errorCode);
        }
        ad.setResult(AdUnitConfig.create(status));
    }

    @Override
    protected void fillPayload(JSONObject payload) {
        String adId = ad.getAdZone().getKey();
        JsonReader.putString(payload, StringDecoder.decode(""), adId, sdk);

        String clCode = ad.getClCode();
        // An empty or null code is replaced with a default, so the field is always sent.
        if (!StringUtils.isNotEmpty(clCode)) {
            clCode = StringDecoder.decode("");
        }
        JsonReader.putString(payload, StringDecoder.decode(""), clCode, sdk);
    }

    @Override
    protected void deliverResult(AdUnitConfig config) {
        // The result is stored before the listener is called, so the listener already sees it on
        // the ad.
        ad.setResult(config);
        String status = config.getAdUnitId();
        Map<String, String> extras = config.getExtras();

        // The status read back through `getAdUnitId` is compared with three fixed values. Any
        // other status is reported as a failed validation with code -400.
        if (status.equals(StringDecoder.decode(""))) {
            rewardListener.userRewardVerified(ad, extras);
        } else if (status.equals(StringDecoder.decode(""))) {
            rewardListener.userOverQuota(ad, extras);
        } else if (status.equals(StringDecoder.decode(""))) {
            rewardListener.userRewardRejected(ad, extras);
        } else {
            rewardListener.validationRequestFailed(ad, -400);
        }
    }
}
