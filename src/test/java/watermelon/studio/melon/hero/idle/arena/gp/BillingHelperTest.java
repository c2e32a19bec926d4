package watermelon.studio.melon.hero.idle.arena.gp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.tracking.AdItem;
import app.tracking.BillingSdk;
import app.tracking.EventItem;
import app.tracking.JsonPayload2;
import app.tracking.PurchaseCallback;

@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {
    @Test
    public void unityQueriesLaunchesConsumesAndRestores() throws Exception {
        // the application connected the store at start, in the main process
        assertTrue(BillingHelper.isServiceConnected());

        // the SDK's JSON keys are hidden (""), so a product's id and price are read under the same key
        BillingClient.setProducts(Collections.singletonList(new AdItem("{\"\":\"iap_support2\"}")));
        BillingHelper.querySkuDetails();
        assertEquals(Collections.singletonList("lifeCycle, OnGetSkuDetail, "), unity());
        assertEquals("iap_support2", BillingHelper.getPrice("iap_support2"));
        assertEquals("", BillingHelper.getPrice("iap_recharge_0001"));

        List<String> results = new ArrayList<>();
        PurchaseCallback watcher = new PurchaseCallback() {
            @Override
            public void onPurchasesLoaded(String productId, List<JsonPayload2> purchases) {
                results.add("paid " + productId);
            }

            @Override
            public void onResult(int resultCode, String productId, boolean cancelled) {
                results.add(resultCode + " " + productId);
            }
        };
        BillingSdk.getServices().addPurchaseListener(watcher);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingHelper.launchPurchase(activity, "iap_support2", "player-1");
        BillingSdk.getServices().removePurchaseListener(watcher);
        // the store is asked for the product, and the flow ends unpaid
        assertEquals(Collections.singletonList(BillingClient.USER_CANCELED + " iap_support2"), results);
        assertEquals(Collections.singletonList("lifeCycle, OnGetSkuDetail, "), unity());

        ShadowLog.clear();
        BillingClient.setPurchases(Collections.singletonList(new EventItem("{\"\":\"token-1\"}", "")));
        BillingHelper.consumePurchases("iap_support2", "token-1");
        assertEquals(Collections.singletonList("lifeCycle, DealWithConsumeSuccess, token-1"), unity());

        // a paid purchase reaches Unity
        ShadowLog.clear();
        BillingClient.setProducts(Collections.singletonList(new AdItem("{\"\":\"iap_recharge_0001\"}")));
        BillingClient.setPurchases(Collections.singletonList(new EventItem("{\"\":\"iap_recharge_0001\"}", "")));
        BillingHelper.launchPurchase(Robolectric.buildActivity(Activity.class).setup().get(), "iap_recharge_0001", "player-1");

        assertEquals(Collections.singletonList("lifeCycle, DealWithPurchase, iap_recharge_0001"), unity());

        // a restored purchase whose signature fails is dropped
        ShadowLog.clear();
        BillingClient.setPurchases(Collections.singletonList(new EventItem("{\"\":\"iap_support2\"}", "c2lnbmF0dXJl")));
        List<List<JsonPayload2>> answers = new ArrayList<>();
        BillingSdk.getServices().queryPurchases((code, purchases) -> answers.add(purchases));
        BillingHelper.queryPurchases();

        assertEquals(Collections.singletonList(Collections.emptyList()), answers);
        assertEquals(Collections.emptyList(), unity());
    }

    private static List<String> unity() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg.replace("UnitySendMessage(", "").replace(")", ""));
        }
        return messages;
    }
}
