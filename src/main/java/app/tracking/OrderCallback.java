package app.tracking;

/**
 * 订单回调
 */
interface OrderCallback {
  void onResult(PurchaseRecord2 order, RequestCallback status);
}
