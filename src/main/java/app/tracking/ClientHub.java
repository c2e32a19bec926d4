package app.tracking;

import java.util.HashMap;
import java.util.Map;

/**
 * The clients of the APIs in use, each with the listeners registered through it.
 */
public final class ClientHub {
    private ClientHub() {
    }

    /** One API's client. */
    public static final class Client<O extends Api2.ApiOptions> {
        private final Api2.ApiClient apiClient;
        private final Map<ListenerHandle.Key<?>, ListenerRegistration> listeners = new HashMap<>();

        public Client(Api2.ApiClient apiClient) {
            this.apiClient = apiClient;
        }

        public final Api2.ApiClient getApiClient() {
            return apiClient;
        }

        public final Map<ListenerHandle.Key<?>, ListenerRegistration> getListeners() {
            return listeners;
        }
    }
}
