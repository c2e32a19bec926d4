package app.tracking;

/** Another name of the remote config and its models (see RemoteConfig). */
public class RemoteConfig2 extends SDKConfig {
}
