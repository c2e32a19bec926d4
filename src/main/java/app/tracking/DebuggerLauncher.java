/*
 * Opens the mediation debugger screen and fills its list with ad units fetched from the server.
 * showDebugger starts at most one fetch at a time, then either logs that the screen is already
 * open or registers an activity callback and starts MediationDebuggerActivity in a new task. When
 * that activity starts, the callback gives it the shared adapter; when it is destroyed, the
 * callback unregisters itself and clears the static weak reference. The fetch result reaches
 * onSuccess or onError, and both load the adapter; onError also clears requestStarted so a later
 * showDebugger fetches again.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class DebuggerLauncher
        implements HttpRequester.ResponseCallback<JSONObject> {
    /**
     * Static, so across all launcher instances only one launch can be pending. Set when the
     * activity is started and cleared when any debugger activity reaches onStart.
     */
    private static final AtomicBoolean activityOpening = new AtomicBoolean();
    /**
     * Weak so this static field does not keep a destroyed activity in memory.
     */
    private static WeakReference<MediationDebuggerActivity> debuggerActivityRef;
    private final AdUnitListAdapter adapter;
    private final SdkLogger  logger;
    private final SdkController sdk;
    /**
     * Once a request starts this stays true unless onError clears it, so a successful fetch
     * happens once per launcher.
     */
    private final AtomicBoolean requestStarted = new AtomicBoolean();
    private       boolean       refreshNeeded;

    public DebuggerLauncher(SdkController sdk) {
        this.sdk = sdk;
        this.logger = sdk.getLogTrace();
        this.adapter = new AdUnitListAdapter(sdk.getAppContext());
    }

    private boolean isDebuggerActivityOpen() {
        // Reads the static field once, so the null check and get() use the same reference.
        WeakReference<MediationDebuggerActivity> activityRef = debuggerActivityRef;
        return activityRef != null && activityRef.get() != null;
    }

    private void requestDebuggerInfo() {
        if (this.requestStarted.compareAndSet(false, true)) {
            this.sdk.getTaskQueue().scheduleTask(new DebuggerInfoRequest(this, this.sdk), AdZoneType.PostbackCallback.HIGH);
        }
    }

    private List<AdDetails> parseAdUnits(JSONObject response, SdkController sdk) {
        // A missing array is treated as empty and null entries are skipped. The result is then
        // sorted by the natural order of AdDetails.
        JSONArray  adUnits                       = JsonUtils2.optJsonArray(response, Strings.decode(""), new JSONArray(), sdk);
        List<AdDetails> parsedAdUnits             = new ArrayList<>(adUnits.length());

        for (int adUnitIndex = 0; adUnitIndex < adUnits.length(); adUnitIndex++) {
            JSONObject jsonObject = JsonUtils2.optArrayObject(adUnits, adUnitIndex, null, sdk);
            if (jsonObject != null) {
                parsedAdUnits.add(new AdDetails(jsonObject, sdk));
            }
        }
        Collections.sort(parsedAdUnits);
        return parsedAdUnits;
    }

    @Override
    public String toString() {
        return Strings.decode("") + this.adapter + Strings.decode("");
    }

    public void showDebugger() {
        // The fetch is requested even when the screen is already open or a launch is pending.
        requestDebuggerInfo();

        if (isDebuggerActivityOpen()) {
            SdkLogger.logError(Strings.decode(""), Strings.decode(""));
        } else if (activityOpening.compareAndSet(false, true)) {
            this.sdk.getTopActivityTracker().addCallback(new ActivityCallback() {
                @Override
                public void onActivityStarted(Activity activity) {
                    if (activity instanceof MediationDebuggerActivity) {
                        SdkLogger.logDebug(Strings.decode(""), Strings.decode(""));
                        // Attaches the adapter when a different activity instance starts, for
                        // example after recreation, but not when the same instance starts again.
                        if (!DebuggerLauncher.this.isDebuggerActivityOpen() || DebuggerLauncher.debuggerActivityRef.get() != activity) {
                            MediationDebuggerActivity debuggerActivity = (MediationDebuggerActivity) activity;
                            DebuggerLauncher.debuggerActivityRef = new WeakReference<>(debuggerActivity);
                            debuggerActivity.setListAdapter(DebuggerLauncher.this.adapter, DebuggerLauncher.this.sdk.getTopActivityTracker());
                        }
                        DebuggerLauncher.activityOpening.set(false);
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activity instanceof MediationDebuggerActivity) {
                        SdkLogger.logDebug(Strings.decode(""), Strings.decode(""));
                        DebuggerLauncher.this.sdk.getTopActivityTracker().removeCallback(this);
                        DebuggerLauncher.debuggerActivityRef = null;
                    }
                }
            });
            Context context = this.sdk.getAppContext();
            Intent intent = new Intent(context, MediationDebuggerActivity.class);
            // NEW_TASK is required because the app context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SdkLogger.logDebug(Strings.decode(""), Strings.decode(""));
            context.startActivity(intent);
        } else {
            // Reached while an earlier launch is still waiting for its activity to start.
            SdkLogger.logError(Strings.decode(""), Strings.decode(""));
        }
    }

    @Override
    public void onError(int statusCode) {
        this.logger.printError(Strings.decode(""), Strings.decode("") + statusCode);
        SdkLogger.logError(Strings.decode(""), Strings.decode(""));
        // Passing null leaves the rows as they are and the loaded flag false, but still refreshes
        // the list.
        this.adapter.loadItems(null, this.sdk);
        this.requestStarted.set(false);
    }

    @Override
    public void onSuccess(JSONObject response, int statusCode) {
        List<AdDetails> adUnits = parseAdUnits(response, this.sdk);
        this.adapter.loadItems(adUnits, this.sdk);
        // Builds the log output in chunks that begin with one space; setLength(1) cuts the builder
        // back to that space after each flush. Example: limit 100, builder holds 60 chars, next
        // line has 50: 110 >= 100, so the 60 chars are logged, the builder becomes " ", and the 50
        // chars are appended. A line longer than the limit is still logged whole in a later chunk.
        StringBuilder builder = new StringBuilder(" ");

        for (AdDetails adUnit : adUnits) {
            String currentContent = builder.toString();
            String adUnitLog    = adUnit.getLogLine();

            if (currentContent.length() + adUnitLog.length() >= this.sdk.getSetting(ConfigKey.prefCount018).intValue()) {
                SdkLogger.logDebug(Strings.decode(""), currentContent);
                builder.setLength(1);
            }
            builder.append(adUnitLog);
        }
        // The remaining chunk is logged with a suffix, even when there were no ad units.
        builder.append(Strings.decode(""));
        SdkLogger.logDebug(Strings.decode(""), builder.toString());
    }

    /**
     * Only stored here; this class never reads the flag.
     */
    public void setRefreshNeeded(boolean refreshNeeded) {
        this.refreshNeeded = refreshNeeded;
    }

    public boolean isRefreshNeeded() {
        return this.refreshNeeded;
    }
}
