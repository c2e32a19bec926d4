/*
 * Presents a RawResponse as a TrustConfig. The keystore stream is the response's stream, both
 * password getters return its name, and the pin hashes are its tags. Both path getters return
 * null.
 */
package app.tracking;

import java.io.InputStream;

class ResponseWrapper implements TrustConfig {
    private final RawResponse response;

    @Override
    public long getPinExpiryMillis() {
        return -1L;
    }

    public ResponseWrapper(RawResponse rawResponse) {
        this.response = rawResponse;
    }

    @Override
    public InputStream openKeyStore() {
        InputStream openStream = this.response.openStream();
        return openStream;
    }

    @Override
    public String getKeyStorePassword() {
        return this.response.getName();
    }

    @Override
    public String[] getPinHashes() {
        return this.response.getTags();
    }

    @Override
    public String getPathType() {
        return null;
    }

    @Override
    public String getFilePath() {
        return null;
    }

    @Override
    public String getPassword() {
        // Delegates to getKeyStorePassword, so both getters return the response's name.
        return getKeyStorePassword();
    }

    @Override
    public boolean getDisableForDebug() {
        return false;
    }
}
