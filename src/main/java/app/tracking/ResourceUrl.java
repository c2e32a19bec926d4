package app.tracking;

import java.net.URL;

/** A script resource's address; written into the measurement script's data as its URL. */
public class ResourceUrl {
    private final URL url;

    public ResourceUrl(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return url.toExternalForm();
    }
}
