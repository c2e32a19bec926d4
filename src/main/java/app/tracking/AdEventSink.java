/*
 * Contract for a component that accepts a TrustConfig and builds HttpRequest objects from a
 * method, a string and headers.
 */
package app.tracking;

import java.util.Map;

public interface AdEventSink {
	void setListener(TrustConfig config);

	HttpRequest createRequest(HttpMethod request, String method, Map<String, String> headers);
}
