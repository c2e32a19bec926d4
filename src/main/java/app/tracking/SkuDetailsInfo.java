/*
 * Product details with JSON names taken from JsonName annotations, filled from an AdItem, plus a
 * local fetch time used to judge freshness.
 */
package app.tracking;

public class SkuDetailsInfo {
    @JsonName(value = "productId")
    private String productId;
    @JsonName(value = "type")
    private String type;
    @JsonName(value = "price")
    private String price;
    @JsonName(value = "price_amount_micros")
    private long priceAmountMicros;
    @JsonName(value = "price_currency_code")
    private String priceCurrencyCode;
    @JsonName(value = "subscriptionPeriod")
    private String subscriptionPeriod;

    /**
     * Not annotated; set through setFetchTimeMillis and read only by isStale.
     */
    private long fetchTimeMillis;

    public SkuDetailsInfo() {

    }

    public SkuDetailsInfo(AdItem skuDetails) {
        fillFrom(skuDetails);
    }

    /**
     * Overwrites six fields from the item; fetchTimeMillis is left as it was.
     */
    public void fillFrom(AdItem skuDetails){
        productId = skuDetails.getTitle();
        type = skuDetails.getType();
        price = skuDetails.getImageUrl();
        priceAmountMicros = skuDetails.getTimestamp();
        priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        subscriptionPeriod = skuDetails.getSubscriptionPeriod();
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public boolean isStale() {
        long currTimeMills = System.currentTimeMillis();
        // Stale when never set (0), set in the future, or older than 600000 ms (10 minutes); data
        // exactly 600000 ms old is still fresh because the test is strict.
        return fetchTimeMillis == 0 ||
                fetchTimeMillis > currTimeMills ||
                currTimeMills - fetchTimeMillis > 10 * 60 * (long) 1000;
    }

    public void setFetchTimeMillis(long fetchTimeMillis) {
        this.fetchTimeMillis = fetchTimeMillis;
    }
}
