/*
 * Collects one ConnectionResult and one string per ApiKey and completes a task once the expected
 * number of results has come in. The task succeeds with the string map if every result passed;
 * otherwise it fails with a ConnectionException that carries all the connection results.
 */
package app.tracking;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;
import java.util.Set;

public final class PendingResults {
    private TaskCompletionSource<Map<ApiKey<?>, String>> completionSource;
    private ArrayMap<ApiKey<?>, String> valuesByKey;
    private ArrayMap<ApiKey<?>, ConnectionResult> resultsByKey;

    /**
     * Number of results pending (for decrementing).
     */
    private int pendingCount;

    private boolean hasFailure;

    /**
     * The key set is backed by the results map, so keys added later also appear in it.
     */
    public final Set<ApiKey<?>> getKeys() {
        return resultsByKey.keySet();
    }

    /**
     * Each call decrements pendingCount even when the key is already present, so a repeated key
     * overwrites its entries but still counts toward completion.
     */
    public final void recordResult(
            ApiKey<?> key, ConnectionResult result, String deviceId) {
        resultsByKey.put(key, result);
        valuesByKey.put(key, deviceId);
        pendingCount--;

        if (!result.wwa()) {
            hasFailure = true;
        }

        // Completion waits for the last result: with a count of 2, one success and then one
        // failure ends in an exception.
        if (pendingCount == 0) {
            if (hasFailure) {
                ConnectionException exception = new ConnectionException(resultsByKey);
                completionSource.setException(exception);
            } else {
                completionSource.setResult(valuesByKey);
            }
        }
    }

}
