package app.tracking;

/** The hub under the name some of the SDK's files give it. */
public final class ServiceHub {
    public static final SdkHost instance = SdkHost.INSTANCE;
    public static final SdkHost.Companion Companion = SdkHost.Companion;

    private ServiceHub() {
    }
}
