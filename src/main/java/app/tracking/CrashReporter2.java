/*
 * Sets up and runs crash reporting for the host app. setup checks connectivity, a device id and
 * the build flag, then builds a FileNames session with storage, an HTTP event sink and environment
 * data. Two ReportTask markers in the cache directory coordinate runs: the cleanup marker is
 * prepared when performReport starts and finished in its finally block, so a marker still pending
 * at the next setup means the last run never reached that point. The public calls
 * (reportException, logInfo, setAttribute) do nothing while disabled or while the registered
 * instance has no session.
 */
package app.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@ProviderBinding(value = FileSetProvider.class)
public class CrashReporter2 extends AppContext {

   /**
    * Used both as the InitException message thrown by setup and as one of the lines
    * checkDebugBuild writes to the Android log.
    */
   private static final String errorMessage = StringDecoder.decode("");
   public static final String TAG = StringDecoder.decode("");
   /**
    * Meta-data key read with a default of true and passed to checkDebugBuild as apiDebugMode.
    */
   static final String appKey = StringDecoder.decode("");
   private static final String storageName = StringDecoder.decode("");
   private static final String cleanupName = StringDecoder.decode("");
   static final String initName = StringDecoder.decode("");

   /**
    * Set once at construction; logWithLevel subtracts it, so log entries carry milliseconds since
    * this instance was built.
    */
   private final long startTime;
   /**
    * Holds trimmed, capped keys and values, with at most 64 distinct keys; the whole map is handed
    * to the session after every change.
    */
   private final ConcurrentHashMap<String, String> attributes;
   /**
    * Set by the constructor or by setup when the device is offline; each public entry point
    * returns at once while it is true.
    */
   private boolean disabled;
   /**
    * Stays null until setup wires it, and is reset to null if wiring throws; checkInitialized
    * reads this field on the registered instance.
    */
   private FileNames session;
   private ActionHook hook;

   /**
    * Both markers are created in setup, so hasPendingTask, startSession, finishSession and
    * runInitTask need setup to have reached that point.
    */
   private ReportTask cleanupTask;
   private ReportTask initTask;

   private final RawResponse config;
   
   private float sampleRate;
   private SafeExecutor taskRunner;
   private FileSetProvider settingsProvider;
   private AdEventSink eventSink;
   private String sessionId;
   private String deviceId;
   private String appVersion;

   /**
    * Returns TRUE only when the init marker was pending and this call finished it; runInitHook
    * fires the hook only on that TRUE, so once per pending marker.
    */
   static final class InitTask implements Callable<Boolean> {
       private final ReportTask task;

       public InitTask(ReportTask task) {
           this.task = task;
       }

       @Override
       public Boolean call() throws Exception {
           if (!task.isPending()) {
               return Boolean.FALSE;
           }
           Logger2.getInstance().info(StringDecoder.decode(""), StringDecoder.decode(""));
           task.finish();
           return Boolean.TRUE;
       }
   }

   /**
    * Runs the full report pass on the background path; performReport always yields null.
    */
   @Override
    protected Object runInBackground() {
        return this.performReport();
    }

   /**
    * A null hook becomes NoOpHook so runInitHook can call onTrigger without a null check; the
    * executor is wrapped in SafeExecutor for all marker work.
    */
   CrashReporter2(float sampleRate, ActionHook actionHook, RawResponse cfg, boolean isDisabled, ExecutorService executorService) {
        this.sessionId = null;
        this.deviceId = null;
        this.appVersion = null;
        this.sampleRate = sampleRate;
        this.hook = actionHook == null ? new NoOpHook() : actionHook;
        this.config = cfg;
        this.disabled = isDisabled;
        this.taskRunner = new SafeExecutor(executorService);
        this.attributes = new ConcurrentHashMap<>();
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Defaults: sample rate 1.0, no hook, no config, enabled, and an executor from
     * ExecutorFactory.
     */
    public CrashReporter2() {
        this(1.0f, null, null, false);
    }

    CrashReporter2(float sampleRate, ActionHook actionHook, RawResponse rawResponse, boolean isDisabled) {
        this(sampleRate, actionHook, rawResponse, isDisabled, ExecutorFactory.create(StringDecoder.decode("")));
    }

   @Override
    protected boolean initialize() {
        StringDecoder.decode("");
        return setup(super.getContext());
    }

    /**
     * Returns true only when the session is wired and no pending marker forced a flush. Offline
     * sets disabled, which nothing shown clears; a null device id returns false without disabling.
     * A failed build check throws outside the try, so it reaches the caller instead of being
     * logged.
     */
    boolean setup(Context context) {
        ConnectivityUtil connectivityUtil = ConnectivityUtil.get(context);
        if (!connectivityUtil.isOnline()) {
            Logger2.getInstance().info(TAG, StringDecoder.decode(""));
            this.disabled = true;
        }
        if (this.disabled) {
            return false;
        }
        DeviceIdReader deviceIdReader = new DeviceIdReader();
        String deviceId = deviceIdReader.read(context);
        if (deviceId == null) {
            return false;
        }
        String packageName = DeviceUtils2.getPackageName(context);
        if (!checkDebugBuild(packageName, DeviceUtils2.readMetaBoolean(context, appKey, true))) {
            throw new InitException(errorMessage);
        }
        try {
        	Logger2 logger = Logger2.getInstance();
        	logger.debug(TAG, StringDecoder.decode("") + getModuleVersion());
            CacheDirectory cacheDirectory = new CacheDirectory(this);
            // Both markers share one CacheDirectory built over this instance.
            this.initTask = new ReportTask(initName, cacheDirectory);
            this.cleanupTask = new ReportTask(cleanupName, cacheDirectory);
            FileStore fileStore = new FileStore(getContext(), storageName);
            FlagStore flagStore = FlagStore.create(fileStore, this);
            ResponseWrapper responseWrapper = null;
            // Without a config the sink gets a null listener.
            if (config != null) {
                responseWrapper = new ResponseWrapper(this.config);
            }
            this.eventSink = new SslHttpStack(Logger2.getInstance());
            this.eventSink.setListener(responseWrapper);
            AppInfo2 appInfo = getAppInfo();
            ReportEnvironment environment = ReportEnvironment.create(context, appInfo, deviceId, packageName);
            this.session = new FileNames(this, this.taskRunner, this.eventSink, appInfo, flagStore, cacheDirectory, environment, new LazyStringSource(context, new MetaDataReader(context, environment.metaDataKey)), new JsBridgeInvoker(this), ReflectiveEventLogger.create(context));

            // Read before runInitHook and before any new report pass, so it reflects the previous
            // process.
            boolean hasPendingTask = hasPendingTask();
            runInitHook();
            boolean isSafeMode = new SafeModeChecker().isSafeMode(context);
            // The current default handler is passed in along with the safe-mode flag.
            this.session.setUncaughtHandler(Thread.getDefaultUncaughtExceptionHandler(), isSafeMode);
            // A pending cleanup marker means the last run did not finish; report synchronously
            if (hasPendingTask && DeviceUtils2.isFirstLaunch(context)) {
                Logger2.getInstance().info(TAG, StringDecoder.decode(""));
                flushTasks();
                // Returns false even though the session stays set, so the public calls still reach
                // it.
                return false;
            }
        } catch (Exception e) {
            Logger2.getInstance().error(TAG, StringDecoder.decode(""), e);
            this.session = null;
            return false;
        }
        Logger2.getInstance().info(TAG, StringDecoder.decode(""));
        return true;
    }

   private void flushTasks() {
        // IMMEDIATE priority; call delegates to execute, which runs the same report pass as
        // runInBackground.
        PriorityTask<Void> flushTask = new PriorityTask<Void>() {

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            public Void execute() throws Exception {
                return CrashReporter2.this.performReport();
            }
            
            @Override
            public Void call() throws Exception{
                return this.execute();
            }
        };
        // Every registered listener is attached so it sees the flush finish.
        Iterator<TaskListener> it = getListeners().iterator();
        while (it.hasNext()) {
            flushTask.addListener(it.next());
        }
        Future<?> future = getExecutorHolder().getExecutor().submit(flushTask);
        Logger2.getInstance().info(TAG, StringDecoder.decode(""));
        try {
            // Waits at most 4 seconds; on timeout, interruption or failure it only logs, and setup
            // then returns false.
            future.get(4, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger2.getInstance().error(TAG, StringDecoder.decode(""), e);
        } catch (ExecutionException e2) {
            Logger2.getInstance().error(TAG, StringDecoder.decode(""), e2);
        } catch (TimeoutException e3) {
            Logger2.getInstance().error(TAG, StringDecoder.decode(""), e3);
        }
    }

   /**
    * startSession waits until the cleanup marker is prepared, and finally always finishes it, even
    * on the early returns or a caught exception. startSession and prepare sit outside the try, so
    * an exception there skips finishSession and leaves the marker pending.
    */
   protected Void performReport() {
        this.startSession();
        this.session.prepare();
        try {
            this.session.begin();
            ConfigResult fetch = KitSettings.getInstance().fetch();
            // No fetched settings means nothing is applied or sent this pass.
            if (fetch == null) {
                Logger2.getInstance().warn(TAG, StringDecoder.decode(""));
                return null;
            }
            this.session.applyConfig(fetch);
            // applyConfig has already run, so the session keeps the fetched config even when
            // features are off.
            if (!fetch.features.enabled) {
                Logger2.getInstance().info(TAG, StringDecoder.decode(""));
                return null;
            } else if (ConnectivityUtil.get(getContext()).isOnline()) {
                FileSetHolder fileSet = getSettings();
                // A file set is offered only when a provider exists; a refusal is logged and the
                // pass continues.
                if (fileSet != null && !this.session.addFileSet(fileSet)) {
                    Logger2.getInstance().info(TAG, StringDecoder.decode(""));
                }
                if (!this.session.addFeatures(fetch.features)) {
                    Logger2.getInstance().info(TAG, StringDecoder.decode(""));
                }
                // Runs after both add attempts whatever their outcome, using the sample rate from
                // construction.
                this.session.update(this.sampleRate, fetch);
                return null;
            } else {
                Logger2.getInstance().info(TAG, StringDecoder.decode(""));
                return null;
            }
        } catch (Exception e) {
            Logger2.getInstance().error(TAG, StringDecoder.decode(""), e);
            return null;
        } finally {
            this.finishSession();
        }
    }


   @Override
   public String getModuleName() {
       return StringDecoder.decode("");
   }

   @Override
   public String getModuleVersion() {
       return StringDecoder.decode("");
   }

   /**
    * Null when no instance is registered; checkInitialized handles that case.
    */
   public static CrashReporter2 getInstance() {
        return Logger2.getRegistered(CrashReporter2.class);
    }

    /**
     * A null throwable is logged at level 5 and nothing is sent; otherwise it goes to the session
     * with the calling thread.
     */
    public void reportException(Throwable throwable) {
        if (this.disabled) {
            return;
        }
        if (!checkInitialized(StringDecoder.decode(""))) {
            return;
        }
        if (throwable == null) {
            Logger2.getInstance().log(5, TAG, StringDecoder.decode(""));
        } else {
            this.session.handleException(Thread.currentThread(), throwable);
        }
    }
 
    public void logInfo(String message) {
        // Level 3 is passed to levelName to label the entry.
        logWithLevel(3, TAG, message);
    }

    private void logWithLevel(int level, String tag, String message) {
        if (this.disabled) {
            return;
        }
        if (!checkInitialized(StringDecoder.decode(""))) {
            return;
        }
        // Example: built at 1000 ms and logging at 3500 ms gives an elapsed value of 2500.
        long elapsed = System.currentTimeMillis() - this.startTime;
        this.session.log(elapsed, formatLog(level, tag, message));
    }

   public void setAttribute(String key, String value) {
        if (this.disabled) {
            return;
        }
        if (!checkInitialized(StringDecoder.decode(""))) {
            return;
        }
        // A null key throws IllegalArgumentException only when a context exists and debug mode is
        // on; otherwise it is just logged.
        if (key == null) {
            Context context = getContext();
            boolean isDebugMode = context != null && DeviceUtils2.isDebugMode(context);
             if (!isDebugMode) {
                Logger2.getInstance().error(TAG, StringDecoder.decode(""), null);
            } else {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
        } else {
            String truncatedKey = truncate(key);
            // At most 64 distinct keys; existing keys may still be updated
            if (this.attributes.size() < 64 || this.attributes.containsKey(truncatedKey)) {
                // ConcurrentHashMap rejects null values, so a null value is stored as an empty
                // string.
                String truncatedValue = value == null ? "" : truncate(value);
                this.attributes.put(truncatedKey, truncatedValue);
                this.session.setAttributes(this.attributes);
                return;
            }
            Logger2.getInstance().info(TAG, StringDecoder.decode(""));
        }
    }

    Map<String, String> getAttributes() {
        // A read-only view, so later changes to the map show through it.
        return Collections.unmodifiableMap(this.attributes);
    }

    String getSessionId() {
    	// Each of these getters returns null unless the app info reports isAllowed.
    	return getAppInfo().isAllowed() ? this.sessionId :null;
    }

    String getDeviceId() {
    	return getAppInfo().isAllowed() ? this.deviceId :null;
    }

    String getAppVersion() {
    	return getAppInfo().isAllowed() ? this.appVersion :null;
    }

   /**
    * Uses callAndWait so the cleanup marker is prepared before performReport does any session
    * work.
    */
   void startSession() {
        this.taskRunner.callAndWait(new Callable<Void>() {
        	public Void doStart() throws Exception {
        		CrashReporter2.this.cleanupTask.prepare();
                Logger2.getInstance().info(StringDecoder.decode(""), StringDecoder.decode(""));
                return null;
        	}
        	@Override
        	public Void call() throws Exception {
                return this.doStart();
            }
        });
    }

    void finishSession() {
        // Exceptions from finish are caught and turned into false, so a marker error never reaches
        // performReport's finally block.
        this.taskRunner.submitCallable(new Callable<Boolean>() {
		        	public Boolean doFinish() throws Exception {
		        		try {
		                    boolean finish = CrashReporter2.this.cleanupTask.finish();
		                    Logger2.getInstance().info(StringDecoder.decode(""), StringDecoder.decode("") + finish);
		                    return finish;
		                } catch (Exception e) {
		                    Logger2.getInstance().error(StringDecoder.decode(""), StringDecoder.decode(""), e);
		                    return false;
		                }
		        	}
		        	@Override
		        	public Boolean call() throws Exception {
		                return this.doFinish();
		            }
        });
    }

    boolean hasPendingTask() {
        return this.cleanupTask.isPending();
    }

    FileSetHolder getSettings() {
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        FileSetProvider settingsProvider = this.settingsProvider;
	 	if (settingsProvider != null) {
            return settingsProvider.getFileSet();
        }
        return null;
    }

   /**
    * Exceptions from the hook are logged and swallowed, so setup goes on to install the uncaught
    * handler.
    */
   private void runInitHook() {
       if (Boolean.TRUE.equals(this.taskRunner.callAndWait(new InitTask(this.initTask)))) {
           try {
               this.hook.onTrigger();
           } catch (Exception e) {
               Logger2.getInstance().error(TAG, StringDecoder.decode(""), e);
           }
       }
   }

    /**
     * Prepares the init marker; the next setup's runInitHook then finds it pending and fires the
     * hook.
     */
    void runInitTask() {
        this.initTask.prepare();
    }

    private static String formatLog(int level, String tag, String message) {
        // Produces the level name, a separator, the tag, a space and the message, in that order.
        return DeviceUtils2.levelName(level) + StringDecoder.decode("") + tag + " " + message;
    }

  
   /**
    * Checks the registered instance rather than this one; action is appended to the error line.
    */
   private static boolean checkInitialized(String action) {
        CrashReporter2 instance = getInstance();
        if (instance == null || instance.session == null) {
            Logger2.getInstance().error(TAG, StringDecoder.decode("") + action, null);
            return false;
        }
        return true;
    }

  // Trims and caps the string at 1024 characters
  private static String truncate(String value) {
        // Null passes through unchanged; "  key  " becomes "key", and trimming happens before the
        // length cap.
        if (value != null) {
            value = value.trim();
            if (value.length() > 1024) {
                value = value.substring(0, 1024);
            }
        }
        return value;
    }

  
   /**
    * Hook used when none is supplied; onTrigger does nothing.
    */
   static final class NoOpHook implements ActionHook {
        private NoOpHook() {
        }

        @Override
        public void onTrigger() {
        }
    }

    /**
     * Returns false only when the meta flag is true and the package is a test build; those lines
     * go straight to android.util.Log rather than Logger2.
     */
    static boolean checkDebugBuild(String packageName, boolean apiDebugMode) {
        if (!apiDebugMode) {
            Logger2.getInstance().info(TAG, StringDecoder.decode(""));
            return true;
        } else if (!DeviceUtils2.isTestBuild(packageName)) {
            return true;
        } else {
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, errorMessage);
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            Log.e(TAG, StringDecoder.decode(""));
            return false;
        }
    }
  
}
