/*
 * Wraps one API method call so it can run against a connected client and so every failure comes
 * back into that same call as a failed result. execute runs the call on the client's API client,
 * and a RuntimeException thrown there goes to onException, which turns it into a status. onFailure
 * passes a given status straight through. notifyListener hands the call to a ResultTracker.
 */
package app.tracking;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

import app.tracking.shared.base.ApiMethods;
import app.tracking.shared.base.Outcome;

public final class ApiMethodTask<A extends ApiMethods.MethodCall<? extends Outcome, Api2.ApiClient>>
        extends ErrorMapper {
    private final A method;

    public ApiMethodTask(int type, A method) {
        super(type);
        this.method = method;
    }

    @Override
    public final void execute(ClientHub.Client<?> client)
            throws DeadObjectException {
        try {
            this.method.run(client.getApiClient());
            return;
        } catch (RuntimeException exception) {
            onException(exception);
        }
    }

    @Override
    public final void onFailure(Status status) {
        this.method.setFailedResult(status);
    }

    @Override
    public final void onException(RuntimeException exception) {
        String simpleName = exception.getClass().getSimpleName();
        String message = exception.getLocalizedMessage();
        // The capacity matches the text built below. String.valueOf counts a null message as the
        // four characters that append writes for it.
        StringBuilder builder = new StringBuilder(String.valueOf(simpleName).length() + 2 + String.valueOf(message).length());
        builder.append(simpleName).append(": ").append(message);
        // Status code 10 carries the text "ClassName: message". For example, an
        // IllegalStateException with message "x" gives "IllegalStateException: x".
        Status status = new Status(10, builder.toString());
        this.method.setFailedResult(status);
    }

    @Override
    public final void notifyListener(ResultTracker tracker, boolean forceResult) {
        tracker.track(this.method, forceResult);
    }
}
