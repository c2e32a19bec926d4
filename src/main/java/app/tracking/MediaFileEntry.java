/*
 * Mutable record of one media-file entry; VideoAdParser.parseMediaFile copies the first entry's
 * bitrate, id and nested node values into the ad template.
 */
package app.tracking;

public class MediaFileEntry {

    public int id;

    public int bitrate;

    public KeyValuePair offsetNode;

    public StringHolder mimeInfo;

    public AdTag duration;

    public TextHolder3 mediaUrlNode;

    public TextHolder2 clickNode;

    public AdResponse3 trackingNode;

    public String text;
}
