package app.tracking;

/** Makes the volume settings a sound session reads by. */
public class SettingsFactory {

    public SoundSettings create() {
        return new SoundSettings();
    }
}
