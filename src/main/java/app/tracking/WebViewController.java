package app.tracking;

import android.view.View;

/**
 * Controls a view that shows web content.
 */
public interface WebViewController {

    /**
     * Retrieve the view this implementation is controlling
     *
     * @return the view
     */
    View getView();

    /**
     * Load the content
     */
    void loadContent(String content, String baseDomain);

    void reload();

    void setEnabled(boolean enabled);

    void stopLoading();

    void goBack();

    void scrollTo(int left, int right);

    /**
     * Set the callback implementation
     *
     * @param callback the callback implementation
     */
    void setCallback(Callback2 callback);

    /**
     * Receives events from the controlled view.
     */
    interface Callback2 {

        void onLoadStart();

        void onProgress(int progress);

        void onFinish();

        void onLoadError();

        void onClose();

        void onToggle(boolean enabled);

        void onRefresh();

        void onCreate();

        void onResize(int width, int height);

        void onVisibilityChanged(boolean visible);

        void onTitleChanged(String title);

        void onUrlChanged(String url);

        void onReady();

    }

}
