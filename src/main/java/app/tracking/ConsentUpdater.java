package app.tracking;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;

/** Passes the user's ad consent on to MoPub before it loads. */
public final class ConsentUpdater {
    public static final ConsentUpdater INSTANCE = new ConsentUpdater();

    private ConsentUpdater() {
    }

    public final void syncConsent() {
        try {
            AdController2 core = AdSdk.instance.getCore();
            PersonalInfoManager manager = MoPub.getPersonalInformationManager();
            if (core == null || manager == null) {
                return;
            }
            if (core.getAdStatus() == 0 && manager.canCollectPersonalInformation()) {
                manager.revokeConsent();
                AdStateTracker.instance.putFlag(AdEventType.mp, false);
            } else if (core.getAdStatus() == 1 && !manager.canCollectPersonalInformation()) {
                manager.grantConsent();
                AdStateTracker.instance.putFlag(AdEventType.mp, true);
            }
        } catch (Exception e) {
        }
    }
}
