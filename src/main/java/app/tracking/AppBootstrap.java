/*
 * Static singleton that builds the tracking and ad stack and replays ad requests queued before the
 * SDK was attached. The static block sets defaults, including a default controller and manager.
 * initialize then wraps the settings, creates the reporters, registers an EventForwarder with the
 * EventHub, starts the uptime monitor, attaches the real controller, runs a one-time root check
 * and sends a status report. The queues and maps below are filled by callers at any time and
 * drained, without being cleared, by attachSdk. attachSdk does nothing until initialize has set
 * appContext.
 */
package app.tracking;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class AppBootstrap {
   /**
    * attachSdk loops over this list without clearing it, so each call replays every entry again.
    */
   private static ArrayList<AdRequestItem> requestItems;
   private static ArrayList<AdRequest3> adSlots;
   /**
    * Per-slot state listeners; attachSdk hands each one to the manager through setStateListener.
    */
   private static HashMap<Integer, StateListener> slotInfos;
   /**
    * Per-slot load callbacks; each key must also be in slotTimes, or attachSdk fails at the
    * lookup.
    */
   private static HashMap<Integer, LoadCallback> slotParams;
   private static HashMap<Integer, Long> slotTimes;
   private static HashMap<Integer, String> slotNames;
   /**
    * -1 means no in-memory choice, so attachSdk falls back to the value saved in prefs; 1 and 0
    * are passed to applyPolicy as true and false.
    */
   private static int forcedMode;
   private static Context appContext;
   private static AdSettings2 config;
   private static EventReporter2 eventReporter;
   private static AdEventListener5 netRequests;
   private static AdController2 sdk;
   private static AdManager statsRecorder;
   private static long launchTime;
   private static long startTime;
   private static Prefs cache;
   /**
    * elapsedRealtime captured when the class loads; Ticker and updateCounters measure elapsed time
    * against it.
    */
   private static long bootElapsed;
   private static int processId;
   private static String appId;
   /**
    * Ids that attachSdk passes to reportAdState each time it runs; the HashSet drops duplicate
    * adds.
    */
   private static final HashSet<Integer> pendingIds;
   private static final String cacheFileName;
   /**
    * Used as a third fixed interstitial id next to 3221 and 3241; the static block assigns 3263
    * twice.
    */
   private static int keyBase;
   private static boolean started;
   public static final AppBootstrap INSTANCE;
   private static Handler mainHandler;

   private AppBootstrap() {
   }

   /**
    * Static bridge so Ticker can build keys with the private formatKey.
    */
   public static final String formatKeyWith(AppBootstrap owner, String prefix, String id) {
      return owner.formatKey(prefix, id);
   }

   public final Context getAppContext() {
      return appContext;
   }

   public final AdSettings2 getConfig() {
      return config;
   }

   public final ArrayList<AdRequestItem> getRequestItems() {
      return requestItems;
   }

   public final ArrayList<AdRequest3> getAdSlots() {
      return adSlots;
   }

   public final HashMap<Integer, StateListener> getSlotInfos() {
      return slotInfos;
   }

   public final HashMap<Integer, LoadCallback> getSlotParams() {
      return slotParams;
   }

   public final HashMap<Integer, Long> getSlotTimes() {
      return slotTimes;
   }

   public final HashMap<Integer, String> getSlotNames() {
      return slotNames;
   }

   public final int getForcedMode() {
      return forcedMode;
   }

   public final void setForcedMode(int mode) {
      forcedMode = mode;
   }

   public final EventReporter2 getEventReporter() {
      return eventReporter;
   }

   public final AdEventListener5 getNetRequests() {
      return netRequests;
   }

   public final AdController2 getSdk() {
      return sdk;
   }

   public final AdManager getStats() {
      return statsRecorder;
   }

   public final long getLaunchTime() {
      return launchTime;
   }

   public final long getStartTime() {
      return startTime;
   }

   public final Prefs getCache() {
      return cache;
   }

   public final long getBootElapsed() {
      return bootElapsed;
   }

   public final int getProcessId() {
      return processId;
   }

   public final String getAppId() {
      return appId;
   }

   /**
    * Creates the prefs lazily, so this also works before initialize; it returns -1 when nothing
    * has been saved.
    */
   private final int loadForcedMode() {
      if(cache == null) {
         cache = new Prefs(cacheFileName);
      }

      Prefs prefs = cache;
      if(prefs == null) {
         Preconditions.throwNpe();
      }

      return prefs.getInt(StringDecoder.decode(""), -1);
   }

   /**
    * Stores 1 or 0 as written by applyPolicy; it also creates the prefs lazily.
    */
   private final void saveForcedMode(int mode) {
      if(cache == null) {
         cache = new Prefs(cacheFileName);
      }

      Prefs prefs = cache;
      if(prefs == null) {
         Preconditions.throwNpe();
      }

      prefs.putInt(StringDecoder.decode(""), mode);
   }

   public final int getKeyBase() {
      return keyBase;
   }

   public final void addPendingId(int id) {
      pendingIds.add(Integer.valueOf(id));
   }

   /**
    * Only records launchTime; a failure is swallowed and printed only when debug logging is on.
    */
   public static final void initApplication(Application application) {
      Preconditions.checkParameterIsNotNull(application, StringDecoder.decode(""));

      try {
         launchTime = System.currentTimeMillis();
      } catch (Throwable e) {
         if(AdLogger3.INSTANCE.isDebugEnabled()) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Order matters. The prefs and context come first, then the settings proxy and its init, then
    * the reporters, which depend on eventReporter. startMonitor and attachSdk follow, and
    * reportInfo runs last so that it reads the attached controller and manager.
    */
   public static final void initialize(Context context, AdSettings2 settings) {
      Preconditions.checkParameterIsNotNull(context, StringDecoder.decode(""));
      Preconditions.checkParameterIsNotNull(settings, StringDecoder.decode(""));
      startTime = System.currentTimeMillis();
      appContext = context.getApplicationContext();
      appId = ProcessNameResolver.INSTANCE.getProcessSuffix(context);
      String fileName = cacheFileName;
      cache = new Prefs(fileName);
      Looper mainLooper = context.getMainLooper();
      mainHandler = new Handler(mainLooper);
      // Keeps netRequests non-null until the forwarding reporter replaces it further down.
      netRequests = (AdEventListener5)(new NoOpEventSink());
      AdEventLogger2 listener = new AdEventLogger2();
      // Consumers read config, the delegating wrapper that carries the logger listener, while the
      // reporters and router below receive the unwrapped settings.
      AdSettings2 proxy = (AdSettings2)(new DelegatingAdSettings(settings));
      config = proxy;
      if(proxy == null) {
         throw new MissingServiceException(StringDecoder.decode(""));
      }

      ((DelegatingAdSettings)proxy).setListener(listener);
      Context initContext = appContext;
      if(initContext == null) {
         Preconditions.throwNpe();
      }

      // Runs with the application context before any reporter is built from these settings.
      settings.init(initContext);
      EventReporter2 reporter = new EventReporter2(settings);
      eventReporter = reporter;
      if(reporter == null) {
         Preconditions.throwNpe();
      }

      reporter.setListener(listener);
      EventReporter2 routerReporter = eventReporter;
      if(routerReporter == null) {
         Preconditions.throwNpe();
      }

      EventRouter core = new EventRouter(settings, routerReporter);
      // The router is handed to Bootstrap as its event callback.
      Bootstrap.initialize(appContext, (EventCallback3)core);
      EventReporter2 forwarderReporter = eventReporter;
      if(forwarderReporter == null) {
         Preconditions.throwNpe();
      }

      EventForwarder eventForwarder = new EventForwarder(settings, forwarderReporter);
      EventHub hub = EventHub.INSTANCE.getDefault();
      if(hub == null) {
         Preconditions.throwNpe();
      }

      EventCallback2 callback = (EventCallback2)eventForwarder;
      // Events posted to the default EventHub reach EventForwarder.onEvent from now on; the same
      // forwarder also backs the EventReporter3 whose listener is the AdRetryHandler.
      hub.register(callback);
      AdEventListener5 forwardingReporter = (AdEventListener5)(new EventReporter3(callback));
      netRequests = forwardingReporter;
      if(forwardingReporter == null) {
         throw new MissingServiceException(StringDecoder.decode(""));
      }

      ((EventReporter3)forwardingReporter).addListener((EventReporter3.EventListener)(new AdRetryHandler(settings)));
      // startMonitor guards itself with the started flag, so calling initialize again does not
      // start a second Ticker thread.
      INSTANCE.startMonitor();
      // Replaces the controller and manager set in the static block with the adapter's own.
      INSTANCE.attachSdk((AdController2)(new ArmadaAdapter()));
      Prefs prefs = cache;
      if(prefs == null) {
         Preconditions.throwNpe();
      }

      // A boolean saved in prefs limits the root check to the first run; the check runs on its own
      // thread, and its result is not used here.
      if(!prefs.getBoolean(StringDecoder.decode(""), false)) {
         Prefs flagPrefs = cache;
         if(flagPrefs == null) {
            Preconditions.throwNpe();
         }

         flagPrefs.putBoolean(StringDecoder.decode(""), true);
         (new Thread() {
            @Override
            public void run() {
               RootDetector.INSTANCE.isRooted(context);
            }
         }).start();
      }

      INSTANCE.reportInfo();
   }

   /**
    * Collects each value as a string: whether ids keyBase, 3241 and 3221 are allowed, the
    * low-memory state, the SDK ad status and whether config exists. It sends the map only if
    * eventReporter has been built.
    */
   private final void reportInfo() {
      Map<String, Object> data = new HashMap<>();
      data.put(StringDecoder.decode(""), String.valueOf(statsRecorder.isStatusAllowed(keyBase, false)));
      data.put(StringDecoder.decode(""), String.valueOf(statsRecorder.isStatusAllowed(3241, false)));
      data.put(StringDecoder.decode(""), String.valueOf(statsRecorder.isStatusAllowed(3221, false)));
      data.put(StringDecoder.decode(""), String.valueOf(statsRecorder.isMemoryLow()));
      data.put(StringDecoder.decode(""), sdk.getAdStatus());
      data.put(StringDecoder.decode(""), String.valueOf((config != null)));
      EventReporter2 reporter = eventReporter;
      if(reporter != null) {
         reporter.reportKnown(StringDecoder.decode(""), data);
      }

   }

   /**
    * The application context is passed to AdSdk twice, together with a tracker and a ConfigAdapter
    * built from config. Afterwards the controller and its manager are recorded, and the queued
    * state is replayed into that manager.
    */
   public final void attachSdk(AdController2 controller) {
      Preconditions.checkParameterIsNotNull(controller, StringDecoder.decode(""));
      Context context = appContext;
      if(context != null) {
         Context sdkContext = appContext;
         if(sdkContext == null) {
            Preconditions.throwNpe();
         }

         AdSettings2 trackerSettings = config;
         if(trackerSettings == null) {
            Preconditions.throwNpe();
         }

         EventReporter2 reporter = eventReporter;
         if(reporter == null) {
            Preconditions.throwNpe();
         }

         EventTracker2 tracker = (EventTracker2)(new AdEventReporter3(trackerSettings, reporter));
         AdSettings2 metaSettings = config;
         if(metaSettings == null) {
            Preconditions.throwNpe();
         }

         AdSdk.instance.initialize(controller, sdkContext, context, tracker, (AdMeta)(new ConfigAdapter(metaSettings)));
         sdk = controller;
         statsRecorder = controller.getManager();
         AdController2 current = sdk;
         AdSettings2 providerSettings = config;
         if(providerSettings == null) {
            Preconditions.throwNpe();
         }

         current.setAdProvider(providerSettings.getAdProvider());
         // An in-memory forcedMode wins and is saved again through applyPolicy. Otherwise the
         // saved value is reported without being rewritten. Example: forcedMode -1 with a saved 1
         // calls reportOptIn(true), and a saved -1 reports nothing.
         if(forcedMode != -1) {
            applyPolicy(forcedMode == 1);
         } else {
            int flag = loadForcedMode();
            if(flag != -1) {
               sdk.reportOptIn(flag == 1);
            }
         }

         // A type outside 1–4 loads nothing, but setAdActive is still applied with the item's
         // flag.
         for(AdRequestItem request : requestItems) {
            switch(request.getType()) {
            case 1:
               if(request.getData() != null) {
                  statsRecorder.loadInterstitial(request.getId(), request.getValue(), request.getData());
               } else {
                  statsRecorder.loadInterstitial(request.getId(), request.getValue());
               }
               break;
            case 2:
               if(request.getData() != null) {
                  statsRecorder.loadBannerAd(request.getId(), request.getData());
               } else {
                  statsRecorder.loadBannerAd(request.getId());
               }
               break;
            case 3:
               statsRecorder.loadNativeAd(request.getId());
               break;
            case 4:
               statsRecorder.loadRewardAd(request.getId());
            }

            statsRecorder.setAdActive(request.getId(), request.isFlag());
         }

         // These fixed ids are loaded after the queue, so their active flag ends up true even if a
         // queued item set it false.
         statsRecorder.loadInterstitial(3221, 1);
         statsRecorder.setAdActive(3221, true);
         statsRecorder.loadInterstitial(3241, 1);
         statsRecorder.setAdActive(3241, true);
         statsRecorder.loadInterstitial(keyBase, 1);
         statsRecorder.setAdActive(keyBase, true);

         for(Integer pendingId : pendingIds) {
            AdManager manager = sdk.getManager();
            Preconditions.checkNotNull(pendingId, StringDecoder.decode(""));
            manager.reportAdState(pendingId);
         }

         // A slot with a non-empty name uses the named overload; in both branches the ads list
         // must be non-null.
         for(AdRequest3 item : adSlots) {
            if(!TextUtils.isEmpty((CharSequence)item.getAdSlot())) {
               AdManager manager = sdk.getManager();
               int type = item.getType();
               String slot = item.getAdSlot();
               if(slot == null) {
                  Preconditions.throwNpe();
               }

               List<AdFormat> ads = item.getAds();
               if(ads == null) {
                  Preconditions.throwNpe();
               }

               manager.onItemsLoaded(type, slot, ads, item.isAutoRefresh());
            } else {
               AdManager manager = sdk.getManager();
               int type = item.getType();
               List<AdFormat> ads = item.getAds();
               if(ads == null) {
                  Preconditions.throwNpe();
               }

               manager.onItemsLoaded(type, ads, item.isAutoRefresh());
            }
         }

         for(Map.Entry<Integer, StateListener> entry : slotInfos.entrySet()) {
            int key = entry.getKey().intValue();
            StateListener info = entry.getValue();
            sdk.getManager().setStateListener(key, info);
         }

         sdk.getManager().scheduleAlarm();

         // Each callback is loaded with the time stored under the same key in slotTimes.
         for(Map.Entry<Integer, LoadCallback> entry : slotParams.entrySet()) {
            int key = entry.getKey().intValue();
            LoadCallback params = entry.getValue();
            AdManager manager = sdk.getManager();
            Object time = slotTimes.get(Integer.valueOf(key));
            if(time == null) {
               Preconditions.throwNpe();
            }

            Preconditions.checkNotNull(time, StringDecoder.decode(""));
            manager.loadAd(key, params, ((Number)time).longValue());
         }

         AdSettings2 namesSettings = config;
         if(namesSettings == null) {
            Preconditions.throwNpe();
         }

         // Ad unit ids become cache tags and placement ids become ad tags; a null or empty map is
         // skipped.
         HashMap<Integer, String> names = namesSettings.getAdUnitIds();
         if(names != null && !names.isEmpty()) {
            for(Map.Entry<Integer, String> entry : names.entrySet()) {
               int key = entry.getKey().intValue();
               String name = entry.getValue();
               sdk.getManager().setCacheTag(key, name);
            }
         }

         AdSettings2 labelsSettings = config;
         if(labelsSettings == null) {
            Preconditions.throwNpe();
         }

         HashMap<Integer, String> labels = labelsSettings.getPlacementIds();
         if(labels != null && !labels.isEmpty()) {
            for(Map.Entry<Integer, String> entry : labels.entrySet()) {
               int key = entry.getKey().intValue();
               String label = entry.getValue();
               sdk.getManager().setAdTag(key, label);
            }
         }

         // slotNames entries are passed to the manager through putSetting.
         for(Map.Entry<Integer, String> entry : slotNames.entrySet()) {
            int key = entry.getKey().intValue();
            String meta = entry.getValue();
            sdk.getManager().putSetting(key, meta);
         }
      }

   }

   /**
    * Builds a key by String.format with a decoded pattern, the prefix as the first argument and
    * the id as the second.
    */
   private final String formatKey(String prefix, String id) {
      String pattern = StringDecoder.decode("");
      Object[] args = new Object[]{prefix, id};
      String key = String.format(pattern, Arrays.copyOf(args, args.length));
      Preconditions.checkNotNull(key, StringDecoder.decode(""));
      return key;
   }

   /**
    * Reports the counters saved by the previous run for this process suffix. If the first counter
    * reads 0, for example on a first run, nothing is sent. Missing keys read as 0.
    */
   private final void reportCounters(String processName) {
      Prefs prefs = cache;
      if(prefs == null) {
         Preconditions.throwNpe();
      }

      if(Prefs.getLong$default(prefs, formatKey(StringDecoder.decode(""), processName), 0L, 2, null) == 0L) {
         return;
      }

      HashMap data = new HashMap();
      String name = StringDecoder.decode("");
      Prefs counterPrefs = cache;
      if(counterPrefs == null) {
         Preconditions.throwNpe();
      }

      data.put(name, Long.valueOf(Prefs.getLong$default(counterPrefs, formatKey(StringDecoder.decode(""), processName), 0L, 2, null)));
      name = StringDecoder.decode("");
      counterPrefs = cache;
      if(counterPrefs == null) {
         Preconditions.throwNpe();
      }

      data.put(name, Long.valueOf(Prefs.getLong$default(counterPrefs, formatKey(StringDecoder.decode(""), processName), 0L, 2, null)));
      name = StringDecoder.decode("");
      counterPrefs = cache;
      if(counterPrefs == null) {
         Preconditions.throwNpe();
      }

      data.put(name, Long.valueOf(Prefs.getLong$default(counterPrefs, formatKey(StringDecoder.decode(""), processName), 0L, 2, null)));
      name = StringDecoder.decode("");
      counterPrefs = cache;
      if(counterPrefs == null) {
         Preconditions.throwNpe();
      }

      data.put(name, Long.valueOf(Prefs.getLong$default(counterPrefs, formatKey(StringDecoder.decode(""), processName), 0L, 2, null)));
      EventReporter2 reporter = eventReporter;
      if(reporter != null) {
         reporter.reportKnown(StringDecoder.decode(""), data);
      }
   }

   /**
    * Writes bootElapsed to one key and 0 to the other three. startMonitor calls this after
    * reportCounters, so the old values are sent before they are overwritten.
    */
   private final void updateCounters(String processName) {
      Prefs prefs = cache;
      if(prefs == null) {
         Preconditions.throwNpe();
      }

      prefs.putLong(formatKey(StringDecoder.decode(""), processName), bootElapsed);
      prefs = cache;
      if(prefs == null) {
         Preconditions.throwNpe();
      }

      prefs.putLong(formatKey(StringDecoder.decode(""), processName), 0L);
      prefs = cache;
      if(prefs == null) {
         Preconditions.throwNpe();
      }

      prefs.putLong(formatKey(StringDecoder.decode(""), processName), 0L);
      prefs = cache;
      if(prefs == null) {
         Preconditions.throwNpe();
      }

      prefs.putLong(formatKey(StringDecoder.decode(""), processName), 0L);
   }

   /**
    * The started flag makes this run only once. The Ticker thread it starts loops forever.
    */
   private final void startMonitor() {
      if(!started) {
         started = true;
         reportCounters(appId);
         updateCounters(appId);
         (new Thread((Runnable)Ticker.INSTANCE)).start();
      }

   }

   /**
    * Saves the choice as 1 or 0, then tells the current controller. Before attachSdk, that is
    * still the default controller set in the static block. forcedMode itself is left unchanged.
    */
   public static final void applyPolicy(boolean optOut) {
      if(optOut) {
         INSTANCE.saveForcedMode(1);
      } else {
         INSTANCE.saveForcedMode(0);
      }

      sdk.reportOptIn(optOut);
   }

   /**
    * Checks only that params is non-null.
    */
   public static final void checkParams(Map<String, ? extends Object> params) {
      Preconditions.checkParameterIsNotNull(params, StringDecoder.decode(""));
   }

   static {
      keyBase = 3263;
      cacheFileName = StringDecoder.decode("");
      INSTANCE = new AppBootstrap();
      pendingIds = new HashSet();
      requestItems = new ArrayList();
      adSlots = new ArrayList();
      slotInfos = new HashMap();
      slotParams = new HashMap();
      slotTimes = new HashMap();
      slotNames = new HashMap();
      forcedMode = -1;
      sdk = (AdController2)(new AdViewFactory2());
      statsRecorder = (AdManager)(new AdController3());
      bootElapsed = SystemClock.elapsedRealtime();
      // PID of the process in which the class was loaded.
      processId = Process.myPid();
      keyBase = 3263;
   }
}
