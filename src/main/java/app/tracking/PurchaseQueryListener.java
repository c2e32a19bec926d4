package app.tracking;

import java.util.List;

/**
 * Callback from
 * {@link BillingManager#queryPurchases}
 */
public interface PurchaseQueryListener {

    /**
     * @param resultCode the response code
     * @param jsonList the purchase list,could be null
     */
    void onBillingPurchaseQueryFinished(int resultCode, List<JsonPayload2> jsonList);
}
