/*
 * Callback pair, notified when a check starts and with its outcome as an ApiException.
 */
package app.tracking;

public interface UpdateCheckListener {
	void onCheckStart();

	void onCheckResult(ApiException exception);
}
