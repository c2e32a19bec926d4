/*
 * Acts as a thin layer over the SDK host and an event library. The getters return the channel
 * code, domain and token, and substitute a decoded fallback when the lookup throws. Both
 * requestAds overloads first ask the ad manager whether ads are available. Only when they are does
 * a load listener run; it tracks an event carrying the ad id and the outcome, and a failed load
 * also records a status for the ad id. The remaining methods pass purchase, registration, level
 * and named events straight to the event library.
 */
package com.zenvazo.util;

import com.zenvazo.bridge.FtHelper;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

import java.util.HashMap;

import app.tracking.AdManager4;
import app.tracking.ApiEndpoint;
import app.tracking.SdkHost;
import app.tracking.StringDecoder;

public class Utils {

    public  String GetChannelCode(){
     return SdkHost.ServiceHub.getChannelCode();
    }

    public  String  GetDomain(){

        StringDecoder.decode("");
        String domain = null;
        // Any exception from the endpoint lookup is caught and replaced by the decoded fallback,
        // so lookup failures do not reach the caller.
        try {
            domain = ApiEndpoint.INSTANCE.getHost2();
        } catch (Exception e) {
            domain = StringDecoder.decode("");
        }
        return domain;
    }

    public  String  GetToken(){
        StringDecoder.decode("");
        String domain = null;
        // Token lookup failures are caught in the same way and fall back to a decoded string.
        try {
            domain = SdkHost.ServiceHub.getToken();
        } catch (Exception e) {
            domain = StringDecoder.decode("");
        }
        return domain;
    }

      public  void requestAds(int  adId){
        // Availability is checked first, and the load listener is registered only in onAvailable.
        // An unavailable or pending state records a status and starts no load.
        SdkHost.ServiceHub.getAdManager().checkAvailability(new AdManager4.StatusCallback() {
            @Override
            public void onAvailable() {
                // The map is created inside each availability callback and captured by both
                // outcome callbacks. The id entry is added now, so ad 7 stores "7", and the
                // outcome entry is added just before the event is tracked.
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put(StringDecoder.decode(""), adId + "");
                SdkHost.ServiceHub.getAdManager().addLoadListener(adId, new FtHelper.LoadMaterialCallBack() {
                    @Override
                    public void onFinished() {
                        paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        SdkHost.ServiceHub.getEventTracker().trackEvent(StringDecoder.decode(""), paramMap);
                    }

                    @Override
                    public void onFailed() {
                        paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        SdkHost.ServiceHub.getEventTracker().trackEvent(StringDecoder.decode(""), paramMap);
                        // A failed load records a status for the ad id in addition to the tracked
                        // event.
                        SdkHost.ServiceHub.getEventTracker().recordStatus(adId, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onUnavailable() {
                SdkHost.ServiceHub.getEventTracker().recordStatus(adId, StringDecoder.decode(""));
            }

            @Override
            public void onPending() {
                SdkHost.ServiceHub.getEventTracker().recordStatus(adId, StringDecoder.decode(""));
            }
        });
    }

      /**
       * Follows the same flow as the single-argument overload but also notifies the caller:
       * onFinished on success, and onFailed for a failed load, an unavailable state or a pending
       * state. A null callback is allowed and is simply skipped.
       */
      public  void requestAds(int  adId,FtHelper.LoadMaterialCallBack callback){
        SdkHost.ServiceHub.getAdManager().checkAvailability(new AdManager4.StatusCallback() {
            @Override
            public void onAvailable() {
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put(StringDecoder.decode(""), adId + "");
                SdkHost.ServiceHub.getAdManager().addLoadListener(adId, new FtHelper.LoadMaterialCallBack() {
                    @Override
                    public void onFinished() {
                        paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        SdkHost.ServiceHub.getEventTracker().trackEvent(StringDecoder.decode(""), paramMap);
                        // The caller is notified only after the event has been tracked, so the
                        // tracking happens even if the callback throws.
                        if (callback!=null){
                            callback.onFinished();
                        }
                    }

                    @Override
                    public void onFailed() {
                        paramMap.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        SdkHost.ServiceHub.getEventTracker().trackEvent(StringDecoder.decode(""), paramMap);
                        SdkHost.ServiceHub.getEventTracker().recordStatus(adId, StringDecoder.decode(""));
                        if (callback!=null){
                            callback.onFailed();
                        }
                    }
                });
            }

            @Override
            public void onUnavailable() {
                SdkHost.ServiceHub.getEventTracker().recordStatus(adId, StringDecoder.decode(""));
                if (callback!=null){
                    // Unavailable and pending are both reported to the caller as onFailed, the
                    // same as a failed load, so the caller cannot tell these cases apart.
                    callback.onFailed();
                }
            }

            @Override
            public void onPending() {
                SdkHost.ServiceHub.getEventTracker().recordStatus(adId, StringDecoder.decode(""));
                if (callback!=null){
                    callback.onFailed();
                }
            }
        });
    }

    /**
     *
     * @param orderId   订单id
     * @param productId   商品id
     * @param currency   币种
     * @param amount   金额 分为单位
     * @param payType   支付类型
     * @param payChannel   支付渠道
     * @param success   是否成功
     * @param count   商品数量
     */
    public  void setPurchase(String orderId, String productId, String currency, int amount, String payType, String payChannel, boolean success, int count){
          // Passes every argument to the event library unchanged; no currency or amount conversion
          // happens here.
          EventUtils.setPurchase(orderId, productId, currency, amount, payType, payChannel, success, count);

    }

    /**
     * 注册 方法的上报
     * @param method
     * @param success
     */
    public  void setRegister(String method, boolean success){
        EventUtils.setRegister(method, success);

    }

    /**
     *   level 的update 上报
     * @param level
     */
    public  void setUpdateLevel(int level){
        EventUtils.setUpdateLevel(level);

    }


    /**
     * Despite sharing the setUpdateLevel name, this overload sends an event named by stage with
     * null parameters instead of a level update.
     */
    public  void setUpdateLevel(String stage){
        AppLogNewUtils.onEventV3(stage,null);
    }

        /**
         * Sends the named event with a null parameter object.
         */
        public void onEventV3(String eventName){
            AppLogNewUtils.onEventV3(eventName,null);

        }

    public void OpenRdauActiveRecord(){
        // The tracker is readied before openRecord runs. Keep this order if the method changes.
        SdkHost.ServiceHub.getEventTracker().ensureReady();
        SdkHost.ServiceHub.getEventTracker().openRecord(StringDecoder.decode(""));
    }

}
