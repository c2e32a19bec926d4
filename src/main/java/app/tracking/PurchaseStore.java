package app.tracking;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Purchases waiting for their product details, kept across restarts.
 */
class PurchaseStore {

    private KeyValueStore store;

    public PurchaseStore(Context context) {
        this.store = new KeyValueStore(context, StringDecoder.decode(""));
    }

    public List<PurchaseRecord> loadPurchases() {
        List<PurchaseRecord> values = new ArrayList<>();
        for (Object value : store.getAll().values()) {
            if (value instanceof String) {
                try {
                    PurchaseRecord record = JsonUtils.fromJson((String) value, PurchaseRecord.class);
                    if (record != null && record.isValid()) {
                        values.add(record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return values;
    }

    public void savePurchase(PurchaseRecord record) {
        try {
            store.putString(record.getOrderId(), JsonUtils.toJson(record));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void removePurchase(String orderId) {
        store.remove(orderId);
    }
}
