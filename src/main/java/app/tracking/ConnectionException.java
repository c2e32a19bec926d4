package app.tracking;

import com.google.android.gms.common.ConnectionResult;

import java.util.Map;

/**
 * Some of the APIs asked for could not be connected: each one's connection result.
 */
public class ConnectionException extends Exception {
    private final Map<ApiKey<?>, ConnectionResult> results;

    public ConnectionException(Map<ApiKey<?>, ConnectionResult> results) {
        this.results = results;
    }
}
