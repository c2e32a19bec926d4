package app.tracking;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

/** Watches the system settings for volume changes and hands each new device volume to its manager. */
public class SoundSession extends ContentObserver {
    private final Context context;
    private final SoundSettings settings;
    private final AudioFocusController.AudioFocusManager manager;
    private float volume = -1f;

    public SoundSession(Handler handler, Context context, SoundSettings settings, AudioFocusController.AudioFocusManager manager) {
        super(handler);
        this.context = context;
        this.settings = settings;
        this.manager = manager;
    }

    public void start() {
        onChange(false);
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        float current = settings.getVolume((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        if (current != volume) {
            volume = current;
            manager.setVolume(current);
        }
    }
}
