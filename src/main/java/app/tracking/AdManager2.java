/*
 * Keeps one ad loader per integer slot id in five maps (interstitial, banner, native, reward,
 * splash) and routes load, show, pause, resume and report calls to them through one shared
 * instance. init has to run first. It fills the static state that the other methods read:
 * contexts, the settings store, the event logger and the main handler. It registers memory and
 * lifecycle callbacks, then starts ConfigLoadTask, which prunes the platform list on a background
 * thread. When that task finishes, it pushes each loader's allowed ad source set and sets
 * platformsLoaded. Loaders created after that point get their source set when they are built.
 */
package app.tracking;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdManager2 implements AdManager {

   /**
    * Static accessors over private members. ConfigLoadTask uses them to read the platform list and
    * the loader maps, and the delayed runnable in startHandlerDelay uses configLoaderOf.
    */
   public static final Set<AdSource> stripTypesOf(AdManager2 manager) {
      return manager.getStripTypes();
   }

   public static final ConcurrentHashMap<Integer, PageListLoader> interstitialAdsOf(AdManager2 manager) {
      return manager.interstitialAds;
   }

   public static final ConcurrentHashMap<Integer, ShimmerPageResolver> bannerAdsOf(AdManager2 manager) {
      return manager.bannerAds;
   }

   public static final ConcurrentHashMap<Integer, AppLoader> nativeAdsOf(AdManager2 manager) {
      return manager.nativeAds;
   }

   public static final ConcurrentHashMap<Integer, TopResultLoader> rewardAdsOf(AdManager2 manager) {
      return manager.rewardAds;
   }

   public static final ConcurrentHashMap<Integer, DefaultCachePolicy> splashAdsOf(AdManager2 manager) {
      return manager.splashAds;
   }

   public static final Set<AdSource> embeddedAndStripTypesOf(AdManager2 manager) {
      return manager.getEmbeddedAndStripTypes();
   }

   public static final Set<AdSource> allNonNotificationTypesOf(AdManager2 manager) {
      return manager.getAllNonNotificationTypes();
   }

   public static final Set<AdSource> incentiveTypesOf(AdManager2 manager) {
      return manager.getIncentiveTypes();
   }

   public static final Set<AdSource> notificationTypesOf(AdManager2 manager) {
      return manager.getNotificationTypes();
   }

   public static final ConfigLoader configLoaderOf(AdManager2 manager) {
      return manager.configLoader;
   }

   public static final List<AdPlatform> platformsOf(AdManager2 manager) {
      return manager.platforms;
   }

   /**
    * Backing accessors for the static config callback, which Companion exposes as getCallback and
    * setAdProvider.
    */
   public static final StringCallback getConfig() {
      return config;
   }

   public static final AdManager2 getInstance() {
      return instance;
   }

   public static final void setConfig(StringCallback callback) {
      config = callback;
   }

   /**
    * Called from ConfigLoadTask.onPostExecute once every existing loader has its source set. The
    * load methods check the flag to decide whether to set sources at creation.
    */
   public static final void setPlatformsLoaded(boolean loaded) {
      platformsLoaded = loaded;
   }

   /**
    * The only instance is built in the static initializer and is reached through getInstance or
    * Companion.getInstance.
    */
   private AdManager2() {
   }

   /**
    * Source set for interstitial loaders: the embedded, strip and special strip sources of every
    * platform, with nulls skipped. Iterating a copy means later changes to the list do not affect
    * the loop. A null platform list (before init) gives an empty set.
    */
   private final Set<AdSource> getEmbeddedAndStripTypes() {
      Set<AdSource> types = new HashSet<>();
      List<AdPlatform> platforms = this.platforms;

      for (AdPlatform platform : platforms != null ? new ArrayList<>(platforms) : new ArrayList<AdPlatform>()) {
         AdSource type;
         if ((type = platform.getEmbeddedType()) != null) {
            types.add(type);
         }

         if ((type = platform.getStripType()) != null) {
            types.add(type);
         }

         if ((type = platform.getSpecialStripType()) != null) {
            types.add(type);
         }
      }

      return types;
   }

   /**
    * Source set for native loaders: only the strip and special strip sources of each platform,
    * with nulls skipped.
    */
   private final Set<AdSource> getStripTypes() {
      Set<AdSource> types = new HashSet<>();
      List<AdPlatform> platforms = this.platforms;

      for (AdPlatform platform : platforms != null ? new ArrayList<>(platforms) : new ArrayList<AdPlatform>()) {
         AdSource type;
         if ((type = platform.getStripType()) != null) {
            types.add(type);
         }

         if ((type = platform.getSpecialStripType()) != null) {
            types.add(type);
         }
      }

      return types;
   }

   /**
    * Source set for banner loaders: every source kind of each platform except the notification
    * type. Duplicates across platforms collapse in the HashSet.
    */
   private final Set<AdSource> getAllNonNotificationTypes() {
      Set<AdSource> types = new HashSet<>();
      List<AdPlatform> platforms = this.platforms;

      for (AdPlatform platform : platforms != null ? new ArrayList<>(platforms) : new ArrayList<AdPlatform>()) {
         AdSource type;
         if ((type = platform.getEmbeddedType()) != null) {
            types.add(type);
         }

         if ((type = platform.getStripType()) != null) {
            types.add(type);
         }

         if ((type = platform.getSpecialStripType()) != null) {
            types.add(type);
         }

         if ((type = platform.getPopupType()) != null) {
            types.add(type);
         }

         if ((type = platform.getIncentiveType()) != null) {
            types.add(type);
         }
      }

      return types;
   }

   /**
    * Source set for reward loaders: the incentive source of each platform that has one.
    */
   private final Set<AdSource> getIncentiveTypes() {
      Set<AdSource> types = new HashSet<>();
      List<AdPlatform> platforms = this.platforms;

      for (AdPlatform platform : platforms != null ? new ArrayList<>(platforms) : new ArrayList<AdPlatform>()) {
         AdSource type = platform.getIncentiveType();
         if (type != null) {
            types.add(type);
         }
      }

      return types;
   }

   /**
    * Source set for splash loaders: the notification source of each platform that has one.
    */
   private final Set<AdSource> getNotificationTypes() {
      Set<AdSource> types = new HashSet<>();
      List<AdPlatform> platforms = this.platforms;

      for (AdPlatform platform : platforms != null ? new ArrayList<>(platforms) : new ArrayList<AdPlatform>()) {
         AdSource type = platform.getNotificationType();
         if (type != null) {
            types.add(type);
         }
      }

      return types;
   }

   /**
    * Returns a new list, so callers such as scheduleAlarm can iterate it while setAdActive adds or
    * removes ids.
    */
   public final ArrayList<Integer> getActiveIds() {
      ArrayList<Integer> ids = new ArrayList<>();
      ids.addAll((Collection<Integer>) this.activeIds);
      return ids;
   }

   public final IntervalTracker getStatsTimer() {
      return this.statsTimer;
   }

   /**
    * Convenience overload. It builds a PrefsSettings on baseContext as the settings store and
    * delegates to the full init.
    */
   public final void init(Context context, Context baseContext, List<AdPlatform> platforms, EventTracker2 authCheckCallBack, AdMeta analyticsSettings) {
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));
      Checks.checkNotNullParameter(baseContext, StringDecoder.decode(""));
      Checks.checkNotNullParameter(platforms, StringDecoder.decode(""));
      Checks.checkNotNullParameter(authCheckCallBack, StringDecoder.decode(""));
      Checks.checkNotNullParameter(analyticsSettings, StringDecoder.decode(""));
      this.init(context, baseContext, platforms, (SettingsStore) new PrefsSettings(baseContext), authCheckCallBack, analyticsSettings);
   }

   /**
    * The repository parameter is not null-checked and may be null; the code below then builds its
    * own PrefsSettings.
    */
   public final void init(Context context, Context baseContext, List<AdPlatform> platforms, SettingsStore repository, EventTracker2 authCheckCallBack, AdMeta analyticsSettings) {
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));
      Checks.checkNotNullParameter(baseContext, StringDecoder.decode(""));
      Checks.checkNotNullParameter(platforms, StringDecoder.decode(""));
      Checks.checkNotNullParameter(authCheckCallBack, StringDecoder.decode(""));
      Checks.checkNotNullParameter(analyticsSettings, StringDecoder.decode(""));
      // initialized is set only as the last step. A second call after success returns here and
      // changes nothing. A call that threw partway leaves the flag false, so a later call runs
      // everything again.
      if (initialized) {
         return;
      }

      // Stored statically because loadAd, the show getters, scheduleAlarm and ConfigLoadTask all
      // read appContext rather than a parameter.
      appContext = context;
      AdManager2.baseContext = baseContext;
      this.platforms = platforms;
      // Memory callbacks and activity lifecycle hooks are registered only for an Application
      // context. Otherwise activityCallbacks stays null and isAllowed answers true for every type.
      if (context instanceof Application) {
         context.registerComponentCallbacks((ComponentCallbacks) new MemoryCallbacks());
         this.registerLifecycle((Application) context);
      }

      NameProvider tracker = analyticsSettings.getTracker();
      // The analytics settings' tracker supplies the platform config text. An AssetTextReader is
      // used when the settings have none.
      NameProvider provider = tracker == null ? (NameProvider) new AssetTextReader() : tracker;
      // The config is parsed on the AsyncTask background thread. Its result reaches the loaders
      // only in onPostExecute, so init returns before the platform list is pruned.
      new ConfigLoadTask().execute(new NameProvider[]{provider});
      // The store is assigned to the static adConfigProvider before applyConfigVersion runs,
      // because that method reads only the static field.
      if (repository != null) {
         adConfigProvider = repository;
      } else {
         repository = (SettingsStore) new PrefsSettings(baseContext);
         adConfigProvider = repository;
      }

      cacheRegistry = new AdConfigLoader(repository);
      eventLogger = authCheckCallBack;
      adSettings = analyticsSettings;
      statsTracker = new AdStats(context, repository);
      mainHandler = new Handler(context.getMainLooper());
      // If the stored app id differs from the settings' ad id, the old id is kept as the backup id
      // before the new one is written. TextUtils.equals treats two nulls as equal, so that case
      // leaves both ids unchanged.
      if (!TextUtils.equals((CharSequence) repository.getStoredAppId(), (CharSequence) analyticsSettings.getAdId())) {
         repository.setStoredBackupId(repository.getStoredAppId());
         repository.setStoredAppId(analyticsSettings.getAdId());
      }

      // Order matters here. applyConfigVersion needs adConfigProvider, and startHandlerDelay needs
      // mainHandler, which are both assigned just above.
      this.applyConfigVersion();
      MemoryPressureMonitor.INSTANCE.enable();
      this.startHandlerDelay();
      this.initTaskStore(context);
      this.initAdStats();
      this.initStats();
      // The interval tracker is built and flushed only for video settings. In every other case
      // getStatsTimer returns null.
      if (analyticsSettings.isVideo()) {
         IntervalTracker timer = new IntervalTracker(repository, authCheckCallBack);
         timer.flush();
         this.statsTimer = timer;
      }

      initialized = true;
   }

   /**
    * Opens the task database and registers ActivityTracker9. Every stored session is then reported
    * with a false flag and the store is cleared, so those sessions are reported only once.
    */
   private final void initTaskStore(Context context) {
      TaskDatabase.holder.getInstance().open(context);
      ActivityTracker9 tracker = ActivityTracker9.accessor.getInstance();
      if (context == null) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      }

      if (context instanceof Application) {
         tracker.register((Application) context);
      }

      for (AdSession2 session : TaskDatabase.holder.getInstance().getAll()) {
         StatsReporter.instance.report(session, false);
      }

      TaskDatabase.holder.getInstance().clear();
   }

   private final void initAdStats() {
      // SessionTracker2 needs an Application, so a plain Context skips registration.
      if (appContext instanceof Application) {
         SessionTracker2 tracker = SessionTracker2.instance.getInstance();
         Context context = appContext;
         if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
         }

         tracker.register((Application) context);
      }
   }

   private final void initStats() {
      // Same pattern as initAdStats, but for ActivityHook. Nothing is registered unless appContext
      // is an Application.
      if (appContext instanceof Application) {
         ActivityHook hook = ActivityHook.companion.getInstance();
         Context context = appContext;
         if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
         }

         hook.register((Application) context);
      }
   }

   // Spreads the first config refresh over a random delay up to timeoutMs.
   private final void startHandlerDelay() {
      // Math.random() falls in [0, 1), so the delay ranges from 0 to just under timeoutMs. For
      // example, 0.25 × 6000 gives 1500 ms.
      long delay = (long) (Math.random() * (double) timeoutMs);
      Handler handler = mainHandler;
      // mainHandler is null before init, and then no refresh is scheduled at all.
      if (handler != null) {
         handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
               AdManager2.configLoaderOf(AdManager2.this).refresh();
            }
         }, delay);
      }
   }

   private final void registerLifecycle(Application app) {
      // The watcher is kept so that isAllowed can consult it later.
      app.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) (this.activityCallbacks = new ActivityWatcher()));
   }

   public final boolean isAllowed(int type) {
      ActivityWatcher watcher = this.activityCallbacks;
      // With no watcher registered, every type is allowed.
      return watcher != null ? watcher.isAllowed(type) : true;
   }

   private final void applyConfigVersion() {
      SettingsStore store = adConfigProvider;
      // If the stored version is below 544, the stored version data is reset before 620 is
      // stamped. For example, 500 leads to resetVersion and then setVersion(620), while 600 leads
      // only to setVersion(620). With no store, both steps are skipped.
      if ((store != null ? store.getStoredVersion() : 0) < 544) {
         SettingsStore current = adConfigProvider;
         if (current != null) {
            current.resetVersion();
         }
      }

      SettingsStore current = adConfigProvider;
      if (current != null) {
         current.setVersion(620);
      }
   }

   @Override
   public void loadInterstitial(int type, int index) {
      // Same as the three-argument form with no event listener.
      this.loadInterstitial(type, index, (AdEventListener) null);
   }

   @Override
   public void loadInterstitial(int type, int index, AdEventListener listener) {
      // One loader per slot id. A later call for an id that already has a loader is ignored, even
      // if it passes a different index or listener.
      if (!this.interstitialAds.containsKey(type)) {
         PlacementParams placement = new PlacementParams(type);
         if (listener != null) {
            placement.setStrategy(listener);
         }
         placement.setIndex(index);
         PageListLoader server = new PageListLoader(placement);
         // Before ConfigLoadTask finishes, the loader starts with no source set. onPostExecute
         // fills it in later, because by then the loader is in interstitialAds.
         if (platformsLoaded) {
            server.setTypes(this.getEmbeddedAndStripTypes());
         }

         this.interstitialAds.put(type, server);
         server.start();
      }
   }

   @Override
   public void loadBannerAd(int type) {
      this.loadBannerAd(type, (AdEventListener) null);
   }

   @Override
   public void loadBannerAd(int type, AdEventListener eventListener) {
      // Same pattern as loadInterstitial. Banner loaders receive every non-notification source.
      if (!this.bannerAds.containsKey(type)) {
         PlacementParams placement = new PlacementParams(type);
         ShimmerPageResolver server = new ShimmerPageResolver(placement);
         if (eventListener != null) {
            placement.setStrategy(eventListener);
         }
         if (platformsLoaded) {
            server.setTypes(this.getAllNonNotificationTypes());
         }

         this.bannerAds.put(type, server);
         server.start();
      }
   }

   @Override
   public void loadNativeAd(int type) {
      // Native loaders take no listener. After platform loading, they receive only the strip
      // source kinds.
      if (!this.nativeAds.containsKey(type)) {
         PlacementParams placement = new PlacementParams(type);
         AppLoader loader = new AppLoader(placement);
         if (platformsLoaded) {
            loader.setTypes(this.getStripTypes());
         }

         this.nativeAds.put(type, loader);
         loader.start();
      }
   }

   @Override
   public void loadRewardAd(int type) {
      // Reward loaders receive only incentive sources, and only once platforms are loaded.
      if (!this.rewardAds.containsKey(type)) {
         PlacementParams placement = new PlacementParams(type);
         TopResultLoader loader = new TopResultLoader(placement);
         if (platformsLoaded) {
            loader.setTypes(this.getIncentiveTypes());
         }

         this.rewardAds.put(type, loader);
         loader.start();
      }
   }

   @Override
   public void setAdActive(int source, boolean active) {
      AdLoader loader = this.findAd(source);
      if (loader != null) {
         loader.getParams().setEnabled(active);
         if (active) {
            this.activeIds.add(source);
         } else {
            this.activeIds.remove(source);
         }
      }
   }

   @Override
   public boolean isAdActive(int source) {
      // Reflects only the setAdActive calls recorded in activeIds, not whether the loader actually
      // holds an ad.
      return this.activeIds.contains(source);
   }

   @Override
   public void loadAd(int source, LoadCallback loadCallback) {
      // Defaults: ad element 0, and the overload below applies trigger RT and no extras.
      this.loadAd(source, loadCallback, 0L);
   }

   @Override
   public void loadAd(int source, LoadCallback loadCallback, long adElement) {
      this.loadAd(source, loadCallback, adElement, AdTrigger.RT, null);
   }

   /**
    * Flow: log a request event, reset the slot status, and build the request session. Triggers AT
    * and RF are then rejected. Three gates follow: no network, the memory monitor, and system
    * memory. Only after those is the session handed to the slot's loader. A missing loader fails
    * the session with status TU.
    */
   public void loadAd(int source, LoadCallback loadCallback, long adElement, AdTrigger format, Map<String, ? extends Object> extras) {
      Checks.checkNotNullParameter(format, StringDecoder.decode(""));
      Map<String, Object> requestEvent = new HashMap<>();
      requestEvent.put(StringDecoder.decode(""), source);
      EventTracker2 logger = eventLogger;
      if (logger != null) {
         logger.logEvent(StringDecoder.decode(""), requestEvent);
      }

      // The reset comes before every check, so the slot's status describes only this request.
      AdStatusTracker.instance.reset(source);
      AdRequestTracker session = new AdRequestTracker(source);
      session.setListener(loadCallback);
      session.setFormat(format);
      if (extras != null) {
         session.getExtras().putAll(extras);
      }

      // AT and RF throw here, after the request event has been logged and the status reset.
      if (AdTrigger.AT == format || AdTrigger.RF == format) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      }

      // Without network, the status becomes NT and the matching ad record gets a show time and
      // image URL. That record is logged only for video settings, and then the session fails.
      if (!NetworkChecks.isAvailable(appContext)) {
         AdStatusTracker.instance.setStatus(source, AdError2.NT);
         AdInfo adRecord = AdInfo.registry.findByType(source);
         if (adRecord != null) {
            adRecord.setShowTime(System.currentTimeMillis());
            adRecord.setImageUrl(StringDecoder.decode(""));
            AdMeta settings = adSettings;
            if (settings != null && settings.isVideo()) {
               EventTracker2 recordLogger = eventLogger;
               if (recordLogger != null) {
                  recordLogger.logEvent(adRecord.getTitle(), (Map) adRecord.toMap());
               }
            }
         }

         session.notifyFailed(false);
         return;
      }

      // Same handling as the network gate, but with status MM. Here the session is failed before
      // the ad record is updated.
      if (MemoryPressureMonitor.INSTANCE.isMemoryLow()) {
         AdStatusTracker.instance.setStatus(source, AdError2.MM);
         session.notifyFailed(false);
         AdInfo adRecord = AdInfo.registry.findByType(source);
         if (adRecord != null) {
            adRecord.setShowTime(System.currentTimeMillis());
            adRecord.setImageUrl(StringDecoder.decode(""));
            AdMeta settings = adSettings;
            if (settings != null && settings.isVideo()) {
               EventTracker2 recordLogger = eventLogger;
               if (recordLogger != null) {
                  recordLogger.logEvent(adRecord.getTitle(), (Map) adRecord.toMap());
               }
            }
         }

         return;
      }

      Context context = appContext;
      // If appContext is null or the service lookup returns null, the system memory gate is
      // skipped entirely and the request goes on to the loader.
      ActivityManager systemService = (ActivityManager) (context != null ? context.getSystemService(StringDecoder.decode("")) : null);
      if (systemService != null) {
         ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
         systemService.getMemoryInfo(info);
         // MemoryInfo.totalMem exists only from API 16. Older devices skip the memory event but
         // still get the low-memory check below.
         if (Build.VERSION.SDK_INT >= 16) {
            Map<String, Object> memoryEvent = new HashMap<>();
            String availKey = StringDecoder.decode("");
            // formatFileSize turns byte counts into short human-readable sizes for the event.
            String availMem = Formatter.formatFileSize(appContext, info.availMem);
            Checks.checkNotNullExpressionValue(availMem, StringDecoder.decode(""));
            memoryEvent.put(availKey, availMem);
            String totalKey = StringDecoder.decode("");
            String totalMem = Formatter.formatFileSize(appContext, info.totalMem);
            Checks.checkNotNullExpressionValue(totalMem, StringDecoder.decode(""));
            memoryEvent.put(totalKey, totalMem);
            memoryEvent.put(StringDecoder.decode(""), info.lowMemory);
            EventTracker2 memoryLogger = eventLogger;
            if (memoryLogger != null) {
               memoryLogger.logEvent(StringDecoder.decode(""), memoryEvent);
            }
         }

         // On system low memory, the status becomes MM and the caller's callback is invoked
         // directly, if there is one, instead of going through the session.
         if (info.lowMemory) {
            AdStatusTracker.instance.setStatus(source, AdError2.MM);
            if (loadCallback != null) {
               loadCallback.onFailed();
            }

            return;
         }
      }

      // The loader receives the session together with the ad element passed in, which is 0 through
      // the shorter overloads.
      AdLoader loader = this.findAd(source);
      if (loader != null) {
         Context loaderContext = appContext;
         if (loaderContext != null) {
            loader.attachRequest(loaderContext, session, adElement);
         }
      } else {
         if (debugEnabled) {
            AppLogger.instance.errorEvent(new PlacementParams(source), StringDecoder.decode(""));
         }

         // A flag is stored in the session data before it fails, and the status becomes TU, which
         // reportAdState later maps to a cache type.
         session.putSessionData(StringDecoder.decode(""), Boolean.valueOf(true));
         AdStatusTracker.instance.setStatus(source, AdError2.TU);
         session.notifyFailed(false);
      }
   }

   public final void showAd(Context context, int source) {
      Checks.checkNotNullParameter(context, StringDecoder.decode(""));
      // The context is only null-checked. Showing is delegated to the lazily built TrackerCore,
      // which is created on the first call.
      this.getLazyFactory().show(source);
   }

   @Override
   public boolean isAdReady(int source) {
      // Every call records a cache request, so reportAdState, which calls this too, also adds one.
      AdCacheLog.instance.logRequest(source);
      AdLoader loader = this.findAd(source);
      // Ready means the slot's loader reports a running group. A slot with no loader is never
      // ready.
      return loader != null ? loader.hasRunningGroup() : false;
   }

   @Override
   public List<NativeAdData> getInterstitialItems(int source) {
      Context context = appContext;
      if (context != null) {
         if (!NetworkChecks.isAvailable(context)) {
            return null;
         }

         PageListLoader loader = this.findInterstitial(source);
         if (loader != null) {
            List loadedItems = PageListLoader.loadItems$default(loader, context, 0, 2, null);
            if (debugEnabled) {
               AppLogger.instance.infoEvent(loader.getParams(), StringDecoder.decode(""));
            }

            // The alarm scheduler is told about each successful fetch for this slot id.
            AlarmScheduler.holder.getInstance().onAlarmFired(context, source);
            ArrayList<NativeAdData> items = new ArrayList<>();
            items.addAll((Collection) loadedItems);
            return items;
         }
      }

      return null;
   }

   @Override
   public AdView2 getBannerView(int source) {
      Context context = appContext;
      AdView2 result = null;
      if (context != null) {
         if (!NetworkChecks.isAvailable(context)) {
            return null;
         }

         ShimmerPageResolver bannerServer = this.findBanner(source);
         if (bannerServer != null) {
            ActivityBoundAd adView = bannerServer.scheduleShow(context);
            if (debugEnabled) {
               AppLogger.instance.infoEvent(new PlacementParams(source), StringDecoder.decode(""));
            }

            AlarmScheduler.holder.getInstance().onAlarmFired(context, source);
            result = (AdView2) adView;
         }
      }

      return result;
   }

   @Override
   public AdContainer getInterstitialAd(int source) {
      Context context = appContext;
      AdContainer result = null;
      if (context != null) {
         if (!NetworkChecks.isAvailable(context)) {
            return null;
         }

         AppLoader adLoader = this.findNative(source);
         if (adLoader != null) {
            AppAdPresenter expressAd = adLoader.scheduleShow(context);
            if (debugEnabled) {
               AppLogger.instance.infoEvent(new PlacementParams(source), StringDecoder.decode(""));
            }

            AlarmScheduler.holder.getInstance().onAlarmFired(context, source);
            result = (AdContainer) expressAd;
         }
      }

      return result;
   }

   @Override
   public AdSdkAdapter getRewardAd(int source) {
      Context context = appContext;
      AdSdkAdapter result = null;
      if (context != null) {
         if (!NetworkChecks.isAvailable(context)) {
            return null;
         }

         TopResultLoader rewardLoader = this.findReward(source);
         if (rewardLoader != null) {
            RewardedAdController adController = rewardLoader.scheduleShow(context);
            if (debugEnabled) {
               AppLogger.instance.infoEvent(new PlacementParams(source), StringDecoder.decode(""));
            }

            AlarmScheduler.holder.getInstance().onAlarmFired(context, source);
            result = (AdSdkAdapter) adController;
         }
      }

      return result;
   }

   @Override
   public void addController(long controllerId, AdController controller) {
      Checks.checkNotNullParameter(controller, StringDecoder.decode(""));
      // Controllers are keyed by id. Adding under an existing id replaces the earlier controller.
      this.controllers.put(controllerId, controller);
   }

   @Override
   public AdController removeController(long controllerId) {
      // Returns null for an id that was never added or was already removed.
      return this.controllers.remove(Long.valueOf(controllerId));
   }

   @Override
   public void pauseAd(int source) {
      AdLoader loader = this.findAd(source);
      if (loader != null) {
         loader.cancelRequest();
      }
   }

   @Override
   public void resumeAd(int source) {
      AdLoader loader = this.findAd(source);
      if (loader != null) {
         loader.init();
      }
   }

   @Override
   public AdSourceName getAdPlacement(int source) {
      AdConfigLoader registry = cacheRegistry;
      ConfigResponse entry;
      if (registry == null || (entry = registry.loadConfig(source)) == null) {
         entry = new ConfigResponse();
      }

      return (AdSourceName) entry;
   }

   @Override
   public void onItemsLoaded(int source, List<? extends AdFormat> pages, boolean appearItems) {
      Checks.checkNotNullParameter(pages, StringDecoder.decode(""));
      AdLoader loader = this.findAd(source);
      if (loader == null) {
         throw new IllegalStateException(StringDecoder.decode(""));
      }

      loader.getCache().setDefaultConfig(pages, appearItems);
   }

   @Override
   public void onItemsLoaded(int source, String sdkName, List<? extends AdFormat> pages, boolean appearItems) {
      Checks.checkNotNullParameter(sdkName, StringDecoder.decode(""));
      Checks.checkNotNullParameter(pages, StringDecoder.decode(""));
      List<AdPlatform> platforms = this.platforms;
      if (platforms != null) {
         for (AdPlatform platform : new ArrayList<>(platforms)) {
            AdSource embeddedType = platform.getEmbeddedType();
            if (embeddedType != null && Checks.areEqual((Object) embeddedType.getTypeName(), (Object) sdkName)) {
               AdLoader loader = this.findAd(source);
               if (loader == null) {
                  throw new IllegalStateException(StringDecoder.decode(""));
               }

               loader.getCache().putTypeConfig(embeddedType, pages, appearItems);
            }
         }
      }
   }

   @Override
   public void sendSspEvent(int requestId, int errorCode, String typeName, String adId) {
      Checks.checkNotNullParameter(typeName, StringDecoder.decode(""));
      Checks.checkNotNullParameter(adId, StringDecoder.decode(""));
      new AdEvent(3, errorCode, requestId, typeName, adId, null, null).sendSSP();
   }

   @Override
   public void reportSspEvent(int requestId, int errorCode, String typeName, String adId) {
      Checks.checkNotNullParameter(typeName, StringDecoder.decode(""));
      Checks.checkNotNullParameter(adId, StringDecoder.decode(""));
      new AdEvent(4, errorCode, requestId, typeName, adId, null, null).sendSSP();
   }

   /**
    * Each loader's fillCounts adds into the shared four-slot array, so each key holds a sum across
    * all five maps. On API 21 and later, the app version code and name are added as well.
    */
   public final void fillReport(HashMap<String, Object> bundle) {
      Checks.checkNotNullParameter(bundle, StringDecoder.decode(""));
      int[] counts = new int[4];

      for (int i = 0; i <= 3; ++i) {
         counts[i] = 0;
      }

      for (PageListLoader loader : this.interstitialAds.values()) {
         loader.fillCounts(counts);
      }

      for (AppLoader loader : this.nativeAds.values()) {
         loader.fillCounts(counts);
      }

      for (ShimmerPageResolver loader : this.bannerAds.values()) {
         loader.fillCounts(counts);
      }

      for (TopResultLoader loader : this.rewardAds.values()) {
         loader.fillCounts(counts);
      }

      for (DefaultCachePolicy loader : this.splashAds.values()) {
         loader.fillCounts(counts);
      }

      bundle.put(StringDecoder.decode(""), counts[0]);
      bundle.put(StringDecoder.decode(""), counts[1]);
      bundle.put(StringDecoder.decode(""), counts[2]);
      bundle.put(StringDecoder.decode(""), counts[3]);
      if (Build.VERSION.SDK_INT >= 21) {
         // The version values are cached in statics. The package is looked up only while the code
         // is 0 or the name is empty, so a successful lookup happens once per process.
         if (appVersionCode == 0 || TextUtils.isEmpty((CharSequence) versionName)) {
            Context context = appContext;
            if (context == null) {
               // With no context or package manager, the version keys are left out of the bundle
               // entirely.
               return;
            }

            PackageManager pm = context.getPackageManager();
            if (pm == null) {
               return;
            }

            try {
               PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
               if (packageInfo != null) {
                  appVersionCode = packageInfo.versionCode;
                  String name = packageInfo.versionName;
                  Checks.checkNotNullExpressionValue(name, StringDecoder.decode(""));
                  versionName = name;
               }
            } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
            }
         }

         bundle.put(StringDecoder.decode(""), appVersionCode);
         bundle.put(StringDecoder.decode(""), versionName);
      }
   }

   /**
    * Sums getTotalCount over every loader in all five maps and logs one count event.
    * MemoryCallbacks calls this on low memory.
    */
   public final void reportCounts() {
      int count = 0;

      for (PageListLoader loader : this.interstitialAds.values()) {
         count += loader.getTotalCount();
      }

      for (AppLoader loader : this.nativeAds.values()) {
         count += loader.getTotalCount();
      }

      for (ShimmerPageResolver loader : this.bannerAds.values()) {
         count += loader.getTotalCount();
      }

      for (TopResultLoader loader : this.rewardAds.values()) {
         count += loader.getTotalCount();
      }

      for (DefaultCachePolicy loader : this.splashAds.values()) {
         count += loader.getTotalCount();
      }

      EventTracker2 logger = eventLogger;
      if (logger != null) {
         logger.logCount(StringDecoder.decode(""), count);
      }
   }

   @Override
   public boolean isStatusAllowed(int source, boolean defaultValue) {
      SettingsStore store = adConfigProvider;
      if (store == null) {
         return false;
      } else {
         switch (store.getStatus(source)) {
            case 2:
               return false;
            case 3:
               return true;
            default:
               return defaultValue;
         }
      }
   }

   @Override
   public boolean isMemoryLow() {
      return MemoryPressureMonitor.INSTANCE.isMemoryLow();
   }

   @Override
   public void scheduleAlarm() {
      Context context = appContext;
      if (context != null) {
         Context baseContext = AdManager2.baseContext;
         if (baseContext != null) {
            SettingsStore preferences = adConfigProvider;
            if (preferences != null) {
               if (!NetworkChecks.isNetworkAvailable(baseContext)) {
                  return;
               }

               boolean hasUnknownStatus = false;
               // The loop walks a copy from getActiveIds and stops at the first id whose stored
               // status is 0.
               for (Integer id : this.getActiveIds()) {
                  Checks.checkNotNullExpressionValue(id, StringDecoder.decode(""));
                  if (preferences.getStatus(id.intValue()) == 0) {
                     hasUnknownStatus = true;
                     break;
                  }
               }

               if (hasUnknownStatus) {
                  if (debugEnabled) {
                     AppLogger.instance.warn(StringDecoder.decode(""));
                  }

                  RemoteSyncManager.instance.fetchNow();
               }

               Intent execIntent = new Intent();
               execIntent.setPackage(context.getPackageName());
               execIntent.setAction(StringDecoder.decode(""));
               // The request code is the hash of a fixed string and the flag is
               // PendingIntent.FLAG_UPDATE_CURRENT. Repeated calls therefore reuse and update one
               // PendingIntent instead of stacking new ones.
               PendingIntent pendingIntent = PendingIntent.getBroadcast(AdManager2.baseContext,
                       StringDecoder.decode("").hashCode(), execIntent, 134217728);
               AlarmManager systemService = (AlarmManager) baseContext.getSystemService(StringDecoder.decode(""));
               if (systemService != null) {
                  try {
                     // Type 1 is AlarmManager.RTC, a wall-clock alarm that does not wake the
                     // device. The interval is 3,600,000 ms, which is one hour. Any exception is
                     // printed, and the alarm is then simply not set.
                     systemService.setInexactRepeating(1, Time.now(), 3600000L, pendingIntent);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
               }
            }
         }
      }
   }

   @Override
   public void setStateListener(int source, StateListener listener) {
      Checks.checkNotNullParameter(listener, StringDecoder.decode(""));
      // One listener per slot. Setting again replaces the previous listener, which
      // notifyListenerLoaded and notifyListenerFailed then use.
      this.listeners.put(source, listener);
   }

   /**
    * Both getters read AdStatusTracker, which loadAd resets and updates for each request.
    */
   public AdError2 getCacheStatusType(int source) {
      return AdStatusTracker.instance.getStatus(source);
   }

   public int getCacheCount(int source) {
      return AdStatusTracker.instance.getCount(source);
   }

   public final Map<String, String> getExtras(int source) {
      // Null until setExtras has been called for this slot.
      return this.extras.get(source);
   }

   // The last request's timing for a slot, sent along with its next request.
   public final void setExtras(int source, Map<String, Object> timing) {
      // Each value is converted with String.valueOf, so a null becomes "null" and 120L becomes
      // "120". The map for the slot is replaced, not merged.
      Map<String, String> values = new HashMap<>();
      for (Map.Entry<String, Object> entry : timing.entrySet()) {
         values.put(entry.getKey(), String.valueOf(entry.getValue()));
      }
      this.extras.put(source, values);
   }

   public final void notifyListenerLoaded(int source) {
      // No-op when no listener is set for the slot. Loaded reports true and failed reports false.
      StateListener listener = this.listeners.get(source);
      if (listener != null) {
         listener.onStateChanged(true);
      }
   }

   public final void notifyListenerFailed(int source) {
      StateListener listener = this.listeners.get(source);
      if (listener != null) {
         listener.onStateChanged(false);
      }
   }

   public final void notifyValueListeners(String indicator, String pattern) {
      // Calls every registered value listener in turn with the same two strings.
      for (ValueListener listener : this.adStateListeners) {
         listener.onResult(indicator, pattern);
      }
   }

   public long getRequestInterval(int source) {
      SettingsStore preferences = adConfigProvider;
      if (preferences != null) {
         // Takes the larger of the slot's last fetch time and cache interval. For example, 3000
         // and 5000 give 5000. Before init the result is 0.
         return Math.max(preferences.getLastFetchTime(source), preferences.getCacheInterval(source));
      }

      return 0L;
   }

   @Override
   public boolean hasCachedAd(int source) {
      SettingsStore store = adConfigProvider;
      // True only when the store holds a non-empty ad tag for the slot. Before init it is always
      // false.
      return !TextUtils.isEmpty((CharSequence) (store != null ? store.getAdTag(source) : null));
   }

   @Override
   public void putSetting(int source, String settings) {
      Checks.checkNotNullParameter(settings, StringDecoder.decode(""));
      SettingsStore store = adConfigProvider;
      // Writes through to the store and is silently skipped before init. setAdTag below follows
      // the same rule.
      if (store != null) {
         store.setSetting(source, settings);
      }
   }

   @Override
   public void setAdTag(int source, String contentUrl) {
      Checks.checkNotNullParameter(contentUrl, StringDecoder.decode(""));
      SettingsStore store = adConfigProvider;
      if (store != null) {
         store.setAdTag(source, contentUrl);
      }
   }

   @Override
   public void setCacheTag(int source, String tag) {
      Checks.checkNotNullParameter(tag, StringDecoder.decode(""));
      // Only banner loaders take the tag, which becomes their placement id. Ids in the other maps
      // are ignored.
      ShimmerPageResolver banner = this.bannerAds.get(source);
      if (banner != null) {
         banner.getParams().setPlacementId(tag);
      }
   }

   @Override
   public void reportAdState(int source) {
      String adId = StringDecoder.decode("");
      AdError2 status = AdStatusTracker.instance.getStatus(source);
      // isAdReady is called here, so reporting also logs a cache request for the slot.
      boolean readyToShow = this.isAdReady(source);
      int cacheType = AdCacheLog.instance.getStatus(source).getCacheStatus();
      String typeName = "";
      long elapsed = 0L;
      // In this branch the cache type from AdCacheLog is kept as is, and only the ad's details are
      // added.
      if (status == AdError2.N && readyToShow) {
         AdLoader loader = this.findAd(source);
         if (loader != null) {
            BaseAdPresenter ad = loader.getFirstItem();
            if (ad != null) {
               String firstAdId = ad.getAdId();
               if (firstAdId != null) {
                  adId = firstAdId;
               }

               AdSource adSource = ad.getAdSource();
               String sourceName = adSource != null ? adSource.getTypeName() : null;
               String currentAdId = ad.getAdId();
               // Null source names and ad ids are replaced with empty strings before the
               // elapsed-time lookup. Keys with no entry leave elapsed as reported by AdCacheLog.
               elapsed = AdCacheLog.instance.getElapsed(source, sourceName == null ? "" : sourceName, currentAdId == null ? "" : currentAdId);
               AdSource latestSource = ad.getAdSource();
               String latestName = latestSource != null ? latestSource.getTypeName() : null;
               if (latestName != null) {
                  typeName = latestName;
               }
            }
         }
      } else if (cacheType == 0) {
         switch (status) {
            case NF:
               cacheType = AdCacheLog.CacheStatus.CACHE_STATUS_FAIL_NO_FILL.getCacheStatus();
               break;
            case CFG:
               cacheType = AdCacheLog.CacheStatus.CACHE_STATUS_NO_CONFIG.getCacheStatus();
               break;
            case N:
            case NT:
            case MM:
               cacheType = AdCacheLog.CacheStatus.CACHE_STATUS_FAIL_NO_REQUEST.getCacheStatus();
               break;
            default:
               cacheType = AdCacheLog.CacheStatus.CACHE_STATUS_NONE.getCacheStatus();
               break;
         }
      }

      Map<String, Object> map = new HashMap<>();
      map.put(StringDecoder.decode(""), source);
      map.put(StringDecoder.decode(""), cacheType);
      map.put(StringDecoder.decode(""), typeName);
      map.put(StringDecoder.decode(""), adId);
      map.put(StringDecoder.decode(""), elapsed);
      map.put(StringDecoder.decode(""), status.getErrorCode());
      EventTracker2 logger = eventLogger;
      if (logger != null) {
         logger.logEvent(StringDecoder.decode(""), map);
      }
   }

   /**
    * The TrackerCore is built by TrackerCoreFactory the first time the lazy value is read, which
    * happens in showAd.
    */
   private final TrackerCore getLazyFactory() {
      LazyValue<TrackerCore> lazy = this.lazyFactory;
      LazyDelegate property = $$delegatedProperties[0];
      return lazy.getValue();
   }

   /**
    * Each typed finder returns the loader in its own map, or null when the slot id is absent.
    */
   private final PageListLoader findInterstitial(int source) {
      PageListLoader missing = null;
      return this.interstitialAds.containsKey(source) ? this.interstitialAds.get(source) : missing;
   }

   private final ShimmerPageResolver findBanner(int source) {
      ShimmerPageResolver missing = null;
      return this.bannerAds.containsKey(source) ? this.bannerAds.get(source) : missing;
   }

   private final AppLoader findNative(int source) {
      AppLoader missing = null;
      return this.nativeAds.containsKey(source) ? this.nativeAds.get(source) : missing;
   }

   private final TopResultLoader findReward(int source) {
      TopResultLoader missing = null;
      return this.rewardAds.containsKey(source) ? this.rewardAds.get(source) : missing;
   }

   // Later maps win when the same source id is registered in several of them.
   public final AdLoader findAd(int source) {
      // The maps are checked in this order: interstitial, native, banner, reward, splash. For
      // example, an id in both bannerAds and rewardAds returns the reward loader. An id in none of
      // them returns null.
      AdLoader missing = null;
      AdLoader found;
      if (this.interstitialAds.containsKey(source)) {
         found = (AdLoader) this.interstitialAds.get(source);
      } else {
         found = missing;
      }

      if (this.nativeAds.containsKey(source)) {
         found = (AdLoader) this.nativeAds.get(source);
      }

      if (this.bannerAds.containsKey(source)) {
         found = (AdLoader) this.bannerAds.get(source);
      }

      if (this.rewardAds.containsKey(source)) {
         found = (AdLoader) this.rewardAds.get(source);
      }

      if (this.splashAds.containsKey(source)) {
         found = (AdLoader) this.splashAds.get(source);
      }

      return found;
   }

   /**
    * appVersionCode and versionName cache the package version for fillReport. They stay 0 and
    * empty until a lookup succeeds.
    */
   private static int appVersionCode;
   private static StringCallback config;
   /**
    * Bound to the main looper in init. Before that it is null, and no delayed refresh can be
    * posted.
    */
   private static Handler mainHandler;
   /**
    * False until ConfigLoadTask's onPostExecute runs. While false, new loaders start without a
    * source set.
    */
   private static boolean platformsLoaded;
   public static Context appContext;
   public static boolean initialized;

   public final boolean isInitialized() {
      return initialized;
   }
   public static AdMeta adSettings;
   public static EventTracker2 eventLogger;
   public static AdConfigLoader cacheRegistry;
   public static ReportSettings reportSettings;
   public static ResultCallback resultCallback;
   public static boolean traceEnabled;
   public static SettingsStore adConfigProvider;
   public static AdStats statsTracker;
   public static Context baseContext;
   public static boolean debugEnabled;
   private static String packageName;
   static final LazyDelegate[] $$delegatedProperties;
   public static final Companion Companion;
   public static final Companion companion;
   private static final AdManager2 instance;
   /**
    * Upper bound in milliseconds for the random delay before the first config refresh.
    */
   private static long timeoutMs;
   public static boolean enabled;
   private static String versionName;
   /**
    * Set only by init when the settings are for video. Otherwise it stays null.
    */
   private IntervalTracker statsTimer;
   private ActivityWatcher activityCallbacks;
   private List<AdPlatform> platforms;
   /**
    * Concurrent map, so controllers can be added and removed from different threads.
    */
   private final ConcurrentHashMap<Long, AdController> controllers = new ConcurrentHashMap<>();
   private final HashMap<Integer, StateListener> listeners = new HashMap<>();
   /**
    * Copy-on-write set. Iteration never sees a change made during the loop, which suits
    * getActiveIds being copied while setAdActive runs.
    */
   private final CopyOnWriteArraySet<Integer> activeIds = new CopyOnWriteArraySet<>();
   private final HashSet<ValueListener> adStateListeners = new HashSet<>();
   /**
    * Lazy holder. TrackerCoreFactory runs only when getLazyFactory first reads it.
    */
   private final LazyValue<TrackerCore> lazyFactory = Lazies.lazy((NoArgFunction) TrackerCoreFactory.INSTANCE);
   private final HashMap<Integer, Map<String, String>> extras = new HashMap<>();
   /**
    * The five loader maps are keyed by slot id. The load methods fill them, and findAd searches
    * all of them.
    */
   private final ConcurrentHashMap<Integer, PageListLoader> interstitialAds = new ConcurrentHashMap<>();
   private final ConcurrentHashMap<Integer, ShimmerPageResolver> bannerAds = new ConcurrentHashMap<>();
   private final ConcurrentHashMap<Integer, AppLoader> nativeAds = new ConcurrentHashMap<>();
   private final ConcurrentHashMap<Integer, TopResultLoader> rewardAds = new ConcurrentHashMap<>();
   private final ConcurrentHashMap<Integer, DefaultCachePolicy> splashAds = new ConcurrentHashMap<>();
   /**
    * Refreshed once by the delayed runnable posted in startHandlerDelay.
    */
   private final ConfigLoader configLoader = new ConfigLoader();

   static {
      // 6000 ms is the ceiling for the random initial refresh delay.
      timeoutMs = 6000L;
      packageName = StringDecoder.decode("");
      $$delegatedProperties = new LazyDelegate[]{(LazyDelegate) ReflectionSupport.property(new PropertyRef(
              ReflectionSupport.classOf(AdManager2.class), StringDecoder.decode(""), StringDecoder.decode("")))};
      Companion = new Companion(null);
      companion = Companion;
      // The single instance is created here, after Companion, so Companion.getInstance works as
      // soon as the class is loaded.
      instance = new AdManager2();
      timeoutMs = 6000L;
      enabled = true;
      packageName = StringDecoder.decode("");
      versionName = "";
   }

   // Reads the platform config and keeps only the platforms it enables.
   final class ConfigLoadTask extends AsyncTask<NameProvider, Object, Object> {
      public ConfigLoadTask() {
      }

      @Override
      protected Object doInBackground(NameProvider... providers) {
         // Only the first provider is used. init always passes a one-element array.
         Checks.checkNotNullParameter(providers, StringDecoder.decode(""));
         this.applyPlatformConfig(providers[0]);
         return null;
      }

      /**
       * Expects a JSON array of objects, each with a platform name and an enabled flag. For
       * example, platforms [A, B] and config [{A, true}, {B, false}] empty the list, and only A is
       * added back if its checkInitConfig passes. If the config names only A, B is left over and
       * the method throws. Empty config text or a null context leaves the list untouched.
       */
      private final void applyPlatformConfig(NameProvider provider) {
         Context context = AdManager2.appContext;
         if (context != null) {
            String configText = provider.getName(context);
            List<AdPlatform> platforms = AdManager2.platformsOf(AdManager2.this);
            if (!TextUtils.isEmpty((CharSequence) configText) && platforms != null) {
               try {
                  JSONArray array = new JSONArray(configText);
                  ArrayList<AdPlatform> enabledPlatforms = new ArrayList<>();
                  ArrayList<AdPlatform> configuredPlatforms = new ArrayList<>();
                  int length = array.length();
                  for (int i = 0; i < length; i++) {
                     JSONObject jsonObject = array.getJSONObject(i);
                     // A missing key or a wrong type makes getString or getBoolean throw
                     // JSONException, which is rethrown below as IllegalArgumentException.
                     String platformName = jsonObject.getString(StringDecoder.decode(""));
                     boolean platformEnabled = jsonObject.getBoolean(StringDecoder.decode(""));
                     // Entries with an empty name, and names that match no platform, are skipped
                     // without error.
                     if (TextUtils.isEmpty((CharSequence) platformName)) {
                        continue;
                     }

                     AdPlatform match = null;
                     for (AdPlatform platform : platforms) {
                        if (Checks.areEqual((Object) platform.getPlatformName(), (Object) platformName)) {
                           match = platform;
                           break;
                        }
                     }

                     if (match == null) {
                        continue;
                     }

                     configuredPlatforms.add(match);
                     if (platformEnabled) {
                        Checks.checkNotNullExpressionValue(jsonObject, StringDecoder.decode(""));
                        // An enabled platform is kept only if its own init check accepts this JSON
                        // entry. A disabled one is dropped.
                        if (match.checkInitConfig(context, jsonObject)) {
                           enabledPlatforms.add(match);
                        }
                     }
                  }

                  // This list is the same object init stored, and the caller passed in, so the
                  // pruning happens in place. Every configured platform is removed, whether
                  // enabled or not.
                  platforms.removeAll(configuredPlatforms);
                  if (!platforms.isEmpty()) {
                     String message = StringDecoder.decode("");
                     for (AdPlatform platform : platforms) {
                        String withName = message + platform.getPlatformName();
                        message = withName + " ";
                     }

                     // Any platform the config never mentions aborts the task with its name in the
                     // message. An exception in doInBackground means onPostExecute is skipped, so
                     // platformsLoaded stays false.
                     throw new IllegalArgumentException(message);
                  }

                  // Only platforms that are enabled and pass their init check remain, and they
                  // keep their order from the config.
                  platforms.addAll(enabledPlatforms);
               } catch (JSONException e) {
                  throw new IllegalArgumentException(StringDecoder.decode(""));
               }
            }
         }
      }

      @Override
      protected void onPostExecute(Object result) {
         Set<AdSource> interstitialTypes = AdManager2.embeddedAndStripTypesOf(AdManager2.this);
         Set<AdSource> nativeTypes = AdManager2.stripTypesOf(AdManager2.this);
         Set<AdSource> bannerTypes = AdManager2.allNonNotificationTypesOf(AdManager2.this);
         Set<AdSource> rewardTypes = AdManager2.incentiveTypesOf(AdManager2.this);
         Set<AdSource> splashTypes = AdManager2.notificationTypesOf(AdManager2.this);
         for (PageListLoader loader : AdManager2.interstitialAdsOf(AdManager2.this).values()) {
            loader.setTypes(interstitialTypes);
         }
         for (AppLoader loader : AdManager2.nativeAdsOf(AdManager2.this).values()) {
            loader.setTypes(nativeTypes);
         }
         for (ShimmerPageResolver loader : AdManager2.bannerAdsOf(AdManager2.this).values()) {
            loader.setTypes(bannerTypes);
         }
         for (TopResultLoader loader : AdManager2.rewardAdsOf(AdManager2.this).values()) {
            loader.setTypes(rewardTypes);
         }
         for (DefaultCachePolicy loader : AdManager2.splashAdsOf(AdManager2.this).values()) {
            loader.setTypes(splashTypes);
         }
         // Set last, so load calls made after this point give new loaders the same sets at
         // creation.
         AdManager2.setPlatformsLoaded(true);
      }
   }

   /**
    * Static holder that forwards to AdManager2's static accessors: getInstance, and the getter and
    * setter for the config callback.
    */
   public static final class Companion {
      private Companion() {
      }

      /**
       * Used by the static initializer, which passes null as the marker.
       */
      public Companion(ConstructorMarker marker) {
         this();
      }

      public final AdManager2 getInstance() {
         return AdManager2.getInstance();
      }

      public final StringCallback getCallback() {
         return AdManager2.getConfig();
      }

      public final void setAdProvider(StringCallback callback) {
         AdManager2.setConfig(callback);
      }
   }
}
