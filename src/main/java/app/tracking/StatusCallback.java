/*
 * Two-method callback reporting success and a boolean result.
 */
package app.tracking;

public interface StatusCallback {
   void onSuccess();

   void onResult(boolean result);
}
