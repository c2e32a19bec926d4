/*
 * Caches product details as JSON strings in a KeyValueStore keyed by product id, stamping the
 * fetch time on each save.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

class ProductStore {
    private KeyValueStore store;

    public ProductStore(Context context) {
        this.store = new KeyValueStore(context, StringDecoder.decode(""));
    }

    public void save(SkuDetailsInfo productRecord) {
        // Records without a product id are skipped, since the id is the storage key.
        if (productRecord == null || TextUtils.isEmpty(productRecord.getProductId())) {
            return;
        }
        try {
            productRecord.setFetchTimeMillis(System.currentTimeMillis());
            store.putString(productRecord.getProductId(), JsonUtils.toJson(productRecord));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public SkuDetailsInfo load(String productId) {
        String json = store.getString(productId, "");
        if (json == null) {
            return null;
        }

        try {
            // Empty text yields null, and parse failures are printed and also return null, so
            // callers treat a corrupt entry like a missing one.
            return JsonUtils.fromJson(json, SkuDetailsInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
