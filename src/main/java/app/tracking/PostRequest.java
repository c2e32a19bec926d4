/*
 * BaseUpdateClient fixed to HTTP POST; all other arguments pass through unchanged.
 */
package app.tracking;

public class PostRequest extends BaseUpdateClient {

    public PostRequest(AppContext config, String body, String endpoint, AdEventSink listener) {
        super(config, body, endpoint, listener, HttpMethod.POST);
    }
}
