package app.tracking;

import com.android.billingclient.api.BillingClient;

/**
 * Hooks the store's billing service so that a purchase carries the buyer's session id. The store here is a
 * stand-in (stubs/) that has no service to hook and takes no session id, so both calls leave it as it is.
 */
final class BillingProxyHandler {

    private BillingProxyHandler() {
    }

    static void installProxy(BillingClient client) {
    }

    static void setSessionId(String sessionId) {
    }
}
