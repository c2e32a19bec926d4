package app.tracking.shared.base;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.tracking.Api2;
import app.tracking.ConnectionHandlers;

/**
 * The calls that an API's methods make on its client.
 */
public final class ApiMethods {
    private ApiMethods() {
    }

    /** One call: run on the API's client, it sets its outcome, or a failed one. */
    public abstract static class MethodCall<R extends Outcome, A extends Api2.ApiClient> extends PendingOutcome<R> {
        private final Api2<?> api;
        private final ConnectionHandlers client;
        private R result;

        protected MethodCall(Api2<?> api, ConnectionHandlers client) {
            this.api = api;
            this.client = client;
        }

        protected abstract void doExecute(A apiClient) throws RemoteException;

        protected abstract R createFailedResult(Status status);

        public final void setResult(R result) {
            this.result = result;
        }
    }
}
