package app.tracking;

public interface ViewLoadListener {
    void onLoadStart();
    void onLoadEnd();
    void onLoadSuccess();
    void onLoadUrl(String url);
    void onLoadFailed(ErrorCode error, String reason);
}
