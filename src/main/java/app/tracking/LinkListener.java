/*
 * Single-method callback that is handed a CrashInfo object.
 */
package app.tracking;

public interface LinkListener {
   void onLinkReceived(CrashInfo info);
}
