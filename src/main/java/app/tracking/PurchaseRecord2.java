/*
 * Purchase record extended with price and product details copied from a SkuDetailsInfo, a retry
 * counter, and JSON output via JsonUtils. A record stops being valid once its retry count reaches
 * the configured batch size.
 */
package app.tracking;

import android.text.TextUtils;

import java.io.IOException;
import java.math.BigDecimal;

public class PurchaseRecord2 extends PurchaseRecord {

    private String price;
    private long priceAmountMicros;
    private String priceCurrencyCode;

    private String skuType;
    private String productName;

    private long updateTimeMills;

    /**
     * Counts attempts; isValid compares it against the batch size.
     */
    private int tryTimes = 0;


    public PurchaseRecord2() {
        super();
    }

    public String buildJsonStr() throws IOException {
        return JsonUtils.toJson(this);
    }

    @Override
    public boolean isValid() {
        // Needs SdkContext options, set in BillingSdk.initialize. With the default batch size
        // 1000, tryTimes 0..999 pass and 1000 fails.
        return super.isValid() && tryTimes < SdkContext.getInstance().getOptions().getBatchSize();
    }

    /**
     * Overwrites all five price and product fields; the retry count and update time are left
     * alone.
     */
    public void copyFrom(SkuDetailsInfo skuDetails) {
        price = skuDetails.getPrice();
        priceAmountMicros = skuDetails.getPriceAmountMicros();
        priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        skuType = skuDetails.getType();
        productName = skuDetails.getProductId();
    }

    public boolean isSubscribed() {
        // True only when skuType equals one decoded type constant.
        return TextUtils.equals(skuType, StringDecoder.decode(""));
    }

    public void increaseTryTimes() {
        tryTimes++;
    }

    public int getTryTimes() {
        return tryTimes;
    }

    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    public long getUpdateTimeMills() {
        return updateTimeMills;
    }

    public void setUpdateTimeMills(long updateTimeMills) {
        this.updateTimeMills = updateTimeMills;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getPriceValue() {
        // Converts micros to units, rounded half-up to two places: 1990000 gives "1.99", and
        // 2500000 gives "2.5" because doubleValue drops the trailing zero.
        BigDecimal bigDecimal = new BigDecimal(((double) (priceAmountMicros)) / 1000000).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue() + "";
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSkuType() {
        return skuType;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
