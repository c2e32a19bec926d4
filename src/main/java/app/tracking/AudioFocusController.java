package app.tracking;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;

/** Holds the audio focus while ads are measured and tells its listeners when the focus is gained or lost. */
public class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {
    private static final AudioFocusController INSTANCE = new AudioFocusController();
    private final ArrayList<FocusListener> listeners = new ArrayList<FocusListener>();
    private boolean focused;

    public static AudioFocusController getInstance() {
        return INSTANCE;
    }

    public void addListener(FocusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void requestFocus() {
        int result = getAudioManager().requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        focused = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public boolean isEnabled() {
        return focused;
    }

    public void releaseFocus() {
        getAudioManager().abandonAudioFocus(this);
        focused = false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        boolean gained = focusChange == AudioManager.AUDIOFOCUS_GAIN;
        if (gained == focused) {
            return;
        }
        focused = gained;
        for (FocusListener listener : listeners) {
            listener.onFocusChanged(gained);
        }
    }

    private AudioManager getAudioManager() {
        return (AudioManager) AppContextHolder.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Takes the device volume that the measurement reports to its sessions. */
    public interface AudioFocusManager {
        void setVolume(float volume);
    }
}
