package app.tracking;

public interface SdkConfig {
    Tracker getTracker();

    String getUserId();

    String getAppKey();
}
