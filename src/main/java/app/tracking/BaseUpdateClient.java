package app.tracking;

import java.util.Collections;

/** A kit's call to its server: the kit, the URL (base and path), the request factory and the method. */
abstract class BaseUpdateClient {
    protected final AppContext appContext;
    private final String baseUrl;
    private final String url;
    private final AdEventSink requestFactory;
    private final HttpMethod method;

    BaseUpdateClient(AppContext appContext, String baseUrl, String path, AdEventSink requestFactory, HttpMethod method) {
        this.appContext = appContext;
        this.baseUrl = baseUrl;
        this.url = (baseUrl == null ? "" : baseUrl) + (path == null ? "" : path);
        this.requestFactory = requestFactory;
        this.method = method;
    }

    protected HttpRequest createBuilder() {
        return requestFactory.createRequest(method, url, Collections.<String, String>emptyMap());
    }

    protected String getBaseUrl() {
        return baseUrl;
    }

    protected String typeName() {
        return method.name();
    }
}
