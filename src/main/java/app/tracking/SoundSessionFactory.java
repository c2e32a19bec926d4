package app.tracking;

import android.content.Context;
import android.os.Handler;

/** Makes the volume watcher of the sound controller. */
public class SoundSessionFactory {

    public SoundSession create(Handler handler, Context context, SoundSettings settings, AudioFocusController.AudioFocusManager manager) {
        return new SoundSession(handler, context, settings, manager);
    }
}
