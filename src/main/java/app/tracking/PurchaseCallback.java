package app.tracking;

import java.util.List;

/**
 * Listener of the purchase flow, registered through
 * {@link BillingManager#addPurchaseListener(PurchaseCallback)}
 */
public interface PurchaseCallback {
    /**
     * @param productId the product bought
     * @param purchases the purchases delivered by the store
     */
    void onPurchasesLoaded(String productId, List<JsonPayload2> purchases);

    /**
     * @param resultCode the response code of a purchase that did not complete
     * @param productId  the product
     * @param cancelled  whether the user left the flow
     */
    void onResult(int resultCode, String productId, boolean cancelled);
}
