/*
 * ApiClient calls one of these per finished request, on the main thread.
 */
package app.tracking;

public interface ResultCallback2 {
    void onSuccess(String result);

    void onFailure(ApiException e);
}
