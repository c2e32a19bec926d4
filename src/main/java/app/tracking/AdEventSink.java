package app.tracking;

import java.util.Map;

public interface AdEventSink {
	void configure(TrustConfig config);

	RequestBuilder execute(RequestSpec request, String method, Map<String, String> headers);
}
