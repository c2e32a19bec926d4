/*
 * Completion callback passed to AdManager.loadAd, with one failure notice and one finish notice.
 */
package app.tracking;

public interface LoadCallback {
    void onFailed();

    void onFinished();
}
