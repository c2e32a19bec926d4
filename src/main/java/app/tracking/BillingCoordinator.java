/*
 * Holds purchases that cannot be reported yet because their product details are missing or stale,
 * and passes them to a PurchaseRetryQueue once details arrive. handlePurchase calls applyRecord,
 * which merges purchase and product data into a PurchaseRecord2 for the retry queue; if that
 * fails, the purchase is saved through PurchaseStore and held in purchaseQueue. applyRecords later
 * releases held purchases whose product ids match freshly supplied details. A repeating restore
 * timer sends a broadcast while anything is held and stops itself once the queue is empty. init
 * must run before any other method, because it creates every store and queue.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class BillingCoordinator {

    /**
     * Holder idiom: the instance is built when getInstance first touches Holder, and class
     * initialization makes that thread-safe.
     */
    static class Holder{
        private static BillingCoordinator instance = new BillingCoordinator();
    }

    public static BillingCoordinator getInstance() {
        return Holder.instance;
    }

    private Timer restoreTimer;
    private PrefStore preferences;

    private PurchaseStore purchaseStorage;
    private Context appContext;

    private static final String TAG = BillingCoordinator.class.getSimpleName();

    private BlockingQueue<PurchaseRecord> purchaseQueue;

    private ProductStore productStore;
    private PurchaseRetryQueue purchaseRetryQueue;
    private BillingCoordinator() {

    }

    /**
     * Stored purchases are loaded into purchaseQueue before hasPendingPurchases is checked. This
     * way, purchases saved in an earlier run restart the restore timer, whose first tick waits the
     * read-timeout option in seconds.
     */
    public void init(Context context) {
        this.appContext = context;
        productStore = new ProductStore(context);
        purchaseQueue = new LinkedBlockingDeque<>();
        purchaseStorage = new PurchaseStore(context);
        preferences = new PrefStore(context);

        List<PurchaseRecord> storedOrders = purchaseStorage.loadPurchases();
        if (!(null == storedOrders || storedOrders.isEmpty())) {
            purchaseQueue.addAll(storedOrders);
        }

        boolean needRestore = hasPendingPurchases();
        if (needRestore) {
            long timeout = SdkContext.getInstance().getOptions().getReadTimeout();
            BillingLog.info(TAG, StringDecoder.decode("") + timeout);
            startRestoreTimer(timeout);
        } else {
            BillingLog.info(TAG, StringDecoder.decode(""));
        }

        // The retry queue is created last. handlePurchase and applyRecords reach it through
        // applyRecord, so neither should be called before init returns.
        purchaseRetryQueue = new PurchaseRetryQueue();
        purchaseRetryQueue.init(context);
    }

    /**
     * split orders into pending and unpending list
     */
    public void splitProductIds(Set<String> pendingSkuIds, Set<String> unpendingSkuIds) {
        if (pendingSkuIds == null || unpendingSkuIds == null) {
            return;
        }

        // Each held purchase's product id goes to unpendingSkuIds when its saved preference equals
        // the decoded constant, otherwise to pendingSkuIds. The caller's sets are filled in place
        // and never cleared here.
        for (PurchaseRecord record : purchaseQueue) {
            String productId = record.getProductId();

            if (TextUtils.equals(getPreference(productId), StringDecoder.decode(""))) {
                unpendingSkuIds.add(record.getProductId());
            } else {
                pendingSkuIds.add(record.getProductId());
            }
        }
    }

    /**
     * process purchase callback
     */
    public void handlePurchase(PurchaseRecord purchaseRecord) {
        // A purchase whose order id is already held is ignored, so a repeated callback for the
        // same order is not stored twice.
        for (PurchaseRecord order : purchaseQueue) {
            if (TextUtils.equals(order.getOrderId(), purchaseRecord.getOrderId())) {
                BillingLog.warn(StringDecoder.decode("") + order.getOrderId());
                return;
            }
        }

        SkuDetailsInfo product = productStore.load(purchaseRecord.getProductId());
        boolean handled = applyRecord(purchaseRecord, product);

        // Without usable product details, the purchase is persisted and held, and the restore
        // timer is started with the cache-timeout delay. If a timer already exists, it is left
        // unchanged.
        if (!handled) {
            BillingLog.debug(TAG, StringDecoder.decode(""));
            purchaseStorage.savePurchase(purchaseRecord);
            purchaseQueue.offer(purchaseRecord);

            long restoreTimeout = SdkContext.getInstance().getOptions().getCacheTimeout();
            startRestoreTimer(restoreTimeout);
        }
    }


    private boolean applyRecord(PurchaseRecord purchase, SkuDetailsInfo productRecord) {
        // Missing or stale details mean the order cannot be completed, so the caller keeps the
        // purchase held.
        if (productRecord == null || productRecord.isStale()) {
            return false;
        }

        // Purchase fields are copied first and product fields second into a fresh PurchaseRecord2,
        // which the retry queue then sends.
        PurchaseRecord2 order = new PurchaseRecord2();
        order.copyFrom(purchase);
        order.copyFrom(productRecord);

        BillingLog.debug(TAG, StringDecoder.decode(""));
        purchaseRetryQueue.enqueue(order);
        return true;
    }

    public void savePreference(String key, String value) {
        preferences.put(key, value);
    }

    public String getPreference(String pid) {
        return preferences.getValue(pid);
    }

    public boolean hasPendingPurchases() {
        return purchaseQueue.size() > 0;
    }


    /**
     * True only when cached details for the id exist and are not stale.
     */
    public boolean isProductOwned(String pid) {
        SkuDetailsInfo productRecord = productStore.load(pid);
        return productRecord != null && !productRecord.isStale();
    }


    public void saveAll(List<SkuDetailsInfo> skuDetailsInfoList) {
        if (skuDetailsInfoList == null) {
            return;
        }

        for (SkuDetailsInfo skuDetailsInfo : skuDetailsInfoList) {
            saveRecord(skuDetailsInfo);
        }
    }

    /**
     * Stamps the fetch time before ProductStore.save, which stamps it again.
     */
    public void saveRecord(SkuDetailsInfo SkuDetailsInfo) {
        SkuDetailsInfo.setFetchTimeMillis(System.currentTimeMillis());
        this.productStore.save(SkuDetailsInfo);
    }

    /**
     * For each supplied detail, every held purchase with the same product id is applied. Only
     * successful ones are removed from PurchaseStore and from purchaseQueue, through the iterator
     * so the scan stays valid. Stale details leave their purchases held, and count ends as the
     * number released.
     */
    public void applyRecords(List<SkuDetailsInfo> SkuDetailsInfos) {
        if (SkuDetailsInfos == null || purchaseQueue == null) {
            return;
        }
        int count = 0;
        for (SkuDetailsInfo skuDetailsInfo : SkuDetailsInfos) {
            Iterator<PurchaseRecord> iterator = purchaseQueue.iterator();
            while (iterator.hasNext()) {
                PurchaseRecord record = iterator.next();
                if (TextUtils.equals(skuDetailsInfo.getProductId(), record.getProductId())) {
                    boolean handled = applyRecord(record, skuDetailsInfo);
                    if (handled) {
                        purchaseStorage.removePurchase(record.getOrderId());
                        iterator.remove();

                        count++;
                    }
                }
            }
        }
        BillingLog.debug(TAG, StringDecoder.decode("") + count);
    }

    public void startRestoreTimer(long delay) {
        // delay and the cache-timeout period are in seconds. For example, delay 30 with period 60
        // gives a first run at 30000 ms and then one every 60000 ms. While a timer exists, further
        // calls change nothing.
        if (this.restoreTimer == null) {
            // cache timeout
            long period = SdkContext.getInstance().getOptions().getCacheTimeout();
            BillingLog.debug(TAG, String.format(StringDecoder.decode(""), delay, period));

            this.restoreTimer = new Timer();
            this.restoreTimer.schedule(new RestoreCheckTask(), delay * 1000, period * 1000);
        } else {
            BillingLog.debug(TAG, StringDecoder.decode(""));
        }
    }

    class RestoreCheckTask extends TimerTask {
        private RestoreCheckTask() {
        }

        @Override
        public void run() {
            // While purchases are held, each tick enables DebugSwitch and sends a broadcast intent
            // through the app context.
            if (hasPendingPurchases()) {
                BillingLog.info(TAG, StringDecoder.decode(""));

                DebugSwitch.setEnabled(true);
                Intent intent = new Intent(StringDecoder.decode(""));
                appContext.sendBroadcast(intent);
            } else {
                // Once nothing is held, the timer cancels itself and clears the field, so a later
                // startRestoreTimer can create a fresh one.
                restoreTimer.cancel();
                restoreTimer = null;
                BillingLog.info(TAG, StringDecoder.decode(""));
            }
        }
    }
}
