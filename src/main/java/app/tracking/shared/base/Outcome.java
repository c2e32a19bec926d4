package app.tracking.shared.base;

import com.google.android.gms.common.api.Status;

/**
 * The result of an API call: its status.
 */
public interface Outcome {
    Status getStatus();
}
