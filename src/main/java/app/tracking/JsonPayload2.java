/*
 * Passes order and product ids to EventItem, which may throw JSONException.
 */
package app.tracking;

import org.json.JSONException;

public class JsonPayload2 extends EventItem {


    public JsonPayload2(String orderId, String productId) throws JSONException {
        super(orderId, productId);
    }

}
