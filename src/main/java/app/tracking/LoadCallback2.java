/*
 * Callbacks for a load: completion, subscription with its Disposable, and failure.
 */
package app.tracking;

public interface LoadCallback2 {

    void onLoaded();

    void onSubscribe(Disposable loadDisposable);

    void onError(Throwable throwable);

}
