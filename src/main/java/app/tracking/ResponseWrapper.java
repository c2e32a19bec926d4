package app.tracking;

import java.io.InputStream;

class ResponseWrapper implements ResponseSource {
    private final RawResponse response;

    @Override
    public long getContentLength() {
        return -1L;
    }

    public ResponseWrapper(RawResponse rawResponse) {
        this.response = rawResponse;
    }

    @Override
    public InputStream getStream() {
        InputStream openStream = this.response.openStream();
        return openStream;
    }

    @Override
    public String getMimeType() {
        return this.response.getName();
    }

    @Override
    public String[] getHeaders() {
        return this.response.getTags();
    }
}
