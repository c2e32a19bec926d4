/*
 * Reads the Play install referrer at most once per app version code. start compares the current
 * version code with an int stored under TAG. It returns early on a match; otherwise it opens an
 * InstallReferrerClient with this object as listener and keeps the client in a static field. When
 * setup succeeds, the callback reads the referrer details, passes a non-empty referrer to
 * TokenUploader and logs an event with the referrer and the values from wwa and wwt. State is
 * static and shared, so a second start replaces the client.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.HashMap;
import java.util.Map;

public final class InstallReferrerTracker implements InstallReferrerStateListener {

    public static final String TAG = StringDecoder.decode("");
    public static final InstallReferrerTracker INSTANCE = new InstallReferrerTracker();

    private static String referrerUrl;
    private static InstallReferrerClient referrerClient;

    private InstallReferrerTracker() {
    }

    public final void start(Context context) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));

        int versionCode = ProcessUtil.INSTANCE.getVersionCode(context);
        // The stored value defaults to 0, so a first run only skips when the version code itself
        // is 0.
        int storedVersion = SettingsManager.FACTORY.getInstance(context).getInt(TAG, 0);

        if (versionCode == storedVersion) {
            SdkHost.ServiceHub.log(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        InstallReferrerClient client = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();

        try {
            // A failure to connect is logged and swallowed, and the client is still kept below.
            client.startConnection(this);
        } catch (Exception e) {
            SdkHost.ServiceHub.log(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
            e.printStackTrace();
        }

        // The setup callback reads the client from this field, not from a parameter.
        referrerClient = client;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        SdkHost.ServiceHub.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + responseCode);

        // 0 is InstallReferrerResponse.OK; any other code is only logged.
        if (responseCode == 0) {
            try {
                ReferrerDetails details = referrerClient != null ? referrerClient.getInstallReferrer() : null;
                if (details != null) {
                    String referrer = details.www();
                    long beginTime = details.wwa();
                    long clickTime = details.wwt();
                    // Stored before the emptiness check, so an empty or null referrer also
                    // replaces the previous value.
                    referrerUrl = referrer;
                    if (!TextUtils.isEmpty(referrer)) {
                        TokenUploader tokenUploader = TokenUploader.INSTANCE;
                        Checks.checkNotNullExpressionValue(referrer, StringDecoder.decode(""));
                        tokenUploader.setToken(referrer);
                        Map<String, Object> params = new HashMap<>();
                        params.put(StringDecoder.decode(""), referrer);
                        params.put(StringDecoder.decode(""), beginTime);
                        params.put(StringDecoder.decode(""), clickTime);
                        SdkHost.ServiceHub.getTracker().logEvent(EventNames.INSTANCE.getPrefix() + EventNames.INSTANCE.getSuffix(), params);
                        InstallReferrerClient client = referrerClient;
                        if (client != null) {
                            client.wwa();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while reading or reporting the referrer is printed and dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        // A disconnect is only logged; the code makes no attempt to reconnect.
        SdkHost.ServiceHub.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
