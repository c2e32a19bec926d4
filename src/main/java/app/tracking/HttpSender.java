/*
 * Contract for sending a request path and a parameter map with a callback; ApiClient2 implements
 * it and registers itself with the service hub.
 */
package app.tracking;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface HttpSender {
    void send(@NotNull String str, @NotNull Map<String, ?> map, @NotNull ResponseCallback<?> responseCallback);
}
