package app.tracking;

import android.content.Context;

import com.fenreto.p.TrustMeta;

import java.util.ArrayList;

/**
 * Connects the A/B engine to its sync: starts the {@link PushController} with the app id, the user's hashed
 * token and the diversions to trigger by default, hands it the activation token and region, and the
 * diversions the app triggers; when the synced state changes the engine reloads it.
 */
class ServiceConnector2 implements PushController.Callback2 {
    private final PushManager7 engine;
    private PushController controller;

    ServiceConnector2(PushManager7 engine) {
        this.engine = engine;
    }

    void start(Context context, String appId, String md5Token, String token, TrustMeta meta, ArrayList<String> tags) {
        controller = new PushController(context, this);
        controller.start(null, md5Token, appId, meta, tags);
        AlarmScheduler3.scheduleAlarm(context);
    }

    /** The activation token and the region whose server the sync talks to; a full sync follows. */
    void send(String authToken, String region) {
        controller.update(authToken, region);
    }

    void sendList(ArrayList<String> tags, boolean changed) {
        controller.updateTokens(tags, changed);
    }

    @Override
    public void onChanged() {
        engine.sync();
    }
}
