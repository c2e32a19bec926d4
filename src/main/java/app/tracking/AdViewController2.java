package app.tracking;

/**
 * What an ad view tells its owner: it starts rendering (show), it is shown (pause), it is exposed (resume),
 * its landing url is clicked (showUrl), it failed (onShowFailed). A screen may take the same events under
 * the ad's own names instead: shown, clicked, error.
 */
public interface AdViewController2 {

    default void show() {
    }

    default void pause() {
        onAdShown();
    }

    default void resume() {
    }

    default void showUrl(String url) {
        onAdClicked(url);
    }

    default void onShowFailed(ErrorCode errorCode, String message) {
        onAdError(errorCode, message);
    }

    default void onAdShown() {
    }

    default void onAdClicked(String url) {
    }

    default void onAdError(ErrorCode errorCode, String message) {
    }

    default void onAdClosed() {
    }

    default void onAdDismissed() {
    }
}
