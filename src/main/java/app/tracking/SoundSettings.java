package app.tracking;

import android.media.AudioManager;

/** How the device volume is read: the media stream's volume as a share of its maximum. */
public class SoundSettings {

    public float getVolume(AudioManager audioManager) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max > 0 ? (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max : 0f;
    }
}
