package app.tracking;

/** The hosts the remote config names: the API domain and the SSP statistics URL. */
public final class EndpointConfig {
    private String domain;
    private String sspstatUrl;

    public String getDomain() {
        return domain;
    }

    public String getSspstatUrl() {
        return sspstatUrl;
    }
}
