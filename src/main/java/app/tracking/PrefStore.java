package app.tracking;

import android.content.Context;
import android.text.TextUtils;

class PrefStore {

  private KeyValueStore store;

  public PrefStore(Context context) {
    this.store = new KeyValueStore(context, StringDecoder.decode(""));
  }

  public void put(String key, String value) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    store.putString(key, value);
  }

  public String getValue(String name) {
    String value = store.getString(name, "");
    if (TextUtils.equals(value, StringDecoder.decode(""))) {
      return StringDecoder.decode("");
    }
    return StringDecoder.decode("");
  }
}
