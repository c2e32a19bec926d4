package app.tracking;

/**
 * Callback from
 * {@link BillingManager#consumePurchase}
 */
public interface ConsumeListener {
    /**
     * @param resultCode    the response code
     * @param purchaseToken the token of the consumed purchase
     */
    void onBillingConsumeResponse(int resultCode, String purchaseToken);
}
