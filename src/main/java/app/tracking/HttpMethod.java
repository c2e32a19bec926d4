package app.tracking;

/** The HTTP methods the kits' requests use. */
public enum HttpMethod {
    GET, POST, PUT, DELETE
}
