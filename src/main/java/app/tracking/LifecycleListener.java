/*
 * Two no-argument callbacks, onHide and onShow, for visibility changes.
 */
package app.tracking;

public interface LifecycleListener {
   void onHide();

   void onShow();
}
