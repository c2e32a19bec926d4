package app.tracking;

/**
 * A Play services API: its name, the options a client gives it, and the client that serves it.
 */
public final class Api2<O extends Api2.ApiOptions> {
    private final String name;

    public Api2(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /** The options of an API. */
    public interface ApiOptions {
    }

    /** The connection to the service behind an API. */
    public interface ApiClient {
    }
}
