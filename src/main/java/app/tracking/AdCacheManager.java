/*
 * Builds one ad manager that reads placement configs from the remote material config when it is
 * constructed. Once init runs, it preloads each placement by its type, then serves cached ads per
 * slot id or loads them on demand. Each load or show call stores an AdSlot in entries, holding the
 * click, close and reward listeners plus the caller's callback. Load completion handlers look that
 * slot up again by id, so a later call for the same slot swaps the callback and listeners that an
 * earlier pending load will use. Initializer.initialize must run before getInstance returns
 * anything but null.
 */
package app.tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lookups and loads go to AppBootstrap.INSTANCE.getStats(); this class adds only per-slot listener
 * bookkeeping and the show and tracking steps.
 */
public final class AdCacheManager implements AdManager4 {

  /**
   * Only route to an instance: both this class's constructor and Initializer's are private, and
   * initialize is the only place that calls new AdCacheManager().
   */
  public static final Initializer companion = new Initializer();
  /**
   * Volatile so that the double-checked creation in Initializer.initialize hands other threads a
   * fully built manager.
   */
  private static volatile AdCacheManager instance;
  /**
   * Configs keyed by davinci id: items with id 0 are skipped, and a later item with the same id
   * replaces an earlier one.
   */
  private HashMap<Integer, SDKConfig.DavinciItem> configs;
  /**
   * Filled from configs.values(), whose order a HashMap does not tie to insertion order;
   * applyConfigs preloads in this order.
   */
  private List<SDKConfig.DavinciItem> sortedConfigs;
  /**
   * A ConcurrentHashMap lets completion handlers read slots while callers add or remove them; it
   * holds one entry per slot id, the most recent one created.
   */
  private final ConcurrentHashMap<Integer, AdSlot> entries = new ConcurrentHashMap<>();

  /**
   * Collects the enter-skip, exit, enter and resume items, then the others list, in that order.
   * Each sits in its own try, so a failure fetching one leaves the others in place.
   */
  private AdCacheManager() {
      ArrayList<SDKConfig.DavinciItem> davincies = new ArrayList<>();

      try {
          SDKConfig.MaterialConfig core = SdkHost.ServiceHub.getRemoteConfig().getMaterial();
          if (core != null) {
              SDKConfig.DavinciItem enterskip = core.getEnterskip();
              if (enterskip != null) {
                  davincies.add(enterskip);
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }

      try {
          SDKConfig.MaterialConfig material = SdkHost.ServiceHub.getRemoteConfig().getMaterial();
          if (material != null) {
              SDKConfig.DavinciItem exit = material.getExit();
              if (exit != null) {
                  davincies.add(exit);
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }

      try {
          SDKConfig.MaterialConfig material = SdkHost.ServiceHub.getRemoteConfig().getMaterial();
          if (material != null) {
              SDKConfig.DavinciItem item = material.getEnter();
              if (item != null) {
                  davincies.add(item);
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }

      try {
          SDKConfig.MaterialConfig material = SdkHost.ServiceHub.getRemoteConfig().getMaterial();
          if (material != null) {
              SDKConfig.DavinciItem item = material.getResume();
              if (item != null) {
                  davincies.add(item);
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }

      try {
          SDKConfig.MaterialConfig material = SdkHost.ServiceHub.getRemoteConfig().getMaterial();
          if (material != null) {
              List<SDKConfig.DavinciItem> others = material.getOthers();
              if (others != null) {
                  davincies.addAll(others);
              }
          }
      } catch (Exception e) {
          e.printStackTrace();
      }

      // Built after collection, so the collection order decides duplicates: if exit and an item in
      // others both carry id 7, only the item from others stays.
      this.configs = new HashMap<Integer, SDKConfig.DavinciItem>();
      this.sortedConfigs = new ArrayList<SDKConfig.DavinciItem>();

      // If the loop throws partway, items already put remain in configs but addAll is skipped, so
      // sortedConfigs stays empty and applyConfigs preloads nothing.
      try {
          for (SDKConfig.DavinciItem dv : davincies) {
              if (dv.getDavinciId() != 0) {
                  this.configs.put(dv.getDavinciId(), dv);
              }
          }

          Collection<SDKConfig.DavinciItem> configValues = this.configs.values();
        sortedConfigs.addAll(configValues);
      } catch (Exception e) {
          e.printStackTrace();
      }
  }

  // Accessors used by the anonymous callbacks below and by the initializer.
  public static final ClickDelegate peekMaterialListener(AdCacheManager manager, int slotId) {
     return manager.getClickDelegate(slotId);
  }

  public static final void setInstance(AdCacheManager manager) {
     instance = manager;
  }

  public static final RewardListener getAdListener(AdCacheManager manager, int slotId) {
     return manager.getRewardListener(slotId);
  }

  /**
   * Null until Initializer.initialize has run.
   */
  public static final AdCacheManager getInstance() {
     return instance;
  }

  public static final CloseListenerWrapper getExtraListener(AdCacheManager manager, int slotId) {
     return manager.getCloseListener(slotId);
  }

  public static final ConcurrentHashMap<Integer, AdSlot> getEntries(AdCacheManager manager) {
     return manager.entries;
  }

  public static final Callback getCallback(AdCacheManager manager, int slotId) {
     return manager.getAdInstance(slotId);
  }

  @Override
  public AdController2 getAdConfig() {
     return AppBootstrap.INSTANCE.getSdk();
  }

@Override
public AdManager getSettings() {
    return AppBootstrap.INSTANCE.getStats();
}

  /**
   * Starts the ad backend with the application context, applies the privacy policy from the user's
   * subscribe-advertisement setting, and only then issues the preload requests, so the policy is
   * in place before any of them.
   */
  @Override
  public void init() {
     AppBootstrap.initialize((Context) SdkHost.ServiceHub.getApplication(), (AdSettings2) new AppInfoProvider2());
     AppBootstrap.applyPolicy(PrivacyManager.Companion.getInstance(SdkHost.ServiceHub.getApplication()).isSubscribeAdvertisementEnabled());
     this.applyConfigs();
  }

  /**
   * Logs the config count and passes each config to handleConfig; with an empty list only the log
   * happens.
   */
  private final void applyConfigs() {
     SdkHost.ServiceHub.log(StringDecoder.decode("") + this.sortedConfigs.size());
     Iterator list = this.sortedConfigs.iterator();

     while (list.hasNext()) {
        SDKConfig.DavinciItem item = (SDKConfig.DavinciItem)list.next();
        this.handleConfig(item);
     }

  }

  /**
   * Dispatches one config by comparing its type string with SlotType constant names: embedded goes
   * to loadInterstitial, popup to loadBannerAd, strip to loadNativeAd and incentive to
   * loadRewardAd. Invalid items and unknown types are only logged, and a null type matches no
   * name, so it ends in the log branch.
   */
  private final void handleConfig(SDKConfig.DavinciItem item) {
     if (!SDKConfig.Companion.isValid(item)) {
        SdkHost.ServiceHub.log(StringDecoder.decode(""));
     } else if (Intrinsics.areEqual(item.getType(), SlotType.embedded.name())) {
        String count = item.getLoadCount();
        if (count != null) {
           // Only checks that the count parses; the value itself is not used.
           try {
              Integer.valueOf(Integer.parseInt(count));
           } catch (NumberFormatException e) {
              e.printStackTrace();
           }
        }

        // A banner size equal to the decoded constant selects Banner and any other non-null size
        // selects Rectangle; with no size the two-argument overload runs. The requested count is
        // the literal 1 in both cases.
        if (item.getBannerSize() != null) {
           AdEventListener size;
           if (Intrinsics.areEqual(item.getBannerSize(), StringDecoder.decode(""))) {
              size = AdEventListener.Banner;
           } else {
              size = AdEventListener.Rectangle;
           }

           AppBootstrap.INSTANCE.getStats().loadInterstitial(item.getDavinciId(), 1, size);
        } else {
           AppBootstrap.INSTANCE.getStats().loadInterstitial(item.getDavinciId(), 1);
        }
     } else if (Intrinsics.areEqual(item.getType(), SlotType.popup.name())) {
        AppBootstrap.INSTANCE.getStats().loadBannerAd(item.getDavinciId());
     } else if (Intrinsics.areEqual(item.getType(), SlotType.strip.name())) {
        AppBootstrap.INSTANCE.getStats().loadNativeAd(item.getDavinciId());
     } else if (Intrinsics.areEqual(item.getType(), SlotType.incentive.name())) {
        AppBootstrap.INSTANCE.getStats().loadRewardAd(item.getDavinciId());
     } else {
        SdkHost.ServiceHub.log(StringDecoder.decode("") + item.getType() + StringDecoder.decode(""));
     }

  }

  /**
   * Load with no completion callback.
   */
  @Override
  public void load(int slotId) {
     addLoadListener(slotId, (LoadCallback) null);
  }

/**
 * Passes the callback straight to the backend. When the backend is null the call only logs, and an
 * exception is printed and swallowed; in both cases the callback is not invoked by this method.
 */
@Override
public void addLoadListener(final int slotId, LoadCallback callback) {
    try {
        SdkHost.ServiceHub.logDebug(StringDecoder.decode("") + slotId);
        if (AppBootstrap.INSTANCE.getStats() != null) {
            AppBootstrap.INSTANCE.getStats().loadAd(slotId, callback);
        } else {
            SdkHost.ServiceHub.log(StringDecoder.decode(""));
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

  /**
   * Pauses the backend ad even when the slot has no entry, then drops the entry and releases it if
   * one existed.
   */
  @Override
  public void remove(int slotId) {
     SdkHost.ServiceHub.logInfo(StringDecoder.decode("") + slotId);
     AppBootstrap.INSTANCE.getStats().pauseAd(slotId);
     AdSlot entry = this.entries.get(slotId);
     entries.remove(slotId);
     if (entry != null) {
        entry.release();
     }
  }

  /**
   * First interstitial item for the slot, or null when the backend list is null or empty.
   */
  public NativeAdData getListItem(int slotId) {
     List items = AppBootstrap.INSTANCE.getStats().getInterstitialItems(slotId);
     boolean hasItems = items != null && items.size() > 0;
     return hasItems ? (NativeAdData)items.get(0) : (NativeAdData)null;
  }

  /**
   * A cached item is returned at once without touching entries. Otherwise the callback is stored
   * in a new slot before the load starts, because the handlers fetch it by slot id instead of
   * capturing it. If remove runs first, they find no callback and report nothing.
   */
  @Override
public void loadList(final int slotId, final AdManager4.ListCallback callback) {
     final NativeAdData existing = this.getListItem(slotId);
     if (existing != null) {
        callback.onSuccess(existing);
     } else {
        this.createSlot(slotId, (MaterialClickListener)null, (MaterialCloseListener)null, (Callback)callback);
        this.addLoadListener(slotId, new LoadCallback() {
           @Override
           public void onFinished() {
              // The item is read again after the load: a finished load with no item is reported as
              // a failure.
              AdManager4.ListCallback cb = (AdManager4.ListCallback) AdCacheManager.getCallback(AdCacheManager.this, slotId);
              final NativeAdData nativeAdData = AdCacheManager.this.getListItem(slotId);
              if (nativeAdData != null) {
                 if (cb != null) {
                    cb.onSuccess(nativeAdData);
                 }
              } else if (cb != null) {
                 cb.onFailed();
              }
           }

           @Override
           public void onFailed() {
              AdManager4.ListCallback cb = (AdManager4.ListCallback)AdCacheManager.getCallback(AdCacheManager.this, slotId);
              if (cb != null) {
                 cb.onFailed();
              }

           }
        });
     }
  }

  @Override
  public AdView2 getView(int slotId) {
     return AppBootstrap.INSTANCE.getStats().getBannerView(slotId);
  }

  /**
   * Same flow as loadList, using the banner view lookup.
   */
  @Override
public void loadView(final int slotId, final AdManager4.ViewCallback callback) {
     final AdView2 existing = this.getView(slotId);
     if (existing != null) {
        callback.onSuccess(existing);
     } else {
        this.createSlot(slotId, (MaterialClickListener)null, (MaterialCloseListener)null, (Callback)callback);
        this.addLoadListener(slotId, new LoadCallback() {
           @Override
           public void onFinished() {
              AdManager4.ViewCallback cb = (AdManager4.ViewCallback)AdCacheManager.getCallback(AdCacheManager.this, slotId);
              final AdView2 adView = AdCacheManager.this.getView(slotId);
              if (adView != null) {
                 if (cb != null) {
                    cb.onSuccess(adView);
                 }
              } else if (cb != null) {
                 cb.onFailed();
              }

           }

           @Override
           public void onFailed() {
              AdManager4.ViewCallback cb = (AdManager4.ViewCallback)AdCacheManager.getCallback(AdCacheManager.this, slotId);
              if (cb != null) {
                 cb.onFailed();
              }

           }
        });
     }
  }

  public AdContainer getViewItem(int slotId) {
     return AppBootstrap.INSTANCE.getStats().getInterstitialAd(slotId);
  }

  /**
   * Same flow as loadList, using the interstitial ad lookup.
   */
  @Override
public void loadItem(final int slotId, final AdManager4.ItemCallback callback) {
     final AdContainer existing = this.getViewItem(slotId);
     if (existing != null) {
        callback.onSuccess(existing);
     } else {
        this.createSlot(slotId, (MaterialClickListener)null, (MaterialCloseListener)null, (Callback)callback);
        this.addLoadListener(slotId, new LoadCallback() {
           @Override
           public void onFinished() {
              AdManager4.ItemCallback cb = (AdManager4.ItemCallback)AdCacheManager.getCallback(AdCacheManager.this, slotId);
              final AdContainer adContainer = AdCacheManager.this.getViewItem(slotId);
              if (adContainer != null) {
                 if (cb != null) {
                    cb.onSuccess(adContainer);
                 }
              } else if (cb != null) {
                 cb.onFailed();
              }

           }

           @Override
           public void onFailed() {
              AdManager4.ItemCallback cb = (AdManager4.ItemCallback)AdCacheManager.getCallback(AdCacheManager.this, slotId);
              if (cb != null) {
                 cb.onFailed();
              }

           }
        });
     }
  }

  public AdSdkAdapter getCustomItem(int slotId) {
       return AppBootstrap.INSTANCE.getStats().getRewardAd(slotId);
  }

  /**
   * Same flow as loadList, using the reward ad lookup.
   */
  @Override
  public void loadCustom(final int slotId, final AdManager4.CustomCallback callback) {
     final AdSdkAdapter existing = this.getCustomItem(slotId);
     if (existing != null) {
        callback.onSuccess(existing);
     } else {
        this.createSlot(slotId, (MaterialClickListener)null, (MaterialCloseListener)null, (Callback)callback);
        this.addLoadListener(slotId, new LoadCallback() {
           @Override
           public void onFinished() {
              AdManager4.CustomCallback cb = (AdManager4.CustomCallback)AdCacheManager.getCallback(AdCacheManager.this, slotId);
              final AdSdkAdapter item = AdCacheManager.this.getCustomItem(slotId);
              if (item != null) {
                 if (cb != null) {
                    cb.onSuccess(item);
                 }
              } else if (cb != null) {
                 cb.onFailed();
              }

           }

           @Override
           public void onFailed() {
              AdManager4.CustomCallback cb = (AdManager4.CustomCallback)AdCacheManager.getCallback(AdCacheManager.this, slotId);
              if (cb != null) {
                 cb.onFailed();
              }

           }
        });
     }
  }

  /**
   * Shows a cached view ad now, or loads one and then shows it. The token is an md5 of the session
   * id, a decoded constant and the current time, and it ties this call's should-show, click and
   * show events together. With no click listener given, a default one logs clicks with the token;
   * the close listener is wrapped even when null.
   */
  @Override
public void loadWithListeners(final int slotId, MaterialClickListener material, MaterialCloseListener close, AdManager4.ViewCallback callback, boolean tracked) {
     final String token = ProcessUtil.INSTANCE.md5(SdkHost.ServiceHub.getSessionId()
             + StringDecoder.decode("") + System.currentTimeMillis());
     this.createSlot(slotId,
             material != null ? material : new MaterialClickListener() {
        @Override
        public void onMaterialClick() {
           AdEventLogger.EventLoggerDefaults.logClick(SdkHost.ServiceHub.getTracker(), slotId, token, (String)null, 4, (Object)null);
        }
     },
             close, (Callback)callback);
     // Reported before the cache check, so a should-show is recorded even when the load later
     // fails.
     if (tracked) {
        SdkHost.ServiceHub.getTracker().reportShouldShow(slotId, token);
     }

     AdView2 cached = this.getView(slotId);
     if (cached != null) {
        // Taken from the slot entry just created, so the default click logger is attached when
        // material was null.
        ClickDelegate delegate = this.getClickDelegate(slotId);
        CloseListenerWrapper wrapper = this.getCloseListener(slotId);
        if (delegate != null) {
           cached.setMaterialListener(delegate);
        }

        if (wrapper != null) {
           cached.addAdListener((MaterialCloseListener)wrapper);
        }

        cached.showAd();
        if (tracked) {
           AdEventLogger.EventLoggerDefaults.logShow(SdkHost.ServiceHub.getTracker(), slotId, token, (String)null, 4, (Object)null);
        }

        if (callback != null) {
           callback.onSuccess(cached);
        }
     } else {
        // No cached view: warn and load. The handler repeats the attach, show and report steps
        // with whatever listeners the slot entry holds when the load completes.
        SdkHost.ServiceHub.logWarning(StringDecoder.decode("") + slotId + StringDecoder.decode(""));
        this.addLoadListener(slotId, new LoadCallback() {
           @Override
           public void onFinished() {
              AdManager4.ViewCallback cb = (AdManager4.ViewCallback)AdCacheManager.getCallback(AdCacheManager.this, slotId);
              final AdView2 viewItem = AdCacheManager.this.getView(slotId);
              if (viewItem != null) {
                 ClickDelegate delegate = AdCacheManager.peekMaterialListener(AdCacheManager.this, slotId);
                 CloseListenerWrapper wrapper = AdCacheManager.getExtraListener(AdCacheManager.this, slotId);
                 if (delegate != null) {
                    viewItem.setMaterialListener(delegate);
                 }

                 if (wrapper != null) {
                    viewItem.addAdListener((MaterialCloseListener)wrapper);
                 }

                 viewItem.showAd();
                 if (tracked) {
                    AdEventLogger.EventLoggerDefaults.logShow(SdkHost.ServiceHub.getTracker(), slotId, token, (String)null, 4, (Object)null);
                 }

                 if (cb != null) {
                    cb.onSuccess(viewItem);
                 }
              } else if (cb != null) {
                 cb.onFailed();
              }
           }

           @Override
           public void onFailed() {
              AdManager4.ViewCallback cb = (AdManager4.ViewCallback)AdCacheManager.getCallback(AdCacheManager.this, slotId);
              if (cb != null) {
                 cb.onFailed();
              }
           }
        });
     }
  }

   /**
    * Shows with the application context rather than a caller-supplied one.
    */
   @Override
   public void loadInto(int slotId, RewardListener reward, MaterialClickListener material, MaterialCloseListener close, CustomCallback callback, boolean tracked) {
      Context context = SdkHost.ServiceHub.getApplication().getApplicationContext();
      this.loadInContext(context, slotId, reward, material, close, callback, tracked);
   }

  /**
   * Same shape as loadWithListeners for reward ads. It also stores the context and a wrapped
   * reward listener on the slot entry, because the deferred path reads both from there.
   */
  @Override
public void loadInContext(Context context, final int slotId, RewardListener reward, MaterialClickListener material, MaterialCloseListener close, AdManager4.CustomCallback callback, boolean tracked) {
     final String token = ProcessUtil.INSTANCE.md5(SdkHost.ServiceHub.getSessionId()
             + StringDecoder.decode("") + System.currentTimeMillis());
     final AdSlot entry = this.createSlot(slotId,
             material != null ? material : new MaterialClickListener() {
        @Override
        public void onMaterialClick() {
           AdEventLogger.EventLoggerDefaults.logClick(SdkHost.ServiceHub.getTracker(), slotId, token, (String)null, 4, (Object)null);
        }
     },
             close, (Callback)callback);
     entry.setContext(context);
     entry.setRewardListener(new RewardListenerWrapper(reward));
     if (tracked) {
        SdkHost.ServiceHub.getTracker().reportShouldShow(slotId, token);
     }

     // The cached path attaches the caller's raw listeners and skips nulls, so the default click
     // logger and the entry's wrappers are not used here. The deferred path below attaches the
     // entry's wrappers instead.
     AdSdkAdapter item = this.getCustomItem(slotId);
     if (item != null) {
        if (material != null) {
           item.setMaterialListener(material);
        }

        if (close != null) {
           item.addAdListener(close);
        }

        if (reward != null) {
           item.setListener(reward);
        }

        item.show(context);
        if (tracked) {
           AdEventLogger.EventLoggerDefaults.logShow(SdkHost.ServiceHub.getTracker(), slotId, token, (String)null, 4, (Object)null);
        }

        if (callback != null) {
           callback.onSuccess(item);
        }
     } else {
        this.addLoadListener(slotId, new LoadCallback() {
           @Override
           public void onFinished() {
              SdkHost.ServiceHub.log(StringDecoder.decode(""));
              AdManager4.CustomCallback cb = (AdManager4.CustomCallback) AdCacheManager.getCallback(AdCacheManager.this, slotId);
              // Fails when the entry is gone or has no context, for example after remove, or after
              // a later loadView for the same slot replaced it with an entry that never got a
              // context.
              AdSlot adSlotEntry = AdCacheManager.getEntries(AdCacheManager.this).get(slotId);
              if (adSlotEntry != null && adSlotEntry.getContext() != null) {
                 Context ctx = adSlotEntry.getContext();
                 AdSdkAdapter adapter = AdCacheManager.this.getCustomItem(slotId);
                 if (adapter != null && ctx != null) {
                    ClickDelegate delegate = AdCacheManager.peekMaterialListener(AdCacheManager.this, slotId);
                    CloseListenerWrapper wrapper = AdCacheManager.getExtraListener(AdCacheManager.this, slotId);
                    RewardListener reward = AdCacheManager.getAdListener(AdCacheManager.this, slotId);
                    if (delegate != null) {
                       adapter.setMaterialListener(delegate);
                    }

                    if (wrapper != null) {
                       adapter.addAdListener(wrapper);
                    }

                    if (reward != null) {
                       adapter.setListener(reward);
                    }

                    adapter.show(ctx);
                    if (tracked) {
                       AdEventLogger.EventLoggerDefaults.logShow(SdkHost.ServiceHub.getTracker(), slotId, token, (String)null, 4, (Object)null);
                    }

                    if (cb != null) {
                       cb.onSuccess(adapter);
                    }
                 } else if (cb != null) {
                    cb.onFailed();
                 }
              } else if (cb != null) {
                 cb.onFailed();
              }
           }

           @Override
           public void onFailed() {
              SdkHost.ServiceHub.log(StringDecoder.decode(""));
              AdManager4.CustomCallback cb = (AdManager4.CustomCallback)AdCacheManager.getCallback(AdCacheManager.this, slotId);
              if (cb != null) {
                 cb.onFailed();
              }

           }
        });
     }
  }

  /**
   * Answers at once only when the hub state is set and not NONE; available then requires both
   * network and activation. Otherwise, including when the network check throws, it registers a hub
   * listener and answers when the hub reports. This method does not call onPending.
   */
  @Override
  public void checkAvailability(final AdManager4.StatusCallback callback) {
     boolean isNetworkAvailable;
     try {
        ProcessUtil deviceUtils = ProcessUtil.INSTANCE;
        Context context = SdkHost.ServiceHub.getApplication().getApplicationContext();
        isNetworkAvailable = deviceUtils.isNetworkAvailable(context);
     } catch (Exception e) {
        SdkHost.ServiceLocatorInitializer.hub.addActionListener(new SdkHost.ActionListener() {
           @Override
           public void onAvailable() {
              callback.onAvailable();
           }

           @Override
           public void onUnavailable() {
              callback.onUnavailable();
           }
        });
        e.printStackTrace();
        return;
     }

     if (SdkHost.ServiceHub.getState() != null && SdkHost.ServiceHub.getState() != SdkHost.AnalyticsState.NONE) {
        if (isNetworkAvailable && ActivationManager.INSTANCE.isActivated(SdkHost.ServiceHub.getApplication())) {
           callback.onAvailable();
        } else {
           callback.onUnavailable();
        }
     } else {
        SdkHost.ServiceLocatorInitializer.hub.addActionListener(new SdkHost.ActionListener() {
           @Override
           public void onAvailable() {
              callback.onAvailable();
           }

           @Override
           public void onUnavailable() {
              callback.onUnavailable();
           }
        });
     }
  }

  /**
   * Later checks overwrite earlier ones, so the precedence is inactive, uninitialized, offline,
   * ready. For example, offline and not activated yields the inactive status.
   */
  @Override
  public String getStatusText() {
     String status = AdManager4.constants.getReadyStatus();
     ProcessUtil deviceUtils = ProcessUtil.INSTANCE;
     Context context = SdkHost.ServiceHub.getApplication().getApplicationContext();
     if (!deviceUtils.isNetworkAvailable(context)) {
        status = AdManager4.constants.getOfflineStatus();
     }

     if (SdkHost.ServiceHub.getState() == null || SdkHost.ServiceHub.getState() == SdkHost.AnalyticsState.NONE) {
        status = AdManager4.constants.getUninitializedStatus();
     }

     if (!ActivationManager.INSTANCE.isActivated(SdkHost.ServiceHub.getApplication())) {
        status = AdManager4.constants.getInactiveStatus();
     }

     return status;
  }

  /**
   * Answered by the backend alone; entries play no part.
   */
  @Override
  public boolean isLoaded(int slotId) {
     return AppBootstrap.INSTANCE.getStats().isAdReady(slotId);
  }

  /**
   * Overwrites any existing entry for the slot without releasing it. A pending load from the
   * earlier call then reports to this entry's callback and listeners.
   */
  private final AdSlot createSlot(int slotId, MaterialClickListener material, MaterialCloseListener close, Callback callback) {
     AdSlot entry = new AdSlot(slotId, new ClickDelegate(material), new CloseListenerWrapper(close), callback);
     entries.put(slotId, entry);
     return entry;
  }

  private final ClickDelegate getClickDelegate(int slotId) {
     AdSlot entry = this.entries.get(slotId);
     return entry != null ? entry.getLoader() : null;
  }

  private final CloseListenerWrapper getCloseListener(int slotId) {
     AdSlot entry = this.entries.get(slotId);
     return entry != null ? entry.getCloseListener() : null;
  }

  private final RewardListener getRewardListener(int slotId) {
     AdSlot entry = this.entries.get(slotId);
     return entry != null ? entry.getRewardListener() : null;
  }

  /**
   * Unchecked cast; each caller casts the result to the callback type it expects for that slot.
   */
  private final <T extends Callback> T getAdInstance(int slotId) {
     AdSlot entry = this.entries.get(slotId);
     return (T)(entry != null ? entry.getAd() : null);
  }

  /**
   * Double-checked creation: the unlocked read skips the lock once an instance exists, and the
   * second read under the lock stops two threads from both constructing. Registration with the hub
   * runs on every call, not only the first.
   */
  public static final class Initializer {
    public void initialize() {
        SdkHost.ServiceLocatorInitializer hub = SdkHost.ServiceLocatorInitializer.hub;
        AdCacheManager manager = AdCacheManager.getInstance();
        if (manager == null) {
           synchronized (this) {
              manager = AdCacheManager.getInstance();
              if (manager == null) {
                 manager = new AdCacheManager();
                 AdCacheManager.setInstance(manager);
              }
           }
        }
        hub.setAdManager((AdManager4)manager);
     }

      private Initializer(){}
  }
}
