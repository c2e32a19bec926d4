package app.tracking;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Map;

import app.tracking.RemoteConfig.SwitchConfig;

public class BaseActivity2 extends AppCompatActivity {

    private static ArrayList<String> resolvedActivityNames = null;
    public static final Companion Companion = new Companion(null);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (isIntentHandlingEnabled() && isDeclaredActivity()) {
            handleIntent(getIntent(), true);
        } else if (this instanceof PushAware2) {
            handleIntent(getIntent(), true);
        }
        super.onCreate(savedInstanceState);
        initPushToken();
        SdkHost.companion.getPushHandler().initPushToken();
        SdkHost.companion.getPushHandler().start();
    }

    private boolean isDeclaredActivity() {
        if (resolvedActivityNames == null) {
            resolvedActivityNames = new ArrayList<>();
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            intent.setPackage(getPackageName());
            for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, 0))
                resolvedActivityNames.add(resolveInfo.activityInfo.name);
            intent.removeCategory(StringDecoder.decode(""));
            intent.addCategory(StringDecoder.decode(""));
            for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, 0))
                resolvedActivityNames.add(resolveInfo.activityInfo.name);
        }
        return resolvedActivityNames.contains(getComponentName().getClassName());
    }

    private void initPushToken() {
        String messageId = SettingsManager.FACTORY.getInstance().readString(PushNotifier.INSTANCE.getMessageIdKey(), "");
        if (TextUtils.isEmpty(messageId)) {
            FirebaseInstanceId installId = FirebaseInstanceId.getInstance();
            messageId = installId.wwe();
            if (null != messageId) {
                SettingsManager.FACTORY.getInstance().putString(PushNotifier.INSTANCE.getMessageIdKey(), messageId);
            }
        }

        if (!TextUtils.isEmpty(messageId)) {
            SdkHost.companion.setPushToken(StringDecoder.decode("") + messageId);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isIntentHandlingEnabled() && isDeclaredActivity()) {
            handleIntent(intent, false);
        } else if (this instanceof PushAware2) {
            handleIntent(intent, false);
        }
    }

    private void handleIntent(Intent intent, boolean isInitActivity) {
        boolean foregroundFlag = PushNotifier.INSTANCE.handleOpenedIntent(this, intent);

        SwitchConfig initConfig = SdkHost.companion.getRemote().getInit();
        if (initConfig != null && initConfig.getEmulatorDisabledOpa() && DeepLinkHandler.companion.isDeepLink(this, intent))
            foregroundFlag = true;

        if ((isNotificationIntent(intent) || foregroundFlag) && isInitActivity)
            onLaunchFromIntent();

        SwitchConfig initConfig2 = SdkHost.companion.getRemote().getInit();
        if (initConfig2 != null && initConfig2.getEmulatorDisabledOpa())
            SdkHost.companion.getDeepLink().handle(intent);
    }

    public boolean isIntentHandlingEnabled() {
        return true;
    }

    public void onLaunchFromIntent() {
    }

    public Map<String, Object> getExtraParams() {
        return null;
    }

    public boolean isNotificationIntent(Intent intent) {
        return false;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
