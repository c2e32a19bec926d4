package app.tracking;

import android.text.TextUtils;

/**
 * A purchase kept until it can be uploaded as an order: its ids, its token and the buyer's mobile country code.
 */
public class PurchaseRecord {
    private String orderId;
    private String productId;
    private String purchaseToken;
    private long purchaseTime;
    private String mcc;

    public void copyFrom(EventItem purchase) {
        orderId = purchase.getKind();
        productId = purchase.getLabel();
        purchaseToken = purchase.getDetail();
        purchaseTime = purchase.getTimestamp();
    }

    public void copyFrom(PurchaseRecord record) {
        orderId = record.orderId;
        productId = record.productId;
        purchaseToken = record.purchaseToken;
        purchaseTime = record.purchaseTime;
        mcc = record.mcc;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }
}
