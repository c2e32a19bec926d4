/*
 * Callback interface for an ad load, receiving loaded ads, status codes, price updates, messages
 * and failures.
 */
package app.tracking;

import java.util.List;

public interface AdCallback {

    void onLoaded();

    void onStatusMessage(int status, String message);

    void onStatus(int status);

    void onNamedStatus(String namedStatus, int status);

    void onFailure(Throwable t);

    void onAdsLoaded(List<? extends AdBase> ads);

    void onAdLoaded(AdBase ad);

    void onPriceUpdate(double price);

    void onMessage(String message);
}
