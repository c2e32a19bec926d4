package app.tracking;

import java.util.Map;

/**
 * Provider interface for session and tracking metadata.
 * Implementations should supply session and tracking information.
 */
public interface SessionProvider {

    String getSessionId();

    void reportEvent(String label, String type, Map<String, String> params);

    long getTimeout();
}
