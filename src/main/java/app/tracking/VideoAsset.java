package app.tracking;

import android.net.Uri;

/** A VAST companion's resource: an image, a page or a video. */
public class VideoAsset {

    public enum Type {
        STATIC, HTML, VIDEO
    }

    private Type type;
    private Uri uri;
    private String html;

    private VideoAsset() {
    }

    public static VideoAsset build(XmlElement root, VideoAsset asset, SdkController sdk) {
        if (asset == null) {
            asset = new VideoAsset();
        }
        if (asset.type == null) {
            XmlElement image = root.getChild(StringDecoder.decode(""));
            XmlElement page = root.getChild(StringDecoder.decode(""));
            XmlElement html = root.getChild(StringDecoder.decode(""));
            if (image != null && StringUtils.isNotEmpty(image.getValue())) {
                asset.type = Type.STATIC;
                asset.uri = Uri.parse(image.getValue());
            } else if (page != null && StringUtils.isNotEmpty(page.getValue())) {
                asset.type = Type.HTML;
                asset.uri = Uri.parse(page.getValue());
            } else if (html != null && StringUtils.isNotEmpty(html.getValue())) {
                asset.type = Type.HTML;
                asset.html = html.getValue();
            }
        }
        return asset;
    }

    public Type getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getSource() {
        return uri != null ? uri.toString() : null;
    }

    public String getUrl() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
