/*
 * A singleton that answers status queries from the privacy manager and hands out event trackers.
 * Companion.ensureInstance() creates the instance under a lock on the first call and registers it
 * with the service hub on every call. isActive reports whether the privacy policy was accepted and
 * isReady whether GDPR consent is still needed. refresh syncs the debug flag and installs the
 * privacy listener.
 */
package app.tracking;

import android.content.Context;

import java.util.Objects;

/**
 * 单例，实例由 Companion.ensureInstance() 创建并注册到 SdkHost。
 */
public final class MaterialManager implements StatusProvider {

    /**
     * Volatile so that the double-checked read in ensureInstance sees a fully built instance.
     */
    private static volatile MaterialManager instance = null;

    public static final Companion Companion = new Companion();

    private MaterialManager() {
    }

    @Override
    public boolean isActive() {
        PrivacyManager mgr = PrivacyManager.Companion.getInstance(SdkHost.ServiceHub.getContext());
        return mgr.isPrivacyPolicyAccepted();
    }

    @Override
    public void refresh() {
        DebugFlag2.INSTANCE.setEnabled(SdkHost.ServiceHub.isDebugBuild());
        PrivacyManager.Companion.setPrivacyListener(
                SdkHost.ServiceHub.getContext(),
                new AnalyticsBridge2()
        );
    }

    @Override
    public boolean isReady() {
        return PrivacyManager.Companion.getInstance(SdkHost.ServiceHub.getContext()).needsGdprConsent();
    }

    @Override
    public EventTracker4 getItem(String tag) {
        // Only a tag equal to the configured prefix is rewritten, by putting a decoded string in
        // front of it; any other tag is used as given. Each call builds a new tracker on the
        // application context.
        String finalTag = Objects.equals(AdEventSettings.Companion.getPrefix(), tag) ? StringCodec.decode("") + AdEventSettings.Companion.getPrefix() : tag;
        Context appContext = SdkHost.ServiceHub.getContext().getApplicationContext();
        return new EventTracker4(appContext, finalTag);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void ensureInstance() {
            SdkHost.Companion serviceHub = SdkHost.Companion.ServiceHub;
            MaterialManager current = getInstance();
            if (current == null) {
                synchronized (this) {
                    current = getInstance();
                    if (current == null) {
                        MaterialManager instance = new MaterialManager();
                        MaterialManager.setInstance(instance);
                        current = instance;
                    }
                }
            }
            // Runs even when the instance already existed, so the hub is pointed at the same
            // singleton again on every call.
            serviceHub.setMaterialManager(current);
        }

    }




    public static final MaterialManager getInstance() {
        return instance;
    }

    public static final void setInstance(MaterialManager instance) {
        MaterialManager.instance = instance;
    }
}
