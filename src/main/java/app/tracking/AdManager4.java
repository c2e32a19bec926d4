/*
 * Declares the ad manager contract: init, preloading, per-slot load and load-and-show calls,
 * availability and status queries, and typed result callbacks. Constants holds the status strings
 * that getStatusText picks from. Each load variant has its own callback interface, and all of them
 * extend the empty Callback marker, so one slot entry can store any of them.
 */
package app.tracking;

import android.content.Context;

public interface AdManager4 {
  /**
   * Interface field, so it is implicitly public static final and shared by every implementer.
   */
  Constants constants = Constants.instance;

  AdController2 getAdConfig();
  AdManager getSettings();
  void init();
  String getStatusText();
  void loadCustom(int slotId, CustomCallback callback);
  void load(int slotId);
  void addLoadListener(int slotId, LoadCallback callback);
  AdView2 getView(int slotId);

  boolean isLoaded(int slotId);
  void remove(int slotId);
  void checkAvailability(StatusCallback callback);
  void loadWithListeners(int slotId, MaterialClickListener materialListener, MaterialCloseListener closeListener, ViewCallback callback, boolean withTracking);
  void loadInto(int slotId, RewardListener listener, MaterialClickListener materialListener, MaterialCloseListener closeListener, CustomCallback callback, boolean withTracking);
  void loadInContext(Context context, int slotId, RewardListener listener, MaterialClickListener materialListener, MaterialCloseListener closeListener, CustomCallback callback, boolean withTracking);
  void loadList(int slotId, ListCallback callback);
  void loadView(int slotId, ViewCallback callback);
  void loadItem(int slotId, ItemCallback callback);

  /**
   * Marker type only; slot entries store callbacks as this type and callers cast back to the
   * specific interface.
   */
  interface Callback {}

  interface ListCallback extends Callback {
    void onSuccess(NativeAdData item);
    void onFailed();
  }

  interface ViewCallback extends Callback {
    void onSuccess(AdView2 view);
    void onFailed();
  }

  interface ItemCallback extends Callback {
    void onSuccess(AdContainer view);
    void onFailed();
  }

  interface CustomCallback extends Callback {
    void onSuccess(AdSdkAdapter unit);
    void onFailed();
  }

  /**
   * Status strings decoded in the static initializer. Each is assigned twice, and the getters
   * return the values from the second assignment.
   */
  final class Constants {
    private static String readyStatus;
    private static String offlineStatus;
    private static String uninitializedStatus;
    private static String inactiveStatus;
    static final AdManager4.Constants instance;

    static {
      readyStatus = StringDecoder.decode("");
      offlineStatus = StringDecoder.decode("");
      uninitializedStatus = StringDecoder.decode("");
      inactiveStatus = StringDecoder.decode("");
      instance = new AdManager4.Constants();
      readyStatus = StringDecoder.decode("");
      offlineStatus = StringDecoder.decode("");
      uninitializedStatus = StringDecoder.decode("");
      inactiveStatus = StringDecoder.decode("");
    }

    private Constants() {
    }

    public final String getReadyStatus() {
      return readyStatus;
    }

    public final String getOfflineStatus() {
      return offlineStatus;
    }

    public final String getUninitializedStatus() {
      return uninitializedStatus;
    }

    public final String getInactiveStatus() {
      return inactiveStatus;
    }
  }

  /**
   * onPending is part of the contract, but AdCacheManager.checkAvailability calls only onAvailable
   * and onUnavailable.
   */
  interface StatusCallback {
    void onAvailable();
    void onUnavailable();
    void onPending();
  }
}
