/*
 * Watches for stalls through FramePolicy, sorts the frames of reported stacks into in-app or
 * system code, and turns stalls over per-scope thresholds into event maps handed to an
 * EventCallback. start stores the application context and the callback, builds one shared
 * FramePolicy.ConfigStore on first use, attaches this singleton to FramePolicy as its
 * MonitorListener, and starts it. Reports that arrive at onReport move to the IO dispatcher, where
 * checkThreshold decides whether to log and whether to call reportStall; that builds a map, and
 * sendReport logs it and forwards it up to a capped count. scheduleCheck arms a delayed stop on a
 * main-looper handler, which startNative and pause cancel. Most log output happens only while
 * AdSdk2 reports itself initialized.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import watermelon.studio.melon.hero.idle.arena.gp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

public final class StallMonitor implements MonitorListener {
    
    // Instance state fields
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Map<String, Object>> pendingReports = new ArrayList<Map<String, Object>>();
    /**
     * Set by start and cleared by stopMonitoring; scheduleCheck arms the delayed stop only while
     * it is true, and stopMonitoring does nothing while it is false.
     */
    private boolean running;
    /**
     * Posted by scheduleCheck, this is the delayed stop: it cancels any other copy of itself still
     * queued and then stops monitoring.
     */
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public final void run() {
            StallMonitor.handlerOf(StallMonitor.this).removeCallbacks(this);
            StallMonitor.stopInstance(StallMonitor.this);
        }
    };
    /**
     * Application context taken in start; getStorageDir, reportStall and buildReport call
     * NullChecks.throwNull if start has not set it.
     */
    private Context appContext;
    /**
     * Count of stalls passed to sendReport; it keeps rising past maxReports, but no further events
     * are forwarded once it reaches that cap.
     */
    private int reportCount;
    /**
     * Tags for general logs, for messages above level 4 in onSampleNamed, for freeze detail and
     * for stall reports.
     */
    private static final String logTag = StringDecoder.decode("");
    private static final String fallbackLogTag = StringDecoder.decode("");
    private static final String freezeLogTag = StringDecoder.decode("");
    private static final String reportLogTag = StringDecoder.decode("");
    // Report map keys
    private static String pendingKey = StringDecoder.decode("");
    private static String deviceKey = StringDecoder.decode("");
    private static String reportEventName = StringDecoder.decode("");
    private static String networkKey = StringDecoder.decode("");
    private static String typeKey = StringDecoder.decode("");
    private static String scoreKey = StringDecoder.decode("");
    private static String stackKey = StringDecoder.decode("");
    private static String timeKey = StringDecoder.decode("");
    private static String methodKey = StringDecoder.decode("");
    private static String lineKey = StringDecoder.decode("");
    private static String callerKey = StringDecoder.decode("");
    private static String callerLineKey = StringDecoder.decode("");
    private static String appNameKey = StringDecoder.decode("");
    /**
     * Holds the device-key logic and is also the lock for creating the singleton, so it has to be
     * initialized before the static block below, which its position here ensures.
     */
    public static final DeviceInfo deviceInfo = new DeviceInfo(null);
    /**
     * Built once by the first start and never cleared; a non-null value is what isInitialized
     * reports.
     */
    private static FramePolicy.ConfigStore nativeMonitor;
    /**
     * Shared callback that supplies placements for frame matching and receives report events;
     * start replaces it on every call.
     */
    private static EventCallback inAppConfig;
    /**
     * Package fragments that mark a frame as wildcard in-app code; the set is created empty below,
     * and while it stays empty isInWildcard always returns false.
     */
    private static final HashSet<String> wildcardPackages;
    
    /**
     * Delay after the most recent scheduleCheck before monitoring is stopped automatically.
     */
    private static long checkDelayMs = 10000L;
    /**
     * Cap on how many reports are forwarded to the callback; reportCount is compared to it before
     * being incremented.
     */
    private static long maxReports = 100L;
    private static StallMonitor instanceCandidate;
    
    private static final StallMonitor instance;
    
    public static StallMonitor getInstance() {
        return instance;
    }
    
    static {
        pendingKey = StringDecoder.decode("");
        deviceKey = StringDecoder.decode("");
        reportEventName = StringDecoder.decode("");
        networkKey = StringDecoder.decode("");
        typeKey = StringDecoder.decode("");
        scoreKey = StringDecoder.decode("");
        stackKey = StringDecoder.decode("");
        timeKey = StringDecoder.decode("");
        methodKey = StringDecoder.decode("");
        lineKey = StringDecoder.decode("");
        callerKey = StringDecoder.decode("");
        callerLineKey = StringDecoder.decode("");
        appNameKey = StringDecoder.decode("");
    
        // Overrides route contains and remove through String-typed overloads, so any non-String
        // argument returns false without touching the set, and size goes through getSize to the
        // plain HashSet count.
        wildcardPackages = new HashSet<String>() {
            @Override
            public final boolean contains(Object value) {
                return value instanceof String ? this.contains((String) value) : false;
            }
        
            public boolean contains(String element) {
                return super.contains(element);
            }
        
            public int getSize() {
                return super.size();
            }
        
            @Override
            public final boolean remove(Object value) {
                return value instanceof String ? this.remove((String) value) : false;
            }
        
            public boolean remove(String element) {
                return super.remove(element);
            }
        
            @Override
            public final int size() {
                return this.getSize();
            }
        };
    
        // Lazily created singleton, guarded by the device info holder
        StallMonitor candidate = instanceCandidate;
        if (candidate == null) {
            synchronized (deviceInfo) {
                candidate = instanceCandidate;
                if (candidate == null) {
                    candidate = new StallMonitor();
                    instanceCandidate = candidate;
                }
            }
        }
        instance = candidate;
    }
    
    /**
     * Sampling count passed to the ConfigStore the first time start runs.
     */
    private static int sampleCount = 100;
    /**
     * Per-scope limits that checkThreshold compares with the stackHash value: ROOT reports at 2000
     * or more, API at 500 or more, FREEZE at 5000 or more, and FREEZE or NORMAL get detailed logs
     * only above 2000.
     */
    private static double rootThresholdMs = 2000.0;
    private static double apiThresholdMs = 500.0;
    private static double logThresholdMs = 2000.0;
    private static double freezeThresholdMs = 5000.0;


    private StallMonitor() {
    }

    public final void start(Context context, EventCallback config) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        NullChecks.checkParameter(config, StringDecoder.decode(""));
        // Keeps the application context rather than the caller's, so a passed Activity is not
        // held; getStorageDir depends on this being set first.
        this.appContext = context.getApplicationContext();
        inAppConfig = config;
        if (config == null) {
            setDefaultConfig();
        }
        // The ConfigStore is built only on the first start; later calls reuse it, so changes to
        // sampleCount after that have no effect.
        if (nativeMonitor == null) {
            FramePolicy.ConfigStore builder = FramePolicy.INSTANCE.newConfig();
            String storagePath = getStorageDir().getAbsolutePath();
            NullChecks.checkValue(storagePath, StringDecoder.decode(""));
            nativeMonitor = builder.setStoragePath(storagePath).setSampleCount(sampleCount);
            if (AdSdk2.Companion.getInstance().isInitialized()) {
                String message = String.format(StringDecoder.decode(""), 
                    nativeMonitor);
                NullChecks.checkValue(message, StringDecoder.decode(""));
                Logger4.instance.info(logTag, message);
                String message2 = String.format(StringDecoder.decode(""), 
                    Double.valueOf(rootThresholdMs), Double.valueOf(apiThresholdMs));
                NullChecks.checkValue(message2, StringDecoder.decode(""));
                Logger4.instance.info(logTag, message2);
            }
        }
        FramePolicy framePolicy = FramePolicy.INSTANCE;
        Context context2 = appContext;
        if (context2 == null) {
            NullChecks.throwNull();
        }
        FramePolicy.ConfigStore configStore = nativeMonitor;
        if (configStore == null) {
            NullChecks.throwNull();
        }
        EventCallback eventCallback = inAppConfig;
        if (eventCallback == null) {
            NullChecks.throwNull();
        }
        // The last argument tells FramePolicy whether AdSdk2 is initialized at this moment; it is
        // read again here, not cached.
        framePolicy.attach(context2, configStore, eventCallback, (MonitorListener) this, AdSdk2.Companion.getInstance().isInitialized());
        // startNative cancels any pending delayed stop before starting, so an older scheduleCheck
        // cannot stop the session that is starting now.
        startNative();
        this.running = true;
        Logger4.instance.info(logTag, StringDecoder.decode(""));
    }

    /**
     * Returns a folder named by AdConfig7's secondary key under the app's internal files directory
     * and creates it with a single mkdir when it is absent; appContext must already be set.
     */
    private final File getStorageDir() {
        Context currentContext = appContext;
        if (currentContext == null) {
            NullChecks.throwNull();
        }
        Context applicationContext = currentContext.getApplicationContext();
        NullChecks.checkValue(applicationContext, StringDecoder.decode(""));
        File filesRootDir = applicationContext.getFilesDir();
        File storageDir = new File(filesRootDir, AdConfig7.INSTANCE.getSecondaryKey());
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        return storageDir;
    }

    private final void setDefaultConfig() {
        EmptyInAppConfig defaultConfig = new EmptyInAppConfig();
        inAppConfig = defaultConfig;
    }

    public final boolean isInitialized() {
        return nativeMonitor != null;
    }
    
    /**
     * Synchronizes on this with stopMonitoring, so a FramePolicy start and stop cannot overlap.
     */
    private final void startNative() {
        this.handler.removeCallbacks(this.checkRunnable);
        synchronized(this) {
            FramePolicy.INSTANCE.start();
        }
    }
    
    /**
     * Each call reposts the stop, pushing it back to checkDelayMs after the latest call; for
     * example, calls at 0 s and 4 s give a stop at 14 s. Calls made before start, or after a stop,
     * are ignored.
     */
    public final void scheduleCheck() {
        if (this.isInitialized() && this.running) {
            this.handler.removeCallbacks(this.checkRunnable);
            this.handler.postDelayed(this.checkRunnable, StallMonitor.checkDelayMs);
        }
    }
    
    /**
     * Returns early when not running, so a stop posted more than once calls FramePolicy.stop only
     * once per run.
     */
    private final void stopMonitoring() {
        if (!this.running) {
            return;
        }
        synchronized(this) {
            Logger4.instance.info(StallMonitor.logTag, StringDecoder.decode(""));
            FramePolicy.INSTANCE.stop();
            this.running = false;
        }
    }
    
    public final void pause() {
        // Cancels any pending delayed stop first, whatever the state.
        this.handler.removeCallbacks(this.checkRunnable);
        if (!this.isInitialized() || this.running) {
            return;
        }
        synchronized(this) {
            Logger4.instance.info(StallMonitor.logTag, StringDecoder.decode(""));
            FramePolicy.INSTANCE.pause();
            this.running = true;
        }
    }
    
    @Override
    public void onSampleNamed(int logLevel, String message) {
        NullChecks.checkParameter(message, StringDecoder.decode(""));
        if (AdSdk2.Companion.getInstance().isInitialized()) {
            // Levels up to 4 use the main tag and higher levels use the fallback tag; for example,
            // level 3 goes to logTag and level 5 to fallbackLogTag.
            String tag = Integer.valueOf(logLevel).compareTo(4) <= 0 ? logTag : fallbackLogTag;
            Logger4.instance.logAtLevel(logLevel, tag, message);
        }
    }
    
    @Override
    public void onReport(final long breachValue, final FramePolicy.FrameScope frameClass, final StackTraceElement[] stack, final double stackHash) {
        NullChecks.checkParameter(frameClass, StringDecoder.decode(""));
        // Stacks with fewer than two frames are dropped here because buildReport reads stack[0]
        // and stack[1] without checking; the rest of the work runs on the IO dispatcher, off the
        // calling thread.
        if (stack != null && stack.length >= 2) {
            Dispatcher.dispatch(new Runnable() {
                @Override
                public final void run() {
                    StallMonitor.dispatchCheck(StallMonitor.this, breachValue, frameClass, stack, stackHash);
                }
            }, Dispatcher.DispatchType.IO);
        }
    }
    
    /**
     * The logging and reporting tests are separate: the detail log uses a strict greater-than
     * against logThresholdMs, while reporting uses greater-or-equal against a threshold for each
     * scope. For example, FREEZE at 3000 is logged in detail but not reported, FREEZE at 5000 is
     * both, and NORMAL is never reported.
     */
    private final void checkThreshold(long breachValue, FramePolicy.FrameScope frameClass, StackTraceElement[] stack, double stackHash) {
        if (AdSdk2.Companion.getInstance().isInitialized() && stackHash > logThresholdMs && (frameClass == FramePolicy.FrameScope.FREEZE || frameClass == FramePolicy.FrameScope.NORMAL)) {
            String format = StringDecoder.decode("");
            String message = String.format(format, 
                Long.valueOf(breachValue), frameClass.name(), Double.valueOf(stackHash));
            NullChecks.checkValue(message, StringDecoder.decode(""));
            Logger4.instance.debug(StallMonitor.freezeLogTag, message);
            // Logs every frame of the stack, not the trimmed set that buildReport keeps.
            for (StackTraceElement stackFrame2 : stack) {
                String format2 = StringDecoder.decode("");
                String message2 = String.format(format2, 
                    stackFrame2.getClassName(), stackFrame2.getMethodName(), Integer.valueOf(stackFrame2.getLineNumber()));
                NullChecks.checkValue(message2, StringDecoder.decode(""));
                Logger4.instance.debug(freezeLogTag, message2);
            }
        }
        if (stackHash >= apiThresholdMs && frameClass == FramePolicy.FrameScope.API 
        || stackHash >= rootThresholdMs && frameClass == FramePolicy.FrameScope.ROOT 
        || stackHash >= freezeThresholdMs && frameClass == FramePolicy.FrameScope.FREEZE) {
            if (AdSdk2.Companion.getInstance().isInitialized()) {
                String format3 = StringDecoder.decode("");
                String message3 = String.format(format3, 
                    Long.valueOf(breachValue), frameClass.name(), Double.valueOf(stackHash));
                NullChecks.checkValue(message3, StringDecoder.decode(""));
                Logger4.instance.warn(reportLogTag, message3);
            }
            reportStall(breachValue, frameClass, stack, stackHash);
        }
    }
    
    @Override
    public void onTimeout(long breachValue) {
        if (AdSdk2.Companion.getInstance().isInitialized()) {
            String format = StringDecoder.decode("");
            // breachValue is joined to the decoded text, and the result is used as the format
            // string with no arguments.
            String message = String.format(format + breachValue);
            NullChecks.checkValue(message, StringDecoder.decode(""));
            Logger4.instance.debug(logTag, message);
        }
    }
    
    @Override
    public void onStall(long breachValue) {
        if (AdSdk2.Companion.getInstance().isInitialized()) {
            String format = StringDecoder.decode("");
            String message = String.format(format + breachValue);
            NullChecks.checkValue(message, StringDecoder.decode(""));
            Logger4.instance.debug(logTag, message);
        }
    }
    
    @Override
    public void onSampleCount(int breachType) {
        if (AdSdk2.Companion.getInstance().isInitialized()) {
            String format = StringDecoder.decode("");
            String message = String.format(format, Integer.valueOf(breachType));
            NullChecks.checkValue(message, StringDecoder.decode(""));
            Logger4.instance.info(logTag, message);
        }
    }
    
    /**
     * Reports only from the main process, so other processes of the app that run this monitor send
     * no events.
     */
    private final void reportStall(long breachValue, FramePolicy.FrameScope frameClass, StackTraceElement[] stack, double stackHash) {
        Context mainContext = this.appContext;
        if (mainContext == null) {
            NullChecks.throwNull();
        }
        if (!ProcessStats.isMainProcess(mainContext)) {
            return;
        }
        Map<String, ? extends Object> reportData = buildReport(breachValue, frameClass, stack, stackHash);
        sendReport(reportData);
    }
    
    /**
     * Uses stack[0] as the reported method and stack[1] as its caller, which is why onReport
     * requires at least two frames.
     */
    private final Map<String, Object> buildReport(long breachValue, FramePolicy.FrameScope frameClass, StackTraceElement[] stack, double stackHash) {
        StackTraceElement inAppFrame = stack[0];
        StackTraceElement callerFrame = stack[1];
        StringBuilder stringBuilder = new StringBuilder();
        int inAppCount = 0;
        // inAppCount counts frames that match no placement, and frames are added only while it is
        // below 3. With no placements, as with EmptyInAppConfig, the first frame brings it to 1
        // and is kept, the second to 2 and is kept, and the third to 3 and is skipped, so only two
        // frames survive. Frames that match a placement do not count, but once the count reaches 3
        // no later frame is kept, matching or not.
        for (StackTraceElement frame : stack) {
            String str2 = frame.getClassName();
            boolean contains = false;
            EventCallback eventCallback = inAppConfig;
            List<String> list = eventCallback != null ? eventCallback.getPlacements() : null;
            if (list != null && !list.isEmpty()) {
                Iterator it = list.iterator();
    
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
    
                    String placement2 = (String) it.next();
                    // Only the frame's class name is checked against the placements; the first
                    // match ends the search for that frame.
                    NullChecks.checkValue(str2, StringDecoder.decode(""));
                    if (TextUtils2.contains(str2, placement2, false, 2, null)) {
                        contains = true;
                        break;
                    }
                }
            }
    
            if (!contains) {
                inAppCount++;
            }
            if (inAppCount < 3) {
                String format = StringDecoder.decode("");
                String message = String.format(format, 
                    frame.getClassName(), frame.getMethodName(), Integer.valueOf(frame.getLineNumber()));
                NullChecks.checkValue(message, StringDecoder.decode(""));
                stringBuilder.append(message);
            }
        }
        Map<String, Object> report = new HashMap<String, Object>();
        report.put(typeKey, frameClass.name());
        report.put(timeKey, breachValue);
        // The score is truncated toward zero, not rounded; for example, 2345.9 becomes "2345".
        report.put(scoreKey, "" + String.valueOf((int) stackHash));
    
        String methodKey = StallMonitor.methodKey;
        String format = StringDecoder.decode("");
        String method = String.format(format, 
            inAppFrame.getClassName(), inAppFrame.getMethodName());
        NullChecks.checkValue(method, StringDecoder.decode(""));
        report.put(methodKey, method);
        report.put(lineKey, "" + String.valueOf(inAppFrame.getLineNumber()));
    
        String callerKey = StallMonitor.callerKey;
        String format2 = StringDecoder.decode("");
        String caller = String.format(format2, 
            callerFrame.getClassName(), callerFrame.getMethodName());
        NullChecks.checkValue(caller, StringDecoder.decode(""));
        report.put(callerKey, caller);
        report.put(callerLineKey, "" + String.valueOf(callerFrame.getLineNumber()));
        
        String stackKey = StallMonitor.stackKey;
        String stackTraceString = stringBuilder.toString();
        NullChecks.checkValue(stackTraceString, StringDecoder.decode(""));
        report.put(stackKey, stackTraceString);
        String networkKey = StallMonitor.networkKey;
        Context context1 = this.appContext;
        if (context1 == null) {
            NullChecks.throwNull();
        }
        // This key holds the short process name from ProcessStats, not any network data.
        report.put(networkKey, ProcessStats.getShortProcessName(context1));
        report.put(deviceKey, deviceInfo.getDeviceKey());
        String appNameKey = StallMonitor.appNameKey;
        Context context2 = appContext;
        if (context2 == null) {
            NullChecks.throwNull();
        }
        
        Resources resources = context2.getResources();
        // The app name comes from the resources of the stored context, so it follows that
        // context's configuration.
        String name = resources.getString(R.string.app_name);
        NullChecks.checkValue(name, StringDecoder.decode(""));
        report.put(appNameKey, name);
        return report;
    }
    
    /**
     * When AdSdk2 is initialized, logs the report first; it then forwards the unchanged map to the
     * callback while the count allows, whether or not anything was logged.
     */
    private void sendReport(Map<String, ? extends Object> reportData) {
        if (AdSdk2.Companion.getInstance().isInitialized()) {
            // A copy is made so that removing the stack for the field-by-field log leaves
            // reportData, which is forwarded below, with its stack intact.
            Map formattedReport = new HashMap(reportData);
            
            formattedReport.remove(stackKey);
            
            String format = StringDecoder.decode("");
            // Logs reportCount before the increment below, so the first report is shown as 0.
            String stallCount = String.format(format, Integer.valueOf(reportCount));
            NullChecks.checkValue(stallCount, StringDecoder.decode(""));
            Logger4.instance.debug(reportLogTag, stallCount);
            
            Iterator item = formattedReport.entrySet().iterator();
            while (item.hasNext()) {
                Map.Entry<String,Object> entry = (Map.Entry<String, Object>) item.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                String format2 = StringDecoder.decode("");
                String formattedEntry = String.format(format2, key, value);
                NullChecks.checkValue(formattedEntry, StringDecoder.decode(""));
                Logger4.instance.debug(reportLogTag, formattedEntry);
            }
    
            Logger4.instance.debug(reportLogTag, StringDecoder.decode(""));
    
            CharSequence stackString = (CharSequence) String.valueOf(reportData.get(stackKey));
            PatternMatcher regex = new PatternMatcher("\n");
            List<String> lines = regex.split(stackString, 0);
    
            // Drop trailing empty lines; nothing is left when all lines are empty
            List<String> keptLines = null;
            // Scans backward for the last non-empty line and keeps lines up to it; for example,
            // lines a, b and an empty string give nextIndex 1 at b, so take gets 2 and keeps a and
            // b. If every line is empty, or there are none, keptLines ends up empty.
            if (!lines.isEmpty()) {
                ListIterator<String> lntracker = lines.listIterator(lines.size());
    
                while(lntracker.hasPrevious()) {
                    if (((CharSequence) lntracker.previous()).length() != 0) {
                        keptLines = CollectionUtils.take(lines, lntracker.nextIndex() + 1);
                        break;
                    }
                }
            }
            if (keptLines == null) {
                keptLines = CollectionUtils.emptyList();
            }
    
            Collection javaCollection = (Collection) keptLines;
            if (javaCollection == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
            Object[] judiciaryStrings = javaCollection.toArray(new String[0]);
            if (judiciaryStrings == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
    
            String[] stallEntries = (String[]) judiciaryStrings;
    
            int i = 0;
            for (int count = stallEntries.length; i < count; ++i) {
                // Each stack line is trimmed before being formatted into its own log entry.
                String reportLine = stallEntries[i];
                Logger4  forensicsLogger = Logger4.instance;
                String forensicsTag = reportLogTag;
                String format3 = StringDecoder.decode("");
                String singleReportEntry = String.format(format3, 
                    reportLine.trim()
                );
                NullChecks.checkValue(singleReportEntry, StringDecoder.decode(""));
                forensicsLogger.debug(forensicsTag, singleReportEntry);
            }
            Logger4.instance.debug(reportLogTag, StringDecoder.decode(""));
        }
    
        // Post-increment compares the old count, so with maxReports at 100 the reports numbered 0
        // to 99 are forwarded and every later one is only counted.
        if (reportCount++ < maxReports) {
            EventCallback eventCallback = StallMonitor.inAppConfig;
            if (eventCallback != null) {
                eventCallback.onEvent(reportEventName, (Map<? extends Object, ? extends Object>) (Map<?,?>)reportData);
            }
        }
    
    }
    
    @Override
    public FramePolicy.FrameClass mapFrame(StackTraceElement stackFrame) {
        if (stackFrame == null) {
            return FramePolicy.FrameClass.SYSTEM;
        }
        else {
            String className = stackFrame.getClassName();
            EventCallback eventCallback = inAppConfig;
            
            List<String> list;
            if (eventCallback != null) {
                list = eventCallback.getPlacements();
            } 
            else {
                list = null;
            }
            
            if (list != null && !list.isEmpty()) {
                Iterator it = list.iterator();
    
                while (it.hasNext()) {
                    String placement = (String) it.next();
                    NullChecks.checkValue(className, StringDecoder.decode(""));
                    if (TextUtils2.contains(className, placement, false, 2, null)) {
                        return FramePolicy.FrameClass.INAPP;
                    }
                }
            }
    
            return isInWildcard(stackFrame) ? FramePolicy.FrameClass.INAPP_WILDCARD : FramePolicy.FrameClass.SYSTEM;
        }
    }
    
    /**
     * Any wildcard match, tested with the same TextUtils2.contains call as the placements, is
     * enough; the set's iteration order does not affect the result.
     */
    private final boolean isInWildcard(StackTraceElement stackFrame) {
        String className = stackFrame.getClassName();
        Iterator it = wildcardPackages.iterator();
    
        while (it.hasNext()) {
            String wildcard = (String) it.next();
            NullChecks.checkValue(className, StringDecoder.decode(""));
            NullChecks.checkValue(wildcard, StringDecoder.decode(""));
            if (TextUtils2.contains(className, wildcard, false, 2, null)) {
                return true;
            }
        }
    
        return false;
    }
    
    public static final class DeviceInfo {
        private DeviceInfo() {
        }

        public DeviceInfo(ConstructorMarker marker) {
            this();
        }

        public final StallMonitor getInstance() {
            return StallMonitor.getInstance();
        }

        /**
         * Builds manufacturer-model-SDK level-host, with each text part run through its own
         * pattern replacement, and then lowercases the whole key with Locale.ENGLISH so the result
         * does not depend on the device's locale.
         */
        public final String getDeviceKey() {
            String host = Build.HOST;
            NullChecks.checkValue(host, StringDecoder.decode(""));
            CharSequence hostSequence = (CharSequence) host;
            String hostPattern = StringDecoder.decode("");
            String hostnameRemoveNonFittings = new PatternMatcher(hostPattern).replace(hostSequence, StringDecoder.decode(""));

            String manufacturer = Build.MANUFACTURER;
            NullChecks.checkValue(manufacturer, StringDecoder.decode(""));
            CharSequence manufacturerSequence = (CharSequence) manufacturer;
            String manufacturerPattern = StringDecoder.decode("");
            String manufacturerToRemoveNonFittings = new PatternMatcher(manufacturerPattern).replace(manufacturerSequence, StringDecoder.decode(""));

            String model = Build.MODEL;
            NullChecks.checkValue(model, StringDecoder.decode(""));
            CharSequence modelSequence = (CharSequence) model;
            String modelPattern = StringDecoder.decode("");

            String unsafeDeviceKey = manufacturerToRemoveNonFittings + "-" + new PatternMatcher(modelPattern).replace(modelSequence, StringDecoder.decode("")) + "-" + Build.VERSION.SDK_INT + "-" + hostnameRemoveNonFittings;
            Locale english = Locale.ENGLISH;
            NullChecks.checkValue(english, StringDecoder.decode(""));
            
            if (unsafeDeviceKey != null) {
                String deviceKey = unsafeDeviceKey.toLowerCase(english);
                NullChecks.checkValue(deviceKey, StringDecoder.decode(""));
                return deviceKey;
            } 
            else {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
        }
    }


    /**
     * Static bridge that lets the anonymous checkRunnable reach the private handler.
     */
    public static final Handler handlerOf(StallMonitor monitor){
        return monitor.handler;
    }

    /**
     * Static bridge that lets checkRunnable call the private stopMonitoring.
     */
    public static final void stopInstance(StallMonitor monitor){
        monitor.stopMonitoring();
    }
    
    /**
     * Static bridge that lets the dispatched Runnable in onReport run the private checkThreshold
     * on the IO thread.
     */
    public static final void dispatchCheck(StallMonitor monitor, long breachValue, FramePolicy.FrameScope frameClass, StackTraceElement[] stack, double stackHash){
        monitor.checkThreshold(breachValue, frameClass, stack, stackHash);
    }
    
}
