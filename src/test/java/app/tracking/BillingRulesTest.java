package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import watermelon.studio.melon.hero.idle.arena.gp.BillingHelper;

@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {

    /**
     * A flow with no activity never reaches the store; a product the store doesn't sell ends as refused, not as the
     * user's cancel, and Unity hears nothing; consuming a token the user doesn't own is no success for Unity; a paid
     * order whose upload fails (its URL is hidden) is retried once and kept, with one failed try, for a later retry.
     */
    @Test
    public void refusalsReachNoOneAndAFailedUploadIsKept() throws Exception {
        List<String> results = new ArrayList<>();
        BillingSdk.getServices().addPurchaseListener(new PurchaseCallback() {
            @Override
            public void onPurchasesLoaded(String productId, List<JsonPayload2> purchases) {
                results.add("paid " + productId);
            }

            @Override
            public void onResult(int resultCode, String productId, boolean cancelled) {
                results.add(resultCode + " " + productId + " " + cancelled);
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BillingHelper.launchPurchase(null, "iap_recharge_0002", "player-1");
        assertTrue(results.isEmpty());
        BillingHelper.launchPurchase(activity, "iap_recharge_0002", "player-1");
        assertEquals(Collections.singletonList(BillingClient.ITEM_UNAVAILABLE + " iap_recharge_0002 false"), results);

        BillingHelper.consumePurchases("iap_recharge_0002", "token-9");
        assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

        BillingClient.setProducts(Collections.singletonList(new AdItem("{\"\":\"iap_recharge_0003\"}")));
        BillingClient.setPurchases(Collections.singletonList(new EventItem("{\"\":\"iap_recharge_0003\"}", "")));
        BillingHelper.launchPurchase(activity, "iap_recharge_0003", "player-1");
        assertEquals("paid iap_recharge_0003", results.get(1));
        List<PurchaseRecord2> kept = new OrderCache(RuntimeEnvironment.getApplication()).getValidOrders(Long.MAX_VALUE);
        assertEquals(1, kept.size());
        assertEquals("iap_recharge_0003", kept.get(0).getOrderId());
        assertEquals(1, kept.get(0).getTryTimes());
    }
}
