package app.tracking;

import com.google.android.gms.common.api.Status;

/**
 * A call failed with this status.
 */
public class ApiException2 extends Exception {
    private final Status status;

    public ApiException2(Status status) {
        this.status = status;
    }
}
