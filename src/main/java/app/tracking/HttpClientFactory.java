/*
 * Initializer for HttpClient2's clientLazy; invoke constructs a new HttpClient2 via its marker
 * constructor.
 */
package app.tracking;

final class HttpClientFactory extends Lambda implements Initializer {
    @Override
    public HttpClient2 invoke()  {
        return new HttpClient2(null);
    }
    public static final HttpClientFactory INSTANCE = new HttpClientFactory();

    HttpClientFactory() {
        super(0);
    }
}
