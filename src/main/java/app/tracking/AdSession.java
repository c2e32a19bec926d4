package app.tracking;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.UUID;

/** A measured ad's session: the web task that plays its measurement script, the view it measures, and its state. */
public class AdSession {
    private final String id = UUID.randomUUID().toString();
    private final BaseWebTask player;
    private final Holder holder = new Holder();
    private boolean ready;
    private boolean shown;

    public AdSession(BaseWebTask player) {
        this.player = player;
    }

    public String getId() {
        return id;
    }

    public BaseWebTask getPlayer() {
        return player;
    }

    public Holder getHolder() {
        return holder;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isShown() {
        return shown;
    }

    /** Holds the session's ad view weakly, so a session never keeps a closed screen alive. */
    public static class Holder {
        private WeakReference<View> container;

        public View getContainer() {
            return container == null ? null : container.get();
        }
    }
}
