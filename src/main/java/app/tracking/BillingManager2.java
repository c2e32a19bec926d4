package app.tracking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

class BillingManager2 {

  private static final String TAG = BillingManager2.class.getSimpleName();

  private Context context;

  private String accountId;

  private BillingClient billingClient;

  private static int requestCounter = 0;
  private int requestId = 0;

  private BillingListener listener;
  private List<Task> pendingTasks;

  private BroadcastReceiver receiver;

  private int connectionState = 0;
  private int responseCode = -1;

  private final Object pendingLock = new Object();

  private long lastLaunchTime;
  private String pendingSku;


  private EventsReadyListener purchaseUpdateListener = new EventsReadyListener() {
    @Override
    public void onEvents(int responseCode, List<EventItem> purchases) {
      if (!active && requestId != requestCounter) {
        return;
      }
      if (responseCode == 0) {
        String sku = "";
        if (purchases != null && !purchases.isEmpty()) {
          EventItem p = purchases.get(0);
          sku = p.getLabel();
          savePurchase(p);

          HashMap<String, String> props = new HashMap<>();
          props.put(StringDecoder.decode(""), p.getKind());
          props.put(StringDecoder.decode(""), sku);
          EventTracker3.getInstance().track(StringDecoder.decode(""), props);
        }
        if (listener != null) {
          if (TextUtils.isEmpty(sku)) {
            sku = pendingSku;
          }
          listener.onPurchasesRestored(sku, PurchaseMapper.toPurchases(purchases, accountId, false));
        }
      } else {

        HashMap<String, String> props = new HashMap<>();
        if (purchases != null && !purchases.isEmpty()) {
          EventItem p = purchases.get(0);
          if (pendingSku != null && pendingSku.equals(p.getLabel())) {
            props.put(StringDecoder.decode(""), p.getKind());
          }
        }
        props.put(StringDecoder.decode(""), pendingSku == null ? "" : pendingSku);
        props.put(StringDecoder.decode(""), "" + responseCode);
        EventTracker3.getInstance().track(StringDecoder.decode(""), props);

        if (listener != null) {
          boolean canceled = lastLaunchTime == 0 || System.currentTimeMillis() - lastLaunchTime > 300;
          listener.onPurchaseResult(responseCode, pendingSku, canceled);
        }
      }
      pendingSku = "";
      lastLaunchTime = 0;
    }
  };

  private boolean active;

  public BillingManager2(Context context, String accountId, BillingListener listener) {
    this.context = context;
    this.accountId = accountId;
    this.listener = listener;
    this.billingClient = BillingClient.newBuilder(context).www(purchaseUpdateListener).www();
    BillingLog.debug(TAG, StringDecoder.decode(""));
    startConnection(new Task() {
      @Override
      public void onReady() {
        if (billingClient != null) {
          BillingLog.debug(TAG, StringDecoder.decode(""));

          registerReceiver();
          if (listener != null) {
            listener.onSetupFinished(responseCode);
          }
        } else {
          BillingLog.debug(TAG, StringDecoder.decode(""));
        }
      }

      @Override
      public void onFailed(int status) {
      }
    });

  }

  /**
   * 发起订阅
   */
  public void launchPurchaseFlow(final Activity activity,
                                 final String sku,
                                 final ArrayList<String> oldSkus,
                                 final String type,
                                 final String sessionId) {
    EventTracker3.getInstance().setIdentifier(sessionId);

    HashMap<String, String> props = new HashMap<>();
    props.put(StringDecoder.decode(""), sku);
    EventTracker3.getInstance().track(StringDecoder.decode(""), props);

    this.requestId = ++requestCounter;
    getPurchaseStore().savePreference(sku, type);
    pendingSku = sku;
    runWhenConnected(new Task() {
      @Override
      public void onReady() {
        BillingProxyHandler.setSessionId(sessionId);
        lastLaunchTime = System.currentTimeMillis();
        if (!BillingCoordinator.getInstance().isProductOwned(sku)) {
          List<String> skus = new ArrayList<>();
          skus.add(sku);
          querySkuDetailsInternal(type, skus, null, true, false);
        }

        BillingLog.debug(TAG, StringDecoder.decode("") + (oldSkus != null));
        SyncRequest request = SyncRequest.builder()
            .setSku(sku)
            .setType(type)
            .setOldSkus(oldSkus)
            .build();

        int responseCode = billingClient.launchBillingFlow(activity, request);
        BillingLog.debug(TAG, StringDecoder.decode("") + responseCode);
        if (responseCode != 0) {
          pendingSku = "";
          lastLaunchTime = 0;
          if (listener != null) {
            listener.onPurchaseResult(responseCode, sku, false);
          }

          HashMap<String, String> props = new HashMap<>();
          props.put(StringDecoder.decode(""), sku);
          props.put(StringDecoder.decode(""), "" + responseCode);
          props.put(StringDecoder.decode(""), sessionId);
          EventTracker3.getInstance().report(StringDecoder.decode(""), props, false);
        } else {
          HashMap<String, String> props = new HashMap<>();
          props.put(StringDecoder.decode(""), sku);
          props.put(StringDecoder.decode(""), sessionId);
          EventTracker3.getInstance().report(StringDecoder.decode(""), props, false);
        }
      }

      @Override
      public void onFailed(int responseCode) {

        HashMap<String, String> props = new HashMap<>();
        props.put(StringDecoder.decode(""), sku);
        props.put(StringDecoder.decode(""), StringDecoder.decode(""));
        props.put(StringDecoder.decode(""), sessionId);
        EventTracker3.getInstance().report(StringDecoder.decode(""), props, false);
        pendingSku = "";
        if (listener != null) {
          listener.onPurchaseResult(responseCode, sku, false);
        }
      }
    });
  }

  public void querySkuDetails(String type, List<String> skuList, ItemsListener onSkuDetailsResponse) {
    querySkuDetailsInternal(type, skuList, onSkuDetailsResponse, false, false);
  }

  private void querySkuDetailsInternal(final String type,
                                       final List<String> skuList,
                                       final ItemsListener onSkuDetailsResponse,
                                       boolean needSave,
                                       boolean savePreference) {
    // In case this is called before the service is connected, wait until we reconnect...
    runWhenConnected(new Task() {
      @Override
      public void onReady() {
        ContentTargeting.ContentTargetingBuilder builder = ContentTargeting.newBuilder();
        builder.setKeywords(skuList).setCategory(type);
        billingClient.querySkuDetailsAsync(builder.build(), new ItemsListener() {
          @Override
          public void onItems(int responseCode, List<AdItem> skuDetailsList) {
            if (responseCode == 0 && needSave) {
              List<SkuDetailsInfo> list = new ArrayList<>();
              if (skuDetailsList != null) {
                for (AdItem sku : skuDetailsList) {
                  SkuDetailsInfo info = new SkuDetailsInfo(sku);
                  list.add(info);
                }
              }
              if (isEnabled()) {
                BillingCoordinator.getInstance().saveAll(list);
                if (savePreference) {
                  BillingCoordinator.getInstance().applyRecords(list);
                }
              }
            }
            if (onSkuDetailsResponse != null) {
              onSkuDetailsResponse.onItems(responseCode, skuDetailsList);
            }
          }
        });
      }

      @Override
      public void onFailed(int responseCode) {
        if (onSkuDetailsResponse != null) {
          onSkuDetailsResponse.onItems(responseCode, null);
        }
      }
    });
  }

  public void consumePurchase(final String purchaseToken, final StatusCallback2 onConsumeListener) {
    runWhenConnected(new Task() {
      @Override
      public void onReady() {
        billingClient.consumeAsync(purchaseToken, onConsumeListener);
      }

      @Override
      public void onFailed(int responseCode) {
        onConsumeListener.onStatus(responseCode, purchaseToken);
      }
    });
  }

  /**
   * 查询用户内购、订阅清单
   */
  public void queryPurchases(PurchaseQueryListener listener) {
    runWhenConnected(new Task() {
      @Override
      public void onReady() {
        long time = System.currentTimeMillis();
        // Query for purchases.

        EventItem.EventItemList result = billingClient.queryPurchases(StringDecoder.decode(""));
        BillingLog.debug(TAG, StringDecoder.decode("") + (System.currentTimeMillis() - time) + StringDecoder.decode(""));
        int responseCode = result.getTotal();
        List<EventItem> dataList = result.getItems() != null ? result.getItems() :
            new ArrayList<EventItem>();
        if (isSubscriptionSupported()) {
          result = billingClient.queryPurchases(StringDecoder.decode(""));
          BillingLog.debug(TAG, StringDecoder.decode("") + (System.currentTimeMillis() - time) + StringDecoder.decode(""));
          responseCode = result.getTotal();
          if (responseCode == 0) {
            if (result.getItems() != null) {
              HashMap<String, String> props = new HashMap<>();
              props.put(StringDecoder.decode(""), StringDecoder.decode(""));
              EventTracker3.getInstance().report(StringDecoder.decode(""), props, false);
              dataList.addAll(result.getItems());
            }
          } else {

            HashMap<String, String> props = new HashMap<>();
            props.put(StringDecoder.decode(""), responseCode + "");
            EventTracker3.getInstance().report(StringDecoder.decode(""), props, false);
            BillingLog.error(TAG, StringDecoder.decode(""));
          }
        } else if (result.getTotal() == 0) {
          BillingLog.debug(TAG, StringDecoder.decode(""));
        } else {
          BillingLog.warn(TAG, StringDecoder.decode("") + result.getTotal());
        }
        handlePurchaseResult(responseCode, dataList, listener);
      }

      @Override
      public void onFailed(int responseCode) {

        HashMap<String, String> props = new HashMap<>();
        props.put(StringDecoder.decode(""), StringDecoder.decode(""));
        EventTracker3.getInstance().report(StringDecoder.decode(""), props, false);
        if (listener != null) {
          listener.onBillingPurchaseQueryFinished(responseCode, null);
        }
      }
    });
  }

  /**
   * Checks if subscriptions are supported for current client
   */
  public boolean isSubscriptionSupported() {
    int responseCode = billingClient.isFeatureSupported(StringDecoder.decode(""));
    if (responseCode != 0) {
      BillingLog.warn(TAG, StringDecoder.decode("") + responseCode);
    }
    return (responseCode == 0);
  }

  /**
   * Handle a result from querying of purchases and report an updated list to the listener
   */
  private void handlePurchaseResult(int resultCode, List<EventItem> purchases, PurchaseQueryListener queryListener) {

    if (billingClient == null || resultCode != 0) {
      BillingLog.warn(TAG, StringDecoder.decode("") + resultCode + StringDecoder.decode(""));
      return;
    }
    BillingLog.debug(TAG, StringDecoder.decode(""));

    List<JsonPayload2> list = PurchaseMapper.toPurchases(purchases, accountId, true);
    if (listener != null) {
      listener.onPurchasesUpdated(resultCode, list);
    }
    if (queryListener != null) {
      queryListener.onBillingPurchaseQueryFinished(resultCode, list);
    }
  }

  /**
   * Start a startConnection to Google Play Billing
   */
  public void startConnection(final Task onCreateListener) {
    if (connectionState == 1) {
      return;
    }
    connectionState = 1;
    try {
      billingClient.startConnection(new ProgressListener() {
        @Override
        public void onSetupFinished(int responseCode) {
          BillingLog.debug(TAG, StringDecoder.decode("") + responseCode);

          BillingManager2.this.responseCode = responseCode;
          if (responseCode == 0) {
            BillingProxyHandler.installProxy(billingClient);
            connectionState = 2;
            onCreateListener.onReady();
            // Notifies of asynchronous calls before the startConnection
            List<Task> taskList = null;
            synchronized (pendingLock) {
              if (pendingTasks != null && !pendingTasks.isEmpty()) {
                taskList = new ArrayList<>();
                taskList.addAll(pendingTasks);
                pendingTasks.clear();
              }
            }
            if (taskList != null && !taskList.isEmpty()) {
              for (Task r : taskList) {
                r.onReady();
              }
              taskList.clear();
            }
          } else {
            onDisconnected();
            onCreateListener.onFailed(3);
          }
        }

        @Override
        public void onServiceDisconnected() {
          onDisconnected();
          onCreateListener.onFailed(3);
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      onDisconnected();
      onCreateListener.onFailed(3);
    }
  }

  /**
   * On disconnected
   */
  private void onDisconnected() {
    BillingLog.warn(TAG, StringDecoder.decode(""));
    connectionState = 0;
    synchronized (pendingLock) {
      if (pendingTasks != null) {
        pendingTasks.clear();
      }
    }
  }

  /**
   * 等到客户端准备好再执行任务
   */
  private void runWhenConnected(Task onCreateListener) {
    // Service is connected
    if (isConnected()) {
      onCreateListener.onReady();
      return;
    }

    if (connectionState == 1) {
      // 挂起状态则添加任务
      synchronized (pendingLock) {
        if (pendingTasks == null) {
          pendingTasks = new ArrayList<>();
        }
        pendingTasks.add(onCreateListener);
      }
    } else {
      startConnection(onCreateListener);
    }
  }

  /**
   * 是否准备好
   */
  public boolean isConnected() {
    return connectionState == 2;
  }

  /**
   * 是否就绪
   */
  public boolean isClientReady() {
    return billingClient != null;
  }

  /**
   * 保存内购记录
   */
  private void savePurchase(EventItem purchase) {
    if (!isEnabled()) {
      return;
    }
    if (purchase == null || TextUtils.isEmpty(purchase.getPayload())) {
      return;
    }

    PurchaseRecord record = new PurchaseRecord();
    record.copyFrom(purchase);
    record.setMcc(DeviceUtils.getMobileCountryCode(context));
    getPurchaseStore().handlePurchase(record);
  }

  private BillingCoordinator getPurchaseStore() {
    return BillingCoordinator.getInstance();
  }

  private boolean isEnabled() {
    return SdkContext.getInstance().getOptions().isEnabled();
  }

  /**
   * Register broadcast
   */
  private void registerReceiver() {
    if (context == null) {
      return;
    }
    if (receiver == null) {
      receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent i) {
          String action = i.getAction();
          if (TextUtils.equals(action, StringDecoder.decode(""))) {
            if (!DebugSwitch.isEnabled()) {
              BillingLog.debug(TAG, StringDecoder.decode(""));
              return;
            }
            BillingLog.debug(TAG, StringDecoder.decode(""));

            DebugSwitch.setEnabled(false);
            Set<String> iapSet = new CopyOnWriteArraySet<>();
            Set<String> subSet = new CopyOnWriteArraySet<>();
            getPurchaseStore().splitProductIds(iapSet, subSet);
            if (!iapSet.isEmpty()) {
              List<String> iapList = new ArrayList<>();
              iapList.addAll(iapSet);
              querySkuDetailsInternal(StringDecoder.decode(""), iapList, null, true, true);
            }
            if (!subSet.isEmpty()) {
              List<String> subList = new ArrayList<>();
              subList.addAll(subSet);
              querySkuDetailsInternal(StringDecoder.decode(""), subList, null, true, true);
            }
          }
        }
      };
    }
    IntentFilter filter = new IntentFilter(StringDecoder.decode(""));
    context.registerReceiver(receiver, filter);
  }

  interface Task {
    void onReady();

    void onFailed(int errorCode);
  }

  /**
   * 支付、订阅验证 监听器
   */
  public interface BillingListener {
    void onSetupFinished(int resultCode);

    void onPurchaseResult(int resultCode, String order, boolean cancel);

    void onPurchasesUpdated(int resultCode, List<JsonPayload2> purchases);

    void onPurchasesRestored(String sku, List<JsonPayload2> purchases);
  }

}
