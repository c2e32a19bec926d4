/*
 * Keeps one process-wide activation manager that obtains an activation token, compares it with the
 * previously stored token, and persists and broadcasts it. The constructor moves any existing
 * token into the old-token slot when reactivation is needed, starts a background handler thread
 * and registers a callback with SdkManager. start() uses the started flag to refuse re-entry and,
 * when no fetcher is set, posts activate() to that thread, which reports a start event and hands
 * SdkManager a status. The token later comes back through tokenCallback into handleToken, which
 * reports it as new or same, saves it with the app version code and notifies registered listeners.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

public final class ActivationManager2 {

    /**
     * Both static fields point to the same Companion object, so either name reaches getInstance.
     */
    public static final Companion companion = new Companion(null);
    public static final Companion Companion = companion;
    /**
     * Volatile so the unlocked first check in Companion.getInstance sees a fully published
     * manager.
     */
    private static volatile ActivationManager2 instance;
    /**
     * Static and shared by every instance; tokenCallback sets it to true, and handleToken copies
     * its current value into each token payload.
     */
    private static boolean debug;
    /**
     * Volatile because start() sets it under the instance lock while timeoutTask clears it on the
     * handler thread without that lock.
     */
    private volatile boolean started;
    /**
     * Baseline in elapsed-realtime milliseconds, taken in start() or activate(); handleToken
     * subtracts it to put the activation duration into the payload.
     */
    private long startTime;

    private final Context context;
    private final ArrayList<ActivationListener> listeners = new ArrayList<>();

    /**
     * When non-null, start() hands the work to this handler instead of posting activate() to the
     * background thread.
     */
    private EventHandler fetcher;
    private AppInfoProvider client;
    private Handler handler;

    /**
     * Registered with SdkManager in initClient. It uses the error message as the token when one is
     * present and otherwise falls back to the value SdkManager.load() returns.
     */
    private final ResultCallback7 tokenCallback = new ResultCallback7() {
        @Override
        public final void onResult(ApiError apiError) {
            setDebug(true);
            SdkHost.Companion.serviceHub.setState(SdkHost.AnalyticsState.COMPLETE);
            SdkHost.serviceHub.log(StringDecoder.decode("") + (apiError != null ? apiError.message : null));
            
            // A failure while saving the region is only printed, so token handling still proceeds.
            try {
                RegionHelper.saveRegion(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String token;
            // The assignment inside the condition takes the message only when both apiError and
            // its message are non-null; for example, a null apiError skips straight to the
            // SdkManager.load() fallback.
            if (apiError == null || (token = apiError.message) == null) {
                SdkManager sdkManager = SdkManager.getInstance();
                Guards.checkNotNullExpressionValue(sdkManager, StringDecoder.decode(""));
                token = sdkManager.load();
                Guards.checkNotNullExpressionValue(token, StringDecoder.decode(""));
            }
            handleTokenFor(ActivationManager2.this, token);
        }
    };

    // Clears the started flag so a later start() can run again.
    private Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            setStarted(false);
        }
    };

    private ActivationManager2(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold on to
        // an activity.
        Context appContext = context.getApplicationContext();
        Guards.checkNotNullExpressionValue(appContext, StringDecoder.decode(""));
        this.context = appContext;

        // On reactivation the current token is preserved as the old token so handleToken can later
        // tell a repeated token from a new one. The trimmed token from ActivationManager is
        // preferred, and the stored ACTIVATE_TOKEN is used only when that comes back empty.
        if (ActivationManager.INSTANCE.needsReactivation(this.context)) {
            String currentToken = trimToken(ActivationManager.INSTANCE.getToken(this.context));
            if (!TextUtils.isEmpty(currentToken)) {
                SettingsManager.FACTORY.reloadPrefs(this.context).putStringFor(PrefKey.ACTIVATE_OLD_TOKEN, currentToken);
            } else {
                SettingsManager reloadPrefs = SettingsManager.FACTORY.reloadPrefs(this.context);
                String tokenToMigrate = reloadPrefs.getStringFor(PrefKey.ACTIVATE_TOKEN);
                if (!TextUtils.isEmpty(tokenToMigrate)) {
                    SettingsManager.FACTORY.getInstance().putStringFor(PrefKey.ACTIVATE_OLD_TOKEN, tokenToMigrate);
                }
            }
            // The current-token slot is cleared in every reactivation case, after its value has
            // been copied to the old-token slot.
            SettingsManager.FACTORY.getInstance().putStringFor(PrefKey.ACTIVATE_TOKEN, null);
        }
        // Must run in the constructor, because start() and handleToken use the handler and the
        // SdkManager callback that this sets up.
        initWorker(this.context);
    }

    /**
     * Public entry used by Companion.getInstance; the marker argument is ignored.
     */
    public ActivationManager2(Context context, ConstructorMarker marker) {
        this(context);
    }

    public static final void setInstance(ActivationManager2 instance) {
        ActivationManager2.instance = instance;
    }

    public static final void setDebug(boolean debug) {
        ActivationManager2.debug = debug;
    }

    public final void setStarted(boolean started) {
        this.started = started;
    }

    public final boolean isStarted() {
        return started;
    }

    public static final ActivationManager2 peekInstance() {
        return ActivationManager2.instance;
    }

    /**
     * Static bridge that lets the anonymous Runnable in start() call the private activate().
     */
    public static final void activateInstance(ActivationManager2 activationManager) {
        activationManager.activate();
    }

    /**
     * Static bridge that lets tokenCallback call the private, synchronized handleToken.
     */
    public static final void handleTokenFor(ActivationManager2 activationManager, String str) {
        activationManager.handleToken(str);
    }

    /**
     * Returns 1 when an old token is stored and 0 otherwise; activate() uses this value directly
     * as the status it sends to SdkManager.
     */
    private final int hasOldToken() {
        String tokenToMigrateSlot = SettingsManager.FACTORY.reloadPrefs(context).getStringFor(PrefKey.ACTIVATE_OLD_TOKEN);
        return !TextUtils.isEmpty(tokenToMigrateSlot) ? 1 : 0;
    }

    public final void addListener(ActivationListener listener) {
        synchronized (listeners) {
            // Null listeners and listeners that are already registered are ignored, so each
            // listener receives a token at most once per notification.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
            UnitValue unit = UnitValue.INSTANCE;
        }
    }

    public final void removeListener(ActivationListener listener) {
        synchronized (listeners) {
            CollectionCasts.asMutable((Collection) listeners).remove(listener);
        }
    }

    /**
     * Copies the listeners under the lock and calls them outside it, so a listener may add or
     * remove listeners during onToken without changing the array being iterated.
     */
    private final void notifyListeners(String str) {
        Object[] snapshot;
        synchronized (listeners) {
            snapshot = listeners.size() > 0 ? ((Collection) listeners).toArray(new Object[0]) : null;
            UnitValue unit = UnitValue.INSTANCE;
        }
        if (snapshot != null) {
            for (Object listener : snapshot) {
                ((ActivationListener) listener).onToken(str);
            }
        }
    }

    private final void initWorker(Context context) {
        // The thread must be started before getLooper() is called, because a HandlerThread has no
        // looper until it runs.
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(""));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        initClient(context);
    }

    private final void initClient(Context context) {
        this.client = new AppInfoProvider(context);
        SdkManager sdkManager = SdkManager.getInstance();
        // From here on, token results arrive asynchronously through tokenCallback rather than as
        // return values.
        sdkManager.init(client, tokenCallback);
    }

    /**
     * Synchronized with handleToken. While started is true, later calls only log and return until
     * timeoutTask clears the flag.
     */
    public final synchronized void start() {
        if (started) {
            SdkHost.serviceHub.log(StringDecoder.decode(""));
            return;
        }
        // Set before any work is dispatched, so a concurrent caller that acquires the lock next
        // sees the flag and backs out.
        started = true;
        if (fetcher != null) {
            startTime = SystemClock.elapsedRealtime();
            SdkHost.serviceHub.log(StringDecoder.decode(""));
            EventHandler eventHandler = fetcher;
            eventHandler.handle(new EventHandler.Callback2() {
            });
        } else {
            Handler handler = this.handler;
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    activateInstance(ActivationManager2.this);
                }
            });
        }
    }

    /**
     * Runs on the handler thread and restarts the duration baseline that handleToken later reads.
     */
    private final void activate() {
        startTime = SystemClock.elapsedRealtime();
        SdkHost.serviceHub.log(StringDecoder.decode(""));
        int status = hasOldToken() != 0 ? 1 : 0;
        if (status == 0) {
            SdkHost.serviceHub.getEventReporter().report(AdEventSettings.Companion.activateStartEvent(), StringDecoder.decode(""));
        } else if (status == 1) {
            SdkHost.serviceHub.getEventReporter().report(AdEventSettings.Companion.activateStartEvent(), StringDecoder.decode(""));
        }
        // The stored old token is passed on before SdkManager.report is called with the same
        // status.
        sendStoredToken(status);
        SdkManager sdkManager = SdkManager.getInstance();
        sdkManager.report(context, status);
    }

    private final void sendStoredToken(int status) {
        // Status 0 means there is no old token, so nothing is sent.
        if (status == 0) {
            return;
        }
        String oldToken = SettingsManager.FACTORY.reloadPrefs(context).getStringFor(PrefKey.ACTIVATE_OLD_TOKEN);
        SdkManager sdkManager = SdkManager.getInstance();
        Guards.checkNotNullExpressionValue(sdkManager, StringDecoder.decode(""));
        sdkManager.store(StringDecoder.decode("") + oldToken);
    }

    private final synchronized void handleToken(String str) {
        // Posted before the empty check, so even an empty token clears started 3000 ms later and
        // allows start() to run again.
        handler.postDelayed(timeoutTask, 3000L);
        if (TextUtils.isEmpty(str)) {
            return;
        }

        String trimmedToken = trimToken(str);
        String oldToken = SettingsManager.FACTORY.reloadPrefs(context).getStringFor(PrefKey.ACTIVATE_OLD_TOKEN);
        SdkHost.serviceHub.log(StringDecoder.decode("") + str);
        SdkHost.serviceHub.log(StringDecoder.decode("") + oldToken);
        
        HashMap<String, Object> payload = new HashMap<>();
        payload.put(StringDecoder.decode(""), trimmedToken);
        // A missing old token is stored in the payload as an empty string, so the payload never
        // holds a null for it.
        payload.put(StringDecoder.decode(""), oldToken != null ? oldToken : "");
        payload.put(StringDecoder.decode(""), Boolean.valueOf(debug));
        // Elapsed milliseconds since the start baseline; for example, a baseline of 10000 and a
        // current time of 12500 give 2500.
        payload.put(StringDecoder.decode(""), SystemClock.elapsedRealtime() - startTime);
        
        // A token is new when, after trimming, it is non-empty and differs from the old one. For
        // example, "abc" against an old "abc" counts as the same token, but it still goes on to be
        // saved.
        boolean isValid = !TextUtils.isEmpty(trimmedToken) && !Guards.areEqual(trimmedToken, oldToken);
        
        if (!isValid) {
            SdkHost.serviceHub.getEventReporter().reportParams(AdEventSettings.Companion.activateSameTokenEvent(), payload);
            // the same token after an update still activates this version
            if (TextUtils.isEmpty(trimmedToken)) {
                // Only an empty trimmed token stops here, after the event has been reported, so
                // nothing is persisted or broadcast for it.
                return;
            }
        } else {
            SdkHost.serviceHub.getEventReporter().reportParams(AdEventSettings.Companion.activateNewTokenEvent(), payload);
        }
        int currentVersion = ProcessUtil.INSTANCE.getVersionCode(context);
        SdkHost.serviceHub.logValue(StringDecoder.decode(""), StringDecoder.decode("") + currentVersion);
        SettingsManager.FACTORY.reloadPrefs(context).putIntFor(PrefKey.LAST_ACTIVATE_VERSION, currentVersion);
        // Both slots are set to the new token, so the next handleToken compares against this
        // value.
        SettingsManager.FACTORY.reloadPrefs(context).putStringFor(PrefKey.ACTIVATE_TOKEN, trimmedToken);
        SettingsManager.FACTORY.reloadPrefs(context).putStringFor(PrefKey.ACTIVATE_OLD_TOKEN, trimmedToken);
        SettingsManager.FACTORY.reloadPrefs(context).putLong(StringDecoder.decode(""), System.currentTimeMillis());
        
        notifyListeners(trimmedToken);
    }

    // Splits the raw token into key/value segments and returns the value of the
    // matching key; falls back to the whole input when no key matches.
    private final String trimToken(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Splitting with limit 0 may leave trailing empty strings. The backward scan finds the
        // last non-empty element and keeps the list only up to it, so ["a","b","",""] becomes
        // ["a","b"], and a list of only empty strings becomes an empty array.
        List<String> split = new PatternMatcher(StringDecoder.decode("")).split((CharSequence) str, 0);
        String[] splitValues = null;
        if (!split.isEmpty()) {
            ListIterator<String> listIterator = split.listIterator(split.size());
            while (true) {
                if (!listIterator.hasPrevious()) {
                    break;
                }
                if (!(((CharSequence) listIterator.previous()).length() == 0)) {
                    splitValues = (String[]) CollectionUtils.take((Iterable) split, listIterator.nextIndex() + 1).toArray(new String[0]);
                    break;
                }
            }
        }
        if (splitValues == null) {
            splitValues = CollectionUtils.emptyList().toArray(new String[0]);
        }

        // Defaults to the whole input, which is returned when no segment's key matches.
        String targetString = str;
        for (String segment : splitValues) {
            List<String> subSplits = new PatternMatcher(StringDecoder.decode("")).split((CharSequence) segment, 0);
            String[] lastElements = null;
            if (!subSplits.isEmpty()) {
                ListIterator<String> listIterator2 = subSplits.listIterator(subSplits.size());
                while (true) {
                    if (!listIterator2.hasPrevious()) {
                        break;
                    }
                    if (!(((CharSequence) listIterator2.previous()).length() == 0)) {
                        lastElements = (String[]) CollectionUtils.take((Iterable) subSplits, listIterator2.nextIndex() + 1).toArray(new String[0]);
                        break;
                    }
                }
            }
            if (lastElements == null) {
                lastElements = CollectionUtils.emptyList().toArray(new String[0]);
            }

            // Segments that do not split into at least two parts are skipped.
            if (lastElements.length > 1) {
                CharSequence firstPart = lastElements[0];
                int length = firstPart.length() - 1;
                int i = 0;
                boolean isContinuing = false;
                // Trims characters with codes up to 32 from both ends: i moves past leading ones,
                // then length moves back over trailing ones, so " k " becomes "k".
                while (i <= length) {
                    boolean isEnd = (isContinuing ? (firstPart.charAt(length) <= 32 == true) : (firstPart.charAt(i) <= 32 == true));
                    if (!isContinuing) {
                        if (!isEnd) {
                            isContinuing = true;
                        } else {
                            i++;
                        }
                    } else if (!isEnd) {
                        break;
                    } else {
                        length--;
                    }
                }
                String firstHalf = firstPart.subSequence(i, length + 1).toString();

                CharSequence secondPart = lastElements[1];
                int length2 = secondPart.length() - 1;
                int j = 0;
                boolean isAppending = false;
                while (j <= length2) {
                    boolean isEmptyChar = (isAppending ? (secondPart.charAt(length2) <= 32 == true) : (secondPart.charAt(j) <= 32 == true));
                    if (!isAppending) {
                        if (!isEmptyChar) {
                            isAppending = true;
                        } else {
                            j++;
                        }
                    } else if (!isEmptyChar) {
                        break;
                    } else {
                        length2--;
                    }
                }
                String secondHalf = secondPart.subSequence(j, length2 + 1).toString();

                // The first segment whose trimmed key matches wins, and its trimmed value becomes
                // the result.
                if (Guards.areEqual((Object) StringDecoder.decode(""), (Object) firstHalf)) {
                    targetString = secondHalf;
                    break;
                }
            }
        }
        // Whichever string was chosen is passed through TextUtils2.replace with an empty
        // replacement before it is returned.
        return TextUtils2.replace(targetString, StringDecoder.decode(""), "", false, 4, null);
    }

    /**
     * onToken receives the trimmed token after it has been saved, on the thread that ran
     * handleToken.
     */
    public interface ActivationListener {
        void onToken(String token);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * Double-checked locking on the Companion object; together with the volatile instance
         * field, it creates at most one manager per process.
         */
        public final ActivationManager2 getInstance(Context context) {
            Guards.checkNotNullParameter(context, StringDecoder.decode(""));
            ActivationManager2 existingManager = ActivationManager2.peekInstance();
            if (existingManager == null) {
                synchronized (this) {
                    // Checked again under the lock because another thread may have created the
                    // instance after the first check.
                    existingManager = ActivationManager2.peekInstance();
                    if (existingManager == null) {
                        existingManager = new ActivationManager2(context, null);
                        ActivationManager2.setInstance(existingManager);
                    }
                }
            }
            return existingManager;
        }
    }
}
