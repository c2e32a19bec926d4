package app.tracking;

import com.google.android.gms.common.api.Status;

/**
 * Turns a failed status into the exception a task fails with.
 */
public interface ResultConverter {
    Exception convert(Status status);
}
