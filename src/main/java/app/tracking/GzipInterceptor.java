/*
 * OkHttp interceptor that gzip-compresses each outgoing request body as it is written and adds a
 * header. Requests without a body pass through unchanged.
 */
package app.tracking;

import java.io.IOException;
import java.util.NoSuchElementException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (null == request.body()) {
            return chain.proceed(request);
        }

        request = request.newBuilder()
                .header(StringDecoder.decode(""), StringDecoder.decode(""))
                .method(request.method(), gzipBody(request.body()))
                .build();

        // A NoSuchElementException from later in the chain is rethrown as IOException. That way it
        // leaves through the only checked exception intercept declares.
        try {
            return chain.proceed(request);
        } catch (NoSuchElementException exception) {
            throw new IOException(exception);
        }
    }

    private RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // -1 marks the length as unknown, because the compressed size is known only after
                // writing. OkHttp then sends the body without a fixed Content-Length.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzip = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzip);
                // Closing the gzip sink writes the gzip trailer and closes the underlying sink;
                // without the close, the compressed body would be incomplete.
                gzip.close();
            }
        };
    }
}
