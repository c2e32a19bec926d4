/*
 * Implements the ad manager without contacting any ad network. Load calls are recorded into shared
 * collections held by AppBootstrap.INSTANCE, and queries are answered from those collections or
 * with fixed values. Interstitial, banner, native and reward loads each append an AdRequestItem
 * tagged with type 1, 2, 3 or 4 to the request-item list, and setAdActive and isAdActive later
 * look items up there by id. loadAd, setStateListener and putSetting write per-slot map entries,
 * onItemsLoaded appends AdRequest3 records to the ad-slot list, and reportAdState queues the slot
 * as a pending id. Readiness, cache and permission checks return false, and ad-object getters
 * return null.
 */
package app.tracking;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdController3 implements AdManager {
    @Override
    public void sendSspEvent(int first, int second, String value1, String value2) {
        // Both strings are null-checked and then dropped, so the only effect is failing fast on a
        // null argument.
        Checks.requireNotNull(value1, StringDecoder.decode(""));
        Checks.requireNotNull(value2, StringDecoder.decode(""));
    }

    @Override
    public void setCacheTag(int id, String name) {
        Checks.requireNotNull(name, StringDecoder.decode(""));
    }

    @Override
    public void setAdTag(int id, String name) {
        Checks.requireNotNull(name, StringDecoder.decode(""));
    }

    @Override
    public boolean isMemoryLow() {
        // Memory is reported as never low, whatever the device state.
        return false;
    }

    @Override
    public AdController removeController(long key) {
        // addController keeps nothing, so there is never a controller to remove and the result is
        // always null.
        return null;
    }

    @Override
    public void setStateListener(int key, StateListener stateListener) {
        // The raw Map cast allows an int key and a listener to be put whatever the map's declared
        // generic types are; a second call for the same key replaces the earlier listener.
        Checks.requireNotNull(stateListener, StringDecoder.decode(""));
        ((Map) AppBootstrap.INSTANCE.getSlotInfos()).put(key, stateListener);
    }

    @Override
    public void putSetting(int slot, String name) {
        // As with the listener map, a repeated slot overwrites the earlier name.
        Checks.requireNotNull(name, StringDecoder.decode(""));
        ((Map) AppBootstrap.INSTANCE.getSlotNames()).put(slot, name);
    }

    @Override
    public void reportSspEvent(int first, int second, String value1, String value2) {
        Checks.requireNotNull(value1, StringDecoder.decode(""));
        Checks.requireNotNull(value2, StringDecoder.decode(""));
    }

    @Override
    public void addController(long key, AdController value) {
        // The controller is checked but not stored, which is why removeController can only return
        // null.
        Checks.requireNotNull(value, StringDecoder.decode(""));
    }

    @Override
    public void scheduleAlarm() {
        // no-op
    }

    @Override
    public void loadAd(int adSlot, LoadCallback callback, long timeoutMs) {
        // A null callback leaves any earlier callback for the slot in place, while the time below
        // is always written; for example, loadAd(5, null, 3000) keeps slot 5's old callback and
        // sets its time to 3000.
        if (callback != null) {
            ((Map) AppBootstrap.INSTANCE.getSlotParams()).put(adSlot, callback);
        }
        ((Map) AppBootstrap.INSTANCE.getSlotTimes()).put(adSlot, timeoutMs);
    }

    @Override
    public void reportAdState(int adSlot) {
        // No ad is loaded; the slot id is only appended to the pending ids.
        AppBootstrap.INSTANCE.addPendingId(adSlot);
    }

    @Override
    public void setAdActive(int itemId, boolean flag) {
        // The scan is linear and stops at the first item with a matching id, so later items with
        // the same id keep their old flag; if no load call has added that id, nothing changes.
        List<AdRequestItem> items = AppBootstrap.INSTANCE.getRequestItems();
        Iterator<AdRequestItem> it = items.iterator();
        while (it.hasNext()) {
            AdRequestItem item = it.next();
            if (item.getId() == itemId) {
                item.setFlag(flag);
                return;
            }
        }
    }

    @Override
    public void loadNativeAd(int itemId) {
        // Type 3 marks a native request; data and value are not set, so they keep whatever a new
        // AdRequestItem starts with.
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        item.setType(3);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public void loadBannerAd(int itemId, AdEventListener listener) {
        // Type 2 marks a banner request; the listener is kept as the item's data, which the
        // single-argument overload leaves unset.
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        item.setData(listener);
        item.setType(2);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public void loadBannerAd(int itemId) {
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        item.setType(2);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public void loadInterstitial(int itemId, int value, AdEventListener data) {
        // Type 1 marks an interstitial; the int value is stored alongside the listener.
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        item.setValue(value);
        item.setData(data);
        item.setType(1);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public void loadInterstitial(int itemId, int value) {
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        item.setValue(value);
        item.setType(1);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public AdSdkAdapter getRewardAd(int adSlot) {
        return null;
    }

    @Override
    public AdContainer getInterstitialAd(int adSlot) {
        return null;
    }

    @Override
    public void loadAd(int adSlot, LoadCallback callback) {
        // Same as the three-argument overload, except that the time is forced to 0L and overwrites
        // any earlier timeout for the slot.
        if (callback != null) {
            ((Map) AppBootstrap.INSTANCE.getSlotParams()).put(adSlot, callback);
        }
        ((Map) AppBootstrap.INSTANCE.getSlotTimes()).put(adSlot, 0L);
    }

    @Override
    public AdSourceName getAdPlacement(int adSlot) {
        // Each call builds a new placement object whose name is null, so callers get a non-null
        // placement that carries no name.
        return (AdSourceName) (Object) new AdSourceName() {
            @Override
            public String getName() {
                return null;
            }
        };
    }

    @Override
    public void loadRewardAd(int itemId) {
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        // Type 4 marks a reward request.
        item.setType(4);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public void onItemsLoaded(int adKey, String adId, List<? extends AdFormat> sources, boolean isBid) {
        // adKey becomes the request's type, adId its slot, and isBid its auto-refresh flag.
        Checks.requireNotNull(adId, StringDecoder.decode(""));
        Checks.requireNotNull(sources, StringDecoder.decode(""));
        AdRequest3 req = new AdRequest3();
        req.setType(adKey);
        req.setAdSlot(adId);
        req.setAds(sources);
        req.setAutoRefresh(isBid);
        AppBootstrap.INSTANCE.getAdSlots().add(req);
    }

    @Override
    public void onItemsLoaded(int adKey, List<? extends AdFormat> sources, boolean isBid) {
        // Without a slot id, the appended AdRequest3 keeps a null adSlot.
        Checks.requireNotNull(sources, StringDecoder.decode(""));
        AdRequest3 req = new AdRequest3();
        req.setType(adKey);
        req.setAds(sources);
        req.setAutoRefresh(isBid);
        AppBootstrap.INSTANCE.getAdSlots().add(req);
    }

    @Override
    public boolean isAdActive(int itemId) {
        // Reads the flag of the first item with this id; an id that was never loaded reads as
        // false.
        List<AdRequestItem> items = AppBootstrap.INSTANCE.getRequestItems();
        Iterator<AdRequestItem> it = items.iterator();
        while (it.hasNext()) {
            AdRequestItem item = it.next();
            if (item.getId() == itemId) {
                return item.isFlag();
            }
        }
        return false;
    }

    @Override
    public boolean hasCachedAd(int adSlot) {
        return false;
    }

    @Override
    public AdView2 getBannerView(int adSlot) {
        return null;
    }

    @Override
    public List<NativeAdData> getInterstitialItems(int adSlot) {
        return null;
    }

    @Override
    public void pauseAd(int adSlot) {
        // no-op
    }

    @Override
    public void resumeAd(int adSlot) {
        // no-op
    }

    @Override
    public boolean isStatusAllowed(int itemId, boolean flag) {
        // Returns false for every id and flag combination.
        return false;
    }

    @Override
    public boolean isAllowed(int slot) {
        return false;
    }

    @Override
    public boolean isAdReady(int adSlot) {
        return false;
    }
}
