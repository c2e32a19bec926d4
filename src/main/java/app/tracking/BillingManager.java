/*
 * Fronts a BillingManager2 client. getInstance creates the single instance and registers it with
 * BillingSdk.ServicesHolder, startConnection builds the client with a listener, and the other
 * methods forward calls to that client. Results return through the listener: setup codes go to the
 * InitListener, query results to queryListener, and restore and purchase results first to every
 * global PurchaseCallback and then to those kept under the product id. billingClient stays null
 * until startConnection runs, so every delegating method depends on it having been called.
 */
package app.tracking;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingManager {


    private static BillingManager instance = null;
    private static final String TAG = BillingManager.class.getSimpleName();
    private BillingManager2 billingClient;


    private Map<String, List<PurchaseCallback>> skuListenersByKey;
    private List<PurchaseCallback> purchaseListeners;
    private PurchaseQueryListener queryListener;


    private BillingManager() {

    }

    /**
     * Double-checked locking creates the instance once. Registration with ServicesHolder repeats
     * on every call, and nothing is returned to the caller.
     */
    public static void getInstance() {
        //double -check
        if (null == instance) {
            synchronized (BillingManager.class) {
                if (null == instance) {
                    instance = new BillingManager();
                }
            }
        }

        BillingSdk.ServicesHolder.setServices(instance);
    }

    public void startConnection(final InitListener listener) {

        // A second call while a client exists is logged and ignored, so only the first
        // InitListener is notified.
        if (null != billingClient) {
            BillingLog.warn(StringDecoder.decode(""));
            return;
        }

        // The per-product listener map is created before the client, so the callbacks below never
        // look it up while it is null.
        skuListenersByKey = new HashMap<>();

        billingClient = new BillingManager2(SdkContext.getInstance().getAppContext(), SdkContext.getInstance().getAppKey(), new BillingManager2.BillingListener() {

            @Override
            public void onSetupFinished(int code) {
                BillingLog.info(TAG, StringDecoder.decode("") + code);
                if (null != listener) {
                    listener.onInitFinished(code);
                }
            }

            @Override
            public void onPurchasesUpdated(int code, List<JsonPayload2> purchases) {
                // Non-zero codes are only logged; the result is forwarded either way, and the
                // purchase list may be null.
                if (code != 0) {
                    BillingLog.info(TAG, StringDecoder.decode("") + code);
                }

                if (null != queryListener) {
                    queryListener.onBillingPurchaseQueryFinished(code, purchases);
                }
            }

            @Override
            public void onPurchasesRestored(String productId, List<JsonPayload2> purchases) {
                BillingLog.info(TAG, StringDecoder.decode("") + productId);

                // Global listeners hear first, then those registered for this product id. Either
                // group may be absent.
                if (purchaseListeners != null) {
                    for (PurchaseCallback listener : purchaseListeners) {
                        listener.onPurchasesLoaded(productId, purchases);
                    }
                }

                List<PurchaseCallback> skuListeners = skuListenersByKey.get(productId);
                if (skuListeners != null) {
                    for (PurchaseCallback tx : skuListeners) {
                        tx.onPurchasesLoaded(productId, purchases);
                    }
                }
            }

            @Override
            public void onPurchaseResult(int code, String productId, boolean userCancelled) {
                BillingLog.info(TAG, StringDecoder.decode("") + productId + StringDecoder.decode("") + code + StringDecoder.decode("") + userCancelled);

                //通知所有监听
                if (purchaseListeners != null) {
                    for (PurchaseCallback listener : purchaseListeners) {
                        listener.onResult(code, productId, userCancelled);
                    }
                }

                //通知指定 sku 监听
                List<PurchaseCallback> skuListeners = skuListenersByKey.get(productId);
                if (skuListeners != null) {
                    for (PurchaseCallback tx : skuListeners) {
                        tx.onResult(code, productId, userCancelled);
                    }
                }
            }

        });


    }


    public void queryPurchases(PurchaseQueryListener listener) {
        billingClient.queryPurchases(listener);
    }

    public void querySkuDetails(final String itemType, final List<String> skuIds, final SkuDetailsListener listener) {
        // Adapts the client's ItemsListener to the caller's SkuDetailsListener. The listener is
        // called without a null check, so it must be non-null.
        billingClient.querySkuDetails(itemType, skuIds, new ItemsListener() {
            @Override
            public void onItems(int responseCode, List<AdItem> details) {
                listener.onBillingSkuDetailsResponse(responseCode, details);
            }
        });

    }

    public void consumePurchase(String token, final ConsumeListener listener) {

        // Reports the client's response code and token to the caller's listener, which must be
        // non-null.
        billingClient.consumePurchase(token, new StatusCallback2() {
            @Override
            public void onStatus(int responseCode, String outToken) {
                listener.onBillingConsumeResponse(responseCode, outToken);
            }
        });
    }

    /**
     * @param skuId     产品ID
     * @param itemType  项目类型
     * @param userId    用户ID
     **/
    public void launchPurchaseFlow(Activity activity, String skuId, String itemType, String userId) {
        // A single-product purchase: skuId is passed as oldSkuId and the new-product list is null.
        launchPurchaseFlowWithSkus(activity, skuId, null, itemType, userId);
    }

    /**
     * @param oldSkuId   原有产品ID
     * @param newSkuIds  升级后套餐产品ID
     * @param itemType   项目类型
     * @param userId     用户ID
     **/
    public void launchPurchaseFlowWithSkus(final Activity activity, final String oldSkuId, final ArrayList<String> newSkuIds, final String itemType, final String userId) {
        billingClient.launchPurchaseFlow(activity, oldSkuId, newSkuIds, itemType, userId);
    }


    public void addPurchaseListener(PurchaseCallback listener) {
        // The list is created on the first add. Adding the same listener twice makes it run twice,
        // and removal takes out one occurrence at a time.
        if (purchaseListeners == null) {
            purchaseListeners = new ArrayList<>();
        }

        purchaseListeners.add(listener);
    }

    public void removePurchaseListener(PurchaseCallback listener) {
        if (purchaseListeners != null) {
            purchaseListeners.remove(listener);
        }
    }


    /**
     * Both checks need startConnection to have run first.
     */
    public boolean isServiceConnected() {
        return billingClient.isConnected();
    }

    public boolean isBillingSupported() {
        return billingClient.isClientReady();
    }

}
