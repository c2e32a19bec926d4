package app.tracking;

import java.io.InputStream;

/** Certificate pinning data an app may hand the crash core: the key store, its password and the pins. */
public interface RawResponse {
    InputStream openStream();

    String getName();

    String[] getTags();
}
