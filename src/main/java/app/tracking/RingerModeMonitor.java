/*
 * Watches the device ringer mode and pushes changes to registered listeners on the UI thread.
 * Receivers are registered when the first listener is added and unregistered when the last is
 * removed, both under the same lock as the listener set. A system broadcast triggers a
 * notification with the current mode. Two local broadcasts pause and resume notifications. On
 * resume, listeners hear of a change only if the mode differs from the one saved at the pause.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An helper utility class that is used to monitor device ringer mode.
 */
public class RingerModeMonitor extends BroadcastReceiver implements AppLovinBroadcastManager.Receiver {
    /**
     * Stored in lastRingerMode when no mode is remembered; -1 matches none of AudioManager's
     * ringer modes.
     */
    public static int ringerModeUnknown = -1;

    private final Set<RingerModeListener> listeners = new HashSet<>();
    private final Object                  lock      = new Object();
    private final SdkController               sdk;
    private final Context                 context;
    private final AudioManager            audioManager;

    /**
     * Mode saved when notifications pause. It is reset to ringerModeUnknown on registration and
     * after a resume sends a notification.
     */
    private int lastRingerMode;
    /**
     * Set and cleared only by the local broadcasts. While it is true, notifyListeners returns at
     * once without logging or notifying.
     */
    private boolean ignoreChanges;

    RingerModeMonitor(SdkController sdk) {
        this.sdk = sdk;
        context = sdk.getAppContext();
        audioManager = (AudioManager) context.getSystemService(StringDecoder.decode(""));
    }

    /**
     * Called only from addListener, under lock. Registers this object with the context for one
     * action and with the SDK broadcast manager for two more. It resets lastRingerMode so that a
     * mode from an earlier registration is not compared on resume.
     */
    private void registerReceivers() {
        sdk.getLogTrace().printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        lastRingerMode = ringerModeUnknown;
        context.registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
        sdk.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
        sdk.getBroadcastManager().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
    }

    /**
     * Each listener gets its own Runnable, posted while the lock is held. The callback runs
     * through runOnUiThread with the mode captured at the time of the call.
     */
    private void notifyListeners(final int ringerMode) {
        if (ignoreChanges) return;

        sdk.getLogTrace().printDebug(StringDecoder.decode(""), StringDecoder.decode("") + ringerMode);

        synchronized (lock) {
            for (final RingerModeListener listener : listeners) {
                AppLovinSdkUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRingerModeChanged(ringerMode);
                    }
                });
            }
        }
    }

    /**
     * Called from removeListener once the set is empty. Removes this receiver from both the
     * context and the SDK broadcast manager.
     */
    private void unregisterReceivers() {
        sdk.getLogTrace().printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        context.unregisterReceiver(this);
        sdk.getBroadcastManager().unregisterReceiver(this);
    }

    public static boolean isSilentOrVibrate(int mode) {
        // Returns true for silent (0) or vibrate (1), and false for normal or any other value,
        // including ringerModeUnknown.
        return (mode == AudioManager.RINGER_MODE_SILENT || mode == AudioManager.RINGER_MODE_VIBRATE);
    }

    /**
     * For system broadcasts.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (StringDecoder.decode("").equals(intent.getAction())) {
            notifyListeners(audioManager.getRingerMode());
        }
    }

    /**
     * For LocalBroadcast receivers.
     */
    @Override
    public void onReceive(Context context, Intent intent, Map<String, Object> data) {
        String action = intent.getAction();

        if (StringDecoder.decode("").equals(action)) {
            // While paused, system ringer broadcasts still arrive but notifyListeners drops them.
            ignoreChanges = true;

            // Remember the ringer mode while changes are ignored.
            lastRingerMode = audioManager.getRingerMode();
        } else if (StringDecoder.decode("").equals(action)) {
            ignoreChanges = false;

            // Notify listeners if the mode changed while changes were ignored.
            if (lastRingerMode != audioManager.getRingerMode()) {
                // Resetting before notifying means a second resume with no pause in between
                // compares against -1 and notifies again. For example, paused at vibrate (1) and
                // resumed at normal (2): 1 differs from 2, so listeners receive 2.
                lastRingerMode = ringerModeUnknown;
                notifyListeners(audioManager.getRingerMode());
            }
        }
    }

    public void removeListener(RingerModeListener listener) {
        synchronized (lock) {
            // Removing a listener that is not registered does nothing. Removing the last one
            // unregisters the receivers.
            if (!listeners.contains(listener)) return;

            listeners.remove(listener);

            if (listeners.isEmpty()) {
                unregisterReceivers();
            }
        }
    }

    public int getRingerMode() {
        return audioManager.getRingerMode();
    }

    public void addListener(RingerModeListener listener) {
        synchronized (lock) {
            // Duplicate adds are ignored. The size check registers the receivers only on the
            // change from zero listeners to one.
            if (listeners.contains(listener)) return;

            listeners.add(listener);

            if (listeners.size() == 1) {
                registerReceivers();
            }
        }
    }

    public interface RingerModeListener {
        void onRingerModeChanged(int ringerMode);
    }
}
