/*
 * Converts a list of EventItem into JsonPayload2 purchases, optionally dropping any whose
 * signature fails SignatureVerifier.
 */
package app.tracking;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PurchaseMapper {


    /**
     * Returns null for null or empty input, but an empty list when every item is rejected. An
     * exception while handling one item skips only that item.
     */
    static List<JsonPayload2> toPurchases(List<EventItem> mJsonList, String key, boolean verify) {
        if (mJsonList == null || mJsonList.isEmpty()) {
            return null;
        }

        List<JsonPayload2> purchases = new ArrayList<>();
        JsonPayload2 pPurchase;
        for (EventItem jsonItem : mJsonList) {
            try {

                if (verify) {
                    boolean isValid = isValidPurchase(key, jsonItem);
                    if (!isValid) {
                        continue;
                    }
                }

                pPurchase = new JsonPayload2(jsonItem.getPayload(), jsonItem.getTag());
                purchases.add(pPurchase);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return purchases;
    }


    /**
     * An IOException from parsing the key counts as an invalid purchase rather than propagating.
     */
    public static boolean isValidPurchase(String key, EventItem purchaseObj) {
        try {
            return SignatureVerifier.verify(key, purchaseObj.getPayload(), purchaseObj.getTag());
        } catch (IOException e) {
            return false;
        }
    }
}
