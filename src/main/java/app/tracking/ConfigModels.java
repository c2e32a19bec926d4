package app.tracking;

/** Another name of the remote config and its models (see RemoteConfig). */
public class ConfigModels extends SDKConfig {
}
