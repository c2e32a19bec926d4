package app.tracking;

import android.net.Uri;

/** A VAST media file: where the video is. */
public class MediaFile {
    private Uri uri;

    private MediaFile(Uri uri) {
        this.uri = uri;
    }

    public static MediaFile parse(XmlElement element) {
        String url = element.getValue();
        return StringUtils.isNotEmpty(url) ? new MediaFile(Uri.parse(url)) : null;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return String.valueOf(uri);
    }
}
