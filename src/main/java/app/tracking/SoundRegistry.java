package app.tracking;

import java.util.ArrayList;
import java.util.Collection;

/** The measurement's ad sessions, which the device volume is handed to. */
public class SoundRegistry {
    private static final SoundRegistry INSTANCE = new SoundRegistry();
    private final ArrayList<AdSession> sessions = new ArrayList<AdSession>();

    public static SoundRegistry getInstance() {
        return INSTANCE;
    }

    public Collection<AdSession> getSessions() {
        return sessions;
    }
}
