/*
 * Requests an ad through a RewardedAdController2 from AdLoaderFactory and reports the outcome to
 * the AdProvider base. loadAd refreshes consent state, sets the slot id and attaches the
 * AdPayloadBuilder token when it is non-empty. The listener is registered before createRequester
 * starts the request. A displayed event wraps the controller in a ViewEventAdapter and dispatches
 * it as the success, while a failure reports its code and message. isLoaded is false, the refresh
 * interval is 0 and destroy does nothing.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class NotificationAdAdapter extends AdProvider {
    public NotificationAdAdapter(int adType, String adId) {
        super(adType, adId);
        Checks.checkParameter(adId, StringDecoder.decode(""));
    }

    public static final void notifyError(NotificationAdAdapter adapter, int code, String message) {
        adapter.reportCodeAndMessage(code, message);
    }

    public static final void notifyFailure(NotificationAdAdapter adapter, String message) {
        adapter.reportMessage(message);
    }

    public static final void notifySuccess(NotificationAdAdapter adapter, AdBase ad) {
        adapter.dispatchEvent(ad);
    }

    @Override
    public AdSource getAdType() {
        return NotificationAdType.cms_notification;
    }

    @Override
    public void load(Context context, int timeout) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        // A plain load uses no test mode and no extras.
        loadAd(context, timeout, false, new HashMap());
    }

    @Override
    public void loadAd(Context context, int timeout, boolean testMode, Map<String, String> extras) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        ConsentManager.INSTANCE.refresh();
        final RewardedAdController2 adRequest = AdLoaderFactory.newRewardedAd();
        adRequest.setSlotId(getAdUnitId());
        String cmsToken = new AdPayloadBuilder().setTestMode(testMode).putExtras(extras).build();
        // Covers both a null token from a JSON failure and an empty one; in either case the
        // request goes out without a token.
        if (!TextUtils.isEmpty(cmsToken)) {
            adRequest.setToken(cmsToken);
        }
        adRequest.setEventListener(new RewardedAdController2.RewardedAdListener() {
            @Override
            public void onAdDisplayed() {
                RewardedAdController2 controller = adRequest;
                Checks.checkExpression(controller, StringDecoder.decode(""));
                ViewEventAdapter adapter = new ViewEventAdapter(controller);
                // Success is dispatched when the ad is displayed, with the controller itself as
                // the dispatched ad.
                NotificationAdAdapter.notifySuccess(NotificationAdAdapter.this, adapter);
            }

            @Override
            public void onAdDismissed() {
            }

            @Override
            public void onAdFailed(ErrorCode code) {
                // A null code is reported with an empty message.
                if (code != null) {
                    NotificationAdAdapter adapter = NotificationAdAdapter.this;
                    int errorCode = code.getErrorCode();
                    String message = code.getErrorMessage();
                    Checks.checkExpression(message, StringDecoder.decode(""));
                    NotificationAdAdapter.notifyError(adapter, errorCode, message);
                    return;
                }
                NotificationAdAdapter.notifyFailure(NotificationAdAdapter.this, "");
            }
        });
        adRequest.createRequester();
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public long getRefreshInterval() {
        return 0;
    }

    @Override
    public int getProviderId() {
        return 66;
    }
}
