package app.tracking;

import com.fenreto.p.TrustMeta;

import java.util.Locale;

public final class SessionTracker3 extends ReportConfig2 {

    public static final Companion Companion = new Companion(null);

    private final static int retryDelay = 1;
    private final static int retryLimit = 3;
    private static long sessionTimeoutMillis = 60 * 60 * 1000;
    private static long shortTimeoutMillis = 5000;

    @Override
    protected String getAppKey() {
        return SdkHost.ServiceHub.getAppKey();
    }

    @Override
    protected boolean isDebug() {
        return SdkHost.ServiceHub.isDebug();
    }

    @Override
    protected void onReady() {
        ActivationManager2 activationManager = ActivationManager2.companion.getInstance(SdkHost.ServiceHub.getApplication().getApplicationContext());
        activationManager.start();
    }

    @Override
    protected int getHttpPort() {
        return ApiEndpoint.INSTANCE.getPort(false);
    }

    @Override
    protected int getHttpsPort() {
        return ApiEndpoint.INSTANCE.getPort(true);
    }

    @Override
    protected String getHost() {
        return RegionHelper.getCountryCode();
    }

    @Override
    public void onError(String error, Throwable ex) {
        CrashReporter.logException(ex);
    }

    @Override
    protected void onTrigger(boolean manual) {
    }

    @Override
    protected long getIntervalMillis() {
        return isSessionExpired() ? shortTimeoutMillis : super.getIntervalMillis();
    }

    private boolean isSessionExpired() {
        long now = System.currentTimeMillis();
        long last = Preferences.FACTORY.create().getLong(StringDecoder.decode(""), 0);
        long diff = now - last;

        if (SdkHost.ServiceHub.isDebug()) {
            String logTag = StringDecoder.decode("");
            String msg = String.format(Locale.US, StringDecoder.decode(""), now, last, diff);
            SdkHost.ServiceHub.logInfo(logTag, msg);
        }

        return diff > 0 && diff <= sessionTimeoutMillis;
    }

    @Override
    protected String getCustomCertPath() {
        String path = StringTable.INSTANCE.lookup(StringDecoder.decode(""));
        return path != null ? path : "";
    }

    @Override
    protected TrustMeta getTrustMeta() {
        return TrustMetaProvider.INSTANCE.getTrustMeta();
    }

    @Override
    protected long getRefreshInterval() {
        return 10 * 60 * 1000;
    }

    public final static class Companion {

        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
