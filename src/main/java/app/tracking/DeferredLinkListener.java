/*
 * Single-method callback that DeferredLinkFetcher implements to start a deferred link fetch.
 */
package app.tracking;

public interface DeferredLinkListener {
   void onDeferredLinkFetched();
}
