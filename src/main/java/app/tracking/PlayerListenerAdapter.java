package app.tracking;

/** A video player listener that ignores every event; listeners override the ones they need. */
public class PlayerListenerAdapter implements WebViewController.Callback2 {

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onLoadError() {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onToggle(boolean enabled) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResize(int width, int height) {
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onTitleChanged(String title) {
    }

    @Override
    public void onUrlChanged(String url) {
    }

    @Override
    public void onReady() {
    }
}
