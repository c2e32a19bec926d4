package app.tracking;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AdController3 implements AdManager {
    @Override
    public void logPair(int first, int second, String value1, String value2) {
        Checks.requireNotNull(value1, StringDecoder.decode(""));
        Checks.requireNotNull(value2, StringDecoder.decode(""));
    }

    @Override
    public void logName(int id, String name) {
        Checks.requireNotNull(name, StringDecoder.decode(""));
    }

    @Override
    public void checkName(int id, String name) {
        Checks.requireNotNull(name, StringDecoder.decode(""));
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public AdController getController(long key) {
        return null;
    }

    @Override
    public void setStateListener(int key, StateListener stateListener) {
        Checks.requireNotNull(stateListener, StringDecoder.decode(""));
        ((Map) AppBootstrap.INSTANCE.getSlotInfos()).put(key, stateListener);
    }

    @Override
    public void setSlotName(int slot, String name) {
        Checks.requireNotNull(name, StringDecoder.decode(""));
        ((Map) AppBootstrap.INSTANCE.getSlotNames()).put(slot, name);
    }

    @Override
    public void check(int first, int second, String value1, String value2) {
        Checks.requireNotNull(value1, StringDecoder.decode(""));
        Checks.requireNotNull(value2, StringDecoder.decode(""));
    }

    @Override
    public void setController(long key, AdController value) {
        Checks.requireNotNull(value, StringDecoder.decode(""));
    }

    @Override
    public void reset() {
        // no-op
    }

    @Override
    public void setLoadCallback(int adSlot, LoadCallback callback, long timeoutMs) {
        if (callback != null) {
            ((Map) AppBootstrap.INSTANCE.getSlotParams()).put(adSlot, callback);
        }
        ((Map) AppBootstrap.INSTANCE.getSlotTimes()).put(adSlot, timeoutMs);
    }

    @Override
    public void addPending(int adSlot) {
        AppBootstrap.INSTANCE.addPendingId(adSlot);
    }

    @Override
    public void setItemFlag(int itemId, boolean flag) {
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
    public void addType3Item(int itemId) {
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        item.setType(3);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public void addListenerItem(int itemId, AdEventListener listener) {
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        item.setData(listener);
        item.setType(2);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public void addIdItem(int itemId) {
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        item.setType(2);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public void addDataItem(int itemId, int value, AdEventListener data) {
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        item.setValue(value);
        item.setData(data);
        item.setType(1);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public void addIntItem(int itemId, int value) {
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        item.setValue(value);
        item.setType(1);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public AdSdkAdapter getSdkAdapter(int adSlot) {
        return null;
    }

    @Override
    public AdContainer getContainer(int adSlot) {
        return null;
    }

    @Override
    public void setLoadCallback(int adSlot, LoadCallback callback) {
        if (callback != null) {
            ((Map) AppBootstrap.INSTANCE.getSlotParams()).put(adSlot, callback);
        }
        ((Map) AppBootstrap.INSTANCE.getSlotTimes()).put(adSlot, 0L);
    }

    @Override
    public AdSourceName getAdInfo(int adSlot) {
        return (AdSourceName) (Object) new AdSourceName() {
            @Override
            public String getName() {
                return null;
            }
        };
    }

    @Override
    public void addType4Item(int itemId) {
        AdRequestItem item = new AdRequestItem();
        item.setId(itemId);
        item.setType(4);
        AppBootstrap.INSTANCE.getRequestItems().add(item);
    }

    @Override
    public void addAdRequest(int adKey, String adId, List<? extends AdFormat> sources, boolean isBid) {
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
    public void addAdRequest(int adKey, List<? extends AdFormat> sources, boolean isBid) {
        Checks.requireNotNull(sources, StringDecoder.decode(""));
        AdRequest3 req = new AdRequest3();
        req.setType(adKey);
        req.setAds(sources);
        req.setAutoRefresh(isBid);
        AppBootstrap.INSTANCE.getAdSlots().add(req);
    }

    @Override
    public boolean isItemFlag(int itemId) {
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
    public boolean isAvailable(int adSlot) {
        return false;
    }

    @Override
    public AdView2 getView(int adSlot) {
        return null;
    }

    @Override
    public List<NativeAdData> getNativeAds(int adSlot) {
        return null;
    }

    @Override
    public void onIdle(int adSlot) {
        // no-op
    }

    @Override
    public void onDestroyed(int adSlot) {
        // no-op
    }

    @Override
    public boolean checkFlag(int itemId, boolean flag) {
        return false;
    }

    @Override
    public boolean isLoaded(int adSlot) {
        return false;
    }
}
