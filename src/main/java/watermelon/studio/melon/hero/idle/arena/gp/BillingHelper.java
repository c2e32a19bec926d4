/*
 * Static bridge between the Unity game and BillingSdk for in-app products. initPay sets up the SDK
 * with a config, starts its connection and registers a PurchaseUpdateListener; the other methods
 * then work through BillingSdk.getServices(). Query and consume results flow back to Unity through
 * UnitySendMessage to the "lifeCycle" object. Product details are kept in the static skuListCache,
 * so getPrice can answer synchronous lookups once OnGetSkuDetail has arrived. The listener stored
 * by initPay is the one that dispose removes.
 */
package watermelon.studio.melon.hero.idle.arena.gp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

import app.tracking.ActivationManager;
import app.tracking.AdItem;
import app.tracking.BillingSdk;
import app.tracking.DefaultStore;
import app.tracking.InitListener;
import app.tracking.JsonPayload2;
import app.tracking.PurchaseCallback;
import app.tracking.RegionHelper;
import app.tracking.SdkConfig;
import app.tracking.SdkHost;
import app.tracking.Tracker;

public class BillingHelper {
    public static final String IAP_SUPPORT_ID = "iap_support2";
    public static final String Iap_Recharge_0001 = "iap_recharge_0001";
    public static final String Iap_Recharge_0002 = "iap_recharge_0002";
    public static final String Iap_Recharge_0003 = "iap_recharge_0003";
    public static final String Iap_Recharge_0004 = "iap_recharge_0004";
    public static final String Iap_Recharge_0005 = "iap_recharge_0005";
    public static final String Iap_Recharge_0006 = "iap_recharge_0006";
    public static final String Iap_Recharge_0007 = "iap_recharge_0007";
    public static final String Iap_Recharge_0008 = "iap_recharge_0008";
    public static final String Iap_Recharge_0009 = "iap_recharge_0009";
    public static final String Iap_Recharge_0010 = "iap_recharge_0010";
    public static final String Iap_Recharge_0011 = "iap_recharge_0011";
    public static final String Iap_Recharge_0012 = "iap_recharge_0012";
    public static final String Iap_Recharge_0013 = "iap_recharge_0013";
    public static final String Iap_Recharge_0014 = "iap_recharge_0014";
    public static final String Iap_Recharge_0015 = "iap_recharge_0015";
    public static final String Iap_Recharge_0016 = "iap_recharge_0016";
    public static final String Iap_Recharge_0017 = "iap_recharge_0017";
    public static final String Iap_Recharge_0018 = "iap_recharge_0018";
    public static final String Iap_Recharge_0019 = "iap_recharge_0019";
    public static final String Iap_Recharge_0020 = "iap_recharge_0020";
    public static final String Iap_Recharge_0021 = "iap_recharge_0021";
    public static final String Iap_Recharge_0022 = "iap_recharge_0022";
    public static final String Iap_Recharge_0023 = "iap_recharge_0023";
    public static final String Iap_Recharge_0024 = "iap_recharge_0024";
    public static final String Iap_Recharge_0025 = "iap_recharge_0025";
    public static final String Iap_Recharge_0026 = "iap_recharge_0026";
    public static final String Iap_Recharge_0027 = "iap_recharge_0027";
    public static final String Iap_Recharge_0028 = "iap_recharge_0028";
    public static final String Iap_Recharge_0029 = "iap_recharge_0029";
    public static final String Iap_Recharge_0030 = "iap_recharge_0030";
    public static final String Iap_Recharge_0031 = "iap_recharge_0031";
    public static final String Iap_Recharge_0032 = "iap_recharge_0032";
    public static final String Iap_Recharge_0033 = "iap_recharge_0033";
    public static final String Iap_Recharge_0034 = "iap_recharge_0034";
    public static final String Iap_Recharge_0035 = "iap_recharge_0035";
    public static final String Iap_Recharge_0036 = "iap_recharge_0036";
    public static final String Iap_Recharge_0037 = "iap_recharge_0037";
    public static final String Iap_Recharge_0038 = "iap_recharge_0038";
    public static final String Iap_Recharge_0039 = "iap_recharge_0039";
    public static final String Iap_Recharge_0040 = "iap_recharge_0040";
    public static final String Iap_Recharge_0041 = "iap_recharge_0041";
    public static final String Iap_Recharge_0042 = "iap_recharge_0042";
    public static final String Iap_Recharge_0043 = "iap_recharge_0043";
    /**
     * Passed to BillingSdk.initialize as its second argument in initPay.
     */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv7XPvdOTT3dOvnG15ipzCxO7na7ZHf/xNQoH6hV+wkpJV+0KTfg24HAFmKlnw24TRepm4ejylZ2DPxSlgZUQLjEqQdz/T9M+GASesLOWNttADEf3uioWL5BMD2hPdDdrQa9xuh3WQRHsfnWAzLS3mL4yb6tnWywfxSuqgTCs6cFRr1biEyt/ezXoeFoNSINb5Yth0YFe9xH2RMa1jeWZQwzUB0OtE4YekonZZ9x9N2CdSEXHUn/EZU2GkwIueUTjkhLxLTphLQM8rpJ3htzD7czN7+rz49Ndwt1ddJZtGjN4UbwbEpzS72oBBqVE/ENqbg8y7Vtx/+Edq0AXZhl1IwIDAQAB";


    /**
     * The 44 product ids queried by the no-argument querySkuDetails: IAP_SUPPORT_ID, then
     * iap_recharge_0001 through iap_recharge_0043 in order.
     */
    private static final String[] IN_APP_SKUS = {
            BillingHelper.IAP_SUPPORT_ID, Iap_Recharge_0001, Iap_Recharge_0002, BillingHelper.Iap_Recharge_0003, BillingHelper.Iap_Recharge_0004, BillingHelper.Iap_Recharge_0005, BillingHelper.Iap_Recharge_0006, BillingHelper.Iap_Recharge_0007, BillingHelper.Iap_Recharge_0008, BillingHelper.Iap_Recharge_0009, BillingHelper.Iap_Recharge_0010, BillingHelper.Iap_Recharge_0011, BillingHelper.Iap_Recharge_0012, BillingHelper.Iap_Recharge_0013, BillingHelper.Iap_Recharge_0014, Iap_Recharge_0015, BillingHelper.Iap_Recharge_0016, Iap_Recharge_0017, BillingHelper.Iap_Recharge_0018, BillingHelper.Iap_Recharge_0019, BillingHelper.Iap_Recharge_0020,
            BillingHelper.Iap_Recharge_0021, BillingHelper.Iap_Recharge_0022, Iap_Recharge_0023, BillingHelper.Iap_Recharge_0024, BillingHelper.Iap_Recharge_0025, BillingHelper.Iap_Recharge_0026, BillingHelper.Iap_Recharge_0027, BillingHelper.Iap_Recharge_0028, BillingHelper.Iap_Recharge_0029, Iap_Recharge_0030, BillingHelper.Iap_Recharge_0031, BillingHelper.Iap_Recharge_0032, BillingHelper.Iap_Recharge_0033, BillingHelper.Iap_Recharge_0034, BillingHelper.Iap_Recharge_0035, BillingHelper.Iap_Recharge_0036, BillingHelper.Iap_Recharge_0037, Iap_Recharge_0038, BillingHelper.Iap_Recharge_0039, Iap_Recharge_0040, Iap_Recharge_0041, BillingHelper.Iap_Recharge_0042, BillingHelper.Iap_Recharge_0043
    };
    private static final String TAG = "BillingHelper";
    /**
     * Set by initPay and read by dispose; calling dispose before initPay passes null to
     * removePurchaseListener.
     */
    private static PurchaseCallback purchaseFlowListener;
    /**
     * Each querySkuDetails callback replaces this whole list. It is read only by getPrice, which
     * treats null and empty alike.
     */
    private static List<AdItem> skuListCache;

    public static void initPay(Context context) {
        Log.d(TAG, "initPay");
        // Uses the application context, so the SDK does not hold on to the Context that was passed
        // in.
        BillingSdk.initialize(context.getApplicationContext(), PUBLIC_KEY, new SdkConfig() {
                    @Override
                    public String getAppKey() {
                        // The app key is the token ActivationManager holds under the service hub's
                        // name.
                        return ActivationManager.INSTANCE.getToken(SdkHost.serviceHub.getHubName());
                    }

                    @Override
                    public String getUserId() {
                        // The user id handed to the SDK is the country code from RegionHelper.
                        return RegionHelper.getCountryCode();
                    }

                    private Tracker tracker;

                    @Override
                    public Tracker getTracker() {
                        // Creates one DefaultStore on first use and returns that same instance on
                        // later calls to this config.
                        if (tracker == null) {
                            tracker = new DefaultStore();
                        }
                        return tracker;
                    }
                }
        );
        // The init callback ignores its code, so launchPurchase checks isServiceConnected itself
        // before each purchase.
        BillingSdk.getServices().startConnection(new InitListener() {
            @Override
            public void onInitFinished(int i) {

            }
        });
        // Kept in a static field so that dispose can unregister the same instance later.
        purchaseFlowListener = new PurchaseUpdateListener();
        BillingSdk.getServices().addPurchaseListener(purchaseFlowListener);
    }


    public static void dispose() {
        BillingSdk.getServices().removePurchaseListener(purchaseFlowListener);
    }

    public static void querySkuDetails(String itemtype, String[] skuList) {
        List<String> inAppSkuList = Arrays.asList(skuList);
        // The callback stores the result without checking code, so a failed query can leave the
        // cache null or empty.
        BillingSdk.getServices().querySkuDetails(itemtype, inAppSkuList, (code, result) -> {
            BillingHelper.skuListCache = result;
            // The Unity message carries an empty payload; the game reads prices back through
            // getPrice afterwards.
            UnityPlayer.UnitySendMessage("lifeCycle", "OnGetSkuDetail", "");
        });
    }

    public static void querySkuDetails() {
        List<String> inAppSkuList = Arrays.asList(IN_APP_SKUS);
        // Works like the overload above, with the type fixed to "inapp" and the ids taken from
        // IN_APP_SKUS.
        BillingSdk.getServices().querySkuDetails("inapp", inAppSkuList, (code, result) -> {
            BillingHelper.skuListCache = result;
            UnityPlayer.UnitySendMessage("lifeCycle", "OnGetSkuDetail", "");
        });
    }


    public static String getPrice(String sku) {
        // Scans the cache linearly and returns getImageUrl of the first item whose getTitle equals
        // sku. It returns "" when the cache is null or empty or nothing matches, for example
        // before any query has finished.
        if (skuListCache == null || skuListCache.isEmpty()) return "";
        for (int i = 0; i < skuListCache.size(); i++) {
            if (skuListCache.get(i).getTitle().equals(sku)) {
                return skuListCache.get(i).getImageUrl();
            }
        }
        return "";
    }


    public static void queryPurchases() {
        // Sends one DealWithPurchase message per owned purchase, carrying its label. A null or
        // empty result sends nothing, and the code is not checked.
        BillingSdk.getServices().queryPurchases((code, result) -> {
            if (result != null && !result.isEmpty()) {
                Log.d(TAG, "onQueryPurchasesFinished: size " + result.size());
                for (JsonPayload2 jsonPayload2 : result) {
                    Log.d(TAG, "onQueryPurchasesFinished:  " + jsonPayload2.getLabel());
                    UnityPlayer.UnitySendMessage("lifeCycle", "DealWithPurchase", jsonPayload2.getLabel());
                }
            }
        });
    }

    private static void startPay(Activity activity, String sku, String type, String accountId) {
        BillingSdk.getServices().launchPurchaseFlow(activity, sku, type, accountId);
    }


    public static void consumePurchases(String productId, String result) {
        // Passes result to consumePurchase. On code 0 it sends that same string back to Unity's
        // DealWithConsumeSuccess, so the game can match it to the consumed purchase; any other
        // code is only logged.
        BillingSdk.getServices().consumePurchase(result,
                (code, result1) -> {
                    Log.d(TAG, "onConsumeFinished: " + result1 + " , result:" + code);
                    if (code == 0) {
                        UnityPlayer.UnitySendMessage("lifeCycle", "DealWithConsumeSuccess", result);
                    }
                });
    }

    public static boolean isServiceConnected() {
        return BillingSdk.getServices().isServiceConnected();
    }

    public static boolean isAvailable() {
        return BillingSdk.getServices().isBillingSupported();
    }

    public static void launchPurchase(Activity context, String productId, String accountId) {
        // Three guards run in order: a null activity, a disconnected service, then unsupported
        // billing. Each one only logs and returns, so Unity gets no message when a purchase is
        // refused here.
        if (context == null) {
            Log.d(TAG, "activity");
            return;
        }
        if (!isServiceConnected()) {
            Log.d(TAG, "isServiceConnected");
            return;
        }
        if (!isAvailable()) {
            Log.d(TAG, "isAvailable");
            return;
        }
        Log.d(TAG, "startPay");
        // Beyond the guards, the purchase flow starts with an empty type string.
        startPay(context, productId, "", accountId);
    }

    /**
     * Registered by initPay. It forwards each loaded purchase's label, in list order, to Unity's
     * DealWithPurchase and ignores productType; onResult does nothing.
     */
    public static class PurchaseUpdateListener implements PurchaseCallback {

        @Override
        public void onPurchasesLoaded(String productType, List<JsonPayload2> purchases) {
            for (int i = 0; i < purchases.size(); i++) {
                UnityPlayer.UnitySendMessage("lifeCycle", "DealWithPurchase", purchases.get(i).getLabel());
            }
        }

        @Override
        public void onResult(int state, String data, boolean verified) {

        }
    }
}
