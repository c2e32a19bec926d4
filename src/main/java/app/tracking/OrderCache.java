package app.tracking;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 内购订单管理
 */
class OrderCache {

  private KeyValueStore store;

  public OrderCache(Context context) {
    this.store = new KeyValueStore(context, StringDecoder.decode(""));
  }

  public List<PurchaseRecord2> getValidOrders(long timeout) {
    List<PurchaseRecord2> values = new ArrayList<>();
    Map<String, ?> result = store.getAll();
    if (result == null || result.isEmpty()) {
      return values;
    }

    boolean valid;
    for (Map.Entry<String, ?> entry : result.entrySet()) {
      valid = false;
      Object obj = entry.getValue();
      if (obj instanceof String) {
        try {
          PurchaseRecord2 r = JsonUtils.fromJson((String) obj, PurchaseRecord2.class);
          if (r.getUpdateTimeMills() < timeout) {
            if (r.isValid()) {
              values.add(r);
              valid = true;
            }
          } else {
            valid = true;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (!valid) {
        removeOrder(entry.getKey());
      }
    }
    return values;
  }

  public void saveOrder(PurchaseRecord2 record) {
    try {
      record.setUpdateTimeMills(System.currentTimeMillis());
      store.putString(StringDecoder.decode("") + record.getOrderId(), record.buildJsonStr());
    } catch (IOException e) {
      BillingLog.debug(StringDecoder.decode(""));
      e.printStackTrace();
    }
  }

  public void removeOrder(String key) {
    store.remove(StringDecoder.decode("") + key);
  }
}
