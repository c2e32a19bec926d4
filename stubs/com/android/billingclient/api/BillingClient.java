// Stand-in for Google Play Billing's client (the store is not rebuilt here): it answers unpaid, with no products and no purchases, unless a test's own call sets them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.tracking.AdItem;
import app.tracking.ContentTargeting;
import app.tracking.EventItem;
import app.tracking.EventsReadyListener;
import app.tracking.ItemsListener;
import app.tracking.ProgressListener;
import app.tracking.StatusCallback2;
import app.tracking.SyncRequest;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int FEATURE_NOT_SUPPORTED = -2;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_NOT_OWNED = 8;

    private static final List<AdItem> products = new ArrayList<>();
    private static final List<EventItem> purchases = new ArrayList<>();

    private final EventsReadyListener listener;

    private BillingClient(EventsReadyListener listener) {
        this.listener = listener;
    }

    /** For tests: the products the store sells. */
    public static void setProducts(List<AdItem> items) {
        products.clear();
        products.addAll(items);
    }

    /** For tests: the purchases the user owns. */
    public static void setPurchases(List<EventItem> items) {
        purchases.clear();
        purchases.addAll(items);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(ProgressListener listener) {
        listener.onSetupFinished(OK);
    }

    public int isFeatureSupported(String feature) {
        return FEATURE_NOT_SUPPORTED;
    }

    public void querySkuDetailsAsync(ContentTargeting params, ItemsListener listener) {
        List<AdItem> found = new ArrayList<>();
        for (AdItem item : products) {
            if (params.getKeywords().contains(item.getTitle())) {
                found.add(item);
            }
        }
        listener.onItems(OK, found);
    }

    public EventItem.EventItemList queryPurchases(String type) {
        return new EventItem.EventItemList(OK, new ArrayList<>(purchases));
    }

    /** The flow ends with the purchase a test set for the product; else the user leaves it without paying. */
    public int launchBillingFlow(Activity activity, SyncRequest request) {
        for (EventItem purchase : purchases) {
            if (purchase.getLabel().equals(request.getSku())) {
                List<EventItem> bought = new ArrayList<>();
                bought.add(purchase);
                listener.onEvents(OK, bought);
                return OK;
            }
        }
        for (AdItem item : products) {
            if (item.getTitle().equals(request.getSku())) {
                listener.onEvents(USER_CANCELED, null);
                return OK;
            }
        }
        return ITEM_UNAVAILABLE;
    }

    public void consumeAsync(String purchaseToken, StatusCallback2 listener) {
        for (EventItem purchase : purchases) {
            if (purchase.getDetail().equals(purchaseToken)) {
                purchases.remove(purchase);
                listener.onStatus(OK, purchaseToken);
                return;
            }
        }
        listener.onStatus(ITEM_NOT_OWNED, purchaseToken);
    }

    public static class Builder {
        private EventsReadyListener listener;

        public Builder www(EventsReadyListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient www() {
            return new BillingClient(listener);
        }
    }
}
