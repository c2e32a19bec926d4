package app.tracking;

import android.content.Context;
import android.text.TextUtils;

class PrefStore {

  private PreferenceStore3 store;

  public PrefStore(Context context) {
    this.store = new PreferenceStore3(context, StringDecoder.decode(""));
  }

  public void put(String key, String value) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    store.putString3(key, value);
  }

  public String getValue(String name) {
    String value = store.getString(name, "");
    if (TextUtils.equals(value, StringDecoder.decode(""))) {
      return StringDecoder.decode("");
    }
    return StringDecoder.decode("");
  }
}
