package app.tracking;

import java.util.List;

/**
 * Callback from
 * {@link BillingManager#querySkuDetails}
 */
public interface SkuDetailsListener {
    /**
     * @param resultCode the response code
     * @param details    the product details, could be null
     */
    void onBillingSkuDetailsResponse(int resultCode, List<AdItem> details);
}
