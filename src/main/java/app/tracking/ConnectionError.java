package app.tracking;

import com.google.android.gms.common.ConnectionResult;

final class ConnectionError {

    /**
     * The connection result this error holds.
     */
    private final ConnectionResult result;

    /**
     * The code stored with the result.
     */
    private final int errorCode;

    ConnectionError(ConnectionResult result, int errorCode) {
        Asserts.checkNotNull(result);
        this.result = result;
        this.errorCode = errorCode;
    }

    final int getErrorCode() {
        return errorCode;
    }

    final ConnectionResult getResult() {
        return result;
    }


}
