package app.tracking.shared.base;

import android.os.DeadObjectException;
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

        /** Runs the call on the client; a remote failure gives the failed result, a dead client is passed on too. */
        public final void run(A apiClient) throws DeadObjectException {
            try {
                doExecute(apiClient);
            } catch (DeadObjectException e) {
                setFailedResult(new Status(8, e.getLocalizedMessage()));
                throw e;
            } catch (RemoteException e) {
                setFailedResult(new Status(8, e.getLocalizedMessage()));
            }
        }

        public final void setFailedResult(Status status) {
            setResult(createFailedResult(status));
        }

        public final void setResult(R result) {
            this.result = result;
        }
    }
}
