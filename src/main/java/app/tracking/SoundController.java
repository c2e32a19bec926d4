/*
 * Keeps one app-wide sound session and ties impression tracking to audio focus. init must run
 * before start or stop, because the session is only assigned there. start registers for focus
 * changes, requests focus and starts the session. onFocusChanged then starts or stops
 * ViewImpressionTracker as focus comes and goes, and stop resets the tracker and releases focus.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;

public class SoundController implements AudioFocusController.AudioFocusManager,FocusListener {

    private static SoundController INSTANCE;
    private SoundSession session;
    private final SoundSessionFactory sessionFactory;
    private final  SettingsFactory settingsFactory;
    private  float volume = 0f;

    public SoundController(SoundSessionFactory sessionFactory, SettingsFactory settingsFactory){
        this.sessionFactory=sessionFactory;
        this.settingsFactory=settingsFactory;
    }

    private SoundRegistry getRegistry() {
        // Fetched on first use rather than at construction, then cached in the field below.
        return registry == null ? registry = SoundRegistry.getInstance() : registry;
    }

    private SoundRegistry registry;

    public static SoundController getInstance(){
        // The first caller builds the controller, each time with new factories.
        if(INSTANCE==null){
            SettingsFactory settingsFactory=new SettingsFactory();
            SoundSessionFactory sessionFactory=new SoundSessionFactory();
            INSTANCE = new SoundController(sessionFactory,settingsFactory);
        }
        return INSTANCE;
    }

    public void start(){
        AudioFocusController.getInstance().addListener(this);
        AudioFocusController.getInstance().requestFocus();


        // The tracker starts here only when focus is already enabled; otherwise onFocusChanged
        // starts it once focus arrives.
        if(AudioFocusController.getInstance().isEnabled()){
            ViewImpressionTracker.getInstance().start();
        }
        session.start();
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {

        this.volume = volume;
        // The new volume is kept and also pushed to the player of every session the registry
        // holds.
        for (AdSession s : getRegistry().getSessions()) {
            s.getPlayer().setVolume(volume);
        }
    }
    public void init(Context context){
        SoundSettings settings=settingsFactory.create();
        session=sessionFactory.create(new Handler(),context,settings,this);
    }

    public void stop(){
        ViewImpressionTracker.getInstance().reset();
        AudioFocusController.getInstance().releaseFocus();
        session.stop();
    }

    @Override
    public void onFocusChanged(boolean focused) {
        if(focused){
            ViewImpressionTracker.getInstance().start();
        }else {
            ViewImpressionTracker.getInstance().stop();
        }
    }

}
