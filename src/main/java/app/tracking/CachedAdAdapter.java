/*
 * Loads a rewarded ad of type c. From the response it keeps the first ad, that ad's config and the
 * config's ad space, then reports the ad as displayed to its RewardedAdListener. Errors go to the
 * same listener as failures. A static map from id to weakly held listeners can be read through
 * getCachedListener.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CachedAdAdapter extends AdLoader3 implements RewardedAdController2 {

    /**
     * The static map is shared by every instance, and weak references let listeners be garbage
     * collected.
     */
    private static Map<Integer, WeakReference<RewardedAdListener>> cache = new HashMap<>();
    private AdConfig5 creative;
    private AdConfig3 media;
    private RewardedAdListener listener;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public CachedAdAdapter() {
        super(AdsBridge.getContext());
    }

    public static RewardedAdListener getCachedListener(int id) {
        // Returns null both for an unknown id and for a listener that has already been collected.
        WeakReference<RewardedAdListener> ref = cache.get(id);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    @Override
    public void createRequester() {
        load(AdType2.c);
    }

    @Override
    public void setSlotId(String slotId) {
        // A fixed prefix is put before the slot id before the base class stores it.
        super.setSlotId(StringDecoder.decode("") + slotId);
    }

    @Override
    protected void setResponse(AdInfo2 response) {
        super.setResponse(response);
        // Assumes a non-empty ads list. If the ad's config is null, media keeps whatever value it
        // had before.
        ad = this.response.ads.get(0);
        creative = ad.config;
        if (creative != null) {
            media = creative.adSpace;
        }
        notifyDisplayed();
    }

    @Override
    protected void reportErrorCode(ErrorCode code) {
        super.reportErrorCode(code);
        notifyFailure(code);
    }

    private void notifyFailure(ErrorCode code) {
        if (listener != null) {
            listener.onAdFailed(code);
        }
    }

    private void notifyDisplayed() {
        if (listener != null) {
            listener.onAdDisplayed();
        }
    }

    @Override
    public void setEventListener(RewardedAdListener listener) {
        this.listener = listener;
    }
}
