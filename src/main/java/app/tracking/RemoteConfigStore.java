package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Loads the SDK's remote config for the hub: the copy kept from the last fetch at once, then the
 * server's (through the hub's HTTP client), which is kept for the next start.
 */
public final class RemoteConfigStore {
    public static final RemoteConfigStore INSTANCE = new RemoteConfigStore();
    private static final String path = StringDecoder.decode("");

    private RemoteConfigStore() {
    }

    public void load(final Context context) {
        apply(SettingsManager.FACTORY.getInstance(context).getStringFor(PrefKey.REMOTE_CONFIG));
        HttpSender http = SdkHost.INSTANCE.getHttpClient();
        if (http == null) {
            return;
        }
        try {
            http.send(path, new HashMap<String, Object>(), new ResponseCallback<Object>() {
                @Override
                public void onSuccess(int status, String body) {
                    if (status == 200 && apply(body)) {
                        SettingsManager.FACTORY.getInstance(context).putStringFor(PrefKey.REMOTE_CONFIG, body);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    SdkHost.Companion.logWarning(e.toString());
                }
            });
        } catch (RuntimeException e) {
            SdkHost.Companion.logWarning(e.toString());
        }
    }

    /** Hands the config in the JSON to the hub; false (the hub's kept) when there is none in it. */
    boolean apply(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            SDKConfig config = new JsonSerializer().fromJson(json, SDKConfig.class);
            if (config == null) {
                return false;
            }
            SdkHost.Companion.setRemoteConfig(config);
            return true;
        } catch (RuntimeException e) {
            SdkHost.Companion.logWarning(e.toString());
            return false;
        }
    }
}
